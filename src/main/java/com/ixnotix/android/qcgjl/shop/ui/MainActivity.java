package com.ixnotix.android.qcgjl.shop.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONObject;
import com.ixnotix.android.qcgjl.shop.adapter.SimpleViewpagerAdapter;
import com.ixnotix.android.qcgjl.shop.fragment.HomeFragment2;
import com.ixnotix.android.qcgjl.shop.fragment.MainMessageFragment;
import com.ixnotix.android.qcgjl.shop.fragment.MainOrderFragment;
import com.ixnotix.android.qcgjl.shop.fragment.PersonFragment;
import com.ixnotix.android.qcgjl.shop.net.util.DialogHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.HttpRequest;
import com.ixnotix.android.qcgjl.shop.net.util.StaticHttpRequst;
import com.ixnotix.android.qcgjl.shop.net.util.UrlUtil;
import com.ixnotix.android.qcgjl.shop.rongcloud.RongIMUtil;
import com.ixnotix.android.qcgjl.shop.util.L;
import com.ixnotix.android.qcgjl.shop.util.StringUtil;
import com.ixnotix.android.qcgjl.shop.util.VersionUpdateUtil;
import com.ixnotix.android.qcgjl.shop.util.ViewPagerRadioGroupUtil;
import com.ixnotix.android.qcgjl.shop.view.MyRadioButton;
import com.ixnotix.android.qcgjl.shop.view.MyViewPager;
import com.ixnotix.android.qcgjl.shop.vo.CouponBriefVo;
import com.ixnotix.android.qcgjl.shop.vo.RongToken;
import com.ixnotix.android.qcgjl.shop.vo.UserInfo;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity{

	private MyViewPager view_pager;
	private RadioGroup rg;
	private HomeFragment2 homeFragment;
	private MainMessageFragment mainMessageFragment;
	private PersonFragment personFragment;
	private MainOrderFragment orderFragment;

	private static final int SCANNIN_GREQUEST_CODE = 1;
	private long mExitTime = 0;

	private MyRadioButton rb_msg;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!app.checkLogin()) {
			startActivity(new Intent(this, LoadActivity.class));
			finish();
		}
		setContentView(R.layout.activity_main);
		view_pager = (MyViewPager) findViewById(R.id.viewpager);
		view_pager.setOffscreenPageLimit(4);
		rb_msg = (MyRadioButton) findViewById(R.id.radio1);
		rg = (RadioGroup) findViewById(R.id.radiogroup_main);
		List<Fragment> list = new ArrayList<Fragment>();
		homeFragment = new HomeFragment2();
		mainMessageFragment = new MainMessageFragment();
		personFragment = new PersonFragment();
		orderFragment = new MainOrderFragment();
		list.add(homeFragment);
		list.add(mainMessageFragment);
		list.add(orderFragment);
		list.add(personFragment);
		view_pager.setAdapter(new SimpleViewpagerAdapter(
				getSupportFragmentManager(), list));

		initReceiver();
		registerReceiver(receiver, filter);
		ViewPagerRadioGroupUtil util = new ViewPagerRadioGroupUtil(){
			@Override
			public void onPageSelected(int arg0) {
				super.onPageSelected(arg0);
				if(arg0==1){
					rb_msg.setPointVisiable(false);
				}
			}
		};
		util.setViewPagerRadioGroupListener(view_pager, rg);
		VersionUpdateUtil versionUpdateUtil = new VersionUpdateUtil(this);
		versionUpdateUtil.callUpdate(false);
		StaticHttpRequst.UpdateJPushId(this);
		if(TextUtils.isEmpty(RongToken.getToken(this))){
			RongToken.getTokenFromServer(this);
		}

		int position = getIntent().getIntExtra("position", -1);	
		if(position >= 0 && position < rg.getChildCount()){
			((RadioButton)rg.getChildAt(position)).setChecked(true);	
			view_pager.setCurrentItem(position);
		}

	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		int position = intent.getIntExtra("position", -1);	
		if(position >= 0 && position < rg.getChildCount()){
			((RadioButton)rg.getChildAt(position)).setChecked(true);
		}
	}
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
		try {
			RongIM.getInstance().getRongIMClient().disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("NewApi")
	private void setTranslucentNavigation() {
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	private void callUserInfo() {
		StaticHttpRequst.callUserInfo(this, new StaticHttpRequst.ParseObject<UserInfo>() {
					@Override
					public void parse(UserInfo t) {
						System.out.println(t.toString());
						L.d("callUserInfo", t.toString());
						UserInfo.saveUser(MainActivity.this.getApplicationContext(), t);
						MainActivity.this
								.sendBroadcast(new Intent("user_info_refresh_complete"));
					}
				});
	}

	private IntentFilter filter;
	private BroadcastReceiver receiver;

	private void initReceiver() {
		filter = new IntentFilter();
		filter.addAction("unlogin");
		filter.addAction("refresh_account_money");
		filter.addAction(Intent.ACTION_TIME_TICK);
		filter.addAction("scan_ok");
		filter.addAction("msg_client_open_sales");
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction("receive_message_sales");
		filter.addAction("show_msg_point");
		filter.addAction("refresh_user_info");
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				switch (intent.getAction()) {
				case "refresh_user_info":
					callUserInfo();
					break;
				case "show_msg_point":
					boolean show  = intent.getBooleanExtra("show", false);
					rb_msg.setPointVisiable(show);
					break;
				case "receive_message_sales":
					rb_msg.setPointVisiable(true);
					break;
				case "msg_login_success_sales":
					rb_msg.setPointVisiable(true);
					break;
				case "unlogin":
					finish();
					startActivity(new Intent(MainActivity.this,LoadActivity.class));
					break;
				case ConnectivityManager.CONNECTIVITY_ACTION:
					ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo.State wifi =  cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();  //获取网络连接状态
					NetworkInfo.State gprs = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
					if (wifi != null && gprs != null && NetworkInfo.State.CONNECTED != wifi && NetworkInfo.State.CONNECTED == gprs) {
					}
					break;
				case "refresh_account_money":
					homeFragment.setAccount(StringUtil.formatPrice(intent.getStringExtra("amount")));
					personFragment.setAccount(StringUtil.formatPrice(intent.getStringExtra("amount")));
					break;
				case "scan_ok":
					String result = intent.getStringExtra("result");
					if(result.contains("http://")){
						showToast("券码非本店可验证券码");
					}else{
						curfirmCode(result);
					}
					break;
				case Intent.ACTION_TIME_TICK:
				case "msg_client_open_sales":
				default:
					break;
				}
			}

		};
	}

	private void callUserAccount() {
		StaticHttpRequst.callUserAccount(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		callUserAccount();
		callUserInfo();
		try {
			
			homeFragment.callOrderPoint();
			homeFragment.callGrabPoint();
			
			int unReadMessage = RongIMUtil.getUnReadMessage();
			rb_msg.setPointVisiable(unReadMessage != 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				showToast("再按一次返回键退出程序");
				mExitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	private void curfirmCode(final String code) {
		HttpRequest.HttpAction result = new DialogHttpAction(this,false) {

			@Override
			public void onErrcodeIs0(String response) {
				JSONObject jsonObject = JSONObject.parseObject(response);
				final CouponBriefVo vo = jsonObject.getObject("data", CouponBriefVo.class);
				Intent intent = new Intent("com.ixnotix.android.qcgjl.shop.ui.ConfirmActivity");
				intent.putExtra("code", code);
				intent.putExtra("couponDetail", vo);
				startActivity(intent);
			}
		};
		HttpRequest.getWithToken(UrlUtil.COUPON + "/"+code, null, result, this);
	}
}
