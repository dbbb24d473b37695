/*
 * Runs a withdrawal form where the user either enters an Aliy account and name or picks a bank and
 * enters card number and holder name, with an underline and a layout swap tracking the chosen
 * type. On start it asks the server for the minimum amount and restores previously typed account
 * details from ACache; onDestroy writes the current fields back, so they survive between visits.
 * The bank is chosen in BankListActivity from a server-fetched list and returned through
 * onActivityResult. Confirming validates the fields for the current type, checks the amount
 * against the minimum, posts the withdrawal, then opens a result screen and asks the wallet to
 * refresh.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixnotix.android.qcgjl.shop.R;
import com.ixnotix.android.qcgjl.shop.constant.AccountType;
import com.ixnotix.android.qcgjl.shop.net.util.DialogHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.HttpRequest;
import com.ixnotix.android.qcgjl.shop.net.util.StaticHttpRequst;
import com.ixnotix.android.qcgjl.shop.net.util.UrlUtil;
import com.ixnotix.android.qcgjl.shop.util.ACache;
import com.ixnotix.android.qcgjl.shop.util.DensityUtil;
import com.ixnotix.android.qcgjl.shop.util.StringUtil;
import com.ixnotix.android.qcgjl.shop.util.TimeUtil;
import com.ixnotix.android.qcgjl.shop.vo.Bank;
import com.ixnotix.android.qcgjl.shop.vo.TixianCacheVo;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class GetCashActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, TextWatcher {

	private View aliy_lay;
	private TextView bankName;
	private TextView bankNo;
	private TextView bankUserName;
	private View bank_lay;
	private TextView aliyNo;
	private TextView aliyUserName;
	private TextView get_cash_money;

	private RadioButton rb_aliy;
	private View aliy_rb_lay;
	private RadioButton rb_bank;
	private View bank_rb_lay;

	private View curfirm;

	private TextView can_get;
	private TextView least_money;
	/**
	 * Starts as Bank, which matches initView placing the indicator line under rb_bank.
	 */
	AccountType type = AccountType.Bank;

	private View line;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actity_getcash);
		initTittle();
		initView();
		getRule();
		// Must be assigned before setData reads it and before onDestroy writes to it.
		aCache = ACache.get(this);
		setData();
	}
	
	private void setData() {
		// initView has already bound the TextViews, so restored values land in the form.
		TixianCacheVo vo = (TixianCacheVo) aCache.getAsObject("TixianCacheVo");
		if(vo !=null){
			if(vo.getAliyInfo()!=null){
				aliyNo.setText(vo.getAliyInfo().getAliy_no());
				aliyUserName.setText(vo.getAliyInfo().getAliy_user());
			}
			if(vo.getBankInfo() !=null){
				// bank is set only when a cached bank exists; otherwise it stays null and
				// checkInfoComplete asks the user to choose one.
				if(vo.getBankInfo().getBank() !=null){
					bank = vo.getBankInfo().getBank();
					bankName.setText(vo.getBankInfo().getBank().getName());
				}
				bankNo.setText(vo.getBankInfo().getBank_no());
				bankUserName.setText(vo.getBankInfo().getUser_name());
			}
		}
	}
	
	
	/**
	 * Cache shared by setData, which reads the saved TixianCacheVo, and onDestroy, which replaces
	 * it.
	 */
	private ACache aCache;
	private void initView() {
		aliy_lay = findViewById(R.id.aliy_lay);
		bank_lay = findViewById(R.id.bank_lay);
		bankName = (TextView) findViewById(R.id.add_card_bank_name);
		bankNo = (TextView) findViewById(R.id.add_card_bank_num);
		bankUserName = (TextView) findViewById(R.id.add_card_bank_user_name);
		bankName.setOnClickListener(this);

		aliyNo = (TextView) findViewById(R.id.add_card_aliy_account);
		aliyUserName = (TextView) findViewById(R.id.add_card_aliy_account_name);
		get_cash_money = (TextView) findViewById(R.id.add_card_money);

		curfirm = findViewById(R.id.tixian_curfirm_button);
		curfirm.setOnClickListener(this);
		can_get = (TextView) findViewById(R.id.get_cash_money);
		least_money = (TextView) findViewById(R.id.getcash_notice);

		rb_aliy = (RadioButton) findViewById(R.id.rb_aliy);
		aliy_rb_lay = findViewById(R.id.rb_aliy_lay);
		rb_bank = (RadioButton) findViewById(R.id.rb_bank);
		bank_rb_lay = findViewById(R.id.rb_bank_lay);

		rb_bank.setOnCheckedChangeListener(this);
		rb_aliy.setOnCheckedChangeListener(this);

		line = findViewById(R.id.line);
		// Waits 100 ms so rb_bank has been laid out and reports a real width and left before the
		// indicator line is sized under it.
		rb_aliy.postDelayed(new Runnable() {

			@Override
			public void run() {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) line.getLayoutParams();
						params.width = rb_bank.getWidth();
						params.leftMargin = rb_bank.getLeft();
						line.setLayoutParams(params);
					}
				});

			}
		}, 100);

		// Reads the balance from app's user info, which must already be loaded when this screen
		// opens.
		setCanGetAccount();
		get_cash_money.addTextChangedListener(this);

	}

	private void initTittle() {
		findViewById(R.id.titlebar_btn_left).setOnClickListener(this);
		((TextView) findViewById(R.id.titlebar_textview)).setText("提现");
	}

	private void switchType() {
		switch (type) {
		case Aliy:
			aliy_lay.setVisibility(View.VISIBLE);
			bank_lay.setVisibility(View.GONE);
			break;
		case Bank:
			aliy_lay.setVisibility(View.GONE);
			bank_lay.setVisibility(View.VISIBLE);
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tixian_curfirm_button:
			if (checkInfoComplete())
				callGetCash();
			break;

		case R.id.titlebar_btn_left:
			finish();
			break;

		case R.id.add_card_bank_name:
			getBankList();
			break;

		default:
			break;
		}

	}

	/**
	 * Checks the fields for the current type in order and toasts only the first missing one. It
	 * returns true only when all of them are filled.
	 */
	private boolean checkInfoComplete() {
		switch (type) {
		case Aliy:
			if (StringUtil.isEmpty(aliyNo.getText() + "")) {
				showToast(getResString(R.string.add_account_aliy_account_hint));
				return false;
			}
			if (StringUtil.isEmpty(aliyUserName.getText() + "")) {
				showToast(getResString(R.string.add_account_aliy_account_name_hint));
				return false;
			}
			break;
		case Bank:
			if (bank == null) {
				showToast("请选择银行");
				return false;
			}
			if (StringUtil.isEmpty(bankNo.getText() + "")) {
				showToast(getResString(R.string.add_account_card_no_hint));
				return false;
			}
			if (StringUtil.isEmpty(bankUserName.getText() + "")) {
				showToast(getResString(R.string.add_account_user_name_hint));
				return false;
			}
			break;
		}

		return true;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			// The two radio buttons are excluded from each other by hand: checking one unchecks
			// the other, which fires this callback again with isChecked false.
			if (R.id.rb_aliy == buttonView.getId()) {
				rb_bank.setChecked(false);
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) line.getLayoutParams();
				// getLeft is relative to the parent, so the aliy button's offset adds its wrapping
				// layout's left.
				params.leftMargin = rb_aliy.getLeft() + aliy_rb_lay.getLeft();
				line.setLayoutParams(params);
				type = AccountType.Aliy;

			} else {
				rb_aliy.setChecked(false);
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) line.getLayoutParams();
				params.leftMargin = rb_bank.getLeft();
				line.setLayoutParams(params);
				type = AccountType.Bank;

			}
		}
		// Runs on both the check and the uncheck callbacks, and uses whichever type was last set.
		switchType();
	}

	private void getBankList() {
		HttpRequest.HttpAction result = new DialogHttpAction(this) {
			@Override
			public void onErrcodeIs0(String response) {
				Intent intent = new Intent(GetCashActivity.this, BankListActivity.class);
				intent.putExtra("data", response);
				// Request code 1; onActivityResult ignores the code and treats any RESULT_OK as a
				// bank pick.
				startActivityForResult(intent, 1);
			}

		};
		HttpRequest.getRequest(UrlUtil.BANK, null, result);
	}

	private Bank bank;

	private void getRule() {
		HttpRequest.HttpAction result = new DialogHttpAction(this) {

			@Override
			public void onErrcodeIs0(String response) {
				// Expects the response shaped as data.min_amount; the string is shown as is and
				// parsed by setMinAccount.
				String minAccount = JSONObject.parseObject(response).getJSONObject("data").getString("min_amount");
				setMinAccount(minAccount);
			}
		};
		HttpRequest.getWithToken(UrlUtil.WALLET_RULE, null, result, this);
	}

	/**
	 * The notice shows the server's text even when it doesn't parse, and minMoney then keeps its
	 * previous value. Example: "50" sets 50.0; an unparsable value leaves 20.0.
	 */
	private void setMinAccount(String minAccount) {
		least_money.setText("每次提现不得少于" + minAccount + "元");
		try {
			minMoney = Double.parseDouble(minAccount);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Minimum used by callGetCash until the rule request succeeds.
	 */
	private Double minMoney = 20.0;

	private void setCanGetAccount() {
		String canGetMoney = "可提现金额" + app.getUserInfo().getAccount_balance() + "元";
		SpannableStringBuilder stringBuilder = new SpannableStringBuilder(canGetMoney);
		AbsoluteSizeSpan span = new AbsoluteSizeSpan(DensityUtil.sp2px(this, 20f));
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResColor(R.color.pink));
		// The prefix is 5 characters, so the span covers only the balance and leaves out the
		// trailing unit. Example: balance 120.5 gives an 11-character string, and the span covers
		// indices 5 to 10, that is "120.5".
		stringBuilder.setSpan(span, 5, canGetMoney.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		stringBuilder.setSpan(colorSpan, 5, canGetMoney.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		can_get.setText(stringBuilder);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		String string = s.toString();
		// Confirm is enabled only while the amount field has text, so typing or deleting toggles
		// it.
		curfirm.setEnabled(!StringUtil.isEmpty(string));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// Expects BankListActivity to return the chosen Bank as a Serializable under "data".
			bank = (Bank) data.getSerializableExtra("data");
			bankName.setText(bank.getName());

		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Saves both account kinds whatever type is selected, including a null bank, so the next
		// setData restores everything typed.
		TixianCacheVo vo = new TixianCacheVo();
		TixianCacheVo.AliyInfo aliyInfo = new TixianCacheVo.AliyInfo();
		aliyInfo.setAliy_no(aliyNo.getText()+"");
		aliyInfo.setAliy_user(aliyUserName.getText()+"");
		
		TixianCacheVo.BankInfo bankInfo = new TixianCacheVo.BankInfo();
		bankInfo.setBank(bank);
		bankInfo.setBank_no(bankNo.getText()+"");
		bankInfo.setUser_name(bankUserName.getText()+"");
		vo.setAliyInfo(aliyInfo);
		vo.setBankInfo(bankInfo);
		
		aCache.put("TixianCacheVo", vo);
	}

	private void callGetCash() {
		final Double amount;
		try {
			amount = Double.parseDouble(get_cash_money.getText() + "");
		} catch (NumberFormatException e) {
			showToast("请输入正确的提现金额");
			return;
		}
		// Example: with minMoney 20.0, an input of "15" shows the toast and sends nothing.
		if (amount < minMoney) {
			showToast("提现金额不得少于" + minMoney + "元");
			return;
		}

		Map<String, String> map = new HashMap<String, String>();
		switch (type) {
		case Aliy:
			map.put("account", aliyNo.getText() + "");
			map.put("name", aliyUserName.getText() + "");
			// A Double concatenates with a decimal part, so an input of "100" is sent as "100.0".
			map.put("money", amount + "");

			break;
		case Bank:
			// Safe to dereference only because checkInfoComplete has already rejected a null bank.
			map.put("bank_id", bank.getId());
			map.put("account", bankNo.getText() + "");
			map.put("name", bankUserName.getText() + "");
			map.put("money", amount + "");

			break;
		}

		// type is the only key sent for both account kinds, and it tells the server which set of
		// fields applies.
		map.put("type", type.getType());

		HttpRequest.HttpAction result = new DialogHttpAction(this) {
			@Override
			public void onErrcodeIs0(String response) {
				// Divides by 1000 because the current time is passed to TimeUtil in seconds.
				String day = TimeUtil.longTodate(new Date().getTime() / 1000, "yyyy-MM-dd");
				Intent intent = new Intent(GetCashActivity.this, GetCashResultActivity.class);
				intent.putExtra("date", day);
				// The amount is shown negated as an outgoing sum, for example "-100.0".
				intent.putExtra("money", "-" + String.valueOf(amount));
				startActivity(intent);
				// Refreshes the user account and sends the broadcast so the wallet screen updates
				// before this one closes.
				StaticHttpRequst.callUserAccount(GetCashActivity.this);
				sendBroadcast(new Intent("wallet_activity_refresh"));
				finish();
			}
		};
		HttpRequest.postWithToken(UrlUtil.USER_WITHDRAW, map, result, this);

	}

}
