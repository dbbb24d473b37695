/*
 * Keeps two strings, a grab-click time and a goods-library count, in one preferences file named
 * cache_time, each under its own key. Every method opens that file afresh through
 * SharedPreferencesUtil, so the class holds no state of its own.
 */
package com.ixnotix.android.qcgjl.shop.constant;

import android.content.Context;

import com.ixnotix.android.qcgjl.shop.util.SharedPreferencesUtil;

/**
 * 缓存时间 1、抓取点击 2、数量
 * 
 */
public class CacheTime {

	// 文件名
	public static final String FILE_NAME = "cache_time";

	// 抓取点击KEY
	public static final String GRAB_CLICK = "grab_click";

	// 数量KEY
	public static final String GOODS_SIZE = "goods_size";

	/**
	 * 保存抓取点击
	 * 
	 * @param context
	 * @param time
	 */
	public static void saveGrabClick(Context context, String time) {
		// The time is stored exactly as given, so callers must read it back in whatever format
		// they wrote it.
		SharedPreferencesUtil mFileCache = new SharedPreferencesUtil(context,
				FILE_NAME);
		mFileCache.saveString(GRAB_CLICK, time);
	}

	/**
	 * 读取抓取点击时间
	 * 
	 * @param context
	 */
	public static String getGrabClick(Context context) {
		SharedPreferencesUtil mFileCache = new SharedPreferencesUtil(context,
				FILE_NAME);
		return mFileCache.getString(GRAB_CLICK);
	}

	/**
	 * 获取商品库数量
	 * 
	 * @param context
	 * @return
	 */
	public static String getGoodsSize(Context context) {
		SharedPreferencesUtil cache = new SharedPreferencesUtil(context,
				FILE_NAME);
		return cache.getString(GOODS_SIZE);
	}

	/**
	 * Counterpart of getGoodsSize; the count is kept as a string, so callers convert it to and
	 * from a number themselves.
	 */
	public static void saveGoodsSize(Context context, String size) {
		SharedPreferencesUtil cache = new SharedPreferencesUtil(context,
				FILE_NAME);
		cache.saveString(GOODS_SIZE, size);
	}
}
