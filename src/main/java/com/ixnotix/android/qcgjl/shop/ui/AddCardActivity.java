/*
 * Form for adding a payout account of one of two kinds, bank card or Alipay, chosen through a
 * popup that calls setType. setType records the kind, shows the matching input block and sets its
 * label. The confirm button then runs the matching check and, if it passes, posts the fields with
 * the user's token. The bank is picked on BankListActivity, which receives the raw bank-list
 * response and returns a Bank that onActivityResult stores and displays. A successful save
 * broadcasts "refresh_bank_account_list" and closes the screen.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnotix.android.qcgjl.shop.constant.AccountType;
import com.ixnotix.android.qcgjl.shop.net.util.DialogHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.HttpRequest;
import com.ixnotix.android.qcgjl.shop.net.util.UrlUtil;
import com.ixnotix.android.qcgjl.shop.util.StringUtil;
import com.ixnotix.android.qcgjl.shop.view.PopUi;
import com.ixnotix.android.qcgjl.shop.vo.Bank;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加账号
 * 
 */
public class AddCardActivity extends BaseActivity implements View.OnClickListener {

	private View lay ;
	private TextView bank_name ;
	private EditText bank_num;
	private EditText bank_user_name;
	private EditText aliy_account;
	private EditText aliy_name;
	private TextView account_type;
	private View lay_aliy;
	private View lay_bank;
	/** 验证码获取间隔时间 */
	private int code_delay;
	final int max_code_delay = 60;
	/** 当前需要添加的账号的帐号类型 */
	AccountType type;
	/**
	 * Null until a bank is picked in BankListActivity; addBankAccount reads its id.
	 */
	private Bank bank;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addcard_activity);
		lay = findViewById(R.id.bank_name_lay);
		initTitle();
		initView();
		initAliyView();
		initBankView();
		// setType must run after initView because it touches lay_aliy, lay_bank and account_type,
		// which initView looks up; the screen opens on the bank card form.
		setType(AccountType.Bank);
	}

	
	private void setType(AccountType type){
		this.type = type;
		switch (type) {
		case Aliy:
			lay_aliy.setVisibility(View.VISIBLE);
			lay_bank.setVisibility(View.GONE);
			break;
		case Bank:
			lay_aliy.setVisibility(View.GONE);
			lay_bank.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		// The type button shows the chosen kind's display name, so its label follows each switch
		// between the two blocks.
		account_type.setText(type.getName());
	}
	
	private void initBankView(){
		bank_name = (TextView) findViewById(R.id.add_card_bank_name);
		bank_name.setOnClickListener(this);
		bank_user_name = (EditText) findViewById(R.id.add_card_bank_user_name);
		bank_num  = (EditText) findViewById(R.id.add_card_bank_num);
	}
	
	private void initAliyView(){
		aliy_account = (EditText) findViewById(R.id.add_card_aliy_account);
		aliy_name = (EditText) findViewById(R.id.add_card_aliy_account_name);
	}

	private void initTitle() {
		findViewById(R.id.titlebar_btn_left).setOnClickListener(this);
		((TextView) findViewById(R.id.titlebar_textview)).setText("添加账号");
	}

	private void initView() {
		account_type = (TextView)findViewById(R.id.add_cart_type);
		account_type.setOnClickListener(this);
		findViewById(R.id.tixian_curfirm_button).setOnClickListener(this);
		lay_aliy = findViewById(R.id.lay_aliy);
		lay_bank = findViewById(R.id.lay_bank);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_btn_left:
			this.finish();
			break;
		case R.id.add_cart_type:
			PopUi.showAddCard(AddCardActivity.this, new PopUi.IAddCard() {
				
				@Override
				public void addBandCard() {
					setType(AccountType.Bank);
				}
				
				@Override
				public void addAlipay() {
					setType(AccountType.Aliy);
				}
			});
			break;
		case R.id.tixian_curfirm_button:
			addAccount();
			break;
		case R.id.add_card_bank_name:
			getBankList();
			break;
		default:
			break;
		}
	}
	
	private void addAccount(){
		// Each kind validates with toasts enabled and submits only when its check passes; any
		// other kind does nothing.
		switch (type) {
		case Aliy:
			if(checkAliyInfoComplete(true))addAliyAccount();
			break;
		case Bank:
			if(checkBankInfoComplete(true))addBankAccount();
			break;
		default:
			break;
		}
	}

	private void getBankList() {
		HttpRequest.HttpAction result=new DialogHttpAction(this){

			@Override
			public void onErrcodeIs0(String response) {
				// The whole response string is handed to BankListActivity as "data" for it to
				// parse; request code 1 routes the chosen bank back to onActivityResult.
				Intent intent=new Intent(AddCardActivity.this, BankListActivity.class);
				intent.putExtra("data", response);
				startActivityForResult(intent, 1);
			}
		};
		HttpRequest.getRequest(UrlUtil.BANK,null, result);
	}

	private void addBankAccount(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", type.getType()+"");
		params.put("account", bank_num.getText().toString());
		params.put("name", bank_user_name.getText().toString());
		// checkBankInfoComplete rejects an empty bank name, and that name text is filled by
		// onActivityResult together with bank, which this line reads.
		params.put("bank_id", bank.getId());
		HttpRequest.HttpAction result = new DialogHttpAction(this, false){

			@Override
			public void onErrcodeIs0(String response) {
				sendBroadcast(new Intent("refresh_bank_account_list"));
				finish();
			}
		};
		HttpRequest.postWithToken(UrlUtil.ADD_BANK, params, result, this);
	}
	
	private void addAliyAccount(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", type.getType()+"");
		params.put("account", aliy_account.getText().toString());
		params.put("name", aliy_name.getText().toString());
		HttpRequest.HttpAction result = new DialogHttpAction(this){
			@Override
			public void onErrcodeIs0(String response) {
				sendBroadcast(new Intent("refresh_bank_account_list"));
				finish();
			}
		};
		HttpRequest.postWithToken(UrlUtil.ADD_ALIPAY, params, result, this);
	}
	
	/**
	 * Checks fields in screen order and stops at the first gap, so at most one toast shows;
	 * passing false gives a silent check. Card numbers need at least six characters: "12345" fails
	 * with the wrong-number toast, while "123456" passes. Lengths count the raw text, so spaces
	 * are included.
	 */
	private boolean checkBankInfoComplete(boolean showToast) {
		boolean b = false;
		String bank_name_text = bank_name.getText().toString();
		String bank_user_name_text = bank_user_name.getText().toString();
		String bank_account = bank_num.getText().toString();
		if (StringUtil.isEmpty(bank_name_text)) {
			if (showToast)
				showToast("请选择银行");
		} else if (StringUtil.isEmpty(bank_user_name_text)) {
			if (showToast)
				showToast("请输入姓名");
		} else if (StringUtil.isEmpty(bank_account)) {
			if (showToast)
				showToast("请输入卡号");
		} else if (bank_account.length()<6) {
			if (showToast)
				showToast("请输入正确卡号");
		} else {
			b = true;
		}
		return b;
	}

	/**
	 * Same first-gap rule for Alipay: the account first, then the holder name, with no format
	 * check on either.
	 */
	private boolean checkAliyInfoComplete(boolean showToast) {
		boolean b = false;
		String account = aliy_account.getText()
				.toString();
		String username = aliy_name.getText().toString();
		if (StringUtil.isEmpty(account)) {
			if (showToast)
				showToast("请输入支付宝账号");
		} else if (StringUtil.isEmpty(username)) {
			if (showToast)
				showToast("请输入支付宝账号姓名");
		} else {
			b = true;
		}
		return b;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode is not checked. Any RESULT_OK result is read as a Serializable Bank under
		// "data", and its name is shown in the bank field.
		if (resultCode==RESULT_OK) {
			bank=(Bank)data.getSerializableExtra("data");
			bank_name.setText(bank.getName());
		}
	}
	
}
