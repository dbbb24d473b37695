/*
 * Runs the first step of registration. It requests an SMS code for a valid phone number and locks
 * the code button during a 60-second countdown driven by mHandler. It then validates the form and
 * posts the phone number, the code and a SHA1 digest of the password. On a successful response it
 * stores the returned token and secret and the account number in shared preferences. It then opens
 * RegisterMessageActivity and finishes.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixnotix.android.qcgjl.shop.constant.PhoneCodeType;
import com.ixnotix.android.qcgjl.shop.net.util.DialogHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.HttpRequest;
import com.ixnotix.android.qcgjl.shop.net.util.StaticHttpRequst;
import com.ixnotix.android.qcgjl.shop.net.util.UrlUtil;
import com.ixnotix.android.qcgjl.shop.net.util.UserToken;
import com.ixnotix.android.qcgjl.shop.util.PhoneCallUtil;
import com.ixnotix.android.qcgjl.shop.util.SharedPreferencesUtil;
import com.ixnotix.android.qcgjl.shop.util.StringUtil;
import com.ixnotix.android.qcgjl.shop.util.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册界面
 * 
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * 中间标题TextView
	 */
	private TextView title;
	/**
	 * 返回按钮TextView
	 */
	private TextView backBtn;
	/**
	 * 手机号码EditText
	 */
	private EditText register_et_phone;

	/**
	 * 联系客服 电话
	 */
	private TextView register_kefu_phone;
	/**
	 * 验证码EditText
	 */
	private EditText register_et_code;
	/**
	 * 获取验证码的Button
	 */
	private Button register_bt_code;
	/**
	 * 请输设置密码EditText
	 */
	private EditText register_et_password;
	/**
	 * 确认密码EditText
	 */
	private EditText register_et_password_ok;
	/**
	 * 下一步Button
	 */
	private TextView register_bt_next;
	
	/**
	 * The handler decrements before it displays the value, so starting at 61 the button shows 60
	 * down to 1. At 0 it is restored to its label, which is about 60 seconds in total.
	 */
	private int time = 61;

	/**
	 * The handler is created while the activity is constructed, so it is bound to that thread's
	 * looper and may update the button directly.
	 */
	final Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// 点击了获取验证码
			case 1:
				time--;
				register_bt_code.setText(time + "");

				// Each tick queues the next one a second later while time is still positive, which
				// makes the countdown self-sustaining after the first message.
				if (time > 0) {
					Message message = mHandler.obtainMessage(1);
					mHandler.sendMessageDelayed(message, 1000);
				} else {
					// Re-enables the button and resets the counter, so another request restarts
					// the count from 60.
					register_bt_code.setClickable(true);
					time = 61;// 还原秒数
					register_bt_code
							.setText(R.string.register_bt_code_str);
				}
				break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_new);
		initView();

	}

	/********************************************************************************
	 * 方法 
	 ********************************************************************************/
	/**
	 * 初始化页面
	 */
	private void initView() {
		title = (TextView) findViewById(R.id.title_mid);
		backBtn = (TextView) findViewById(R.id.title_left);
		register_et_phone = (EditText) findViewById(R.id.register_et_phone);
		register_et_code = (EditText) findViewById(R.id.register_et_code);
		register_bt_code = (Button) findViewById(R.id.register_bt_code);
		register_et_password = (EditText) findViewById(R.id.register_et_password);
		register_et_password_ok = (EditText) findViewById(R.id.register_et_password_ok);
		register_bt_next = (TextView) findViewById(R.id.register_bt_next);
		register_kefu_phone = (TextView) findViewById(R.id.register_kefu_phone);

		title.setText(getResources().getString(R.string.register));
		backBtn.setOnClickListener(this);
		register_bt_code.setOnClickListener(this);
		register_bt_next.setOnClickListener(this);
		register_kefu_phone.setOnClickListener(this);
	}

	/********************************************************************************
	 * 监听 
	 ********************************************************************************/

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:// 左侧返回按钮
			finish();
			break;
		case R.id.register_bt_code:// 获取验证码
			String phone = register_et_phone.getText().toString();
			if (TextUtils.isEmpty(phone)) {
				showToast("请输入手机号码");
			} else if (!StringUtil.isMobileNO(phone)) {
				showToast("手机号有误，请重新输入");
				register_et_phone.setFocusable(true);
			} else {
				// The runnable is handed to getPhoneCode and starts the countdown; a number that
				// is empty or fails isMobileNO never reaches this request.
				StaticHttpRequst.getPhoneCode(phone,
						PhoneCodeType.Register, RegisterActivity.this,
						new Runnable() {

							@Override
							public void run() {
								showToast("验证码已发送到手机上,请注意查收!");
								// Making the button unclickable blocks a second code request until
								// the handler re-enables it at zero.
								register_bt_code.setClickable(false);
								final Message message = mHandler.obtainMessage(1);
								mHandler.sendMessageDelayed(message, 1000);
							}
						});
			}
			break;
		// Checks run in order and only the first failure is toasted. The password must be at least
		// 6 characters and must equal the confirmation field exactly.
		case R.id.register_bt_next:// 注册下一步
			if (TextUtils.isEmpty(register_et_phone.getText().toString())) {
				showToast("请输入手机号码");
			} else if (!StringUtil.isMobileNO(register_et_phone.getText()
					.toString())) {
				showToast("手机号有误，请重新输入");
			} else if (TextUtils.isEmpty(register_et_code.getText().toString())) {
				showToast("请输入验证码");
			} else if (TextUtils.isEmpty(register_et_password.getText()
					.toString())) {
				showToast("请输入新密码");
			} else if (register_et_password.getText().toString().length() < 6) {
				showToast("密码位数不能小于6位");
			} else if (!register_et_password.getText().toString()
					.equals(register_et_password_ok.getText().toString())) {
				showToast("两次输入的密码不一致");
			} else {
				register(register_et_phone.getText().toString(),
						register_et_code.getText().toString(),
						register_et_password.getText().toString());
			}
			break;
		case R.id.register_kefu_phone:
			PhoneCallUtil.callService(this);
			break;
		}
	}

	/********************************************************************************
	 * 请求 
	 ********************************************************************************/
	private void register(String mobile, String code, String password) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", mobile);
		map.put("code", code);
		// Only the digest from Util.SHA1 goes into the request map, never the typed password.
		map.put("password", Util.SHA1(password));
		HttpRequest.HttpAction action = new DialogHttpAction(this, false) {
			@Override
			public void onErrcodeIs0(String response) {
				// The "data" object of the response is parsed into a UserToken, and its token and
				// secret are saved in the "userToken" preferences file.
				UserToken userTowken = JSONObject.parseObject(response)
						.getObject("data", UserToken.class);
				SharedPreferencesUtil util = new SharedPreferencesUtil(
						RegisterActivity.this, "userToken");
				util.saveString("token", userTowken.getToken());
				util.saveString("secret", userTowken.getSecret());
				SharedPreferencesUtil user_util = new SharedPreferencesUtil(
						RegisterActivity.this,"userInfo");
				// The key "accout" in the "userInfo" file is read back by RegisterMessageActivity
				// to show the number.
				user_util.saveString("accout", mobile);

				startActivity(new Intent(RegisterActivity.this,
						RegisterMessageActivity.class));
				// Finishing keeps the back button from returning to the completed registration
				// form.
				finish();
			}
		};

		HttpRequest.postRequest(UrlUtil.REGISTER,map,action,this);

	}
}
