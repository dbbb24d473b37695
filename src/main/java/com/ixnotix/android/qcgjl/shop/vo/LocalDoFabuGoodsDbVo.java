/*
 * Database row type for xUtils; @Id makes id the key, and data holds a string.
 */
package com.ixnotix.android.qcgjl.shop.vo;

import com.lidroid.xutils.db.annotation.Id;

public class LocalDoFabuGoodsDbVo {

	@Id
	public int id;
	public String data;
	public boolean isChecked = false;

}
