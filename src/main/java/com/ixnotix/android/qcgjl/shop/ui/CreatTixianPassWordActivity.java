/*
 * Collects a six-digit withdrawal password twice and compares the entries before passing the first
 * to updatePassWord. The keyboard Done action and the sure button run the same two-step flow
 * driven by index: step 1 stores a valid entry, clears the field and switches the heading to the
 * repeat prompt; step 2 compares the repeat against it. A mismatch clears both stored values and
 * returns to step 1 with the first heading; a match also hides the soft keyboard.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.ixnotix.android.qcgjl.shop.util.StringUtil;
import com.ixnotix.android.qcgjl.shop.view.PassWordEditText;

public class CreatTixianPassWordActivity extends BaseActivity implements
		View.OnClickListener, TextView.OnEditorActionListener {
	TextView backBtn;
	TextView title, tixianTitle;
	TextView sureBtn;
	PassWordEditText passWordEditText;
	/**
	 * 1 while the first entry is awaited, 2 while the repeat is awaited; set back to 1 on a
	 * mismatch.
	 */
	private int index = 1;// 当前是第几次输入密码
	/**
	 * Holds the entries between steps; checkPassword2 clears both when they differ.
	 */
	private String firstPassWord = "", secPassWord = "";
	MyApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (MyApplication) getApplication();
		setContentView(R.layout.creat_tixian_password_activity);
		initView();
	}

	private void initView() {
		passWordEditText = (PassWordEditText) findViewById(R.id.password_edit);
		title = (TextView) findViewById(R.id.title_mid);
		backBtn = (TextView) findViewById(R.id.title_left);
		tixianTitle = (TextView) findViewById(R.id.tixian_title);
		sureBtn = (TextView) findViewById(R.id.sure);
		sureBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		title.setText(getResources().getString(
				R.string.creat_tixian_password_title));
		passWordEditText.setFocusable(true);
		passWordEditText.setOnEditorActionListener(this);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only IME_ACTION_DONE is handled and consumed by returning true; other actions return
		// false and keep their default handling.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			if (index == 1) {
				// An invalid entry only shows a toast, keeping the step and the typed text.
				if (checkPassword(v.getText().toString())) {
					firstPassWord = v.getText().toString();
					v.setText("");
					index = 2;
					tixianTitle
							.setText(getResources()
									.getString(
											R.string.creat_tixian_password_edit_title2));
				}
			} else {
				if (checkPassword(v.getText().toString())) {
					secPassWord = v.getText().toString();
					if (checkPassword2()) {// 密码设置成功
						updatePassWord(firstPassWord);
						// After a match the keyboard is hidden, but only when the input method is
						// active.
						InputMethodManager imm = (InputMethodManager) v
								.getContext().getSystemService(
										INPUT_METHOD_SERVICE);
						if (imm.isActive()) {
							imm.hideSoftInputFromWindow(
									v.getApplicationWindowToken(), 0);
						}
					} else {
						index = 1;
						v.setText("");
						tixianTitle
								.setText(getResources()
										.getString(
												R.string.creat_tixian_password_edit_title));
					}
				}
			}
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.sure:
			// Same flow as the Done action, reading the password view directly instead of the
			// event's view.
			if (index == 1) {
				if (checkPassword(passWordEditText.getText().toString())) {
					firstPassWord = passWordEditText.getText().toString();
					passWordEditText.setText("");
					index = 2;
					tixianTitle
							.setText(getResources()
									.getString(
											R.string.creat_tixian_password_edit_title2));
				}
			} else {
				if (checkPassword(passWordEditText.getText().toString())) {
					secPassWord = passWordEditText.getText().toString();
					if (checkPassword2()) {// 密码设置成功
						updatePassWord(firstPassWord);
						// The window token comes from the tapped button rather than the password
						// view.
						InputMethodManager imm = (InputMethodManager) v
								.getContext().getSystemService(
										INPUT_METHOD_SERVICE);
						if (imm.isActive()) {
							imm.hideSoftInputFromWindow(
									v.getApplicationWindowToken(), 0);
						}
					} else {
						index = 1;
						passWordEditText.setText("");
						tixianTitle
								.setText(getResources()
										.getString(
												R.string.creat_tixian_password_edit_title));
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Rejects empty input first, then any length other than 6: "12345" gets the six-digit toast;
	 * the characters themselves are not checked.
	 */
	private boolean checkPassword(String passWord) {
		if (StringUtil.isEmpty(passWord)) {
			showToast("请输入提现密码");
			return false;
		}

		else if (passWord.length() != 6) {
			showToast("请输入6位提现密码");
			return false;
		}
		return true;

	}

	private boolean checkPassword2() {
		// Exact string comparison of the two entries; clearing both on mismatch makes step 1 start
		// fresh.
		if (!firstPassWord.equals(secPassWord)) {
			firstPassWord = "";
			secPassWord = "";
			showToast("前后2次密码不相同，请重新设置");
			return false;
		} else {
			return true;
		}
	}

	private void updatePassWord(String passWord) {

	}

}
