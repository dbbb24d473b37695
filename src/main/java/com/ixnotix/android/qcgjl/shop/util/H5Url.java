/*
 * Builds URLs for in-app web pages by appending query parameters to fixed page paths. Paths use
 * one of two prefixes, LOCAL_H5 or H5_BASE, and most carry pageType=app. Static fields are set in
 * textual order during class initialisation, so constants declared below the methods, such as
 * ALLCOUPON and ACTIVE_DATAIL, are set before any method can run. Arguments are concatenated as
 * given, so a null id appears in the URL as the text null.
 */
package com.ixnotix.android.qcgjl.shop.util;

import android.text.TextUtils;

/**
 * H5页面端返回的url
 */
public class H5Url {
    /**
     * Not final, but every constant built from it copies its value once at class initialisation;
     * assigning it later changes none of them.
     */
    private static String H5_BASE = "";
    /**
     * Ends with a slash, so page file names are appended straight after it.
     */
    public static final String LOCAL_H5 ="http://consumer.api.gjla.com/webapp/webapp5.1a/views5.1/";
    
	/**
	 * 系列/新品
	 */
	public final static String SERIES = LOCAL_H5+"series.html?pageType=app";
	/**
	 * 系列详情
	 */
	public final static String SERIESINFO=LOCAL_H5+"seriesInfo.html?pageType=app";
	
	
	
    /**
     * 商品详情上半部分
     */
    public static final String GOODS_SHOPPE1 = H5_BASE
            + "goodsShoppe1.html?pageType=app";

    /**
     * 商品详情下半部分
     */
    public static final String GOODS_SHOPPE2 = H5_BASE
            + "goodsShoppe2.html?pageType=app";

    /**
     * GOODS_SHOPPE1 already holds "?pageType=app", so the id is joined with "&": id "12" gives
     * goodsShoppe1.html?pageType=app&id=12.
     */
    public static String getGoodsShoppe1(String id) {
        return GOODS_SHOPPE1 + "&id=" + id;
    }

    /**
     * The id argument is sent as the gcode parameter, not as id.
     */
    public static String getGoodsShoppe2(String id, String name) {
        return GOODS_SHOPPE2 + "&gcode=" + id + "&name=" + name;
    }

    /**
     * A null or empty orderType falls back to "0": null gives
     * orderList.html?pageType=app&orderType=0.
     */
    public static String getOrderRecord(String orderType) {
        return LOCAL_H5+"orderList.html?pageType=app&orderType="
                + (TextUtils.isEmpty(orderType) ? "0" : orderType);
    }

    public static String getMall(String id) {
        return LOCAL_H5 + "mallInfo.html?id="
                + id + "&pageType=app";
    }

    /**
     * shop_id is optional; when it is null or empty the parameter is left out entirely, and
     * pageType always comes last.
     */
    public static String getBrand(String id, String shop_id) {
        if (TextUtils.isEmpty(shop_id)) {
            return LOCAL_H5 + "brandInfo.html?id="
                    + id+"&pageType=app";
        } else {
            return LOCAL_H5 + "brandInfo.html?id="
                    + id + "&shop_id=" + shop_id+"&pageType=app";
        }
    }

    /**
     * The id is sent as the "no" parameter.
     */
    public static String getAllShop(String id) {
        return LOCAL_H5
                + "allshop.html?pageType=app&no="
                + id;
    }

    /**
     * Same optional shop_id handling as getBrand.
     */
    public static String getCouponInfo(String id, String shop_id) {
        if (TextUtils.isEmpty(shop_id)) {
            return LOCAL_H5
                    + "couponInfo.html?id=" + id+"&pageType=app";
        } else {
            return LOCAL_H5
                    + "couponInfo.html?id=" + id + "&shop_id="
                    + shop_id+"&pageType=app";
        }
    }

    /**
     * ALLCOUPON already ends in "?", so "id=" follows directly; shop_id is appended even when
     * empty.
     */
    public static String getAllcoupon(String id, String shop_id) {
        return ALLCOUPON + "id=" + id + "&shop_id=" + shop_id+"&pageType=app";
    }

    /**
     * ACTIVE_DATAIL ends in "?", so the query starts with id.
     */
    public static String getActiveDetail(String id) {
        return ACTIVE_DATAIL + "id=" + id+"&pageType=app";
    }

    public static String getOrderDetail(String orderNo) {
        return LOCAL_H5 + "orderInfo.html?pageType=app&ono=" + orderNo;
    }

    public static String getGoodsInfo(String id) {
        return LOCAL_H5 + "goodsInfo.html?pageType=app&id=" + id;
    }
    
    /**
     * An empty special delegates to the one-argument form, so no empty special parameter is sent.
     */
    public static String getGoodsInfo(String id,String special) {
    	if(TextUtils.isEmpty(special)){
    		return getGoodsInfo(id);
    	}
        return LOCAL_H5 + "goodsInfo.html?pageType=app&id=" + id+"&special="+special;
    }
    
