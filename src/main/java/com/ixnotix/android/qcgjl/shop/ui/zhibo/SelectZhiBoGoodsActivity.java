/*
 * Shows the goods list in a two-column pull-to-refresh grid, lets the user tick items one at a
 * time or all at once, and returns the ticked items to the caller. Each MsgGoodsVo carries its own
 * checked flag. After every change, checkedList is rebuilt from those flags, and it drives the
 * count label, whether the complete button is enabled, and the returned result. getList runs on
 * create and on each pull, replacing the data and clearing the selection when the server returns
 * items.
 */
package com.ixnotix.android.qcgjl.shop.ui.zhibo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.ixnotix.android.qcgjl.shop.Interface.MsgGoodsListener;
import com.ixnotix.android.qcgjl.shop.adapter.MsgGoodsAdapter;
import com.ixnotix.android.qcgjl.shop.net.util.HttpRequest;
import com.ixnotix.android.qcgjl.shop.net.util.PullHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.UrlUtil;
import com.ixnotix.android.qcgjl.shop.ui.BaseActivity;
import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.util.L;
import com.ixnotix.android.qcgjl.shop.util.ToastUtils;
import com.ixnotix.android.qcgjl.shop.vo.MsgGoodsVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectZhiBoGoodsActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView tvBack;
	private PullToRefreshGridView gridView;
	private List<MsgGoodsVo> mData;
	private MsgGoodsAdapter adapter;
	private TextView tvMid;
	private TextView tvRight;
	/**
	 * Tells what the right title button does next: false means the next tap ticks everything.
	 */
	private boolean isSelectAll = false;
	/**
	 * Derived only from the checked flags in mData and never edited on its own; this is the list
	 * the caller receives.
	 */
	private List<MsgGoodsVo> checkedList;
	private View emptyView;
	private static final String TAG = "TESTER_SelectZhiBoGoodsActivity";
	private TextView selectGoodsCount;
	private TextView tvComplete;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_zhi_bo_goods);
		tvBack = (TextView) findViewById(R.id.title_left);
		tvMid = (TextView) findViewById(R.id.title_mid);
		tvRight = (TextView) findViewById(R.id.title_right);
		gridView = (PullToRefreshGridView) findViewById(R.id.view_pulltorefresh_gridview);
		emptyView = findViewById(R.id.empty_view);
		selectGoodsCount = (TextView) findViewById(R.id.tv_show_goods_count);
		tvComplete = (TextView) findViewById(R.id.select_goods_complete);
		tvBack.setOnClickListener(this);
		tvComplete.setOnClickListener(this);
		tvMid.setOnClickListener(this);
		tvRight.setOnClickListener(this);
		tvMid.setText("品牌商品库");
		tvRight.setText("全选");
		gridView.getRefreshableView().setNumColumns(2);
		gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView) {
				getList();
			}
		});
		mData = new ArrayList<>();
		checkedList = new ArrayList<>();
		adapter = new MsgGoodsAdapter(this, mData);
		// The adapter reports a tapped position; the flag is flipped in place and the selection is
		// recounted from scratch.
		adapter.setListener(new MsgGoodsListener() {
			@Override
			public void onGoodsCheckChange(int position) {
				mData.get(position).setHasChecked(
						!mData.get(position).isHasChecked());
				adapter.notifyDataSetChanged();
				checkedList.clear();
				for (int i = 0; i < mData.size(); i++) {
					if (mData.get(i).isHasChecked()) {
						checkedList.add(mData.get(i));
					}
				}
				// The complete button is enabled only while at least one item is ticked.
				tvComplete.setEnabled(checkedList.size() == 0 ? false : true);
				selectGoodsCount.setText("已选择了" + checkedList.size() + "商品");
			}
		});
		gridView.setAdapter(adapter);
		getList();
	}

	/**
	 * 访问网络获取列表信息
	 */
	public void getList() {
		// PullHttpAction is handed the grid and the empty view; this handler only parses and fills
		// the data.
		HttpRequest.HttpAction result = new PullHttpAction(this, gridView, emptyView) {

			@Override
			public void onErrcodeIs0(String datas) {
				L.d(TAG + "getDatas", datas);
				JSONObject jsonObject = JSONObject.parseObject(datas);
				String string = jsonObject.getString("data");
				List<MsgGoodsVo> listData = JSONArray.parseArray(string,
						MsgGoodsVo.class);
				selectGoodsCount.setText("已选择了" + checkedList.size() + "商品");
				// An empty or missing list returns before anything is cleared, so the grid keeps
				// its earlier items and selection.
				if (listData == null || listData.size() == 0) {
					return;
				}
				mData.clear();
				checkedList.clear();
				tvComplete.setEnabled(checkedList.size() == 0 ? false : true);
				mData.addAll(listData);
				adapter.notifyDataSetChanged();
			}
		};
		HttpRequest.getWithToken(UrlUtil.CONTEXT_PATH+"goods/list", null, result, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Ticks or unticks every item, then rebuilds checkedList the same way as a single tap;
		// with no data, neither branch ticks anything and the button stays disabled.
		case R.id.title_right:// 全选
			if (!isSelectAll) {
				isSelectAll = true;
				tvRight.setText("全不选");
				for (int i = 0; i < mData.size(); i++) {
					mData.get(i).setHasChecked(true);
				}
			} else {
				isSelectAll = false;
				tvRight.setText("全选");
				for (int i = 0; i < mData.size(); i++) {
					mData.get(i).setHasChecked(false);
				}
			}
			adapter.notifyDataSetChanged();
			checkedList.clear();
			for (int i = 0; i < mData.size(); i++) {
				if (mData.get(i).isHasChecked()) {
					checkedList.add(mData.get(i));
				}
			}
			tvComplete.setEnabled(checkedList.size() == 0 ? false : true);
			selectGoodsCount.setText("已选择了" + checkedList.size() + "商品");
			break;
		case R.id.title_left:
			finish();
			break;
		case R.id.select_goods_complete:
			// An empty selection shows a prompt and keeps the screen open.
			if (checkedList.size() == 0) {
				ToastUtils.showShort(this, "请选择商品");
				return;
			}
			// Returns the list under goods_list, which CreateLiveActivity reads, and the count as
			// a string under goods_size.
			Intent intent = new Intent();
			intent.putExtra("goods_size", checkedList.size() + "");
			intent.putExtra("goods_list", (Serializable) checkedList);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}
}
