/*
 * Holds global flags, app identifiers and storage paths. Public directories under external storage
 * are resolved once, when the class loads. Private per-app directories are built from a Context on
 * each call.
 */
package com.ixnotix.android.qcgjl.shop.constant;

import android.content.Context;
import android.os.Environment;

/**
 * 一些全局的变量或者常量等
 * 
 */
public class Config {

	// tag是否显示日志
	public static final boolean DEBUG = false;

	// 应用程序类型
	public static final String APP_TYPE = "salesclerk";

	// 操作系统
	public static final String OS_TYPE = "android";

	public static final boolean IS_INSIDE = true;

	// 程序根目录
	public static final String ROOT_DIR = Environment
			.getExternalStorageDirectory().getPath() + "/QCGJ/SHOP/";

	// 图片根目录
	public static final String IMG_DIR = ROOT_DIR + "img/";
	// 模版存放的路径
	public static final String TEMPLATE = "/editPicTemplate/template";

	// 版本
	public static final String APP_VERSION = "4.3.0";

	/**
	 * The app's internal files directory, used as the base for the two private picture directories
	 * below.
	 */
	public static String getPrivateFileDir(Context context) {
		return context.getFilesDir().getAbsolutePath();
	}

	/**
	 * Gives a path of the form filesDir/goods_img/, whose trailing slash lets callers append a
	 * file name directly; the directory is only named here, not created.
	 */
	public static String getPrivateGoodsPicDir(Context context) {
		return getPrivateFileDir(context) + "/goods_img/";
	}

	/**
	 * Same pattern as the goods picture directory, but under graphic_img/.
	 */
	public static String getPrivateImgDir(Context context) {
		return getPrivateFileDir(context) + "/graphic_img/";
	}

	/*** 临时文件夹 */
	public static final String TEMP = Environment
			.getExternalStorageDirectory()
			+ "/Temp";
}
