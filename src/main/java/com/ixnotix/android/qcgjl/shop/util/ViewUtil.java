/*
 * Static view helpers: a global guard against rapid repeat clicks, the pull-to-refresh
 * last-updated label, visibility toggling and Picasso image loading.
 */
package com.ixnotix.android.qcgjl.shop.util;

import android.app.Activity;
import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.squareup.picasso.Picasso;

/**
 * view工具类
 *
 */
public class ViewUtil {
	
	/**
	 * 防止快速点击设置点击间隔
	 */
	public static final long INTERVAL = 500;
	
	/**
	 * One timestamp is shared by every caller, so a click on any button counts against all others.
	 */
	private static long lastClickTime = 0;
	
	/**
     * 判断两次点击之间的时间如果不大于INTERVAL则返回true
     * @return
     */
    public static boolean buttonClickFilter() {
        long time = System.currentTimeMillis();
        long diff = time - lastClickTime;
        // lastClickTime updates even on a filtered call, so each call is measured from the
        // previous call, not the last accepted one. For example, calls at T, T+300 and T+700 ms,
        // with T long after any earlier call, return false, true, true.
        lastClickTime = time;
        return diff <= INTERVAL;
    }
    
	
	/**
	 * 设置pullListView最后更新时间
	 */
	public static void setPullLab(PullToRefreshListView pull, Activity activity) {
		String label = DateUtils.formatDateTime(activity.getApplicationContext(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_ABBREV_ALL);
		// Only the pull-down header gets the label (start true, end false).
		pull.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(
				"上次更新时间" + label);
	}
	
	/**
	 * 设置布局可见或不可见
	 */
	public static void setVisible(View v, boolean visible) {
		if (visible) {
			v.setVisibility(View.VISIBLE);
		} else {
			// Hiding uses GONE, so the view also gives up its layout space.
			v.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 加载网络图片
	 * @param context
	 * @param img
	 * @param url
     */
	public static void picassoLoadImg(Context context, ImageView img, String url) {
		if (!StringUtil.isEmpty(url)) {
            Picasso.with(context).load(url).into(img);
        } else {
            // With no URL, any pending load for this view is cancelled before the image is
            // cleared, so an earlier request cannot fill it later.
            Picasso.with(context).cancelRequest(img);
            img.setImageDrawable(null);
        }
	}
	
	
}
