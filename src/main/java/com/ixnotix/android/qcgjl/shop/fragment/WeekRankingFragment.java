/*
 * Shows a sales ranking list for one RankType, passed in through the fragment arguments, along
 * with the user's own rank row. On first load a delayed handler message starts the request; after
 * that, pulling down repeats it. A successful response fills the own-rank views and refills the
 * shared list the adapter was built with. The firstLoad flag from BaseFragment decides whether a
 * progress dialog is shown, and the request callbacks clear it.
 */
package com.ixnotix.android.qcgjl.shop.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixnotix.android.qcgjl.shop.adapter.WeekRankingAdapter;
import com.ixnotix.android.qcgjl.shop.constant.RankType;
import com.ixnotix.android.qcgjl.shop.net.util.HttpRequest;
import com.ixnotix.android.qcgjl.shop.net.util.PullHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.UrlUtil;
import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.vo.WeekRankingVo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeekRankingFragment extends BaseFragment {
	private PullToRefreshListView mListView;
	/**
	 * The same list object is handed to the adapter in initAdapter, so new data is written into it
	 * rather than assigning a new list.
	 */
	List<WeekRankingVo> mDatas;
	private WeekRankingAdapter adapter;
	private RankType type;
	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	private View rank_notice;
	private TextView rank_notice_left, rank_notice_right;

	private TextView my_mall, my_name, my_num, my_rank_num, my_rank;

	private ImageView my_img, my_rank_img;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return initView(inflater);
	}

	@Override
	protected void onFirstLoad() {
		super.onFirstLoad();
		// The fetch does not run here: message 0 is posted to mHandler and runs getRankList about
		// 100 ms later.
		mHandler.sendEmptyMessageDelayed(0, 100);
	}

	/**
	 * Ignores the message's what value; any message it receives triggers a fetch. It is created at
	 * field initialisation, so it uses the Looper of the thread that builds the fragment.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			getRankList();
		};
	};

	public View initView(LayoutInflater inflater) {
		beforeInitView();
		View v = inflater.inflate(R.layout.fragment_week_ranking, null);
		mListView = (PullToRefreshListView) v.findViewById(R.id.view_pulltorefresh_listview);
		// Only pull-down refresh is enabled, which matches the empty onPullUpToRefresh below.
		mListView.setMode(Mode.PULL_FROM_START);
		mListView.setAdapter(initAdapter());
		mListView.setOnRefreshListener(initPullListener());
		mListView.getRefreshableView().setDividerHeight(0);

		// Avatars with an empty URI or a failed load fall back to the default avatar drawable, and
		// loaded images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.defult_avatar) // 占位图
				.showImageOnFail(R.drawable.defult_avatar).cacheInMemory(true).cacheOnDisc(true).build();

		rank_notice = v.findViewById(R.id.ranking_notice_lay);
		rank_notice_left = (TextView) v.findViewById(R.id.ranking_notice_left);
		rank_notice_right = (TextView) v.findViewById(R.id.ranking_notice_right);
		initMyRankView(v);
		afterInitView();
		return v;
	}

	private void afterInitView() {
		Calendar instance = Calendar.getInstance();
		// type comes from the fragment arguments in beforeInitView; a null type makes this switch
		// throw a NullPointerException.
		switch (type) {
		case All:
			rank_notice.setVisibility(View.GONE);
			break;
		case Month:
			rank_notice.setVisibility(View.VISIBLE);
			rank_notice_left.setText(instance.get(Calendar.MONTH) + "月");
			rank_notice_right.setText(getResources().getString(R.string.week_ranking_title_month_right));
			break;
		case Week:
			// Moving back seven days makes the label describe the previous week. Calendar.MONTH
			// counts from 0, and the + 1 is added before string concatenation, so a date in March
			// gives "3月第".
			instance.add(Calendar.DAY_OF_WEEK, -7);
			rank_notice.setVisibility(View.VISIBLE);
			rank_notice_left.setText(instance.get(Calendar.MONTH) + 1 + "月第" + instance.get(Calendar.WEEK_OF_MONTH)
					+ "周");
			rank_notice_right.setText(getResources().getString(R.string.week_ranking_title_week_right));
			break;

		default:
			break;
		}
	}

	private void initMyRankView(View v) {
		my_mall = (TextView) v.findViewById(R.id.rank_mall);
		my_name = (TextView) v.findViewById(R.id.rank_name);
		my_num = (TextView) v.findViewById(R.id.rank_num);

		my_rank_num = (TextView) v.findViewById(R.id.ranking_num);
		my_img = (ImageView) v.findViewById(R.id.ranking_img);
		my_rank_img = (ImageView) v.findViewById(R.id.rank_img);
		my_rank = (TextView) v.findViewById(R.id.rank_no);

	}

	public void beforeInitView() {
		// Needs arguments containing a "type" entry, as getInstance creates.
		type = (RankType) getArguments().getSerializable("type");
	}

	public ListAdapter initAdapter() {
		mDatas = new ArrayList<WeekRankingVo>();
		adapter = new WeekRankingAdapter(getActivity(), mDatas, type);
		return adapter;
	}

	public OnRefreshListener2<ListView> initPullListener() {
		return new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getRankList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		};
	}

	/**
	 * Puts the RankType in the arguments Bundle under "type", the key that beforeInitView reads
	 * back.
	 */
	public static final WeekRankingFragment getInstance(RankType type) {
		WeekRankingFragment f = new WeekRankingFragment();
		Bundle args = new Bundle();
		args.putSerializable("type", type);
		f.setArguments(args);
		return f;
	}

	// --------------------- 数据请求 ----------------------------------------------

	private void getRankList() {
		HttpRequest.HttpAction result = new PullHttpAction(getActivity(), mListView) {

			public void onRequestStart() {
				super.onRequestStart();
				// The progress dialog appears only while firstLoad is still true, so
				// pull-to-refresh requests run without it.
				if (WeekRankingFragment.this.firstLoad) {
					WeekRankingFragment.this.startProgressDialog("", false);
				}
			}

			public void onRequestOver() {
				super.onRequestOver();
				WeekRankingFragment.this.stopProgressDialog();
				// Cleared both here and in onFailure, so a failed first request also stops later
				// requests from showing the dialog.
				WeekRankingFragment.this.firstLoad = false;
			}

			@Override
			public void onFailure() {
				super.onFailure();
				WeekRankingFragment.this.stopProgressDialog();
				WeekRankingFragment.this.firstLoad = false;
			}

			@Override
			public void onErrcodeIs0(String response) {

				// Expects a data object with a "my_rank" object and a "rank" array, both mapped to
				// WeekRankingVo.
				JSONObject object = JSONObject.parseObject(response).getJSONObject("data");
				WeekRankingVo rankingVo = JSONObject.parseObject(object.getString("my_rank"), WeekRankingVo.class);
				setMyRank(rankingVo);
				List<WeekRankingVo> array = JSONArray.parseArray(object.getString("rank"), WeekRankingVo.class);
				// Clearing and then adding all replaces the rows without losing the list the
				// adapter holds; notifyDataSetChanged then redraws them.
				mDatas.clear();
				mDatas.addAll(array);
				adapter.notifyDataSetChanged();

			}
		};
		Map<String, String> map = new HashMap<String, String>();
		// Concatenating with an empty string sends the key as a string parameter.
		map.put("type", type.getKey() + "");
		HttpRequest.getWithToken(UrlUtil.SALES_RANK, map, result, getActivity());

	}

	private void setMyRank(WeekRankingVo item) {
		try {
			Integer up = item.getUpdown();
			// Compares the unboxed updown value. An exception inside this block, such as from a
			// null value, is caught and printed, and the rest of the method still runs.
			if (up == 0) {
				my_rank.setText("排名--");
			} else if (up > 0) {
				setColorText(my_rank, "排名 ↑" + String.valueOf(up), 0xffff595e);
			} else if (up < 0) {
				// A negative change is shown by its absolute value with a down arrow: -4 becomes
				// "排名 ↓4".
				setColorText(my_rank, "排名 ↓" + String.valueOf(Math.abs(up)), 0xff67da9f);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		my_mall.setText(item.getShop_name());
		my_name.setText("我");
		my_num.setText("￥" + item.getStatistics());
		imageLoader.displayImage(item.getAvatar(), my_img, options);

		Integer ranking = item.getRanking();

		// Switching on the Integer unboxes it. Ranks 1 to 3 show a medal image and hide the
		// number; any other rank shows the number and hides the image.
		switch (ranking) {
		case 1:
			my_rank_img.setImageResource(R.drawable.rank1);
			my_rank_num.setVisibility(View.GONE);
			break;
		case 2:
			my_rank_img.setImageResource(R.drawable.rank2);
			my_rank_num.setVisibility(View.GONE);
			break;
		case 3:
			my_rank_img.setImageResource(R.drawable.rank3);
			my_rank_num.setVisibility(View.GONE);
			break;
		default:
			my_rank_num.setVisibility(View.VISIBLE);
			// A ranking of 0 leaves the number text empty.
			if (ranking == 0) {
				my_rank_num.setText("");
			} else {
				my_rank_num.setText(ranking + "");
			}
			my_rank_img.setVisibility(View.GONE);
			break;
		}

	}

	private void setColorText(TextView v, String str, int color) {
		SpannableStringBuilder stringBuilder = new SpannableStringBuilder(str);
		ForegroundColorSpan span1 = new ForegroundColorSpan(color);
		// The span starts at index 2, so the first two characters keep their colour. For "排名 ↑3"
		// (length 5), indices 2 to 5 cover " ↑3".
		stringBuilder.setSpan(span1, 2, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		v.setText(stringBuilder);
	}

}
