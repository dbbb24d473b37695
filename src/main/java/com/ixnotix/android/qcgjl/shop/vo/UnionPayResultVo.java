/*
 * Four public string fields, all null until assigned; no logic.
 */
package com.ixnotix.android.qcgjl.shop.vo;

public class UnionPayResultVo {

	public String no;
	public String price;
	public String time;
	public String code;

}
