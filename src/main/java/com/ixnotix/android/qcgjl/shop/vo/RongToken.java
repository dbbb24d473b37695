/*
 * Keeps a token and user id in the preferences file FILE_NAME and refreshes them from the server.
 * Each helper opens its own SharedPreferencesUtil on that file, so state is shared only through
 * it. getTokenFromServer saves the token and id, then connects via RongIMUtil, and calls itself
 * again after a failure.
 */
package com.ixnotix.android.qcgjl.shop.vo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSONObject;
import com.ixnotix.android.qcgjl.shop.net.util.EmptyHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.HttpRequest;
import com.ixnotix.android.qcgjl.shop.net.util.UrlUtil;
import com.ixnotix.android.qcgjl.shop.net.util.UserToken;
import com.ixnotix.android.qcgjl.shop.rongcloud.RongIMUtil;
import com.ixnotix.android.qcgjl.shop.util.L;
import com.ixnotix.android.qcgjl.shop.util.SharedPreferencesUtil;

public class RongToken {
	public static final String FILE_NAME = "rongToken";
	public static final String TOKEN = "rc_token";
	public static final String USER_ID = "user_id";

	public static void saveToken(Context context, String token) {
		SharedPreferencesUtil shareUtil = new SharedPreferencesUtil(context, FILE_NAME);
		shareUtil.saveString(TOKEN, token);
	}

	public static void saveId(Context context, String id) {
		SharedPreferencesUtil shareUtil = new SharedPreferencesUtil(context, FILE_NAME);
		shareUtil.saveString(USER_ID, id);
	}

	public static String getToken(Context context) {
		SharedPreferencesUtil shareUtil = new SharedPreferencesUtil(context, FILE_NAME);
		return shareUtil.getString(TOKEN);
	}

	public static String getUserId(Context context) {
		SharedPreferencesUtil shareUtil = new SharedPreferencesUtil(context, FILE_NAME);
		return shareUtil.getString(USER_ID);
	}

	/**
	 * 从服务器获取融云token
	 * 
	 * @param context
	 */
	public static void getTokenFromServer(final Context context) {
		// When not logged in, no request is made; each retry re-checks this, so logging out stops
		// the retry loop.
		if (UserToken.checkLogin(context)) {
			EmptyHttpAction ha = new EmptyHttpAction() {

				@Override
				public void onErrcodeIs0(String result) {
					JSONObject jso = JSONObject.parseObject(result);

					// A response without a data object leaves jsonObject null, and the next line
					// throws.
					JSONObject jsonObject = jso.getJSONObject("data");
					String token = jsonObject.getString("token");
					RongToken.saveToken(context, token);
					RongToken.saveId(context, jsonObject.getString("user_id"));
					RongIMUtil.connect(context, token);
					L.i("token==" + token);
					L.i("id==" + jsonObject.getString("user_id"));
				}

				@Override
				public void onFailure() {
					super.onFailure();
					// new Handler() needs a Looper on the calling thread; the retry repeats every
					// 3000 ms, with no limit, for as long as failures continue.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							getTokenFromServer(context);
						}
					}, 3000);
				}
			};

			// The cast requires context to be an Activity, otherwise a ClassCastException is
			// thrown.
			HttpRequest.getWithToken(UrlUtil.RONG_TOKEN, null, ha, (Activity) context);
		}
	}
}
