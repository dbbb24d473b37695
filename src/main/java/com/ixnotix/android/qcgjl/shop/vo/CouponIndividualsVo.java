/*
 * A serializable holder for a single coupon code string.
 */
package com.ixnotix.android.qcgjl.shop.vo;

import java.io.Serializable;

/**
 * 类描述：优惠卷简要情况中的单个券码
 */
public class CouponIndividualsVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String coupon_no;// 优惠卷码

    public String getCoupon_no() {
        return coupon_no;
    }

    public void setCoupon_no(String coupon_no) {
        this.coupon_no = coupon_no;
    }
}
