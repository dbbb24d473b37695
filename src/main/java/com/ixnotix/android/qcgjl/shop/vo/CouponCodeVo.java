/*
 * Serializable wrapper around one coupon code string; ItemCouponUseLogs holds a list of these in
 * its coupon_code field.
 */
package com.ixnotix.android.qcgjl.shop.vo;

import java.io.Serializable;

/**
 * 类描述：服务器优惠卷码描述
 */
public class CouponCodeVo implements Serializable {
    private static final long serialVersionUID = 3669361625346027901L;

    private String coupon_no;// 优惠卷码ID

    public String getCoupon_no() {
        return coupon_no;
    }

    public void setCoupon_no(String coupon_no) {
        this.coupon_no = coupon_no;
    }


}
