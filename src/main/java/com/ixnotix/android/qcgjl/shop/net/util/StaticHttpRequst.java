/*
 * Static helpers that send the shop's account and data requests and handle their replies. Each
 * method builds a parameter map, wraps its success handling in an anonymous
 * HttpRequest.HttpAction, and sends it through HttpRequest, with or without the stored token.
 * Success handlers read the response's "data" object, then store it, broadcast it or pass it to a
 * ParseObject callback. State is shared through the "userToken", "userInfo" and "push" preference
 * files and ACache: login and refreshToken write them, and unRegister deletes them. A failed token
 * refresh offers a dialog whose choices end in unRegister.
 */
package com.ixnotix.android.qcgjl.shop.net.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.http.HttpHandler;
import com.ixnotix.android.qcgjl.shop.constant.PhoneCodeType;
import com.ixnotix.android.qcgjl.shop.ui.BaseActivity;
import com.ixnotix.android.qcgjl.shop.ui.LoadActivity;
import com.ixnotix.android.qcgjl.shop.ui.MyApplication;
import com.ixnotix.android.qcgjl.shop.util.ACache;
import com.ixnotix.android.qcgjl.shop.util.AppData;
import com.ixnotix.android.qcgjl.shop.util.FileUtils;
import com.ixnotix.android.qcgjl.shop.util.L;
import com.ixnotix.android.qcgjl.shop.util.SharedPreferencesUtil;
import com.ixnotix.android.qcgjl.shop.view.PopUi;
import com.ixnotix.android.qcgjl.shop.vo.ShareVo;
import com.ixnotix.android.qcgjl.shop.vo.UserInfo;
import com.ixnotix.android.qcgjl.shop.vo.Withdrawalrule;

import java.util.HashMap;
import java.util.Map;

public class StaticHttpRequst {

	/**
	 * Posts mobile and password; on success it stores the returned credentials, updates the saved
	 * profile, broadcasts "loginSuccess" and then registers the push id.
	 */
	public static void login(final BaseActivity activity, String mobile, String password) {
		Map<String, String> map = new HashMap<>();
		map.put("mobile", mobile);
		map.put("password", password);
		HttpRequest.HttpAction result = new DialogHttpAction(activity) {
			@Override
			public void onErrcodeIs0(String response) {
				// The "data" object maps onto UserToken; its token, secret and id go into the
				// "userToken" preferences, which later token requests and refreshToken depend on.
				UserToken object = JSONObject.parseObject(response).getObject("data", UserToken.class);
				SharedPreferencesUtil preferencesToken = new SharedPreferencesUtil(activity, "userToken");
				preferencesToken.saveString("token", object.getToken());
				preferencesToken.saveString("secret", object.getSecret());
				preferencesToken.saveString("id", object.getId());

				// Only anchor and official are copied onto the profile already saved; all other
				// stored profile fields keep their loaded values.
				UserInfo userInfo = UserInfo.loadUser(activity);

				userInfo.setAnchor(object.getAnchor());
				userInfo.setOfficial(object.getOfficial());
				UserInfo.saveUser(activity, userInfo);

				activity.sendBroadcast(new Intent("loginSuccess"));
				// Runs after the credentials are saved, because UpdateJPushId reads id and secret
				// from MyApplication.getUserToken rather than from this response.
				UpdateJPushId(activity);

			}
		};
		HttpRequest.postRequest(UrlUtil.LOGIN, map, result, activity);

	}
	/**
	 * Sends the logout request with the token; the reply is ignored, so local cleanup never waits
	 * for or depends on the server.
	 */
	public static void logOut(final Context activity){
		com.ixnotix.android.qcgjl.shop.net.util.HttpRequest.HttpAction result = new EmptyHttpAction(){
			
			@Override
			public void onErrcodeIs0(String response) {
				
			}
		};
		HttpRequest.getWithToken(UrlUtil.LOGOUT, null, result, activity);
	}
	
	

