/*
 * Shows a paged list of coupons fetched with the user's token, with pull-down to reload and
 * pull-up to load the next page. The `url` field carries the paging state: a refresh resets it to
 * the first-page endpoint, and each successful response replaces it with the server's
 * `next_page_url`, so an empty value means there is no further page. Parsed items build up in
 * `mDatas`, which the adapter shares, and tapping a row opens the detail screen with that coupon's
 * id.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnotix.android.qcgjl.shop.adapter.SongQuanAdapter;
import com.ixnotix.android.qcgjl.shop.net.util.HttpRequest;
import com.ixnotix.android.qcgjl.shop.net.util.PullHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.UrlUtil;
import com.ixnotix.android.qcgjl.shop.util.StringUtil;
import com.ixnotix.android.qcgjl.shop.vo.DataCouponVo;

import java.util.ArrayList;
import java.util.List;

public class SongQuanActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {
	private PullToRefreshListView pullView;
	private SongQuanAdapter adapter;
	private View emptyView;
	private ArrayList<DataCouponVo> mDatas;
	/**
	 * Next page to request; null or empty once the server reports no further page.
	 */
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initUrl();
		setContentView(R.layout.activity_songquan);
		emptyView = findViewById(R.id.empty_view);
		initTitle();
		pullView = (PullToRefreshListView) findViewById(R.id.pull_listview);
		pullView.setMode(PullToRefreshBase.Mode.BOTH);
		pullView.setOnRefreshListener(this);
		pullView.getRefreshableView().setDividerHeight(0);
		mDatas = new ArrayList<DataCouponVo>();
		adapter = new SongQuanAdapter(this, mDatas);
		pullView.setAdapter(adapter);
		pullView.setOnItemClickListener(this);
		getData(true);
	}

	private void initUrl() {
		url = UrlUtil.COUPON_GIVE;
	}

	private void initTitle() {
		findViewById(R.id.titlebar_btn_left).setOnClickListener(this);
		((TextView) findViewById(R.id.titlebar_textview)).setText("送券");
	}

	/**
	 * With refresh true this restarts from the first page and replaces the list contents when the
	 * response arrives; with false it appends the page named by the last response's
	 * `next_page_url`.
	 */
	private void getData(final boolean refresh) {
		if (refresh) {
			initUrl();
		}
		if (StringUtil.isEmpty(url)) {
			// No page is left, so the refresh indicator is completed after a 300 ms delay; the
			// end-of-list toast appears only when some items are already shown.
			pullView.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (mDatas != null && mDatas.size() > 0)
						showToast("已经到底了");
					pullView.onRefreshComplete();
				}
			}, 300);

		} else {
			HttpRequest.HttpAction result = new PullHttpAction(this, pullView, emptyView) {

				@Override
				public void onErrcodeIs0(String response) {
					JSONObject object = JSONObject.parseObject(response).getJSONObject("data");
					url = object.getString("next_page_url");
					List<DataCouponVo> array = JSONArray.parseArray(object.getJSONArray("items").toJSONString(),
							DataCouponVo.class);
					// Clearing happens here rather than before the request, so the old rows stay
					// visible until the new first page has been parsed.
					if (refresh) {
						mDatas.clear();
					}
					mDatas.addAll(array);
					adapter.notifyDataSetChanged();
				}
			};

			HttpRequest.getWithToken(url, null, result, this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_btn_left:
			finish();
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		getData(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		getData(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, SongQuanDetailActivity.class);
		// Row 0 of the list is the header that the pull-to-refresh view adds, so the adapter index
		// is position minus one: tapping the first coupon gives position 1 and reads
		// `mDatas.get(0)`.
		intent.putExtra("id", mDatas.get(position - 1).getId());
		startActivity(intent);
	}
}
