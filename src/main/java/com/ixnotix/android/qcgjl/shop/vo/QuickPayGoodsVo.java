/*
 * Serializable goods entry whose public fields are read and written directly.
 */
package com.ixnotix.android.qcgjl.shop.vo;

import java.io.Serializable;

public class QuickPayGoodsVo implements Serializable {

	public String logo_img;
	public String name;
	public String pref_price;
	public String bar_code;

	/**
	 * Starts at 1 rather than 0.
	 */
	public int count = 1;

}
