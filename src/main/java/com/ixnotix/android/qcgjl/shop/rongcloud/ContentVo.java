package com.ixnotix.android.qcgjl.shop.rongcloud;

import com.alibaba.fastjson.JSON;

/**
 * 聊天里的商品卡片内容（商品库发出的商品消息），以 JSON 存在消息里：imgUrl, price, producutID, productName
 */
public class ContentVo {
    private String imgUrl;
    private String price;
    /**
     * The misspelt name is the JSON key. Renaming the accessors changes the key fastjson writes
     * and reads, so older messages would no longer fill it.
     */
    private String producutID;
    private String productName;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProducutID() {
        return producutID;
    }

    public void setProducutID(String producutID) {
        this.producutID = producutID;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String toJsonString() {
        // Serialises through the getters; fastjson leaves null fields out by default.
        return JSON.toJSONString(this);
    }
}
