package com.ixnotix.android.qcgjl.shop.constant;

/**
 * 提现账户类型 银行卡 支付宝；type是提交给服务器的值
 */
public enum AccountType {
	/**
	 * Only type is sent to the server; name is the label shown. Changing type changes the request.
	 */
	Bank("银行卡", "bank"),
	Aliy("支付宝", "alipay");

	private String name;
	private String type;

	private AccountType(String name, String type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}
}
