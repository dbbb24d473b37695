/*
 * Plain data holder with a date string and seven Double amounts, each reached through a getter and
 * setter with snake_case names. The amounts are boxed, so any of them stays null until set, and a
 * caller that unboxes one into a double must check it first.
 */
package com.ixnotix.android.qcgjl.shop.adapter;

public class WalletVo {
	/**
	 * The date is kept as raw text; nothing here parses or formats it.
	 */
	private String date;
	private Double give_coupon;
	private Double check_coupon;
	private Double discount;
	private Double withdrawals;
	private Double invitation;
	private Double goods;
	private Double third_goods;

	public Double getThird_goods() {
		return third_goods;
	}

	public void setThird_goods(Double third_goods) {
		this.third_goods = third_goods;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public Double getGive_coupon() {
		return give_coupon;
	}

	public void setGive_coupon(Double give_coupon) {
		this.give_coupon = give_coupon;
	}

	public Double getCheck_coupon() {
		return check_coupon;
	}

	public void setCheck_coupon(Double check_coupon) {
		this.check_coupon = check_coupon;
	}

	public Double getDiscount() {
		return discount;
	}

	public void setDiscount(Double discount) {
		this.discount = discount;
	}

	public Double getWithdrawals() {
		return withdrawals;
	}

	public void setWithdrawals(Double withdrawals) {
		this.withdrawals = withdrawals;
	}

	public Double getInvitation() {
		return invitation;
	}

	public void setInvitation(Double invitation) {
		this.invitation = invitation;
	}

	public Double getGoods() {
		return goods;
	}

	public void setGoods(Double goods) {
		this.goods = goods;
	}
}
