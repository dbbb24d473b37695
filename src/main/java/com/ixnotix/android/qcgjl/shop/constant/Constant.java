/*
 * Holds a link scheme, the UI package name and the host value for the zhibo detail.
 */
package com.ixnotix.android.qcgjl.shop.constant;

/**
 * 应用的一些常量
 */
public class Constant {

    public static final String SCHEME = "QCGJ";

    // 包名
    public static final String PACKAGE_NAME = "com.ixnotix.android.qcgjl.shop.ui";
    //直播详情
    public final static String HOST_ZHIBO = "zhibo";
}
