package com.ixnotix.android.qcgjl.shop.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 轮播图适配器。多于1张时页数不设上限，第position页显示第position % size张，
 * 定时器一直setCurrentItem(当前+1)即可循环播放。调用方把2~4张的列表复制一遍，
 * 保证相邻的几页不会用到同一个ImageView。
 */
public class GuideViewPagerAdapter extends PagerAdapter {
    private List<ImageView> imageViews;

    public GuideViewPagerAdapter(List<ImageView> imageViews) {
        this.imageViews = imageViews;
    }

    @Override
    public int getCount() {
        // With one image the count is 1 and the pager cannot scroll. With two or more it reports
        // Integer.MAX_VALUE pages, so it is effectively endless.
        return imageViews.size() > 1 ? Integer.MAX_VALUE : imageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With 3 images, page 7 shows index 1. The same ImageView can be asked for while still
        // attached, so it is detached first; addView throws on a view that has a parent.
        ImageView view = imageViews.get(position % imageViews.size());
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // An empty list gives a count of 0, so instantiateItem and its modulo never run.
        container.removeView((View) object);
    }
}
