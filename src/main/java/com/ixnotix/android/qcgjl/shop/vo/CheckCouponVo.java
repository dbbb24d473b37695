/*
 * One redeemed-coupon record with plain accessors; dates and amounts are held as strings, and only
 * freeType is numeric.
 */
package com.ixnotix.android.qcgjl.shop.vo;

/**
 * 类描述：单张优惠券的验券记录
 */
public class CheckCouponVo {

    /**
     * Java leaves an unset int at 0, which is the same as the free value.
     */
    private int freeType;// 0：免费
    /**
     * Epoch milliseconds held as text; Long.parseLong is needed before building a date, and it
     * throws on empty or non-numeric text.
     */
    private String beginDate;// 有效期开始，毫秒数
    private String endDate;// 有效期结束，毫秒数
    /**
     * Prices and the bonus are text, so any arithmetic needs parsing first.
     */
    private String costPrice;// 售价
    private String price;// 原价
    private String bonus;// 所赚奖金
    private String brandLogoUrl;// 品牌Logo路径
    private String couponName;// 优惠卷名字
    private String couponNum;// 优惠卷张数
    /**
     * No format is fixed here for useDate, unlike the two millisecond fields above.
     */
    private String useDate;// 使用时间

    public int getFreeType() {
        return freeType;
    }

    public void setFreeType(int freeType) {
        this.freeType = freeType;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getCostPrice() {
        return costPrice;
    }

    public void setCostPrice(String costPrice) {
        this.costPrice = costPrice;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getBonus() {
        return bonus;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }

    public String getBrandLogoUrl() {
        return brandLogoUrl;
    }

    public void setBrandLogoUrl(String brandLogoUrl) {
        this.brandLogoUrl = brandLogoUrl;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getCouponNum() {
        return couponNum;
    }

    public void setCouponNum(String couponNum) {
        this.couponNum = couponNum;
    }

    public String getUseDate() {
        return useDate;
    }

    public void setUseDate(String useDate) {
        this.useDate = useDate;
    }
}
