/*
 * Per-row holder for list adapters. get() inflates a new row and stores the holder as the row's
 * tag when no recycled view is passed; otherwise it takes the holder back from the tag and updates
 * its position. getView caches views found by id in a SparseArray, so each id is looked up once
 * per row. The setters wrap common view calls: setImageUrl uses UniversalImageLoader and
 * picassoLoadImg goes through ViewUtil.
 */
package com.ixnotix.android.qcgjl.shop.util;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * CommonAdapter的条目缓存：保存条目里找过的控件，并提供常用的设值方法
 */
public class ViewHolder {

	private final SparseArray<View> mViews = new SparseArray<View>();
	private Context mContext;
	private View mConvertView;
	private int mPosition;

	private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
		this.mContext = context;
		this.mPosition = position;
		// attachToRoot=false uses the parent only for layout params; the adapter returns the view
		// itself.
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// get() finds the holder again through this root tag, so nothing else may overwrite it.
		mConvertView.setTag(this);
	}

	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId, position);
		}
		// Assumes convertView was inflated by this class with the same layout. Otherwise the cast
		// or the cached views would be wrong.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.mPosition = position;
		return holder;
	}

	public View getConvertView() {
		return mConvertView;
	}

	public int getPosition() {
		return mPosition;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		// Cached per row, so a later findViewById is skipped for ids already seen.
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (T) view;
	}

	public void setText(int viewId, String text) {
		TextView tv = getView(viewId);
		tv.setText(text);
	}

	public void setVisible(int viewId, boolean visible) {
		getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setViewVisible(int viewId, int visibility) {
		getView(viewId).setVisibility(visibility);
	}

	/** 用UniversalImageLoader加载网络图片 */
	public void setImageUrl(int viewId, String url) {
		ImageView img = getView(viewId);
		ImageLoader.getInstance().displayImage(url, img);
	}

	public void setImageResource(int viewId, int resId) {
		ImageView img = getView(viewId);
		img.setImageResource(resId);
	}

	/** 用Picasso加载网络图片 */
	public void picassoLoadImg(int viewId, String url) {
		ImageView img = getView(viewId);
		ViewUtil.picassoLoadImg(mContext, img, url);
	}
}
