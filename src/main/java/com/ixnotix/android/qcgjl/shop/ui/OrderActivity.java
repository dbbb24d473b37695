/*
 * Shows orders in two tabs: a ViewPager holding one OrderFragment for each of the first two
 * OrderType values, and a RadioGroup with two buttons labelled with those types' names.
 * ViewPagerRadioGroupUtil links the pager and the group. The overridden onPageScrolled stretches
 * and slides the underline view line between the two buttons as the user swipes. Button sizes are
 * only known after layout, so onWindowFocusChanged sets the underline's starting width and margin
 * once. The first flag allows this only on a fresh start, not when the activity is rebuilt from
 * saved state.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.ixnotix.android.qcgjl.shop.adapter.SimpleViewpagerAdapter;
import com.ixnotix.android.qcgjl.shop.constant.OrderType;
import com.ixnotix.android.qcgjl.shop.fragment.OrderFragment;
import com.ixnotix.android.qcgjl.shop.util.ViewPagerRadioGroupUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends BaseActivity implements View.OnClickListener {
	private ViewPager vp;
	private RadioGroup rg;
	private RadioButton rb0;
	private RadioButton rb1;
	/**
	 * True until the underline has had its starting placement; cleared on recreation or after the
	 * first focus gain.
	 */
	private boolean first=true;
	private ArrayList<RadioButton> radios;
	private View line;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		// A non-null bundle means the activity is being recreated, so the one-time underline
		// placement in onWindowFocusChanged is skipped.
		if(savedInstanceState!=null)
			first=false;
		initView();
		radios = new ArrayList<RadioButton>();
		radios.add(rb0);
		radios.add(rb1);
		OrderType[] values = OrderType.values();
		List<Fragment> list=new ArrayList<Fragment>();
		// Runs once per radio button (two times) and indexes OrderType.values() by the same i, so
		// the enum needs at least two constants or this throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < radios.size(); i++) {
			radios.get(i).setText(values[i].getName());
			list.add(OrderFragment.getInstance(values[i]));
		}
		vp.setAdapter(new SimpleViewpagerAdapter(getSupportFragmentManager(), list));
		// With only two pages, a limit of 2 keeps both fragments alive whichever page is shown.
		vp.setOffscreenPageLimit(2);
		ViewPagerRadioGroupUtil util=new ViewPagerRadioGroupUtil(){
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				super.onPageScrolled(arg0, arg1, arg2);
				// The left edge of the second button is used as the horizontal distance the
				// underline travels per page.
				int perPage = rg.getChildAt(1).getLeft();
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) line.getLayoutParams();
				// Interpolates the width between the two buttons using position plus offset.
				// Example: widths 200 and 240, arg0 0, arg1 0.5 gives 200 + 40 * 0.5 = 220. This
				// only holds while arg0 + arg1 stays between 0 and 1, that is, with two tabs.
				int width = (int) (rg.getChildAt(0).getWidth()+(rg.getChildAt(1).getWidth()-rg.getChildAt(0).getWidth())*(arg0+arg1));
				params.width=width;
				// The left margin moves by the same fraction of perPage. Example: perPage 200,
				// arg0 0, arg1 0.5 gives rg.getLeft() + 100.
				params.setMargins(rg.getLeft()+(int)(arg0*perPage+arg1*perPage), 0, 0, 0);
				line.setLayoutParams(params);
			}
		};
		util.setViewPagerRadioGroupListener(vp, rg);
	}

	private void initView() {
		vp=(ViewPager) findViewById(R.id.activity_order_vp);
		rg=(RadioGroup) findViewById(R.id.activity_order_rg);
		rb0=(RadioButton) findViewById(R.id.activity_order_rb0);
		rb1=(RadioButton) findViewById(R.id.activity_order_rb1);
		findViewById(R.id.title_left).setOnClickListener(this);
		line = findViewById(R.id.line);
	}
	@Override
	public void onClick(View v) {
		// Only title_left is registered, so any click here closes the activity.
		finish();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Child widths are zero before the first layout pass, and focus is gained after it. The
		// flag keeps this from undoing scroll positioning on later focus changes.
		if(hasFocus&&first){
			first=false;
			RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) line.getLayoutParams();
			params.width=rg.getChildAt(0).getWidth();
			params.leftMargin=rg.getLeft();
			line.setLayoutParams(params);
		}
	}
}
