/*
 * Lets the user pick up to five goods from a two-column grid and returns them to the calling
 * screen. Each toggle flips the item's hasChecked flag, then rebuilds checkedList from mDatas and
 * updates the "n/5" counter and the send button. Send turns each checked item into a JSON string
 * and returns them as the "goods" string list extra with RESULT_OK. Pulling to refresh reloads the
 * list, and a non-empty response replaces the items and clears the selection.
 */
package com.ixnotix.android.qcgjl.shop.ui;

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
import com.ixnotix.android.qcgjl.shop.vo.MsgGoodsVo;

import java.util.ArrayList;
import java.util.List;

public class MessageGoodListActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener<GridView> {
	private PullToRefreshGridView list_pull;
	private TextView pic_count;
	private MsgGoodsAdapter adapter;
	private List<MsgGoodsVo> mDatas;
	private List<MsgGoodsVo> checkedList;
	/**
	 * Most goods that can be checked at once, and the denominator of the counter text.
	 */
	private final int max = 5;
	private View send;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg_goods);
		initTitle();
		list_pull = (PullToRefreshGridView) findViewById(R.id.view_pulltorefresh_listview);
		list_pull.getRefreshableView().setNumColumns(2);
		list_pull.setOnRefreshListener(this);
		mDatas = new ArrayList<MsgGoodsVo>();
		checkedList = new ArrayList<MsgGoodsVo>();
		adapter = new MsgGoodsAdapter(this, mDatas);
		// The listener uses send and pic_count, which are assigned below, so it relies on a toggle
		// only coming from a user tap after onCreate has finished.
		adapter.setListener(new MsgGoodsListener() {
			@Override
			public void onGoodsCheckChange(int position) {
				// The limit is checked only when adding; unchecking is always allowed.
				if (checkedList.size() >= max && !mDatas.get(position).isHasChecked()) {
					showToast("最多同时发送" + max + "条消息");
				} else {
					mDatas.get(position).setHasChecked(!mDatas.get(position).isHasChecked());
					adapter.notifyDataSetChanged();
					// checkedList is rebuilt in grid order rather than tap order, so the order of
					// the sent goods follows the list.
					checkedList.clear();
					for (int i = 0; i < mDatas.size(); i++) {
						if (mDatas.get(i).isHasChecked())
							checkedList.add(mDatas.get(i));
					}
					// Send is enabled only while at least one item is checked.
					send.setEnabled(checkedList.size() == 0 ? false : true);
					pic_count.setText(checkedList.size() + "/" + max);
				}
			}
		});
		list_pull.setAdapter(adapter);
		pic_count = (TextView) findViewById(R.id.pic_count);
		send = findViewById(R.id.send);
		send.setOnClickListener(this);
		// Starts the counter at "0/5" before any data arrives.
		pic_count.setText(checkedList.size() + "/" + max);
		getList();

	}

	private void initTitle() {
		findViewById(R.id.titlebar_btn_left).setOnClickListener(this);
		((TextView) findViewById(R.id.titlebar_textview)).setText("商品库");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_btn_left:
			finish();
			break;
		case R.id.send:
			// Each checked item becomes one JSON string, giving one entry per selected good in the
			// result extra.
			ArrayList<String> msg = new ArrayList<String>();
			for (MsgGoodsVo i : checkedList) {
				msg.add(i.toMsgContent().toJsonString());
			}
			Intent i = new Intent();
			i.putStringArrayListExtra("goods", msg);
			setResult(RESULT_OK, i);
			finish();

			break;

		default:
			break;
		}

	}

	public void getList() {

		HttpRequest.HttpAction result = new PullHttpAction(this, list_pull) {
			@Override
			public void onErrcodeIs0(String response) {
				JSONObject obj = JSONObject.parseObject(response);
				List<MsgGoodsVo> array = JSONArray.parseArray(obj.getString("data"), MsgGoodsVo.class);
				pic_count.setText(checkedList.size() + "/" + max);
				// A null or empty response leaves the current items and selection as they were.
				if (array != null && array.size() != 0) {
					mDatas.clear();
					checkedList.clear();
					send.setEnabled(checkedList.size() == 0 ? false : true);
					mDatas.addAll(array);
					adapter.notifyDataSetChanged();
					
				}

			}
		};
		HttpRequest.getWithToken(UrlUtil.CONTEXT_PATH+ "goods/list", null, result, this);
	}

	@Override
	public void onRefresh(PullToRefreshBase<GridView> view) {
		getList();
	}

}
