/*
 * Changes the account's phone number. The current number comes from the userInfo preferences. A
 * verification code is requested for the typed new number, and the button is then locked behind a
 * countdown driven by delayed handler messages. Submitting validates the password, the new number
 * and a six-digit code, then posts them with the old number. On success the new number and the
 * returned token and secret are saved to preferences and the screen closes.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixnotix.android.qcgjl.shop.constant.PhoneCodeType;
import com.ixnotix.android.qcgjl.shop.net.util.DialogHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.HttpRequest;
import com.ixnotix.android.qcgjl.shop.net.util.StaticHttpRequst;
import com.ixnotix.android.qcgjl.shop.net.util.UrlUtil;
import com.ixnotix.android.qcgjl.shop.net.util.UserToken;
import com.ixnotix.android.qcgjl.shop.util.SharedPreferencesUtil;
import com.ixnotix.android.qcgjl.shop.util.StringUtil;
import com.ixnotix.android.qcgjl.shop.util.Util;

import java.util.HashMap;
import java.util.Map;

public class ResetPhoneActivity extends BaseActivity implements View.OnClickListener{

	private TextView backBtn,submit;
	private EditText code_first ,phone_new,code_second ;
	private Button btn_code_second;
	/**
	 * Countdown seconds: mHandler decrements before displaying, so the first label is 60s, and
	 * resets it to 61 at zero.
	 */
	private int time = 61;
	private TextView phone_old;
	private String pwd,code,phone,mobile;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_phone);
		initView();
		SharedPreferencesUtil user_util = new SharedPreferencesUtil(ResetPhoneActivity.this,
				"userInfo");
		mobile = user_util.getString("accout");
		phone_old.setText(mobile);
	}

	private void initView() {
		TextView title = (TextView) findViewById(R.id.title_mid);
		backBtn = (TextView)findViewById(R.id.title_left);
		title.setText("修改联系方式");
		phone_old = (TextView) findViewById(R.id.et_phone_old);
		code_first = (EditText) findViewById(R.id.et_code_first);
		phone_new =(EditText) findViewById(R.id.et_phone_new);
		code_second = (EditText) findViewById(R.id.et_code_second);
		submit = (TextView)findViewById(R.id.btn_phone_submit);
		btn_code_second =(Button)findViewById(R.id.bt_code_second);
		submit.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		btn_code_second.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// All three fields are read on every click, so resetMobile sees the values current at the
		// submit press; the first code field holds the password.
		pwd = code_first.getText().toString().trim();
		code =code_second.getText().toString().trim();
		phone = phone_new.getText().toString().trim();
		switch(v.getId()){
		case R.id.title_left:{
			finish();
		}; break;
		case R.id.bt_code_second:{
			if(TextUtils.isEmpty(phone)){
				showToast("请输入新手机号");
			}else if (!StringUtil.isMobileNO(phone)) {
				showToast("手机号有误，请重新输入");
			} else {
				// 手机号有效时，获取验证码
				StaticHttpRequst.getPhoneCode(phone,
						PhoneCodeType.EditMobile, this,
						new Runnable() {
							@Override
							public void run() {
								showToast("验证码已发送到手机上,请注意查收!");
								// Runs as the callback given to getPhoneCode: it locks the button
								// and schedules the first countdown tick one second later.
								btn_code_second.setClickable(false);
								final Message m = mHandler
										.obtainMessage(1);
								mHandler.sendMessageDelayed(m, 1000);
							}
						});
			}
		}; break;
		case R.id.btn_phone_submit:{
			if (TextUtils.isEmpty(pwd)) {
				showToast("请输入密码");
			} else if (TextUtils.isEmpty(phone)) {
				showToast("请输入新手机号");
			} else if (!StringUtil.isMobileNO(phone)) {
				showToast("手机号有误，请重新输入");
			} else if (TextUtils.isEmpty(code)) {
				showToast("请输入验证码");
			} else if (code.length() != 6) {
				showToast("验证码位数不正确");
			} else {
				resetMobile();
			}
		}; break;
		}
	}
	
	private void resetMobile() {
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", mobile);
		map.put("code", code);
		map.put("new_mobile", phone);
		// The password is sent as its SHA1 hash, while mobile is the old number loaded in
		// onCreate.
		map.put("password", Util.SHA1(pwd));
		
		HttpRequest.HttpAction action = new DialogHttpAction(this,false) {
			
			@Override
			public void onErrcodeIs0(String response) {
				// The response's data object carries a new token and secret, which replace the
				// stored ones alongside the new account number.
				UserToken usertoken = JSON.parseObject(response).getObject("data", UserToken.class);
				SharedPreferencesUtil user_util = new SharedPreferencesUtil(ResetPhoneActivity.this,
						"userInfo");
				user_util.saveString("accout", phone);
				SharedPreferencesUtil token_util = new SharedPreferencesUtil(ResetPhoneActivity.this,
						"userToken");
				token_util.saveString("token", usertoken.getToken());
				token_util.saveString("secret", usertoken.getSecret());
				showToast("联系方式修改成功");
				finish();
			}
		};
		HttpRequest.postWithToken(UrlUtil.RESETMOBILE, map, action,this);
	}

	final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				time--;
				Button bt_send_ph = btn_code_second;
				bt_send_ph.setText(time + "s");
				// Each tick schedules the next while time stays positive. At zero the button is
				// re-enabled and its label restored, so a full cycle lasts about 61 seconds from
				// the first send.
				if (time > 0) {
					final Message m = mHandler
							.obtainMessage(1);
					mHandler.sendMessageDelayed(m, 1000);
				} else {
					bt_send_ph.setClickable(true);
					time = 61;
					bt_send_ph.setText(R.string.register_bt_code_str);
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
}
