/*
 * Holds one goods list entry with its prices, stock, purchase quantity and a local selection flag.
 * It implements Serializable, so instances can be passed as serialized data, including inside
 * RecommendGoodsVo's item list. Every field is private with a plain getter and setter, and the
 * setters store values without range checks.
 */
package com.ixnotix.android.qcgjl.shop.vo;

import java.io.Serializable;

/**
 * 类描述：商品列表项
 */
public class GoodsItem implements Serializable {

    /**
     * This is the fixed version ID for Java serialization. Changing it makes previously serialized
     * instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String no;// 商品编号
    private String name;// 商品名称
    private String logo_img;// 商品图片
    /**
     * price is a double while pref_price is a float. Mixing them widens the float and can expose
     * rounding; for example, 9.9f becomes 9.899999618530273 as a double.
     */
    private double price;// 原价
    private float pref_price;// 优惠价
    private int limit;// 库存
    private int buynum;// 购买数量
    private String count;// 数量
    /**
     * Unlike DataCouponVo's public flag, this one is private and is reached through isGoodsCheck
     * and setGoodsCheck.
     */
    private boolean goodsCheck;// 列表中是否选中，本地状态

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo_img() {
        return logo_img;
    }

    public void setLogo_img(String logo_img) {
        this.logo_img = logo_img;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public float getPref_price() {
        return pref_price;
    }

    public void setPref_price(float pref_price) {
        this.pref_price = pref_price;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getBuynum() {
        return buynum;
    }

    public void setBuynum(int buynum) {
        this.buynum = buynum;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public boolean isGoodsCheck() {
        return goodsCheck;
    }

    public void setGoodsCheck(boolean goodsCheck) {
        this.goodsCheck = goodsCheck;
    }
}
