/*
 * Shows a pull-to-refresh grid of shop goods, loaded page by page, and keeps a footer with the
 * chosen count and totals. getGoodsInfo fetches one page and stores that response's next_page_url.
 * Pulling down restarts from the first page; pulling up fetches the stored next address. The
 * adapter reports taps through the OnGoodsListener methods, each of which edits mData and then
 * recomputes the footer through handleAllCost. The order button gathers the checked items' numbers
 * and quantities into JSON, posts it and passes the returned recommendation to another screen.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.ixnotix.android.qcgjl.shop.adapter.GoodsListAdapter;
import com.ixnotix.android.qcgjl.shop.net.util.DialogHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.EmptyHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.HttpRequest;
import com.ixnotix.android.qcgjl.shop.net.util.PullHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.UrlUtil;
import com.ixnotix.android.qcgjl.shop.util.OnGoodsListener;
import com.ixnotix.android.qcgjl.shop.util.ShareUtil;
import com.ixnotix.android.qcgjl.shop.util.StringUtil;
import com.ixnotix.android.qcgjl.shop.vo.GoodsItem;
import com.ixnotix.android.qcgjl.shop.vo.RecommendGoodsVo;
import com.ixnotix.android.qcgjl.shop.vo.ShareVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click, refresh and goods listener. mData is the one list shared with the
 * adapter, so each change to it is followed by notifyDataSetChanged.
 */
