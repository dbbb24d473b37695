/*
 * Screen for changing the account's mobile number. The old number, password, new number and a
 * verification code are checked in onClick before the change is requested. The get-code button
 * asks for a code for the new number. A 60 second countdown timer, built in initView, shows the
 * seconds left on the get-code button and makes the button clickable again when it ends. finish
 * cancels the timer.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnotix.android.qcgjl.shop.util.StringUtil;

public class ChangePhoneActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The countdown runs for 60 000 ms with one tick every 1000 ms, so the label counts down
	 * roughly one second at a time.
	 */
	public static final long MILLISINFUTURE = 60 * 1000;
	public static final long COUNTDOWNINTERVAL = 1000;
	EditText oldPhone;
	EditText passWord;
	EditText newPhone;
	EditText identifyingCode;
	TextView identifyingCodeBtn;
	TextView title;
	Button sureBtn;
	TextView backBtn;
	CountDownTimer countDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reset_phone_activity);
		initView();
	}

	private void initCountDownTimer() {
		countDownTimer = new CountDownTimer(MILLISINFUTURE, COUNTDOWNINTERVAL) {

			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division drops the fraction, e.g. 45 300 ms left shows "45s" and 59 999
				// ms shows "59s".
				identifyingCodeBtn.setText(millisUntilFinished / 1000 + "s");
			}

			@Override
			public void onFinish() {
				identifyingCodeBtn.setText(getResources().getString(R.string.reset_password_get_identifying_code));
				// Makes the button clickable again so a new code can be requested after the
				// countdown.
				identifyingCodeBtn.setClickable(true);
			}
		};
	}

	private void initView() {
		oldPhone = (EditText) findViewById(R.id.old_phone);
		passWord = (EditText) findViewById(R.id.password);
		newPhone = (EditText) findViewById(R.id.new_phone);
		identifyingCode = (EditText) findViewById(R.id.identifying_code);
		identifyingCodeBtn = (TextView) findViewById(R.id.get_identifying_code);
		// The timer is only created here, not started, and it needs identifyingCodeBtn to be
		// assigned just above.
		initCountDownTimer();
		sureBtn = (Button) findViewById(R.id.sure);
		backBtn = (TextView) findViewById(R.id.title_left);
		title = (TextView) findViewById(R.id.title_mid);

		title.setText(getResources().getString(R.string.reset_phone_title));
		backBtn.setOnClickListener(this);
		identifyingCodeBtn.setOnClickListener(this);
		sureBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.sure:
			String oldMoblie = oldPhone.getText().toString();
			String newMoblie = newPhone.getText().toString();
			String password = passWord.getText().toString();
			String identifyingcode = identifyingCode.getText().toString();
			// 判断信息的有效性
			if (!StringUtil.isMobileNO(oldMoblie)) {
				showToast(getResources().getString(R.string.erro_old_phone_num));
				return;
			}
			if (!StringUtil.isMobileNO(newMoblie)) {
				showToast(getResources().getString(R.string.erro_new_phone_num));
				return;
			}
			if (password.length() < 6) {
				showToast(getResources().getString(R.string.erro_password));
				return;
			}
			if (StringUtil.isEmpty(identifyingcode)) {
				showToast(getResources().getString(R.string.et_code_str));
				return;
			}
			changeMobile(oldMoblie, password, newMoblie, identifyingcode);
			break;
		case R.id.get_identifying_code:
			// The code is requested for the new number, so only that field is checked: first for
			// empty, then for format.
			String moblie = newPhone.getText().toString();
			if (StringUtil.isEmpty(moblie)) {
				showToast(getResources().getString(R.string.reg_phone));
				return;
			}
			if (StringUtil.isMobileNO(moblie) == false) {
				showToast(getResources().getString(R.string.erro_new_phone_num));
				return;
			}
			getVerificationCode(moblie);
			break;
		default:
			break;
		}
	}

	private void getVerificationCode(String mobile) {
	}

	private void changeMobile(String oldMobile, String passWord, String newMobile, String validateCode) {
	}

	@Override
	public void finish() {
		// Cancelling stops ticks and onFinish from updating the button after the screen has
		// closed; the null check covers a finish before initView has run.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.finish();
	}

}
