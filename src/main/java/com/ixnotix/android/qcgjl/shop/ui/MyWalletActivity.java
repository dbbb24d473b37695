/*
 * Shows the wallet balance plus income and withdrawal totals for one chosen month, with a
 * three-page pager (all, income, withdrawal) tied to a radio group and a sliding indicator bar.
 * Data arrives only by local broadcasts: the activity registers a receiver in onCreate, and every
 * month change goes through setDate, which shows a progress dialog and broadcasts "refreshWallet"
 * with the month as yyyy-MM. The receiver then updates the totals, the balance, closes the dialog,
 * or re-sends the current month. The Date in time is the one shared, mutable month cursor that the
 * arrow buttons move.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnotix.android.qcgjl.shop.adapter.SimpleViewpagerAdapter;
import com.ixnotix.android.qcgjl.shop.constant.WalletType;
import com.ixnotix.android.qcgjl.shop.fragment.AccountListFragment;
import com.ixnotix.android.qcgjl.shop.net.util.DialogHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.HttpRequest;
import com.ixnotix.android.qcgjl.shop.net.util.StaticHttpRequst;
import com.ixnotix.android.qcgjl.shop.net.util.UrlUtil;
import com.ixnotix.android.qcgjl.shop.util.DensityUtil;
import com.ixnotix.android.qcgjl.shop.util.ScreenSize;
import com.ixnotix.android.qcgjl.shop.util.StringUtil;
import com.ixnotix.android.qcgjl.shop.util.TimeUtil;
import com.ixnotix.android.qcgjl.shop.util.ViewPagerRadioGroupUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyWalletActivity extends BaseActivity implements View.OnClickListener{

	private ViewPager vp;
	private RadioGroup rg;
	private TextView in,out,dateTextView;
	private TextView amountTv;

	private View tagView,right_img;

	private RelativeLayout.LayoutParams params;

	private BroadcastReceiver receiver;

	private IntentFilter filter;

	/**
	 * Month cursor; it keeps the time of day from creation, and after any left-arrow press its day
	 * of month is 1.
	 */
	private Date time;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_my_wallet);
		// The receiver and filter must exist before registerReceiver, and registration comes
		// before the views, so any of their fields can be null if a broadcast lands before
		// initView runs.
		initReceiver();
		registerReceiver(receiver, filter);
		initView();
		initTitle();
		initViewPager();
		time = new Date();
		setDate(time);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate, so the receiver lives exactly as long as the
		// activity.
		unregisterReceiver(receiver);
	}

	private void initReceiver() {
		filter = new IntentFilter();
		filter.addAction("wallet_income_withdraw");
		filter.addAction("wallet_stop_dialog");
		filter.addAction("refresh_account_money");
		filter.addAction("wallet_activity_refresh");

		receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {

				switch (intent.getAction()) {
				case "wallet_income_withdraw":
					String income = intent.getStringExtra("income");
					String withdraw = intent.getStringExtra("withdraw");
					in.setText("收入:"+ StringUtil.formatPrice(income));
					out.setText("提现："+StringUtil.formatPrice(withdraw));
					break;

				case "wallet_stop_dialog":
					stopProgressDialog();
					break;
				case "refresh_account_money":
					String amount = intent.getStringExtra("amount");
					amountTv.setText(StringUtil.formatPrice(amount));
					break;
				// Re-broadcasts the same month, which shows the progress dialog again until
				// "wallet_stop_dialog" arrives.
				case "wallet_activity_refresh":
					setDate(time);
					break;
				default:
					break;
				}
			}
		};

	}
	private void setDate(Date time2) {
		// getTime() is in milliseconds and the division passes seconds to longTodate; the same
		// instant is formatted twice, once as the visible label and once as the yyyy-MM extra.
		String data = TimeUtil.longTodate(time2.getTime()/1000, "yyyy年MM月");
		dateTextView.setText(data);
		Intent mIntent = new Intent("refreshWallet");
		mIntent.putExtra("date", TimeUtil.longTodate(time2.getTime()/1000, "yyyy-MM"));
		// The dialog stays up until some receiver of "refreshWallet" answers with
		// "wallet_stop_dialog".
		startProgressDialog("",true);
		sendBroadcast(mIntent);
	}
	private void initTitle() {
		findViewById(R.id.titlebar_btn_left).setOnClickListener(this);
		((TextView)findViewById(R.id.titlebar_textview)).setText("我的钱包");
	}
	private void initView() {
		vp = (ViewPager) findViewById(R.id.wallet_vp);
		// There are only three pages, so a limit of 3 keeps every page alive and none is rebuilt
		// on swipe.
		vp.setOffscreenPageLimit(3);
		tagView=findViewById(R.id.tagview);
		in=(TextView) findViewById(R.id.wallet_in_tv);
		out=(TextView) findViewById(R.id.wallet_out_tv);
		dateTextView = (TextView)findViewById(R.id.my_wallet_date);


		// The same params object is kept in a field and reused by onPageScrolled to move the bar.
		params = (RelativeLayout.LayoutParams) tagView.getLayoutParams();
		params.width=DensityUtil.sp2px(this, 33);
		tagView.setLayoutParams(params);

		rg = (RadioGroup) findViewById(R.id.wallet_rg);

		amountTv = (TextView) findViewById(R.id.wallet_money);

		findViewById(R.id.my_wallet_left_img).setOnClickListener(this);
		right_img = findViewById(R.id.my_wallet_right_img);
		right_img.setOnClickListener(this);
		// Hidden at start because the cursor begins on the current month, which has no later
		// month.
		right_img.setVisibility(View.GONE);

		findViewById(R.id.wallet_get_money).setOnClickListener(this);
		getAccountMoney();
	}

	private void getAccountMoney() {
		StaticHttpRequst.callUserAccount(this);
	}
	private void initViewPager() {
		List<Fragment> list = new ArrayList<Fragment>();
		list.add(AccountListFragment.getAccountInstance(WalletType.ALL));
		list.add(AccountListFragment.getAccountInstance(WalletType.IN));
		list.add(AccountListFragment.getAccountInstance(WalletType.OUT));

		vp.setAdapter(new SimpleViewpagerAdapter(getSupportFragmentManager(), list));

		final float total = ScreenSize.SCREEN_WIDTH-getResources().getDimension(R.dimen.x110);
		// The bar can travel total minus its own width across two page steps, so each step is half
		// that. For example, with total 600 px and width 60 px, perPage is 270.
		final float perPage=(total-params.width)/2;

		ViewPagerRadioGroupUtil util = new ViewPagerRadioGroupUtil(){
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				super.onPageScrolled(arg0, arg1, arg2);
				// The left margin is perPage × (page + offset). With perPage 270, halfway from
				// page 0 to page 1 gives 135, and page 2 gives 540, which puts the bar's right
				// edge at total.
				params.setMargins((int) (perPage*arg0+perPage*arg1), 0, 0, 0);
				tagView.setLayoutParams(params);
			}
			@Override
			public void onPageSelected(int arg0) {
				super.onPageSelected(arg0);
				// Page order follows the fragment list: 0 is ALL and shows both totals, 1 is IN
				// and shows income only, 2 is OUT and shows withdrawals only.
				switch (arg0) {
				case 0:
					in.setVisibility(View.VISIBLE);
					out.setVisibility(View.VISIBLE);
					break;
				case 1:
					in.setVisibility(View.VISIBLE);
					out.setVisibility(View.GONE);
					break;
				case 2:
					in.setVisibility(View.GONE);
					out.setVisibility(View.VISIBLE);
					break;

				default:
					break;
				}
			}
		};
		util.setViewPagerRadioGroupListener(vp, rg);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_btn_left:
			finish();
			break;
		case R.id.wallet_get_money:

			startActivity(new Intent(this,GetCashActivity.class));
			break;
		case R.id.my_wallet_left_img:
			// The day is forced to 1 before stepping back, because Date.setMonth keeps the day.
			// Moving from 31 March to February would otherwise overflow into March.
			time.setDate(1);
			time.setMonth(time.getMonth()-1);
			right_img.setVisibility(View.VISIBLE);
			setDate(time);
			break;
		case R.id.my_wallet_right_img:
			// Steps forward one month; the arrow hides when the result is later than the first of
			// last month (on the current month's clock time), so at most one click more than
			// needed is allowed.
			time.setMonth(time.getMonth()+1);
			Date tem = new Date();
			tem.setDate(1);
			tem.setMonth(tem.getMonth()-1);
			if(time.compareTo(tem)>0){
				right_img.setVisibility(View.GONE);
			}
			// If stepping forward went past now, the step is undone and no refresh is sent. For
			// example, on 15 June, a cursor at 1 June moving to 1 July is rolled back.
			if(time.compareTo(new Date())>0){
				time.setMonth(time.getMonth()-1);
			}else{
				setDate(time);
			}
			break;

		default:
			break;
		}

	}
	private void getData(Date time) {
		String date = TimeUtil.longTodate((long) time.getTime(), "yyyy-MM");
		Map<String,String> map = new HashMap<>();
		map.put("date_month", date);
		HttpRequest.HttpAction result = new DialogHttpAction(this){

			@Override
			public void onErrcodeIs0(String content) {


			}
		};
		HttpRequest.getWithToken(UrlUtil.MY_DATA, map, result, this);
	}
}
