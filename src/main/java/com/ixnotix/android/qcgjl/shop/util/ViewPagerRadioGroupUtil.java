/*
 * Keeps a ViewPager and a RadioGroup in step by treating page i and the group's i-th child as the
 * same tab. setViewPagerRadioGroupListener must run before either callback fires, because it
 * stores the two views that the callbacks read and registers this object as the listener on each.
 */
package com.ixnotix.android.qcgjl.shop.util;

import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

/**
 * 让ViewPager的页和RadioGroup的第i个按钮互相联动；可匿名继承并重写回调（记得调super）
 */
public class ViewPagerRadioGroupUtil implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {

	private ViewPager vp;
	private RadioGroup rg;

	public void setViewPagerRadioGroupListener(ViewPager vp, RadioGroup rg) {
		this.vp = vp;
		this.rg = rg;
		vp.addOnPageChangeListener(this);
		rg.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The child's index, not its id, picks the page, so every child view counts as a slot.
		for (int i = 0; i < group.getChildCount(); i++) {
			if (group.getChildAt(i).getId() == checkedId) {
				vp.setCurrentItem(i);
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Maps the page back to the child at the same index and checks that child by its id.
		rg.check(rg.getChildAt(position).getId());
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
