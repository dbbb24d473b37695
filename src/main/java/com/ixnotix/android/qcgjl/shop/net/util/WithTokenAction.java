/*
 * Wraps another HttpAction and forwards each callback to it. Error codes "999" and "200" instead
 * start a token refresh with the stored secret, running afterRefreshToken on success without
 * telling the wrapped action.
 */
package com.ixnotix.android.qcgjl.shop.net.util;

import android.content.Context;

/**结果处理类
 * 重点实现token的刷新
 *
 */
public class WithTokenAction  implements HttpRequest.HttpAction{
	private HttpRequest.HttpAction result;
	private Runnable afterRefreshToken;
	private Context activity;
	@Override
	public void onRequestStart() {
		result.onRequestStart();
	}

	@Override
	public void onRequestOver() {
		result.onRequestOver();
	}

	@Override
	public void onFailure() {
		result.onFailure();
	}

	public WithTokenAction(Context activity, HttpRequest.HttpAction result, Runnable afterRefreshToken) {
		super();
		this.activity = activity;
		this.result = result;
		this.afterRefreshToken = afterRefreshToken;
	}

	/**当用token请求失败时进行Token刷新
	 * 刷新成功进行 afterRefreshToken； 
	 */
	@Override
	public void onErrcodeIsNot0(String response, String errCode) {
		// errCode must be non-null; with an empty stored secret the refresh is skipped, so neither
		// callback runs.
		if(errCode.equals("999") || errCode.equals("200")){
			UserToken token = UserToken.getUserToken(activity);
			StaticHttpRequst.refreshToken(activity, token.getSecret(), afterRefreshToken);
		}else{
			result.onErrcodeIsNot0(response, errCode);
		}
	}

	@Override
	public void onErrcodeIs0(String response) {
		result.onErrcodeIs0(response);
	}

	@Override
	public void onDataOver() {
		result.onDataOver();
	}



}
