/*
 * Holds one coupon order in the order list: its ID, coupon name, time, refund flag, reward state
 * and reward. All are strings with plain getters and setters.
 */
package com.ixnotix.android.qcgjl.shop.vo;

/**
 * 类描述：优惠券订单列表项
 */
public class OrderCouponVo {

    private String id;// 订单ID
    private String coupon_name;// 优惠卷名字
    private String date;// 时间
    /**
     * is_refund and prize are text flags. Compare them with "1".equals(...), which avoids a
     * NullPointerException when a value is missing.
     */
    private String is_refund;// 1：已退款
    private String prize;// 0：未确认 1：已领取奖金
    private String cash;// 奖金

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCoupon_name() {
        return coupon_name;
    }

    public void setCoupon_name(String coupon_name) {
        this.coupon_name = coupon_name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getIs_refund() {
        return is_refund;
    }

    public void setIs_refund(String is_refund) {
        this.is_refund = is_refund;
    }

    public String getPrize() {
        return prize;
    }

    public void setPrize(String prize) {
        this.prize = prize;
    }

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }
}
