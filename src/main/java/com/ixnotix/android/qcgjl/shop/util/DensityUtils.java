/*
 * Delegates to DensityUtil.dip2px, so both give identical results.
 */
package com.ixnotix.android.qcgjl.shop.util;

import android.content.Context;

public class DensityUtils {

	public static int dp2px(Context context, float dpVal) {
		return DensityUtil.dip2px(context, dpVal);
	}
}
