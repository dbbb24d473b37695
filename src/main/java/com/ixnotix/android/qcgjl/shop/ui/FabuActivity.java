/*
 * Shows a three-page ViewPager of FaBuFragment lists (passed, unreviewed, failed) driven by a
 * RadioGroup, with a line view under the tabs that slides as pages scroll. The line's width and
 * per-page step are measured in a delayed post after layout, then read by onPageScrolled to place
 * the line. The starting page comes from the "position" extra on first window focus and on each
 * new intent. A "refresh_zhekou_info" broadcast jumps to the unreviewed page. If the "backMain"
 * extra is true, finishing reopens MainActivity.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.ixnotix.android.qcgjl.shop.adapter.SimpleViewpagerAdapter;
import com.ixnotix.android.qcgjl.shop.constant.FaBuType;
import com.ixnotix.android.qcgjl.shop.fragment.FaBuFragment;
import com.ixnotix.android.qcgjl.shop.util.ViewPagerRadioGroupUtil;

import java.util.ArrayList;
import java.util.List;

public class FabuActivity extends BaseActivity implements
		View.OnClickListener {
	private RadioGroup rg;
	private Button title_left;
	private ViewPager vp;
	private RadioButton rb0, rb1, rb2;
	private View line;
	/**
	 * Full pixel width of the radio group, set by the delayed sizing runnable in initView.
	 */
	private int total;
	/**
	 * Pixels the indicator moves for one page; stays 0 until the delayed runnable runs, so earlier
	 * scrolls keep the line at the group's left edge.
	 */
	private int perPage;
	private List<RadioButton> radios;
	/**
	 * Lets the intent's starting page be applied only on the first focus gain, not on every return
	 * to the activity.
	 */
	private boolean first = true;
	private BroadcastReceiver receiver;
	/**
	 * Read from the "backMain" extra; checked in finish().
	 */
	private boolean backMain;
	private IntentFilter filter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fabu_activity);
		initView();
		radios = new ArrayList<RadioButton>();
		radios.add(rb0);
		radios.add(rb1);
		radios.add(rb2);

		ViewPagerRadioGroupUtil util = new ViewPagerRadioGroupUtil() {
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				super.onPageScrolled(position, positionOffset,
						positionOffsetPixels);
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) line
						.getLayoutParams();
				// Offset grows with whole pages plus the partial scroll fraction, e.g. perPage
				// 300, position 1, offset 0.5 gives rg.getLeft() + 450.
				int leftMargin = rg.getLeft() + (int) (perPage * position + perPage * positionOffset);
				layoutParams.setMargins(leftMargin, 0, 0, 0);
				line.setLayoutParams(layoutParams);
			}
		};

		// Connects pager and radio group through the util whose onPageScrolled override above
		// moves the indicator.
		util.setViewPagerRadioGroupListener(vp, rg);

		List<Fragment> list = new ArrayList<Fragment>();
		// List order fixes page indices: 0 passed, 1 unreviewed, 2 failed; the "position" extra
		// and the broadcast handler depend on this order.
		list.add(FaBuFragment.getInstance(FaBuType.PASSED));
		list.add(FaBuFragment.getInstance(FaBuType.UN_REVIEWED));
		list.add(FaBuFragment.getInstance(FaBuType.FAIL));
		vp.setAdapter(new SimpleViewpagerAdapter(getSupportFragmentManager(),
				list));
		// With three pages and a limit of 3, no page's fragment is torn down when it goes off
		// screen.
		vp.setOffscreenPageLimit(3);

		initReceiver();
		backMain = getIntent().getBooleanExtra("backMain", false);
		// Registered here and unregistered in onDestroy; the two must stay paired or the context
		// leaks the receiver.
		registerReceiver(receiver, filter);
	}

	@Override
	public void finish() {
		// Every path that calls finish(), including the title_left button, goes through this
		// check.
		super.finish();
		if (backMain) {
			startActivity(new Intent(this, MainActivity.class));
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && first) {
			first = false;
			// Missing extra defaults to page 0.
			int position = getIntent().getIntExtra("position", 0);
			vp.setCurrentItem(position);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// An intent delivered to the running instance reselects the page the same way, with
		// default 0.
		int position = intent.getIntExtra("position", 0);
		vp.setCurrentItem(position);
	}

	private void initReceiver() {
		filter = new IntentFilter();
		filter.addAction("refresh_zhekou_info");
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Index 1 is the UN_REVIEWED fragment.
				vp.setCurrentItem(1);
			}
		};
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	private void initView() {
		rg = (RadioGroup) findViewById(R.id.data_detail_rg);
		vp = (ViewPager) findViewById(R.id.quan_fabu_vp);
		rb0 = (RadioButton) findViewById(R.id.online_fabu_rb0);
		rb1 = (RadioButton) findViewById(R.id.not_online_fabu_rb1);
		rb2 = (RadioButton) findViewById(R.id.not_online_fabu_rb2);
		title_left = (Button) findViewById(R.id.title_left);
		line = findViewById(R.id.line);
		title_left.setOnClickListener(this);
		findViewById(R.id.tv_fabu).setOnClickListener(this);

		// Size the indicator line once the radio group has been laid out
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) line
								.getLayoutParams();
						// Indicator is as wide as the first radio button.
						layoutParams.width = rg.getChildAt(0).getWidth();
						layoutParams.leftMargin = rg.getLeft();
						line.setLayoutParams(layoutParams);
						total = rg.getWidth();
						// Spreads the leftover width over the gaps between buttons, e.g. group
						// 900, button 300, three children: (900 - 300) / 2 = 300; needs at least
						// two children.
						perPage = (total - layoutParams.width) / (rg.getChildCount() - 1);
					}
				});
			}
		}, 100);

	}

	@Override
	public void onClick(View v) {
		// title_left closes the screen; tv_fabu opens FaBuDiscountActivity on top.
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.tv_fabu:
			startActivity(new Intent(FabuActivity.this,
					FaBuDiscountActivity.class));
			break;
		}
	}
}
