/*
 * Enumerates the data screen types, each pairing a Chinese display name with a hyphenated key.
 */
package com.ixnotix.android.qcgjl.shop.constant;

/**
 * 数据界面type
 * ClassName: DataType
 * Function: 送券，推商品
 */
public enum DataType {
	
	GIVE("送券","give-coupon"),
	GOODS("推荐商品","give-goods"),
	CHECK_COUPON("验券","check-coupon"),
	PULISH_GOODS("发布商品","third-goods"),
	PULISH("发布","publish"),
	INVITE("邀请","invitation");
	
	private String name;
	/**
	 * The key cannot be derived from the constant name: PULISH_GOODS maps to third-goods, and
	 * INVITE maps to invitation.
	 */
	private String key;

	private DataType(String name,String key){
		this.name = name;
		this.key = key;
	}
	
	public String getName() {
		return name;
	}
	
	public String getKey() {
		return key;
	}
	
}
