/*
 * Shows one wallet type's daily account entries for a single month in a pull-to-refresh list. The
 * factory stores the type in the arguments, beforeInitView reads it back, initAdapter creates the
 * list the adapter shows, and afterInitView sets the current month and makes the first request. A
 * WALLET_REFRESH broadcast switches the month and reloads, and a pull-down reloads the same month.
 * Each reply replaces the whole list; on the ALL page it also broadcasts the income and withdrawal
 * totals. Failed or finished requests broadcast WALLET_STOP_DIALOG.
 */
package com.ixnotix.android.qcgjl.shop.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.http.HttpHandler;
import com.ixnotix.android.qcgjl.shop.adapter.AccountListViewAdapter;
import com.ixnotix.android.qcgjl.shop.adapter.WalletVo;
import com.ixnotix.android.qcgjl.shop.constant.BroadCastAction;
import com.ixnotix.android.qcgjl.shop.constant.WalletType;
import com.ixnotix.android.qcgjl.shop.net.util.HttpRequest;
import com.ixnotix.android.qcgjl.shop.net.util.PullHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.UrlUtil;
import com.ixnotix.android.qcgjl.shop.util.TimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 账户listview 每个页面
 * 
 */
public class AccountListFragment extends PullToRefreshFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private AccountListViewAdapter adapter;

	private List<WalletVo> mDatas;

	private HttpHandler<String> httpHandler;

	/** 当前界面的钱包类型 */
	private WalletType type;

	/**
	 * 日期 yyyy-MM
	 */
	private String date_month = "";
	private IntentFilter filter;

	private BroadcastReceiver receiver;

	/**
	 * 得到 内容
	 * 
	 * @param type
	 * @return
	 */
	public static AccountListFragment getAccountInstance(WalletType type) {
		// The type goes into the arguments under the key "type" because beforeInitView reads it
		// from there, and Android restores arguments when it re-creates the fragment.
		AccountListFragment f = new AccountListFragment();
		Bundle args = new Bundle();
		args.putSerializable("type", type);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initReciver();
		// The receiver is registered on the activity here and unregistered in onDestroy, so the
		// two calls must stay paired.
		getActivity().registerReceiver(receiver, filter);
	}

	private void initReciver() {
		filter = new IntentFilter(BroadCastAction.WALLET_REFRESH);
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The date extra replaces the month and should use the same yyyy-MM form. The
				// running request is cancelled first, so a reply for the old month cannot
				// overwrite the new one.
				date_month = intent.getStringExtra("date");
				httpHandler.cancel();
				getAccountTask();
			}
		};

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(receiver);
	}

	/**
	 * Lets whichever screen listens for WALLET_STOP_DIALOG close its loading dialog once a request
	 * has ended without new data.
	 */
	public void stopWalletActivityDialog() {
		getActivity()
				.sendBroadcast(new Intent(BroadCastAction.WALLET_STOP_DIALOG));
	}

	/**
	 * 得到 账户内容
	 */
	private void getAccountTask() {
		// The request sends the month string and the wallet type's key, for example the key of
		// WalletType.ALL on the ALL page.
		Map<String, String> map = new HashMap<>();
		map.put("date", date_month);
		map.put("type", type.getKey());

		// The base PullHttpAction is given the list and the empty view; each override runs the
		// base handling first and then sends the stop-dialog broadcast.
		HttpRequest.HttpAction result = new PullHttpAction(getActivity(),
				getListView(), getEmptyView()) {

			@Override
			public void onFailure() {
				super.onFailure();
				stopWalletActivityDialog();
			}
			@Override
			public void onDataOver() {
				super.onDataOver();
				stopWalletActivityDialog();
			}

			@Override
			public void onErrcodeIs0(String response) {
				// The reply's data object carries a days array and, as read here, income and
				// withdraw fields for the ALL type.
				JSONObject object = JSONObject.parseObject(response).getJSONObject("data");
				new JSONArray();
				// Only the ALL page broadcasts the totals, so a single request supplies them and
				// the other type pages send none.
				if (type == WalletType.ALL){
					String income  = object.getString("income");
					String withdraw  = object.getString("withdraw");
					Intent intent = new Intent(BroadCastAction.WALLET_INCOME_WITHDRAW);
					intent.putExtra("income",income);
					intent.putExtra("withdraw",withdraw);
					getActivity().sendBroadcast(intent);
				}
				List<WalletVo> array = JSONArray.parseArray(object.getString("days"),WalletVo.class);
				// The list is cleared before adding because each month is loaded as one page;
				// pull-up does nothing, so entries are never appended.
				mDatas.clear();
				mDatas.addAll(array);
				adapter.notifyDataSetChanged();
			}
		};

		// The handler is kept so that the broadcast receiver and onDestroyView can cancel the
		// request in flight.
		httpHandler = HttpRequest.getWithToken(UrlUtil.MY_WALLET_LIST, map,
				result, getActivity());
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// The handler is null until the first request is made.
		if (httpHandler != null) {
			httpHandler.cancel();
		}

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Reloads date_month, which may have been changed earlier by a WALLET_REFRESH broadcast.
		getAccountTask();
	}

	/**
	 * Stays empty because the mode set in afterInitView allows pulling from the start only.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	@Override
	public void beforeInitView() {
		// The type must be set before afterInitView's first request, which reads type.getKey().
		type = (WalletType) getArguments().getSerializable("type");
	}

	@Override
	protected void afterInitView() {
		// Pull-down only: each month is loaded as one page, so there is nothing further to pull.
		getListView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		getListView().getRefreshableView().setDividerHeight(0);
		// 毫秒转秒，取当前年月
		date_month = TimeUtil.longTodate(new Date().getTime() / 1000L, "yyyy-MM");
		getAccountTask();
	}

	@Override
	public ListAdapter initAdapter() {
		// The same list instance is later cleared and refilled by onErrcodeIs0, so it must not be
		// replaced after the adapter is built.
		mDatas = new ArrayList<WalletVo>();
		adapter = new AccountListViewAdapter(getActivity(), mDatas);
		return adapter;
	}

	@Override
	public PullToRefreshBase.OnRefreshListener2<ListView> initPullListener() {
		return this;
	}
}
