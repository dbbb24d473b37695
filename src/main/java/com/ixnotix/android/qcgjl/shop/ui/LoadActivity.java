/*
 * Login screen. It checks that phone and password are filled in, then passes the phone and the
 * SHA-1 of the password to StaticHttpRequst.login. It opens MainActivity and finishes only when a
 * "loginSuccess" broadcast arrives, and the text links open the register and password reset
 * screens.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ixnotix.android.qcgjl.shop.net.util.StaticHttpRequst;
import com.ixnotix.android.qcgjl.shop.util.StringUtil;
import com.ixnotix.android.qcgjl.shop.util.Util;

/**
 * 登录：手机号+密码，登录成功（loginSuccess广播）后进入首页
 */
public class LoadActivity extends BaseActivity implements View.OnClickListener {

	private EditText etPhone;
	private EditText etPassword;

	/**
	 * Registered in onCreate and unregistered in onDestroy, so it reacts only while this screen
	 * exists. Any "loginSuccess" broadcast in that window moves on to MainActivity.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			startActivity(new Intent(LoadActivity.this, MainActivity.class));
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_load);
		etPhone = (EditText) findViewById(R.id.load_et_phone);
		etPassword = (EditText) findViewById(R.id.load_et_password);
		findViewById(R.id.load_bt_login).setOnClickListener(this);
		findViewById(R.id.load_tv_register).setOnClickListener(this);
		findViewById(R.id.load_tv_forget).setOnClickListener(this);
		registerReceiver(receiver, new IntentFilter("loginSuccess"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.load_bt_login:
			String mobile = etPhone.getText().toString().trim();
			// Only the phone is trimmed; spaces in the password are kept and hashed.
			String password = etPassword.getText().toString();
			if (StringUtil.isEmpty(mobile)) {
				showToast("请输入手机号");
			} else if (StringUtil.isEmpty(password)) {
				showToast("请输入密码");
			} else {
				// The result comes back through the "loginSuccess" broadcast, not through this
				// call.
				StaticHttpRequst.login(this, mobile, Util.SHA1(password));
			}
			break;
		case R.id.load_tv_register:
			startActivity(new Intent(this, RegisterActivity.class));
			break;
		case R.id.load_tv_forget:
			startActivity(new Intent(this, PwdResetActivity.class));
			break;
		}
	}
}