	/**
	 * Requests a new token using the stored secret; with a null or empty secret nothing is sent
	 * and onRefreshSuccess never runs.
	 */
	public static void refreshToken(final Context activity, String sectet, final Runnable onRefreshSuccess) {
		if (!TextUtils.isEmpty(sectet)) {
			HttpRequest.HttpAction result = new BaseHttpAction(activity) {
				SharedPreferencesUtil util = new SharedPreferencesUtil(activity, "userToken");

				@Override
				public void onErrcodeIsNot0(String response, String errCode) {
					// Any non-zero error code shows a two-button dialog with the server response
					// as its message; both buttons leave the app.
					PopUi.showBaseDialog(activity, "提示", new PopUi.ICTwoBtnDialogCallback() {
						
						
						@Override
						public void onRight() {
							// unRegister runs here only for an Activity context, but LoadActivity
							// is started for any context.
							if (activity instanceof Activity) {
								MyApplication cao = (MyApplication) ((Activity)activity).getApplication();
								cao.exit();
								unRegister(activity);
							}
							activity.startActivity(new Intent(activity, LoadActivity.class));
							
						}
						
						@Override
						public void onLeft() {
							if (activity instanceof Activity) {
								MyApplication cao = (MyApplication) ((Activity)activity).getApplication();
								cao.exit();
							}
							// Unlike onRight, unRegister runs whether or not the context is an
							// Activity.
							unRegister(activity);
						}
					}, "退出", "重新登录", response);

				}

				@Override
				public void onErrcodeIs0(String response) {
					// Only "token" is replaced; the secret stays as stored so it can be used for
					// the next refresh.
					JSONObject object = JSONObject.parseObject(response).getJSONObject("data");
					util.saveString("token", object.getString("token"));
					if (onRefreshSuccess != null) {
						onRefreshSuccess.run();
					}
				}
			};
			// The secret is a path segment, not a parameter: a secret "abc" requests CONTEXT_PATH
			// + "token/abc" with no token header.
			HttpRequest.getRequest(UrlUtil.GET_TOKEN + "/" + sectet, null, result);
		}
	}

	/**
	 * 数据解析回调
	 */
	public static interface ParseObject<T> {
		/**
		 * Receives the object parsed from a successful response's "data" field.
		 */
		void parse(T object);
	}

	/**
	 * Returns the handler that getWithToken gives back, so the caller keeps a reference to the
	 * running request.
	 */
	public static HttpHandler<String> callUserInfo(final BaseActivity activity, final ParseObject<UserInfo> info) {
		HttpRequest.HttpAction result = new BaseHttpAction(activity) {
			@Override
			public void onErrcodeIs0(String response) {
				UserInfo userInfo = JSON.parseObject(response).getObject("data", UserInfo.class);
				info.parse(userInfo);
			}

		};
		return HttpRequest.getWithToken(UrlUtil.USER_INFO, null, result, activity);
	}

	/**
	 * 获取账户金额
	 */
	public static void callUserAccount(final Activity activity) {
		HttpRequest.HttpAction result = new EmptyHttpAction() {
			@Override
			public void onErrcodeIs0(String response) {
				// The balance is kept as a string, saved to "userInfo" and broadcast as the
				// "amount" extra of "refresh_account_money".
				String amount = JSONObject.parseObject(response).getJSONObject("data").getString("account_balance");
				new SharedPreferencesUtil(activity, "userInfo").saveString("account_balance", amount);
				Intent intent = new Intent("refresh_account_money");
				intent.putExtra("amount", amount);
				activity.sendBroadcast(intent);
			}

		};
		HttpRequest.getWithToken(UrlUtil.USER_ACCOUNT, null, result, activity);
	}

	public static void getPhoneCode(String phone, PhoneCodeType type, final BaseActivity activity, final Runnable afterGetCode) {
		Map<String, String> map = new HashMap<>();
		map.put("mobile", phone);
		// The code type is sent as its key, so the server sees PhoneCodeType.getKey(), not the
		// enum name.
		map.put("type", type.getKey());
		HttpRequest.HttpAction result = new DialogHttpAction(activity) {

			@Override
			public void onErrcodeIs0(String response) {
				afterGetCode.run();

			}
		};
		HttpRequest.getRequest(UrlUtil.GET_CODE, map, result);
	}

