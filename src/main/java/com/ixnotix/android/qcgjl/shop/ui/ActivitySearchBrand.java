/*
 * Brand picker that lists recommended brands until the user types a keyword, then lists search
 * results from the brand endpoint instead. Both loaders write into the one mDatas list behind
 * BrandAdapter. They also share the url field, which holds the next-page link from the last
 * response, so pull-down restarts a list and pull-up follows that link. Which loader runs is
 * decided on each action by whether the trimmed search text is empty. Tapping a brand opens
 * SelectStoreActivity with its id, and a "selectok" broadcast closes this screen.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnotix.android.qcgjl.shop.adapter.BrandAdapter;
import com.ixnotix.android.qcgjl.shop.net.util.DialogHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.HttpRequest;
import com.ixnotix.android.qcgjl.shop.net.util.PullHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.UrlUtil;
import com.ixnotix.android.qcgjl.shop.util.Constant;
import com.ixnotix.android.qcgjl.shop.util.StringUtil;
import com.ixnotix.android.qcgjl.shop.vo.BrandVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择品牌
 */
public class ActivitySearchBrand extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener, AdapterView.OnItemClickListener,
		TextView.OnEditorActionListener {
	private PullToRefreshListView lv_brand;
	private View emptyView;
	private EditText search;
	private BrandAdapter adapter;
	/**
	 * url is the next page to fetch and is replaced by each response's next_page_url;
	 * url_recommend is only requested for the first recommendation page.
	 */
	private String url,url_recommend;
	private ArrayList<BrandVo> mDatas;
	private IntentFilter filter;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so the two calls must stay paired.
	 */
	private BroadcastReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_brand);
		initView();
		initTitle();
		initReceiver();
		// Registration has to follow initReceiver, since receiver and filter are null before it
		// runs.
		registerReceiver(receiver, filter);
		// The list and adapter must exist before getRecommend, whose callback appends to mDatas
		// and notifies adapter.
		mDatas=new ArrayList<>();
		adapter=new BrandAdapter(this, mDatas);
		lv_brand.setAdapter(adapter);
		lv_brand.getRefreshableView().setOnItemClickListener(this);
		getRecommend(true);
	}

	private void initReceiver() {
		receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				finish();
			}
		};
		filter = new IntentFilter("selectok");
	}

	private void initView() {
		search=(EditText)findViewById(R.id.search);
		lv_brand=(PullToRefreshListView)findViewById(R.id.lv_brand);
		emptyView=findViewById(R.id.empty_view);
		search.setOnEditorActionListener(this);
		// BOTH enables pull-down refresh and pull-up paging, which arrive in onPullDownToRefresh
		// and onPullUpToRefresh.
		lv_brand.setMode(PullToRefreshBase.Mode.BOTH);
		lv_brand.setOnRefreshListener(this);
		lv_brand.getRefreshableView().setDividerHeight(0);
	}

	private void initTitle() {
		findViewById(R.id.title_left).setOnClickListener(this);
		((TextView)findViewById(R.id.title_mid)).setText("选择品牌");
	}

	/**
	 * Searches brands by keyword. A refresh resets url to the brand endpoint and sends area plus
	 * the trimmed keyword; a pull-up sends no parameters and requests the stored url.
	 */
	private void getData(boolean refresh) {
		Map<String, String> map = new HashMap<String, String>();
		if (refresh) {
			initUrl();
			map.put("area", Constant.AREA);
			map.put("search", (search.getText()+"").trim());
		}
		// An empty url means the last response had no next page. The delayed task then tells the
		// user the end is reached, only if something is already listed, and stops the pull
		// animation.
		if (StringUtil.isEmpty(url)) {
			lv_brand.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					if (mDatas != null && mDatas.size() > 0) {
						showToast("已经到底了");
					} 
					lv_brand.onRefreshComplete();
				}
			}, 300);
		} else {
			HttpRequest.HttpAction result=new PullHttpAction(this, lv_brand, emptyView){

				@Override
				public void onErrcodeIs0(String response) {
					// Expects data.next_page_url and data.items; storing next_page_url here is
					// what lets the next pull-up continue, and a null value ends paging.
					JSONObject object=JSONObject.parseObject(response).getJSONObject("data");
					url=object.getString("next_page_url");
					List<BrandVo> array=JSONArray.parseArray(object.getString("items"), BrandVo.class);
					// refresh is captured from the enclosing call: a refresh replaces the list,
					// while a pull-up appends to it.
					if (refresh) {
						mDatas.clear();
					}
					mDatas.addAll(array);
					adapter.notifyDataSetChanged();
				}
			};
			HttpRequest.getWithToken(url, map, result, this);
		}
	}
	
	private void initUrl(){
		url=UrlUtil.BRAND;
		url_recommend=UrlUtil.RECOMMEND;
	}
	
	
	/**
	 * Loads the recommended brands shown when the search box is empty. A refresh requests
	 * url_recommend; later pages follow the stored next_page_url in url.
	 */
	private void getRecommend(boolean refresh) {
		Map<String, String> map = new HashMap<String, String>();
		if (refresh) {
			initUrl();
			map.put("area", Constant.AREA);
		}
		// On a refresh this check passes because initUrl has just set url to the brand endpoint,
		// even though the request itself goes to url_recommend.
		if (StringUtil.isEmpty(url)) {
			lv_brand.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					if (mDatas != null && mDatas.size() > 0) {
						showToast("已经到底了");
					} 
					lv_brand.onRefreshComplete();
				}
			}, 300);
		} else {
			HttpRequest.HttpAction result=new DialogHttpAction(this, false) {

				@Override
				public void onErrcodeIs0(String response) {
					JSONObject object=JSONObject.parseObject(response).getJSONObject("data");
					url=object.getString("next_page_url");
					List<BrandVo> array=JSONArray.parseArray(object.getString("items"), BrandVo.class);
					if (refresh) {
						mDatas.clear();
					}
					mDatas.addAll(array);
					adapter.notifyDataSetChanged();
					// This callback stops the pull animation itself after updating the list.
					lv_brand.onRefreshComplete();
				}
			};
			HttpRequest.getWithToken(refresh ? url_recommend : url, map, result, this);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The text is trimmed, so a box holding only spaces counts as empty and reloads
		// recommendations.
		if (!(search.getText()+"").trim().isEmpty()) {
			getData(true);
		} else {
			getRecommend(true);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (!(search.getText()+"").trim().isEmpty()) {
			// Paging makes the same choice, but both loaders read the shared url, so a pull-up
			// continues whichever list last stored a next page.
			getData(false);
		} else {
			getRecommend(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Returning true consumes the search key; any other editor action returns false and keeps
		// its default handling.
		if (actionId==EditorInfo.IME_ACTION_SEARCH) {
			if (!(search.getText()+"").trim().isEmpty()) {
				getData(true);
			} else {
				showToast("关键字不能为空");
			}
			return true;
		} 
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent mIntent=new Intent(this, SelectStoreActivity.class);
		// Item positions run one ahead of mDatas indexes, so the first brand arrives as position 1
		// and maps to mDatas.get(0).
		mIntent.putExtra("brandId", mDatas.get(position-1).getId());
		startActivity(mIntent);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
