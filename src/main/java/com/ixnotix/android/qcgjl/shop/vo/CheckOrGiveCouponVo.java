/*
 * One day's total of redeemed or given coupons or goods: a date, a count and a cash amount, all
 * strings with plain accessors.
 */
package com.ixnotix.android.qcgjl.shop.vo;

/**
 * 类描述：验券/送券/送商品按日统计
 */
public class CheckOrGiveCouponVo {

    private String date;// 日期
    private String count;// 张数
    private String cash;// 奖金

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }
}