	public static void getWithdrawRules(final BaseActivity activity, final ParseObject<Withdrawalrule> parse) {
		HttpRequest.HttpAction result = new DialogHttpAction(activity) {
			@Override
			public void onErrcodeIs0(String response) {
				JSONObject object = JSONObject.parseObject(response);
				// "data" is read back as a JSON string and parsed again into Withdrawalrule.
				Withdrawalrule data = JSONObject.parseObject(object.getString("data"), Withdrawalrule.class);
				parse.parse(data);

			}
		};
		HttpRequest.getRequest(UrlUtil.WITHDRAW_RULES, null, result);

	}

	/**
	 * 根据优惠券获取分享信息
	 */
	public static void getShareData(final ParseObject<ShareVo> parse, final String couponId, final Activity activity) {
		HttpRequest.HttpAction result = new EmptyHttpAction() {

			@Override
			public void onErrcodeIs0(String response) {
				L.e("shareData==" + response);
				JSONObject object = JSONObject.parseObject(response);
				ShareVo data = JSONObject.parseObject(object.getString("data"), ShareVo.class);
				parse.parse(data);

			}
		};
		Map<String, String> params = new HashMap<String, String>();
		// Share data is looked up by content type "coupon" and the coupon id as content_id.
		params.put("type", "coupon");
		params.put("content_id", couponId);
		HttpRequest.getWithToken(UrlUtil.SHARE, params, result, activity);
	}

	/**
	 * 登录的时候及时更新极光推送Id
	 */
	public static void UpdateJPushId(final Context context) {

		// The application context must be a MyApplication, and the saved token must exist for
		// getId and getSecret.
		MyApplication app = ((MyApplication) context.getApplicationContext());
		Map<String, String> params = new HashMap<String, String>();

		params.put("id", app.getUserToken().getId());
		params.put("secret", app.getUserToken().getSecret());
		String registration = JPushInterface.getRegistrationID(context);
		params.put("registration", registration);
		params.put("app_type", "salesclerk");
		params.put("device_type", "android");
		HttpRequest.HttpAction result = new EmptyHttpAction() {
			@Override
			public void onErrcodeIs0(String response) {

			}

		};

		// The context is cast to Activity, so calling this with a non-Activity context throws
		// ClassCastException.
		HttpRequest.postWithToken(UrlUtil.CONTEXT_PATH + "registration", params, result, (Activity) context);
	}

	/**
	 * 根据手机号查询顾客码
	 */
	public static void getConsumerCode(final BaseActivity activity, String mobile, final ParseObject<String> parse) {
		Map<String, String> map = new HashMap<>();
		map.put("mobile", mobile);
		HttpRequest.HttpAction result = new DialogHttpAction(activity) {
			@Override
			public void onErrcodeIs0(String response) {
				parse.parse(JSONObject.parseObject(response).getJSONObject("data").getString("code"));
			}
		};
		HttpRequest.getWithToken(UrlUtil.CONSUMER_CODE, map, result, activity);
	}

	/**
	 * 退出APP的时候清理所有用户信息
	 */
	public static void unRegister(Context activity) {
		// The logout request is sent before the preference files holding the token are deleted.
		logOut(activity);
		SharedPreferencesUtil util = new SharedPreferencesUtil(activity, "userToken");
		SharedPreferencesUtil userInfoPrefs = new SharedPreferencesUtil(activity, "userInfo");
		SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(activity, "push");
		// Clears the ACache and removes all three preference files, "push", "userInfo" and
		// "userToken".
		ACache.get(activity).clear();
		sharedPreferencesUtil.deleteFile();
		userInfoPrefs.deleteFile();
		util.deleteFile();

	}
	
	/**
	 * 获取二维码模版
	 */
	public static void getTemplate(final Context context){
		Map<String, String> map = new HashMap<>();
		HttpRequest.HttpAction result = new EmptyHttpAction() {
			@Override
			public void onErrcodeIs0(String response) {
				JSONObject object = JSONObject.parseObject(response);
				JSONObject jData = object.getJSONObject("data");
				String template = jData.getString("template");
				// "recentlyUpdateTime" is stored as the template version before the template
				// itself is written to a file.
				String version = jData.getString("recentlyUpdateTime");
				AppData.saveTemplateVersion(context,version);
				if (!TextUtils.isEmpty(template)) {
				}
				FileUtils.saveEditPicTemplate(context,template);
			}
		};
		
		HttpRequest.send(context, UrlUtil.TEMPLATE, result, map, true);
	}
	
}
