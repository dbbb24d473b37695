/*
 * A serializable record for a coupon-giving QR code: image address, coupon name, title and a
 * UnionPay flag, all strings with plain accessors.
 */
package com.ixnotix.android.qcgjl.shop.vo;

import java.io.Serializable;

/**
 * 类描述：送券二维码
 */
public class CouponQrcode implements Serializable {

    private static final long serialVersionUID = 1L;

    private String qrcode;// 二维码图片地址
    private String coupon_name;// 优惠卷名字
    private String name;// 标题
    /**
     * Stored as text, so the test is "1".equals(unionpay), which is false for null.
     */
    private String unionpay;// 1：支持银联付款

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getCoupon_name() {
        return coupon_name;
    }

    public void setCoupon_name(String coupon_name) {
        this.coupon_name = coupon_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnionpay() {
        return unionpay;
    }

    public void setUnionpay(String unionpay) {
        this.unionpay = unionpay;
    }
}
