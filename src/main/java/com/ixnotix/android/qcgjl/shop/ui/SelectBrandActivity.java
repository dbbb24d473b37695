/*
 * Shows the brands available for an area code taken from the launching intent, letting the user
 * jump by letter, filter by name and pick one. An HTTP request fetches the brands; each brand's
 * index letter is normalized to a single capital or "#", and the list is sorted with
 * BrandComparator before the adapter is refreshed. Tapping a brand opens SelectStoreActivity with
 * the brand id and area code and stores the brand type and id in Constant's static fields. A
 * "selectok" broadcast closes the screen; the receiver is registered in onCreate and unregistered
 * in onDestroy.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixnotix.android.qcgjl.shop.R;
import com.ixnotix.android.qcgjl.shop.adapter.BrandAdapter;
import com.ixnotix.android.qcgjl.shop.net.util.BaseHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.HttpRequest;
import com.ixnotix.android.qcgjl.shop.net.util.UrlUtil;
import com.ixnotix.android.qcgjl.shop.util.BrandComparator;
import com.ixnotix.android.qcgjl.shop.util.Constant;
import com.ixnotix.android.qcgjl.shop.util.StringUtil;
import com.ixnotix.android.qcgjl.shop.view.ClearEditText;
import com.ixnotix.android.qcgjl.shop.view.SideBar;
import com.ixnotix.android.qcgjl.shop.vo.BrandVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择品牌
 */
public class SelectBrandActivity extends BaseActivity implements View.OnClickListener{
	private SideBar sidebar;
	private BrandAdapter adapter;
	private ClearEditText search;
	private BrandComparator pinyinComparator;
	private List<BrandVo> mDatas;
	private ListView lv_brand;
	private String code;
	private BroadcastReceiver receiver;
	private IntentFilter filter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_brand);
		// The area code is used both as the request parameter and as the extra forwarded to the
		// store screen.
		code = getIntent().getStringExtra("code");
		initView();
		initTitle();
		getBrand();
		initReceiver();
		// While this activity is alive, any "selectok" broadcast finishes it.
		registerReceiver(receiver, filter);
		//注册接收 finish广播
		mDatas = new ArrayList<BrandVo>();
		adapter = new BrandAdapter(this, mDatas);
		lv_brand.setAdapter(adapter);
	}

	private void initView() {
		lv_brand = (ListView) findViewById(R.id.lv_brand);
		pinyinComparator = new BrandComparator();
		search = (ClearEditText) findViewById(R.id.search);
		sidebar = (SideBar) findViewById(R.id.sidrbar);
		sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// Only the first character of the touched letter is used; -1 means no brand is in
				// that section, so the list is left where it is.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					lv_brand.setSelection(position);
				}

			}
		});
		lv_brand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes the adapter's current items, which after a search is the
				// filtered list rather than mDatas.
				String brand_id = ((BrandVo) adapter.getItem(position)).getBrand_id();
				Intent intent = new Intent(SelectBrandActivity.this, SelectStoreActivity.class);
				intent.putExtra("brand_id", brand_id);
				intent.putExtra("code", code);
				// These static fields are overwritten on every tap.
				Constant.BRAND_TYPE = ((BrandVo) adapter.getItem(position)).getBrand_type();
				Constant.BRAND_ID = ((BrandVo) adapter.getItem(position)).getBrand_id();
				startActivity(intent);
			}
		});
		// 根据输入框输入值的改变来过滤搜索
		search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Runs on every edit, including clearing the box, which restores the full list.
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	private void initTitle() {
		findViewById(R.id.title_left).setOnClickListener(this);
		((TextView) findViewById(R.id.title_mid)).setText("选择品牌");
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
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);		
	}
	private void getBrand() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("area_code", code);
		HttpRequest.HttpAction action = new BaseHttpAction(this) {

			@Override
			public void onRequestStart() {
				super.onRequestStart();
				startProgressDialog(null, false);
			}

			@Override
			public void onErrcodeIs0(String result) {
				JSONObject obj = JSONObject.parseObject(result);
				JSONArray ja = obj.getJSONArray("data");
				List<BrandVo> vo = JSONArray.parseArray(ja.toJSONString(), BrandVo.class);
				
				// Keeps the index string only if the whole string is one capital letter: "B"
				// stays, while "b", "AB", "3" and empty values become "#".
				for (int i = 0; i < vo.size(); i++) {
					if (!StringUtil.isEmpty(vo.get(i).getName_fc())) {
						if(!vo.get(i).getName_fc().matches("[A-Z]")){
							vo.get(i).setName_fc("#");
						}
					} else {
						vo.get(i).setName_fc("#");
					}
				}
				// 根据a-z进行排序源数据
				Collections.sort(vo, pinyinComparator);
				mDatas.clear();//加上这个清空不用担心刷新的数据会重复
				mDatas.addAll(vo);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onDataOver() {
				super.onDataOver();
				// Dismisses the dialog opened in onRequestStart once the data has been handled.
				stopProgressDialog();
			}

			@Override
			public void onFailure() {
				super.onFailure();
				// Failure also dismisses the dialog, so it is not left on screen.
				stopProgressDialog();
			}
		};
		HttpRequest.getRequest(UrlUtil.BRAND, map, action);
	}	

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		List<BrandVo> filterDateList = new ArrayList<BrandVo>();

		if (TextUtils.isEmpty(filterStr)) {
			// An empty filter uses mDatas itself, so the sort below reorders the master list in
			// place.
			filterDateList = mDatas;
		} else {
			filterDateList.clear();
			for (BrandVo sortModel : mDatas) {
				String name = sortModel.getBrand_name();
				// Case-sensitive substring match: "abc" matches "xabcx" but "ABC" does not.
				if (name.indexOf(filterStr.toString()) != -1) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		adapter.updateListView(filterDateList);
	}

	@Override
	public void onClick(View v) {
		// Only the title's left button is registered with this listener, so it simply closes the
		// screen.
		finish();
	}
}
