/*
 * Process-wide mutable static fields that screens use to pass selections to each other, plus two
 * path constants built from Config. The values live only in memory and are shared by every reader
 * in the process.
 */
package com.ixnotix.android.qcgjl.shop.util;

import com.ixnotix.android.qcgjl.shop.constant.Config;

/**
 * 界面之间传递的选择结果和一些路径
 */
public class Constant {

	/** 选中的地区code（SelectAreaActivity写） */
	public static String AREA = "";
	/** 选中的门店名和id（SelectStoreActivity写） */
	public static String STORE = "";
	public static String SHOP_ID = "";
	/** 选中的品牌 */
	public static String BRAND_TYPE = "";
	public static String BRAND_ID = "";

	public static boolean isSkip = false;
	public static boolean isSubmit = false;

	/** 头像目录 */
	public static final String IMG_HEAD_PATH = Config.IMG_DIR + "head";
	/** 拍照等临时图片目录（以/结尾） */
	public static final String CACHE_PATH = Config.ROOT_DIR + "cache/";
}
