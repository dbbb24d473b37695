/*
 * Opens the phone dialer with a number. callService prefers a number saved under "phoneNum" in the
 * "serviceCall" preferences and falls back to the servicecall string resource.
 */
package com.ixnotix.android.qcgjl.shop.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixnotix.android.qcgjl.shop.ui.R;

public class PhoneCallUtil {

	/**
	 * 拨打电话
	 * 
	 * @param number
	 */
	public static void call(Context activity, String number) {
		// ACTION_DIAL only opens the dialer with the number filled in; it places no call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
				+ number));
		// NEW_TASK lets a non-Activity context start the dialer.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	public static void callService(Context activity) {
		SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(
				activity, "serviceCall");
		String phone = sharedPreferencesUtil.getString("phoneNum");
		if (StringUtil.isEmpty(phone)) {
			call(activity, activity.getResources().getString(R.string.servicecall));
		} else {
			call(activity, phone);
		}
	}
}
