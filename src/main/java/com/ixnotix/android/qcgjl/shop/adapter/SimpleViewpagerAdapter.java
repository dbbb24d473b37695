package com.ixnotix.android.qcgjl.shop.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 按顺序显示一组Fragment的ViewPager适配器。
 */
public class SimpleViewpagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> list;

    public SimpleViewpagerAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter keeps created fragments in the FragmentManager and asks getItem
        // once per position, so later list changes do not replace pages already created.
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
