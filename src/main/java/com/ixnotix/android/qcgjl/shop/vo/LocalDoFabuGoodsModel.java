/*
 * Plain holder of nine public fields, with prices and discount kept as strings.
 */
package com.ixnotix.android.qcgjl.shop.vo;

import java.util.List;

public class LocalDoFabuGoodsModel {

	public String bar_code;
	public String name;
	public String goods_no;
	public String yuan_jia;
	public String zhekou_jia;
	public String zhe_kou;
	public String chi_ma;
	public String yanse;
	public List<String> imgs;

	/**
	 * Leaves every field null.
	 */
	public LocalDoFabuGoodsModel() {
		super();
	}

	/**
	 * Assigns each argument to the field of the same name; the imgs list is stored by reference,
	 * so later changes to that list show here.
	 */
	public LocalDoFabuGoodsModel(String bar_code, String name, String goods_no, String yuan_jia, String zhekou_jia, String zhe_kou, String chi_ma,
			String yanse, List<String> imgs) {
		super();
		this.bar_code = bar_code;
		this.name = name;
		this.goods_no = goods_no;
		this.yuan_jia = yuan_jia;
		this.zhekou_jia = zhekou_jia;
		this.zhe_kou = zhe_kou;
		this.chi_ma = chi_ma;
		this.yanse = yanse;
		this.imgs = imgs;
	}

}
