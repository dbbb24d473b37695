/*
 * Holds the result of recommending goods: the item count, two price totals, a QR code image
 * address and the chosen GoodsItem list. Both this class and GoodsItem implement Serializable. The
 * whole object can therefore be serialized as long as the list implementation stored in items is
 * serializable too.
 */
package com.ixnotix.android.qcgjl.shop.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 类描述：推荐商品结果（二维码和所选商品）
 */
public class RecommendGoodsVo implements Serializable {

    /**
     * This is a fixed serialization version ID. Changing it stops previously serialized data from
     * being read back.
     */
    private static final long serialVersionUID = 1L;

    private String count;// 商品件数
    private String pref_price;// 优惠价合计
    private String price;// 原价合计
    private String qrcode;// 二维码图片地址
    private List<GoodsItem> items;// 所选商品

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getPref_price() {
        return pref_price;
    }

    public void setPref_price(String pref_price) {
        this.pref_price = pref_price;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public List<GoodsItem> getItems() {
        return items;
    }

    public void setItems(List<GoodsItem> items) {
        this.items = items;
    }
}
