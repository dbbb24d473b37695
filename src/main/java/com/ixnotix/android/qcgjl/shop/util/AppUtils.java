/*
 * Reads this app's versionCode from PackageManager and returns 0 if the package lookup fails.
 */
package com.ixnotix.android.qcgjl.shop.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {

	/** 当前安装的版本号（versionCode） */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
