package com.ixnotix.android.qcgjl.shop.constant;

/**
 * 钱包明细 全部 收入 提现；key是请求的type
 */
public enum WalletType {
	/**
	 * Only key goes into the request; name is the tab or label text.
	 */
	ALL("全部", "all"),
	IN("收入", "income"),
	OUT("提现", "withdrawals");

	private String name;
	private String key;

	private WalletType(String name, String key) {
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
