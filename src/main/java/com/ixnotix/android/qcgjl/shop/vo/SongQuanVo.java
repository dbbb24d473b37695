/*
 * Holds one coupon-giving statistics row: coupon ID, name, validity, brand logo, number given and
 * reward, all strings with plain getters and setters. Its fields match DataCouponVo's, except that
 * it has no local selection flag and no price.
 */
package com.ixnotix.android.qcgjl.shop.vo;

/**
 * 类描述：数据统计：送券
 */
public class SongQuanVo {

    private String id;// 优惠卷ID
    private String name;// 优惠卷名字
    private String date;// 有效期
    private String brand_logo;// 品牌logo
    private String count;// 送券张数
    private String cash;// 奖金

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getBrand_logo() {
        return brand_logo;
    }

    public void setBrand_logo(String brand_logo) {
        this.brand_logo = brand_logo;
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
