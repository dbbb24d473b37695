/*
 * Serializable coupon summary whose snake_case field names follow the server fields, as the
 * comment on them says. Only getters and setters are present, with no checks or conversion.
 */
package com.ixnotix.android.qcgjl.shop.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 类描述：优惠卷简要情况
 */
public class CouponBriefVo implements Serializable {

    //服务器返回字段
    private String brand_logo;// 品牌logo路径

    private String coupon_name;// 优惠卷名字

    private String brand_name;

    private String consumer;// 奖励用户名

    /**
     * Despite the comment, this is a list of CouponIndividualsVo objects rather than a single code
     * id.
     */
    private List<CouponIndividualsVo> coupon_no;// 优惠卷码id
    /**
     * Kept as the raw string; nothing here parses or formats it.
     */
    private String time;// 使用优惠卷时间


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

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getConsumer() {
        return consumer;
    }

    public void setConsumer(String consumer) {
        this.consumer = consumer;
    }

    public List<CouponIndividualsVo> getCoupon_no() {
        return coupon_no;
    }

    public void setCoupon_no(List<CouponIndividualsVo> coupon_no) {
        this.coupon_no = coupon_no;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
