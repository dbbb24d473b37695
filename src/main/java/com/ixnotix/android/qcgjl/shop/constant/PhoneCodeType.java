package com.ixnotix.android.qcgjl.shop.constant;

/**
 * 获取短信验证码的用途；key是请求的type
 */
public enum PhoneCodeType {
	Register("注册", "register"),
	ResetPsd("重置密码", "reset"),
	/**
	 * Changing the mobile number uses "reset-account", a different type from the password reset.
	 */
	EditMobile("修改手机号", "reset-account");

	private String name;
	private String key;

	private PhoneCodeType(String name, String key) {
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
