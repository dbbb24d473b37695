/*
 * First step of a bank card check: shows the bank name for the card number passed as "account",
 * takes the phone number registered with the bank, and asks the user to accept a user agreement.
 * The isRead flag holds the agreement state; the checkbox toggles it, and Next goes to
 * CodeCheckActivity only while it is true. Each clickable view gets its own MyClickListener, but
 * they all share the outer fields.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnotix.android.qcgjl.shop.util.BankInfo;

public class CardCheckActivity extends BaseActivity {

	private TextView tvTitle;
	private TextView tvBank;
	private Button btnNext;
	private Button btnBack;
	private TextView agreementTv;
	private Button checkBtn;
	private EditText etPhone;
	private String account = "";
	/**
	 * Starts true, so the agreement counts as accepted until the user clears the checkbox.
	 */
	private boolean isRead = true;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cardcheck_activity);
		Intent intent = getIntent();
		if (intent != null) {
			// Replaces the empty default with the caller's "account" extra.
			account = intent.getStringExtra("account");
		}
		initView();
	}

	private void initView() {
		tvTitle = (TextView) findViewById(R.id.titlebar_textview);
		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText("验证银行卡信息");
		
		tvBank = (TextView) findViewById(R.id.cardcheck_name);
		tvBank.setText(getBankName(account));
		
		btnBack = (Button) findViewById(R.id.titlebar_btn_left);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new MyClickListener());

		etPhone = (EditText) findViewById(R.id.cardcheck_phone);
		setHintSize();
		btnNext = (Button) findViewById(R.id.cardcheck_next);
		btnNext.setOnClickListener(new MyClickListener());

		checkBtn = (Button) findViewById(R.id.cardcheck_checkbox);
		checkBtn.setOnClickListener(new MyClickListener());
		
		agreementTv = (TextView) findViewById(R.id.cardcheck_tv_protocol);
		agreementTv.setOnClickListener(new MyClickListener());
	}
	
	private void setHintSize() {
		SpannableString ss = new SpannableString("请输入您在该银行预留的手机号");
		// 15 with true means 15 dp, so the hint keeps that size whatever text size the field uses.
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(15, true);
		ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Setting the size span on the hint alone leaves the text the user types at the field's
		// normal size.
		etPhone.setHint(new SpannedString(ss));
	}
	
	private String getBankName(String account) {
		// Spaces are removed first, so "6222 0200" and "62220200" give the same characters to
		// BankInfo.
		return BankInfo.getNameOfBank(account.replace(" ", "").toCharArray(), 0);
	}

	private class MyClickListener implements View.OnClickListener {

		@SuppressLint("NewApi") 
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.titlebar_btn_left:
				finish();
				break;
				
			case R.id.cardcheck_checkbox:
				// The button's background is the only visible state, so each branch sets the image
				// to match the new isRead value.
				if (isRead) {
					isRead = false;
					checkBtn.setBackgroundResource(R.drawable.protocol);
				} else {
					isRead = true;
					checkBtn.setBackgroundResource(R.drawable.protocolselected);
				}
				break;
				
			case R.id.cardcheck_tv_protocol:
				Intent intent = new Intent(CardCheckActivity.this, WebActivity.class);
				intent.putExtra("url", getResources().getString(R.string.system_protocol_url_str));
				intent.putExtra("title", getResources().getString(R.string.service_title_str));
				startActivity(intent);
				break;
				
			case R.id.cardcheck_next:
				// Opens CodeCheckActivity without extras.
				if (isRead) {
					startActivity(new Intent(CardCheckActivity.this,
							CodeCheckActivity.class));
				} else {
					showToast("请先看一下我们的用户协议");
				}
				break;

			default:
				break;
			}
		}

	}
}