@Deprecated
public class GoodsListActivity extends BaseActivity implements
		View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<GridView> ,OnGoodsListener{

	private TextView title_mid;//界面标题
	private PullToRefreshGridView grid_goods;
	private TextView tv_goods_num;//选中了几件商品
	private TextView total;//总金额
	private TextView tv_prfe_price;
	private TextView tv_account;//去下单
	/**
	 * Address of the next page to load: reset to the first-page address on refresh and replaced by
	 * next_page_url after each page; empty means there is no further page.
	 */
	private String url;
	private View emptyView;
	private ArrayList<GoodsItem> mData;


	private GoodsListAdapter adapter;
	/**
	 * Maps item number to quantity for the order request; filled only when the order button is
	 * pressed and emptied again by createJson once the request is sent.
	 */
	private Map<String, Object> map = new HashMap<>();
	/**
	 * Filled asynchronously by getShare and stays null until that request succeeds, which the
	 * share click checks before showing anything.
	 */
	private ShareVo shareVo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend_goods);
		initView();
		initTitle();
		getGoodsInfo(true);
	}

	private void initView() {
		tv_goods_num= (TextView) findViewById(R.id.tv_goods_num);
		total= (TextView) findViewById(R.id.tv_total);
		emptyView= findViewById(R.id.empty_view);
		tv_prfe_price= (TextView) findViewById(R.id.tv_prfe_price);
		tv_account= (TextView) findViewById(R.id.tv_acconut);
		tv_account.setOnClickListener(this);
		grid_goods= (PullToRefreshGridView) findViewById(R.id.grid_goods);
		// BOTH lets a pull in either direction fire the matching refresh callback below.
		grid_goods.setMode(PullToRefreshBase.Mode.BOTH);
		grid_goods.setOnRefreshListener(this);
		mData=new ArrayList<GoodsItem>();
		adapter=new GoodsListAdapter(this,mData);
		grid_goods.setAdapter(adapter);
		adapter.setOnCartListener(this);
	}

	private void initTitle() {
		findViewById(R.id.titlebar_btn_left).setOnClickListener(this);
		findViewById(R.id.titlebar_btn_right).setOnClickListener(this);
		findViewById(R.id.titlebar_btn_right).setVisibility(View.INVISIBLE);
		title_mid = (TextView) findViewById(R.id.titlebar_textview);
		title_mid.setText("商品库");
		getShare();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.titlebar_btn_left:
				finish();
				break;
			case R.id.titlebar_btn_right:
				if (shareVo != null){
					ShareUtil.getNomalOnekeyShare(this,shareVo)
									.hideSina()
									.show();
				}

				break;
			case R.id.tv_acconut:
				handleAllCost(true);
				break;
		}
	}
	/**
	 * With refresh true it starts from the first page and replaces the list; with false it appends
	 * the page at url.
	 */
	private void getGoodsInfo(final boolean refresh) {
		if (refresh) {
			initUrl();
		}
		// With no next page there is nothing to request, but the refresh indicator still has to be
		// released; the 300 ms delay lets the pull gesture settle first, and the toast appears
		// only when goods are already listed.
		if (StringUtil.isEmpty(url)) {
			grid_goods.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (mData != null && mData.size() > 0) {
						showToast("已经到底了");
					}
					grid_goods.onRefreshComplete();
				}
			}, 300);
		} else {
			HttpRequest.HttpAction result = new PullHttpAction(this, grid_goods, emptyView) {
				@Override
				public void onErrcodeIs0(String response) {
					// Storing next_page_url here is what lets the next pull-up continue after this
					// page.
					JSONObject data = JSONObject.parseObject(response).getJSONObject("data");
					url = data.getString("next_page_url");
					List<GoodsItem> array = JSONArray.parseArray(data.getString("items"), GoodsItem.class);
					if (refresh) {
						mData.clear();
					}
					mData.addAll(array);
					// Only the items of the new page start at a quantity of 1, so loading more
					// pages keeps quantities the user already picked.
					for (int i = 0; i < array.size(); i++) {
						array.get(i).setBuynum(1);
					}
					adapter.notifyDataSetChanged();
					// Totals are recomputed because a refresh can drop items that were checked
					// before.
					handleAllCost(false);
				}
			};
			HttpRequest.getWithToken(url, null, result, this);
		}
	}

	private void initUrl() {
		url = UrlUtil.GOODS;
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		getGoodsInfo(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		getGoodsInfo(false);
	}

	@Override
	public void checkLister(int position) {
		mData.get(position).setGoodsCheck(!mData.get(position).isGoodsCheck());
		handleAllCost(false);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void goodsReduce(int position) {
		if (mData.get(position).isGoodsCheck()) {
			// Unchecked items ignore the buttons, and quantity never drops below 1: at 1 the
			// subtraction gives 0 and the tap is ignored.
			if (mData.get(position).getBuynum() - 1 != 0) {
				mData.get(position).setBuynum(mData.get(position).getBuynum() - 1);
				handleAllCost(false);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void goodsIncrease(int position) {
		if (mData.get(position).isGoodsCheck()) {
			// Raising is allowed only while below getLimit; for example limit 3 with buynum 3
			// shows the stock toast instead.
			if (mData.get(position).getBuynum() < mData.get(position).getLimit()) {
				mData.get(position).setBuynum(mData.get(position).getBuynum() + 1);
				handleAllCost(false);
				adapter.notifyDataSetChanged();
			} else {
				showToast("库存不足");
			}
		}
	}

	@Override
	public void shareClick(int position) {
	}

	@Override
	public void imgClick(int position) {
	}

	/**
	 * With isRecommend true, puts each checked item's number and quantity into map and sends it.
	 * Otherwise it refreshes the footer: the order button is enabled only if something is checked.
	 * Quantity times pref_price goes into the shown total, and quantity times price into the
	 * struck-through figure, which is hidden when that sum is 0.
	 */
	private void handleAllCost(boolean isRecommend){
		int listSize=mData.size();
		if (isRecommend) {

			for (int i = 0; i < listSize; i++) {
				//注意取的不是商品的价格
				if (mData.get(i).isGoodsCheck()) {
					map.put(mData.get(i).getNo(), mData.get(i).getBuynum());
				}
			}
			createJson(map);
		} else {
			tv_account.setEnabled(hasChecked(mData));
			float allCost = 0;
			int allCount = 0;
			float allpref_price = 0;
			for (int i = 0; i < listSize; i++) {
				//注意取的不是商品的价格
				if (mData.get(i).isGoodsCheck()) {
					float pref_price = mData.get(i).getPref_price();
					allCost += mData.get(i).getBuynum() * pref_price;
					allCount += mData.get(i).getBuynum();
					float price = (float) mData.get(i).getPrice();
					allpref_price += mData.get(i).getBuynum() * price;
				}
			}
			if (allpref_price > 0) {
				tv_prfe_price.setVisibility(View.VISIBLE);
				tv_prfe_price.setText("￥" + String.format("%.2f",allpref_price));
				tv_prfe_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			} else {
				tv_prfe_price.setVisibility(View.GONE);
			}
			total.setText("￥" + String.format("%.2f",allCost));
			String str = "选择了" + allCount + "件商品";
			SpannableStringBuilder stringBuilder = new SpannableStringBuilder(str);
			ForegroundColorSpan span1 = new ForegroundColorSpan(getResources().getColor(R.color.pink));
			// Colours only the count between the three-character prefix and suffix; for example 12
			// items gives a string of length 8, and characters 3 to 5, the "12", are coloured.
			stringBuilder.setSpan(span1, 3, str.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_goods_num.setText(stringBuilder);

		}
	}

	/**
	 * Sends the JSON as the content parameter to the goods address. On success the returned
	 * recommendation goes as serializable extra data to the next screen, and this one finishes.
	 */
	private void recommendGoods(String json) {
		Map<String,String> m = new HashMap<String, String>();
		m.put("content",json);
		HttpRequest.HttpAction result = new DialogHttpAction(this, false) {//不能点到外面消失。必须点按钮才能消失
			@Override
			public void onErrcodeIs0(String response) {
				RecommendGoodsVo mVo = JSONObject.parseObject(response).getObject("data",RecommendGoodsVo.class);
				Intent mIntent = new Intent(GoodsListActivity.this,ReommendGoodsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("data",mVo);
				mIntent.putExtras(bundle);
				startActivity(mIntent);
				finish();
			}

		};
		HttpRequest.postWithToken(UrlUtil.GOODS, m, result, this);
	}

	/**
	 * 生成json给后台
	 *
	 * @param map 推荐的产品
	 */
	private void createJson(Map<String, Object> map) {

		String json = new JSONObject(map).toJSONString();
		recommendGoods(json);
		// Clearing the shared map here makes the next press start empty, so items unchecked since
		// then are not sent again.
		map.clear();
	}

	/**
	 * Returns true at the first checked item, and false for an empty list.
	 */
	private boolean hasChecked(List<GoodsItem> datas) {
		for (int i = 0; i < datas.size(); i++) {
			if (datas.get(i).isGoodsCheck()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Requests share content of type purchase with no visible feedback; shareVo is set only when
	 * the request reports success.
	 */
	private void getShare(){
		Map<String, String> params = new HashMap<>();
		params.put("type","purchase");
		EmptyHttpAction action = new EmptyHttpAction() {
			@Override
			public void onErrcodeIs0(String response) {
				shareVo = JSONObject.parseObject(JSONObject.parseObject(response).getString("data"),ShareVo.class);
			}
		};
		HttpRequest.getWithToken(UrlUtil.SHARE,params,action,this);
	}
}
