/*
 * Details of one coupon order. Order, price, brand and coupon fields sit behind getters and
 * setters, while five customer and refund fields are public with no accessors, and a list holds
 * the codes.
 */
package com.ixnotix.android.qcgjl.shop.vo;

import java.util.List;

/**
 * 类描述：优惠券订单详情
 */
public class CouponOrderDetailVo {

    /**
     * These five fields are public and have no accessors, so callers read and write them directly.
     */
    public String consumer_id;// 顾客ID（聊天）
    public String nickname;// 顾客昵称
    public String avatar;// 顾客头像
    public String unpay_content;// 付款说明
    /**
     * Held as text, so the test is "1".equals(allow_refund), which is false for null or any other
     * value.
     */
    public String allow_refund;// 1：可以退款

    private String order_no;// 订单号
    private String order_created;// 下单时间 yyyy-MM-dd HH:mm:ss
    private String order_price;// 实付金额
    private String commodity_count;// 张数
    private String commodity_price;// 单价
    private String order_status;// 订单状态
    /**
     * TextUtils.isEmpty covers both null and "" when testing for the face-to-face case.
     */
    private String order_user;// 购买人，空为当面交易
    private String brand_logo;// 品牌logo
    private String coupon_name;// 优惠卷名字
    private String coupon_date;// 有效期
    private String brand_name;// 品牌名称
    /**
     * As with order_user, an isEmpty-style check covers both null and "" for the unconfirmed case.
     */
    private String prized_date;// 确认时间，空为未确认
    private String cash;// 奖金
    /**
     * Stays null until setCommoditys is called. The getter returns this same list, so changes made
     * through it change this object.
     */
    private List<CodeVo> commoditys;// 券码

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getOrder_created() {
        return order_created;
    }

    public void setOrder_created(String order_created) {
        this.order_created = order_created;
    }

    public String getOrder_price() {
        return order_price;
    }

    public void setOrder_price(String order_price) {
        this.order_price = order_price;
    }

    public String getCommodity_count() {
        return commodity_count;
    }

    public void setCommodity_count(String commodity_count) {
        this.commodity_count = commodity_count;
    }

    public String getCommodity_price() {
        return commodity_price;
    }

    public void setCommodity_price(String commodity_price) {
        this.commodity_price = commodity_price;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getOrder_user() {
        return order_user;
    }

    public void setOrder_user(String order_user) {
        this.order_user = order_user;
    }

    public String getBrand_logo() {
        return brand_logo;
    }

    public void setBrand_logo(String brand_logo) {
        this.brand_logo = brand_logo;
    }

    public String getCoupon_name() {
        return coupon_name;
    }

    public void setCoupon_name(String coupon_name) {
        this.coupon_name = coupon_name;
    }

    public String getCoupon_date() {
        return coupon_date;
    }

    public void setCoupon_date(String coupon_date) {
        this.coupon_date = coupon_date;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getPrized_date() {
        return prized_date;
    }

    public void setPrized_date(String prized_date) {
        this.prized_date = prized_date;
    }

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public List<CodeVo> getCommoditys() {
        return commoditys;
    }

    public void setCommoditys(List<CodeVo> commoditys) {
        this.commoditys = commoditys;
    }
}
