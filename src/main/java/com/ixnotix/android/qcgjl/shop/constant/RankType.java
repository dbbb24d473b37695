/*
 * Enumerates the ranking periods all, month and week, each with a Chinese label and a lowercase
 * key.
 */
package com.ixnotix.android.qcgjl.shop.constant;

/**
 * ClassName: RankType 月 周 总
 */
public enum RankType {
	All("全部","all"),
	Month("月榜单","month"),
	Week("周榜单","week");

	String name;
	String key;
	
	public String getName() {
		return name;
	}
	
	public String getKey() {
		return key;
	}
	RankType(String name, String key){
		this.name = name;
		this.key = key;
	}
	
}
