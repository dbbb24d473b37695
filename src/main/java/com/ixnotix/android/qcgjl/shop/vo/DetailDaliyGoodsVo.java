/*
 * Holds one entry of a single day's goods-giving detail: the time, the customer, the item, its two
 * prices and the reward. All seven fields are strings behind plain getters and setters, and
 * nothing compares the two prices.
 */
package com.ixnotix.android.qcgjl.shop.vo;

/**
 * 类描述：数据统计：某日送商品明细
 */
public class DetailDaliyGoodsVo {

    private String time;// 时间
    private String consumer;// 顾客
    private String logo_img;// 商品图片
    private String name;// 商品名称
    /**
     * The field comments here give price as the exclusive price and pref_price as the original
     * price. GoodsItem's comments pair the same two names the other way round, so check which one
     * a view reads.
     */
    private String price;// 专享价
    private String pref_price;// 原价
    private String cash;// 奖金

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getConsumer() {
        return consumer;
    }

    public void setConsumer(String consumer) {
        this.consumer = consumer;
    }

    public String getLogo_img() {
        return logo_img;
    }

    public void setLogo_img(String logo_img) {
        this.logo_img = logo_img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPref_price() {
        return pref_price;
    }

    public void setPref_price(String pref_price) {
        this.pref_price = pref_price;
    }

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }
}
