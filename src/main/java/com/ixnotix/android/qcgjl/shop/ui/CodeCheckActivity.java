/*
 * Second step of the bank card check: the user enters a code that is sent to their phone. The back
 * button closes the screen. The get-code button currently only shows a toast. Each clickable view
 * is given its own stateless MyClickListener, which switches on the view id.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class CodeCheckActivity extends BaseActivity {

	private Button btnNext;
	private Button btnBack;
	private Button btnCode;
	private TextView tvTitle;
	private EditText etCode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.codecheck_activity);
		initView();
	}
	
	private void initView() {
		tvTitle = (TextView) findViewById(R.id.titlebar_textview);
		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText("验证银行卡信息");
		
		btnBack = (Button) findViewById(R.id.titlebar_btn_left);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new MyClickListener());
		
		btnCode = (Button) findViewById(R.id.codecheck_bt_code);
		btnCode.setOnClickListener(new MyClickListener());
		
		etCode = (EditText) findViewById(R.id.codecheck_et_code);
		
		// No listener is attached to btnNext here, so the codecheck_next case runs only if one is
		// attached to that view.
		btnNext = (Button) findViewById(R.id.codecheck_next);
	}

	private class MyClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.titlebar_btn_left:
				finish();
				break;

			case R.id.codecheck_bt_code:
				//TODO 获取验证码
				showToast("获取验证码");
				break;
				
			case R.id.codecheck_next:
				showToast("下一步");
				break;
				
			default:
				break;
			}
		}
	}
}
