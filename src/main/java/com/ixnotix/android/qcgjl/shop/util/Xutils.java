/*
 * Keeps one lazily created BitmapUtils for the app. Releasing drops it, so the next get builds a
 * new one from that call's Context.
 */
package com.ixnotix.android.qcgjl.shop.util;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

public class Xutils {

	private static BitmapUtils bmpUtil;
	
	public static BitmapUtils getBmpUtilInstance(Context context) {
		if (bmpUtil == null) {
			bmpUtil = new BitmapUtils(context);
		}
		return bmpUtil;
	}
	
	public static void releaseBmpUtil(Context context) {
		if (bmpUtil != null) {
			bmpUtil = null;
		}
	}
}
