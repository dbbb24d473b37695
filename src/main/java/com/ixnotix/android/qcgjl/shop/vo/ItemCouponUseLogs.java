package com.ixnotix.android.qcgjl.shop.vo;

import java.io.Serializable;
import java.util.List;

/**
 * Holds both coupon-use and invite rows. The fields used depend on which kind of row this is.
 */
public class ItemCouponUseLogs implements Serializable {

    /**
     * Must stay fixed, or previously serialized instances fail to load.
     */
    private static final long serialVersionUID = 9112234243312238924L;

    private String useTime;//使用时间

    private String couponNum;//优惠卷码

    private String couponName;//优惠卷名字

    private String mobile;//使用优惠卷的人的手机号码

    /**
     * Null when the response carries no codes.
     */
    private List<CouponCodeVo> coupon_code;

    private String bonus;//所赚奖金

    /**
     * These snake_case fields are mapped directly from server keys, so renaming them breaks
     * parsing.
     */
    private String coupon_user_mobile;
    private String invite_mobile;
    private String coupon_use_time;
    /**
     * Count is text; parse it before doing any arithmetic.
     */
    private String coupon_count;

    /**
     * Boxed Long, so it is null when absent. Unboxing a null day_time throws NullPointerException.
     */
    private Long day_time;


    /**
     * @return the invite_mobile
     */
    public String getInvite_mobile() {
        return invite_mobile;
    }

    /**
     * @param invite_mobile the invite_mobile to set
     */
    public void setInvite_mobile(String invite_mobile) {
        this.invite_mobile = invite_mobile;
    }

    /**
     * @return the coupon_user_mobile
     */
    public String getCoupon_user_mobile() {
        return coupon_user_mobile;
    }

    /**
     * @param coupon_user_mobile the coupon_user_mobile to set
     */
    public void setCoupon_user_mobile(String coupon_user_mobile) {
        this.coupon_user_mobile = coupon_user_mobile;
    }

    /**
     * @return the coupon_count
     */
    public String getCoupon_count() {
        return coupon_count;
    }

    /**
     * @param coupon_count the coupon_count to set
     */
    public void setCoupon_count(String coupon_count) {
        this.coupon_count = coupon_count;
    }

    /**
     * @return the coupon_use_time
     */
    public String getCoupon_use_time() {
        return coupon_use_time;
    }

    /**
     * @param coupon_use_time the coupon_use_time to set
     */
    public void setCoupon_use_time(String coupon_use_time) {
        this.coupon_use_time = coupon_use_time;
    }

    /**
     * @return the mobile
     */
    public String getMobile() {
        return mobile;
    }

    /**
     * @param mobile the mobile to set
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * @return the bonus
     */
    public String getBonus() {
        return bonus;
    }

    /**
     * @param bonus the bonus to set
     */
    public void setBonus(String bonus) {
        this.bonus = bonus;
    }

    /**
     * @return the useTime
     */
    public String getUseTime() {
        return useTime;
    }

    /**
     * @param useTime the useTime to set
     */
    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    /**
     * @return the couponNum
     */
    public String getCouponNum() {
        return couponNum;
    }

    /**
     * @param couponNum the couponNum to set
     */
    public void setCouponNum(String couponNum) {
        this.couponNum = couponNum;
    }

    /**
     * @return the couponName
     */
    public String getCouponName() {
        return couponName;
    }

    /**
     * @param couponName the couponName to set
     */
    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    /**
     * @return the coupon_code
     */
    public List<CouponCodeVo> getCoupon_code() {
        return coupon_code;
    }

    /**
     * @param coupon_code the coupon_code to set
     */
    public void setCoupon_code(List<CouponCodeVo> coupon_code) {
        this.coupon_code = coupon_code;
    }

    /**
     * @return the day_time
     */
    public Long getDay_time() {
        return day_time;
    }

    /**
     * @param day_time the day_time to set
     */
    public void setDay_time(Long day_time) {
        this.day_time = day_time;
    }

}
