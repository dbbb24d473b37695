/*
 * Holds one row of the goods-giving statistics: the item's name, image, number sold and reward.
 * All five fields are strings behind plain getters and setters, so a count such as "3" must be
 * parsed before it is summed or compared.
 */
package com.ixnotix.android.qcgjl.shop.vo;

/**
 * 类描述：数据统计：送商品
 */
public class DataGoodsVo {

    private String no;// 商品编号
    private String name;// 商品名称
    private String logo_img;// 商品图片
    /**
     * Because this is text rather than an int, an empty or non-numeric value reaches the caller
     * unchanged.
     */
    private String count;// 售出件数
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

    public String getLogo_img() {
        return logo_img;
    }

    public void setLogo_img(String logo_img) {
        this.logo_img = logo_img;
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
