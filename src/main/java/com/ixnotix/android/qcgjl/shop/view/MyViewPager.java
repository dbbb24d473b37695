/*
 * A ViewPager that turns down all touch input, so its pages change only through code such as
 * setCurrentItem, and drags reach the views inside its pages.
 */
package com.ixnotix.android.qcgjl.shop.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 首页主ViewPager：页面只随底部RadioGroup切换，不响应左右滑动，
 * 这样页面里的轮播图和订单ViewPager可以自己滑动。
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepting leaves horizontal drags to child views.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false also declines touches that reach the pager itself, so no drag can start.
        return false;
    }
}
