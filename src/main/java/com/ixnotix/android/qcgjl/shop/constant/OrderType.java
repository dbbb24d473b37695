package com.ixnotix.android.qcgjl.shop.constant;

/**
 * 订单类型（顺序即标签页顺序）；key是订单列表请求的type
 */
public enum OrderType {
	/**
	 * Only key is sent; the constant order drives the tabs, so reordering moves them.
	 */
	Coupon("优惠券订单", "coupon"),
	Goods("商品订单", "goods");

	private String name;
	private String key;

	private OrderType(String name, String key) {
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
