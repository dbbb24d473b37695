/*
 * Holds one published-goods row for the statistics screen: its identity, images, prices, approval
 * time and reward. Every field is private with a plain getter and setter. Prices, discount and
 * cash are strings, so any arithmetic needs parsing by the caller, and discount and pref_price
 * must be null-checked first.
 */
package com.ixnotix.android.qcgjl.shop.vo;

import java.util.List;

/**
 * 类描述：数据统计：发布商品
 */
public class DataFabuGoodsVo {

    private String no;// 货号
    private String name;// 商品名
    /**
     * The list reference is stored and returned as given, so changes made through the getter show
     * up in this object. It is null until it is set.
     */
    private List<String> images;// 商品图片
    private String price;// 价格
    private String discount;// 折扣，没有时为 null
    private String pref_price;// 折扣价，没有时为 null
    /**
     * The approval time is kept as text and is never parsed here.
     */
    private String audit_time;// 审核通过时间
    private String cash;// 奖金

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

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getPref_price() {
        return pref_price;
    }

    public void setPref_price(String pref_price) {
        this.pref_price = pref_price;
    }

    public String getAudit_time() {
        return audit_time;
    }

    public void setAudit_time(String audit_time) {
        this.audit_time = audit_time;
    }

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }
}
