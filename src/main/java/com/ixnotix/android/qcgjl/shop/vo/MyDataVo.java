/*
 * Plain bean of nine String fields, each with one getter and one setter and no other logic.
 */
package com.ixnotix.android.qcgjl.shop.vo;

public class MyDataVo {
	/**
	 * Every field is a String, the bonus and coupon ones included, so any numeric use needs
	 * parsing by the caller; all fields start null.
	 */
	private String third_goods;
	private String day_bonus;
	private String week_bonus;
	private String month_bonus;
	private String invitation;
	private String discount;
	private String check_coupon;
	private String give_coupon;
	private String goods;

	/**
	 * Accessors only read or write the matching field; nothing is validated or converted.
	 */
	public String getThird_goods() {
		return third_goods;
	}

	public void setThird_goods(String third_goods) {
		this.third_goods = third_goods;
	}

	public String getInvitation() {
		return invitation;
	}

	public void setInvitation(String invitation) {
		this.invitation = invitation;
	}

	public String getDay_bonus() {
		return day_bonus;
	}

	public void setDay_bonus(String day_bonus) {
		this.day_bonus = day_bonus;
	}

	public String getWeek_bonus() {
		return week_bonus;
	}

	public void setWeek_bonus(String week_bonus) {
		this.week_bonus = week_bonus;
	}

	public String getMonth_bonus() {
		return month_bonus;
	}

	public void setMonth_bonus(String month_bonus) {
		this.month_bonus = month_bonus;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getCheck_coupon() {
		return check_coupon;
	}

	public void setCheck_coupon(String check_coupon) {
		this.check_coupon = check_coupon;
	}

	public String getGive_coupon() {
		return give_coupon;
	}

	public void setGive_coupon(String give_coupon) {
		this.give_coupon = give_coupon;
	}

	public String getGoods() {
		return goods;
	}

	public void setGoods(String goods) {
		this.goods = goods;
	}
}
