/*
 * Pairs a GalleryFinal PhotoInfo with a selection flag that starts false.
 */
package com.ixnotix.android.qcgjl.shop.vo;

import cn.finalteam.galleryfinal.model.PhotoInfo;

public class SelectPicModel {

	public PhotoInfo info;
	public boolean isChecked = false;

}