    /**
     * @param id 商品ID
     * @param special 特殊购物，如果有的话
     * @param activity_id 活动ID
     * @return
     */
    public static String getGoodsInfo(String id,String special,String activity_id) {
    	// Each optional parameter is added only when non-empty: id "5", special null, activity_id
    	// "9" gives goodsInfo.html?pageType=app&id=5&activity_id=9.
    	StringBuffer stb=new StringBuffer();
    	stb.append(LOCAL_H5 + "goodsInfo.html?pageType=app&id=" + id);
    	if(!TextUtils.isEmpty(special)){
    		stb.append("&special="+special);
    	}
    	if(!TextUtils.isEmpty(activity_id)){
    		stb.append("&activity_id="+activity_id);
    	}
        return stb.toString();
    }

    // region 订单页
    public static String getOrderPay(String orderType, String num,
            String property, String goods_no, String ids, String roomId,
            String saleId) {

        // TextUtils.equals is null-safe; any orderType other than "goods", null included, takes
        // the cart branch, which uses only ids, while the goods branch ignores ids.
        if (TextUtils.equals(orderType, "goods")) {
            return LOCAL_H5 + "orderPay.html?pageType=app&orderType="
                    + "goods" + "&num=" + num + "&property=" + property
                    + "&goods_no=" + goods_no + "&roomId=" + roomId + "&saleId="
                    + saleId;
        } else {
            return LOCAL_H5 + "orderPay.html?pageType=app&orderType="
                    + "cart" + "&cart_ids=" + ids;
        }
    }

    /** 品牌 + 门店 */
    public static final String BRAND = LOCAL_H5 + "brandInfo.html?";

    /** 门店 */
    public static final String MALL = LOCAL_H5 + "mallInfo.html?";

    /** 订单记录 */
    public static final String ORDER_RECORD = LOCAL_H5 + "orderList.html?";

    /** 订单详情 */
    public static final String ORDER_DETAIL = LOCAL_H5 + "orderInfo.html?";

    /** 商品 */
    public static final String GOODS_INFO = LOCAL_H5 + "goodsInfo.html?";

    /** 订单支付(goods 商品, cart 购物车) */
    public static final String ORDER_PAY = LOCAL_H5 + "orderPay.html?";

    /** 直播间 */
    public static final String LIVE_INFO = LOCAL_H5 + "live.html?";

    /** 视频 */
    public static final String VIDEO_INFO = LOCAL_H5 + "videoInfo.html?";

    /** 图文混排 */
    public static final String IMG_TEXT = LOCAL_H5 + "imgText.html?pageType=app";

    /** 图文推荐 */
    public static final String PIC_INFO = H5_BASE + "subject.html?";

    /** 我的优惠券 */
    public static final String MY_COUPON = LOCAL_H5 + "myCouponlist.html?";

    /** 全部优惠券 */
    public static final String ALLCOUPON = H5_BASE + "allcoupon.html?";

    /** 活动详情 */
    public static final String ACTIVE_DATAIL = H5_BASE + "actInfo.html?";

    /** 搭配 */
    public static final String COLLOCATION = H5_BASE + "collocation.html?";
    
    /** 全部商户 */
    public static final String ALL_SHOP = LOCAL_H5 + "allshop.html?pageType=app";

    /**
     * Has no trailing "?", unlike the neighbouring prefixes.
     */
    public static final String ALL_COUPON2 = H5_BASE + "allcoupon2.html";

    /** 优惠券详情 */
    public static final String COUPON_INFO = LOCAL_H5 + "couponInfo.html?";

    public static final String ABOUT_US_URL = H5_BASE + "xieyi/about.html";

	/** 兑换中心	 */
	public static final String EXCHANGE =LOCAL_H5+ "exchangeCenter1.html?pageType=app";
	
    /**
     * PIC_INFO ends in "?", so the query starts with pageType and no "&".
     */
    public static String getPicInfo(String id) {
        return PIC_INFO + "pageType=app&id=" + id;
    }

    public static String getMyCouponlist() {
        return LOCAL_H5 + "myCouponlist.html?pageType=app";
    }

    public static String getCollocation(String id) {
        return COLLOCATION + "pageType=app&id=" + id;
    }

    public static String getVideoInfo(String id) {
        return VIDEO_INFO + "pageType=app&id=" + id;
    }

    public static String getLiveInfo(String id) {
        return LIVE_INFO + "pageType=app&id=" + id;
    }

    /**
     * Built from LOCAL_H5 directly rather than from IMG_TEXT.
     */
    public static String getImgText(String id) {
        return LOCAL_H5 + "imgText.html?pageType=app&id=" + id;
    }

    /**
     * Uses the LOCAL_H5 prefix, not ALL_COUPON2.
     */
    public static String getAllCoupon2() {
        return LOCAL_H5 + "allcoupon2.html";
    }
}
