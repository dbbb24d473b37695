/*
 * Logging wrappers that write to Log only while Config.DEBUG is true. Calls without a tag use
 * "shop". String.valueOf turns a null message into the text "null".
 */
package com.ixnotix.android.qcgjl.shop.util;

import android.util.Log;

import com.ixnotix.android.qcgjl.shop.constant.Config;

/**
 * 日志工具，Config.DEBUG为true时才输出
 */
public class L {

	private static final String TAG = "shop";

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		if (Config.DEBUG) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void i(String msg) {
		if (Config.DEBUG) {
			Log.i(TAG, String.valueOf(msg));
		}
	}

	public static void e(String msg) {
		if (Config.DEBUG) {
			Log.e(TAG, String.valueOf(msg));
		}
	}
}
