package com.ixnotix.android.qcgjl.shop.net.util;

import android.content.Context;

import com.ixnotix.android.qcgjl.shop.util.SharedPreferencesUtil;
import com.ixnotix.android.qcgjl.shop.util.StringUtil;

/**
 * 登录凭证：服务器返回的data解析成它；本地保存在"userToken"文件（token、secret、id），
 * 由登录、注册、刷新token时写入，unRegister时删除
 */
public class UserToken {

	private String token;
	private String secret;
	private String id;
	private String anchor;
	private String official;

	/** 读本地保存的凭证，没保存过的字段为空串 */
	public static UserToken getUserToken(Context context) {
		// The writers must use the same file name "userToken", or this reads nothing they saved.
		SharedPreferencesUtil util = new SharedPreferencesUtil(context, "userToken");
		UserToken userToken = new UserToken();
		userToken.setToken(util.getString("token"));
		userToken.setSecret(util.getString("secret"));
		userToken.setId(util.getString("id"));
		// anchor and official are not read from storage, so they stay null on the returned object.
		return userToken;
	}

	/** 本地有token即为已登录 */
	public static boolean checkLogin(Context context) {
		// Only the token counts; secret and id are not checked.
		return !StringUtil.isEmpty(getUserToken(context).getToken());
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getSecret() {
		return secret;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAnchor() {
		return anchor;
	}

	public void setAnchor(String anchor) {
		this.anchor = anchor;
	}

	public String getOfficial() {
		return official;
	}

	public void setOfficial(String official) {
		this.official = official;
	}
}
