/*
 * Keeps the template version string in the "AppData" SharedPreferences file through
 * SharedPreferencesUtil; save and get each build a fresh wrapper and share only the file and key
 * names.
 */
package com.ixnotix.android.qcgjl.shop.util;

import android.content.Context;

/**
 * 存储APP全局数据
 *
 */
public class AppData {

	public static final String FILE_NAME = "AppData";

	public static final String TEMPLATE_VERSION = "template_version";


	/**
	 * 保存模版版本号
	 */
	public static void saveTemplateVersion(Context context, String str) {
		new SharedPreferencesUtil(context, FILE_NAME).saveString(TEMPLATE_VERSION, str);
	}

	/**
	 * 获取当前保存的模版版本号
	 */
	public static String getTemplateVersion(Context context) {

		return new SharedPreferencesUtil(context, FILE_NAME).getString(TEMPLATE_VERSION);
	}
}
