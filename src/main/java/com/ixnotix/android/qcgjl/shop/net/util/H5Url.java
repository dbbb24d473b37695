/*
 * Builds goods-detail page addresses by appending query parameters to a fixed base. For goodsId 12
 * and salesId 7 the result ends in &id=12&saleId=7, with no encoding.
 */
package com.ixnotix.android.qcgjl.shop.net.util;

public class H5Url {
    private static final String H5_Base = "http://consumer.api.retail.example/webapp/webapp5.0/views5.0/";
    private static final String GOODS_INFO = "http://consumer.api.retail.example/webapp/webapp5.0/views5.0/goodsInfo.html?pageType=app&isSales=1";


    public static String getGoodsInfo(String goodsId, String salesId) {
        return GOODS_INFO + "&id=" + goodsId + "&saleId=" + salesId;
    }

}
