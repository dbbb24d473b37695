/*
 * Shows goods in four swipeable pages that stay in step with a radio-button tab strip through
 * ViewPagerRadioGroupUtil: three FabuGoodsFragment lists for the statuses "passed", "unreviewed"
 * and "fail", then a FabuCaogaoFragment. Changing page retitles the action button, and the
 * check-all box is shown only on the last page, while scrolling slides an indicator line under the
 * tabs. The line's width and step are measured when the window first gains focus, and only then is
 * the starting page from the intent applied. A broadcast receiver, registered in onCreate and
 * released in onDestroy, can select the second tab.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnotix.android.qcgjl.shop.R;
import com.ixnotix.android.qcgjl.shop.adapter.FabuCaogaoAdapter;
import com.ixnotix.android.qcgjl.shop.adapter.SimpleViewpagerAdapter;
import com.ixnotix.android.qcgjl.shop.fragment.FabuCaogaoFragment;
import com.ixnotix.android.qcgjl.shop.fragment.FabuGoodsFragment;
import com.ixnotix.android.qcgjl.shop.util.L;
import com.ixnotix.android.qcgjl.shop.util.ViewPagerRadioGroupUtil;

import java.util.ArrayList;
import java.util.List;

public class FabuGoodsActivity extends BaseActivity implements View.OnClickListener {
	private View btnBack;
	private ViewPager vpFabuGoods;
	private RadioButton rbYitongguoRb0;
	private RadioButton rbDaishenheRb1;
	private RadioButton rbWeitongguoRb2;
	private RadioGroup dataDetailRg;
	private View line;
	/**
	 * Pixels the indicator line moves per page. It stays 0 until onWindowFocusChanged measures the
	 * tabs, so scroll callbacks before that pin the line to the group's left edge.
	 */
	private int perPage;
	private int total;
	/**
	 * Makes the measuring in onWindowFocusChanged run only on the first focus gain.
	 */
	private boolean first = true;
	private List<RadioButton> radios;
	private TextView tvOk;
	private boolean backMain;
	private FabuCaogaoFragment fabuCaogaoFragment;
	private CheckBox cbCheckAll;
	private IntentFilter filter;
	private BroadcastReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fabu_goods);
		vpFabuGoods = (ViewPager) findViewById(R.id.vp_fabu_goods);
		cbCheckAll = (CheckBox) findViewById(R.id.cb_check_all);
		cbCheckAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Unchecking clears the drafts only when all of them were selected. When
				// onItemCheckChange unchecks the box because a single item was deselected, the
				// other selections stay.
				if(!isChecked){
					if(fabuCaogaoFragment.isAllChecked()){
						fabuCaogaoFragment.changeAll(false);
					}
				}else{
					fabuCaogaoFragment.changeAll(true);
				}
			}
		});
		rbYitongguoRb0 = (RadioButton) findViewById(R.id.rb_yitongguo_rb0);
		rbDaishenheRb1 = (RadioButton) findViewById(R.id.rb_daishenhe_rb1);
		rbWeitongguoRb2 = (RadioButton) findViewById(R.id.rb_weitongguo_rb2);
		dataDetailRg = (RadioGroup) findViewById(R.id.data_detail_rg);
		line = findViewById(R.id.line);
		tvOk = (TextView) findViewById(R.id.tv_fabu);
		btnBack = findViewById(R.id.title_left);
		tvOk.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		radios = new ArrayList<RadioButton>();
		radios.add(rbYitongguoRb0);
		radios.add(rbDaishenheRb1);
		radios.add(rbWeitongguoRb2);
		ViewPagerRadioGroupUtil util = new ViewPagerRadioGroupUtil() {

			@Override
			public void onPageSelected(int position) {
				super.onPageSelected(position);
				// Index 2 is the "fail" list and index 3 the drafts, matching the order the
				// fragments are added below.
				if (position == 2) {
					tvOk.setText("重新发布");
					cbCheckAll.setVisibility(View.GONE);
				} else if (position == 3) {
					tvOk.setText("一键发布");
					cbCheckAll.setVisibility(View.VISIBLE);
				} else {
					tvOk.setText("发布商品");
					cbCheckAll.setVisibility(View.GONE);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				super.onPageScrolled(position, positionOffset, positionOffsetPixels);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) line.getLayoutParams();
				// Left margin is perPage times the fractional position plus the group's left.
				// Example: perPage 250, position 1, offset 0.5 gives 375 plus getLeft().
				params.setMargins((int) (perPage * position + perPage * positionOffset) + dataDetailRg.getLeft(), 0, 0, 0);
				line.setLayoutParams(params);
			}

		};
		util.setViewPagerRadioGroupListener(vpFabuGoods, dataDetailRg);

		List<Fragment> list = new ArrayList<>();
		FabuGoodsFragment fabuGoodsFragment1 = FabuGoodsFragment.getInstance("passed");
		FabuGoodsFragment fabuGoodsFragment2 = FabuGoodsFragment.getInstance("unreviewed");
		FabuGoodsFragment fabuGoodsFragment3 = FabuGoodsFragment.getInstance("fail");
		fabuCaogaoFragment = new FabuCaogaoFragment();
		fabuCaogaoFragment.setOnItemCheckListener(new FabuCaogaoAdapter.onItemCheckChangeListener() {
			
			@Override
			public void onItemCheckChange(int position, boolean isChecked) {
				// Setting the box fires its own listener, so when every item is checked,
				// changeAll(true) runs again on the drafts.
				if(fabuCaogaoFragment.isAllChecked()){
					cbCheckAll.setChecked(true);
				}else{
					cbCheckAll.setChecked(false);
				}
			}
		});
		list.add(fabuGoodsFragment1);
		list.add(fabuGoodsFragment2);
		list.add(fabuGoodsFragment3);
		list.add(fabuCaogaoFragment);
		vpFabuGoods.setAdapter(new SimpleViewpagerAdapter(getSupportFragmentManager(), list));
		// A limit of 4 covers the three other pages, so every fragment stays alive while switching
		// tabs.
		vpFabuGoods.setOffscreenPageLimit(4);
		// Read later by finish() to decide whether to reopen MainActivity.
		backMain = getIntent().getBooleanExtra("backMain", false);
		initReceiver();
		// Paired with unregisterReceiver in onDestroy; both must stay in matching lifecycle
		// callbacks.
		registerReceiver(receiver, filter);
	}
	
	private void initReceiver() {
		filter = new IntentFilter("refresh_goods_daishenhe_list");
		receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            	// A missing extra counts as true, so a bare broadcast with this action selects
            	// rbDaishenheRb1.
            	boolean checked = intent.getBooleanExtra("checked", true);
            	if(checked){
            		rbDaishenheRb1.setChecked(true);
            	}
            }
        };
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
	
	@Override
	public void finish() {
		super.finish();
		if (backMain) {
			startActivity(new Intent(this, MainActivity.class));
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Views have no width until laid out, so measuring waits for the window to gain focus.
		if (hasFocus && first) {
			first = false;
			L.i("onWindowFocusChanged");
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) line.getLayoutParams();
			params.width = dataDetailRg.getChildAt(0).getWidth();
			params.leftMargin = dataDetailRg.getLeft();
			line.setLayoutParams(params);

			total = dataDetailRg.getWidth();
			// The line's travel is spread over the gaps between tabs. Example: group width 1000,
			// first tab width 250, 4 children gives (1000-250)/3 = 250 per page.
			perPage = (total - params.width) / (dataDetailRg.getChildCount() - 1);
			int position = getIntent().getIntExtra("position", 0);
			// Applied only after perPage is known, so the resulting scroll callbacks place the
			// line correctly.
			vpFabuGoods.setCurrentItem(position);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.tv_fabu:
			// Pages 0 to 2 open DoFabuGoodsActivity, while the draft page (3) submits through its
			// fragment.
			if (vpFabuGoods.getCurrentItem() <= 2) {
				startActivity(new Intent(this, DoFabuGoodsActivity.class));
			} else {
				// 草稿
				fabuCaogaoFragment.submit();
			}

			break;

		default:
			break;
		}
	}
	
	/**
	 * Setting the box fires its listener, so checking it also selects every draft.
	 */
	public void changeCheckAll(boolean checked){
		cbCheckAll.setChecked(checked);
	}
}
