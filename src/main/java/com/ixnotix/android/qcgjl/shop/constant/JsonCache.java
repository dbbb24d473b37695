/*
 * Three key strings for cached home banner, home bonus and invite data, whose values follow
 * differing naming styles.
 */
package com.ixnotix.android.qcgjl.shop.constant;

/**
 * ClassName: JsonCache Function: 缓存常量（返回主页面Banner后解析返回的数据）
 */
public class JsonCache {
    public static final String HOME_BANNER = "HomeBanner";
    public static final String HOME_BOUNS = "home_bouns";
    public static final String INVITE_DATA = "invite_data";
}
