/*
 * Header row for an order list that inflates a fixed layout into itself and exposes its count and
 * filter text views for the caller to fill.
 */
package com.ixnotix.android.qcgjl.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnotix.android.qcgjl.shop.ui.R;

public class OrderHeadView extends LinearLayout{
	public OrderHeadView(Context context) {
		this(context,null);
	}

	public OrderHeadView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	public OrderHeadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	/**
	 * Set only by initView, so both are ready as soon as any constructor returns.
	 */
	public TextView tvCount,tvShaiXuan;
	private void initView() {
		View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_head_order, null);
		tvCount = (TextView) v.findViewById(R.id.tv_count);
		tvShaiXuan = (TextView) v.findViewById(R.id.tv_shaixuan);
		addView(v);
	}
}
