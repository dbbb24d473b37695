/*
 * Holds one item inside an order: its name, quantity, price and image, all strings with plain
 * getters and setters. GoodsOrderDetailVo and OrderGoodsVo both list this type, so a field change
 * here affects both.
 */
package com.ixnotix.android.qcgjl.shop.vo;

/**
 * 类描述：订单中的商品
 */
public class GoodsVo {

    private String name;// 商品名称
    private String count;// 数量
    private String price;// 价格
    private String logo_img;// 商品图片

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getLogo_img() {
        return logo_img;
    }

    public void setLogo_img(String logo_img) {
        this.logo_img = logo_img;
    }
}
