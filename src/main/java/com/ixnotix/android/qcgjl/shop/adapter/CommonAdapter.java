package com.ixnotix.android.qcgjl.shop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixnotix.android.qcgjl.shop.util.ViewHolder;

import java.util.List;

/**
 * 通用的列表适配器：子类只需给出条目布局并在convert中绑定数据
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> mDatas;
	private int layoutId;

	/**
	 * The list is kept by reference, not copied; change it in place and call notifyDataSetChanged
	 * to refresh rows.
	 */
	public CommonAdapter(Context context, List<T> mDatas, int layoutId) {
		this.mContext = context;
		this.mDatas = mDatas;
		this.layoutId = layoutId;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay with an item when the data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder helper = ViewHolder.get(mContext, convertView, parent, layoutId, position);
		// convert runs for new and recycled rows alike, so it must set every view it touches or
		// old values remain.
		convert(helper, getItem(position), position);
		return helper.getConvertView();
	}

	public abstract void convert(ViewHolder helper, T item, int position);

	public List<T> getmDatas() {
		return mDatas;
	}
}
