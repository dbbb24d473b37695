/*
 * Loads the stores of one brand in one area from STORE and lists them. A tap writes the store name
 * and id, plus the area used, into static Constant fields, broadcasts "selectok" and closes. The
 * brand comes from "brandId" or else "brand_id"; the area comes from "code" or else the current
 * Constant.AREA.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixnotix.android.qcgjl.shop.adapter.StoreAdapter;
import com.ixnotix.android.qcgjl.shop.net.util.DialogHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.HttpRequest;
import com.ixnotix.android.qcgjl.shop.net.util.UrlUtil;
import com.ixnotix.android.qcgjl.shop.util.Constant;
import com.ixnotix.android.qcgjl.shop.vo.StoreVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择门店：列出所选品牌在所选地区的门店。选中后把门店名和id写进Constant，
 * 再发"selectok"广播关闭前面的选择页面（地区、品牌）。
 * 品牌搜索页传"brandId"，品牌列表页传"brand_id"和地区"code"；没有"code"时用Constant.AREA。
 */
public class SelectStoreActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	private ListView list;
	private List<StoreVo> mDatas = new ArrayList<StoreVo>();
	private StoreAdapter adapter;
	private String brandId;
	private String area;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_list);
		((TextView) findViewById(R.id.titlebar_textview)).setText("选择门店");
		findViewById(R.id.titlebar_btn_left).setOnClickListener(this);
		brandId = getIntent().getStringExtra("brandId");
		// "brandId" is tried first; "brand_id" is read only when it is missing or empty.
		if (TextUtils.isEmpty(brandId)) {
			brandId = getIntent().getStringExtra("brand_id");
		}
		area = getIntent().getStringExtra("code");
		if (TextUtils.isEmpty(area)) {
			// Without a "code" extra, the area stored by an earlier selection is reused.
			area = Constant.AREA;
		}
		list = (ListView) findViewById(R.id.list);
		adapter = new StoreAdapter(this, mDatas);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		getStore();
	}

	private void getStore() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("brand_id", brandId);
		map.put("area", area);
		HttpRequest.getRequest(UrlUtil.STORE, map, new DialogHttpAction(this) {

			@Override
			public void onErrcodeIs0(String result) {
				// parseArray returns null when "data" is missing; the list is then cleared and the
				// empty-result toast appears.
				List<StoreVo> array = JSONArray.parseArray(JSONObject.parseObject(result).getString("data"), StoreVo.class);
				mDatas.clear();
				if (array != null) {
					mDatas.addAll(array);
				}
				adapter.notifyDataSetChanged();
				if (mDatas.isEmpty()) {
					showToast("该地区暂无此品牌的门店");
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		StoreVo store = mDatas.get(position);
		Constant.STORE = store.getName();
		Constant.SHOP_ID = store.getId();
		// Stores the area this list was loaded for, so a later visit with no "code" falls back to
		// it.
		Constant.AREA = area;
		// Sent before finish, so receivers on earlier selection pages can close too.
		sendBroadcast(new Intent("selectok"));
		finish();
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
