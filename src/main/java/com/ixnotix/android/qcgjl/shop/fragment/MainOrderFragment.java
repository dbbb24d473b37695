/*
 * Hosts the order screen as a two-page ViewPager tied to a RadioGroup, with one OrderFragment for
 * each of the first two OrderType values. A line view under the radio buttons is resized and moved
 * during page scrolling to follow the tabs. The current page reloads its orders each time this
 * fragment becomes visible and on every resume. On detach, the framework's private child fragment
 * manager is cleared by reflection.
 */
package com.ixnotix.android.qcgjl.shop.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.ixnotix.android.qcgjl.shop.adapter.SimpleViewpagerAdapter;
import com.ixnotix.android.qcgjl.shop.constant.OrderType;
import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.util.L;
import com.ixnotix.android.qcgjl.shop.util.ViewPagerRadioGroupUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class MainOrderFragment extends BaseFragment {

	private View line;
	private ViewPager vp;
	private RadioButton rb0 ,rb1;
	private RadioGroup rg;
	private ArrayList<RadioButton> radios;
	/**
	 * Lets the indicator line be set up only on the first time the fragment becomes visible.
	 */
	private boolean first = true;
	private ArrayList<Fragment> fragments;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.activity_order, container,false);
		vp= (ViewPager) view.findViewById(R.id.activity_order_vp);
		rg= (RadioGroup) view.findViewById(R.id.activity_order_rg);
		rb0=  (RadioButton) view.findViewById(R.id.activity_order_rb0);
	    rb1=   (RadioButton) view.findViewById(R.id.activity_order_rb1);
		line = view.findViewById(R.id.line);
		radios = new ArrayList<RadioButton>();
		radios.add(rb0);
		radios.add(rb1);
		OrderType[] values = OrderType.values();
		fragments = new ArrayList<Fragment>();
		// The loop is bounded by the two radio buttons, so OrderType must have at least two
		// values, or the index runs out of bounds.
		for (int i = 0; i < radios.size(); i++) {
			radios.get(i).setText(values[i].getName());
			fragments.add(OrderFragment.getInstance(values[i]));
			}
		vp.setAdapter(new SimpleViewpagerAdapter(getChildFragmentManager(), fragments));
		// A limit of 2 covers both pages, so neither order fragment is torn down while swiping.
		vp.setOffscreenPageLimit(2);
		ViewPagerRadioGroupUtil util = new ViewPagerRadioGroupUtil() {

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				super.onPageScrolled(position, positionOffset,
						positionOffsetPixels);
				// The left edge of the second button serves as the horizontal distance per page.
				int perPage = rg.getChildAt(1).getLeft();
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) line
						.getLayoutParams();
				// Width blends between the two button widths. For example, widths 100 and 140,
				// position 0 and offset 0.5 give 100 + 0.5×40 = 120.
				params.width = (int) (rg.getChildAt(0).getWidth()
						+ (position + positionOffset)
						* (rg.getChildAt(1).getWidth() - rg.getChildAt(0).getWidth()));
				// With perPage 100, rg left 20, position 0 and offset 0.5, the left margin is 20 +
				// 50 = 70.
				params.setMargins(
						rg.getLeft() + (int) (perPage * position + perPage
								* positionOffset), 0, 0, 0);
				line.setLayoutParams(params);
			}

		};
		// Links vp and rg through the helper, whose page-scroll callbacks run the override above.
		util.setViewPagerRadioGroupListener(vp, rg);
		return view;
		
	}
	
	
	
	@Override
	 public void onDetach() {
	        super.onDetach();
	        try {
	            // Sets the support Fragment's private field to null. If the field is missing or
	            // cannot be accessed, detach throws a RuntimeException.
	            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
	            childFragmentManager.setAccessible(true);
	            childFragmentManager.set(this, null);
	        } catch (NoSuchFieldException e) {
	            throw new RuntimeException(e);
	        } catch (IllegalAccessException e) {
	            throw new RuntimeException(e);
	        }
	 }

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// This hint can arrive before onCreateView, when vp and fragments are still null; the
			// catch logs that case instead of crashing.
			try {
				OrderFragment orderFragment = (OrderFragment) fragments
						.get(vp.getCurrentItem());
				orderFragment.getOrderData(true);
			} catch (Exception e) {
				L.e(e.getMessage());
			}
		}
		if (first&&isVisibleToUser) {
			first = false;
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) line
					.getLayoutParams();
			// Places the line under the first button; it relies on rg already being laid out,
			// since its widths are 0 before layout.
			params.width = rg.getChildAt(0).getWidth();
			params.leftMargin = rg.getLeft();
			line.setLayoutParams(params);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Only getOrderData is guarded here; the lookup itself assumes onCreateView has already
		// filled vp and fragments.
		OrderFragment orderFragment = (OrderFragment) fragments.get(vp.getCurrentItem());
		try {
			orderFragment.getOrderData(true);
		} catch (Exception e) {
			L.e(e.getMessage());
		}

	}

}
