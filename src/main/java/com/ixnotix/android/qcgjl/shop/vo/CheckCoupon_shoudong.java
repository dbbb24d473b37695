package com.ixnotix.android.qcgjl.shop.vo;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable so it can be passed between screens. Every field is held as a String, including
 * bonus and useDate, so any parsing is left to the reader.
 */
public class CheckCoupon_shoudong implements Serializable {

    /**
     * Changing this value breaks deserialization of instances stored under the old value.
     */
    private static final long serialVersionUID = -68807861249056231L;

    private String bonus;//所赚奖金

    private String couponId;//优惠卷ID

    private String brandLogoUrl;//品牌Logo路径

    private String couponName;//优惠卷名字

    private String useDate;//使用时间

    private String couponNum;//优惠卷码

    /**
     * Per-use detail rows. This is null, not an empty list, when never set.
     */
    private List<ItemCouponUseLogs> itemCouponUseLogs;

    /**
     * @return the useDate
     */
    public String getUseDate() {
        return useDate;
    }

    /**
     * @param useDate the useDate to set
     */
    public void setUseDate(String useDate) {
        this.useDate = useDate;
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
     * @return the couponId
     */
    public String getCouponId() {
        return couponId;
    }

    /**
     * @param couponId the couponId to set
     */
    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    /**
     * @return the brandLogoUrl
     */
    public String getBrandLogoUrl() {
        return brandLogoUrl;
    }

    /**
     * @param brandLogoUrl the brandLogoUrl to set
     */
    public void setBrandLogoUrl(String brandLogoUrl) {
        this.brandLogoUrl = brandLogoUrl;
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
     * @return the itemCouponUseLogs
     */
    public List<ItemCouponUseLogs> getItemCouponUseLogs() {
        return itemCouponUseLogs;
    }

    /**
     * @param itemCouponUseLogs the itemCouponUseLogs to set
     */
    public void setItemCouponUseLogs(List<ItemCouponUseLogs> itemCouponUseLogs) {
        this.itemCouponUseLogs = itemCouponUseLogs;
    }


}
