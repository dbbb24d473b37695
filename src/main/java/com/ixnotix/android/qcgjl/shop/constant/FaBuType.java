package com.ixnotix.android.qcgjl.shop.constant;

/**
 * 发布的折扣 已通过 待审核 未通过（顺序即标签页顺序）；name是列表请求的type
 */
public enum FaBuType {
	/**
	 * The string is sent as the list type; the constant names themselves are never sent.
	 */
	PASSED("passed"),
	UN_REVIEWED("unreviewed"),
	FAIL("fail");

	private String name;

	private FaBuType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
