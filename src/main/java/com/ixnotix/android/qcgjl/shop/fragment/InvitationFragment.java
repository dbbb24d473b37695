/*
 * Shows the signed-in user's invite code and offers four actions: help page, QR-code popup,
 * contact search and WeChat share. The code is read from the "userInfo" preferences. Two
 * token-authenticated requests then run in a chain: the invitation request supplies the QR image
 * URL, and only after it succeeds is the share request sent to build the share panel. The click
 * handlers stay inert until the fields these steps fill are ready, so a tap that comes too early
 * does nothing.
 */
package com.ixnotix.android.qcgjl.shop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSONObject;
import com.ixnotix.android.qcgjl.shop.net.util.BaseHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.EmptyHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.HttpRequest;
import com.ixnotix.android.qcgjl.shop.net.util.UrlUtil;
import com.ixnotix.android.qcgjl.shop.ui.ContectSearchActivity;
import com.ixnotix.android.qcgjl.shop.ui.MyApplication;
import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.ui.WebActivity;
import com.ixnotix.android.qcgjl.shop.util.ShareUtil;
import com.ixnotix.android.qcgjl.shop.util.SharedPreferencesUtil;
import com.ixnotix.android.qcgjl.shop.util.StringUtil;
import com.ixnotix.android.qcgjl.shop.view.PopUi;
import com.ixnotix.android.qcgjl.shop.vo.InviteInfo;
import com.ixnotix.android.qcgjl.shop.vo.ShareVo;

public class InvitationFragment extends BaseFragment implements
		android.view.View.OnClickListener {
	private TextView tittle_left, tittle_mid;
    private TextView code;
    protected String shareStr = "";
    private SharedPreferencesUtil util;
    /**
     * Null until setData parses the first response; the QR popup checks for this.
     */
    private String imgUrl;
    /**
     * Starts empty and is overwritten from preferences; an empty value turns off both the QR and
     * the contact actions.
     */
    private String mCode = "";
	
    /**
     * Stays null until the second request succeeds, so the WeChat button does nothing before then.
     */
    private OnekeyShare shareToweixin;
    
    private MyApplication app;
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.app = (MyApplication) ((MyApplication) getActivity().getApplication());
		View v = inflater.inflate(R.layout.fragment_yaoqing, container, false);
		initTittle(v);
		// Views must be bound before getInvitaionCode runs, because it writes into the code
		// TextView at once.
		initView(v);
		 getInvitaionCode();
		return v;
		
	}

	private void initView(View v) {
		v.findViewById(R.id.activity_invite_tongxunlu).setOnClickListener(this);
		v.findViewById(R.id.activity_invite_erweima).setOnClickListener(this);
		v.findViewById(R.id.activity_invite_weixin).setOnClickListener(this);
		code= (TextView) v.findViewById(R.id.invite_usercode);
	}

	private void initTittle(View v) {
		tittle_left = (TextView) v.findViewById(R.id.titlebar_btn_left);
		tittle_mid = (TextView) v.findViewById(R.id.titlebar_textview);
		TextView title_right = (TextView) v.findViewById(R.id.titlebar_btn_right);
		title_right.setVisibility(View.VISIBLE);
		title_right.setOnClickListener(this);
		title_right.setText("帮助");
		tittle_mid.setText("邀请");
		tittle_left.setOnClickListener(this);
		tittle_mid.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_btn_left:
			getActivity().finish();
			break;
			//点击帮助
		case R.id.titlebar_btn_right:
			Intent intent=new Intent(getActivity(), WebActivity.class);
			intent.putExtra("url", "http://consumer.api.invite-shop.example/webapp4.3/xiyi/index.html?num=8#one8");
			intent.putExtra("title", "帮助");
			startActivity(intent);
			break;
			//点击二维码
		case R.id.activity_invite_erweima:
			// Both values are needed because the popup shows the QR image captioned with the code.
			if (!StringUtil.isEmpty(imgUrl)&& !StringUtil.isEmpty(mCode)) {
				PopUi.showImageTextView(getActivity(), imgUrl, "我的邀请码:"+mCode);
			}
			break;
			//点击通讯录
		case R.id.activity_invite_tongxunlu:
			if (!StringUtil.isEmpty(mCode)) {
				gotoConnect();
			}
			break;
			//点击微信分享
		case R.id.activity_invite_weixin:
			if (shareToweixin != null) {
				shareToweixin.show(getActivity());
			}
			break;
		default:
			break;
		}
	}
	
	private void gotoConnect() {
		Intent intent = new Intent(getActivity(), ContectSearchActivity.class);
		// The contact search screen receives the invite code under the extra key "code".
		intent.putExtra("code", mCode);
		startActivity(intent);
	}
	
	//获取邀请码
	private void getInvitaionCode() {
		// The invite code is read twice from the same preferences file: once for the TextView and
		// once for mCode.
		util = new SharedPreferencesUtil(getActivity(), "userInfo");
		code.setText(util.getString("invite_code"));
		mCode=util.getString("invite_code");
		getQrcode();
	}
	
	 private void getQrcode() {
		// The anonymous action is built with the activity, and the success callback gets the raw
		// response body as a string.
		HttpRequest.HttpAction result = new BaseHttpAction(getActivity()) {

			@Override
			public void onErrcodeIs0(String response) {
				setData(response);
			}
			
		};

		// No query parameters are sent; the token is attached by getWithToken.
		HttpRequest.getWithToken(UrlUtil.INVITAION, null, result, getActivity());

	}
	 
	//获取微信分享
	 private void getWeChatShare() {
			HttpRequest.HttpAction result = new EmptyHttpAction() {
				@Override
				public void onErrcodeIs0(String response) {
					// The response is parsed twice: first as an object, then its "data" string as
					// a ShareVo.
					ShareVo shareVo = JSONObject.parseObject(JSONObject.parseObject(response).getString("data"),ShareVo.class);
					shareToweixin = ShareUtil.shareToweixin(getActivity(), shareVo);
				}
			};
			
			HttpRequest.getWithToken(UrlUtil.INVITE_SHARE, null, result, getActivity());
		}
	 
	public void setData(String response) {
		// The same envelope holds here: the "data" field of the response holds the invitation info
		// that carries the QR image URL.
		InviteInfo object=JSONObject.parseObject(JSONObject.parseObject(response).getString("data"), InviteInfo.class);
		imgUrl=object.getQrcode();
		// The share request is made only from here, so a failed invitation request also leaves the
		// share panel unbuilt.
		getWeChatShare();
	}

}
