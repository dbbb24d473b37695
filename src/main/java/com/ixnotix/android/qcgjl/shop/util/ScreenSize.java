package com.ixnotix.android.qcgjl.shop.util;

/**
 * Both values stay 0 until set elsewhere, so readers must handle 0.
 */
public class ScreenSize {

	/**
	 * 屏幕的宽度 单位:像素
	 */
	public static int SCREEN_WIDTH = 0;

	/**
	 * 屏幕的高度 单位:像素
	 */
	public static int SCREEN_HEIGHT = 0;

}
