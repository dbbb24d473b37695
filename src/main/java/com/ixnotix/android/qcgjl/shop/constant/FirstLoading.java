/*
 * Defines only the file name, with no keys.
 */
package com.ixnotix.android.qcgjl.shop.constant;

/**
 * 第一次加载的SP文件，用于区分登陆状态下第一次进入主页面
 * （SharePreferrence的存储文件名称）
 * ClassName: FirstLoading
 *
 */
public class FirstLoading {
	
	public final static String FILENAME = "first_loading_sales";

}
