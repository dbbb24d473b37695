/*
 * TextView drawn in the pink link color that opens WebActivity with its url and title when tapped;
 * both values come from the link_textview attributes.
 */
package com.ixnotix.android.qcgjl.shop.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.ui.WebActivity;
import com.ixnotix.android.qcgjl.shop.util.StringUtil;

public class LinkTextView extends TextView {
	private String url;
	private String title;

	public LinkTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray=context.obtainStyledAttributes(attrs, R.styleable.link_textview);
		url=typedArray.getString(0);
		title=typedArray.getString(1);
		setData();
	}


	private void setData() {
		this.setTextColor(getResources().getColor(R.color.pink));
		// The listener reads the url field at click time, so calling setUrl after inflation
		// changes the page that opens; taps do nothing while StringUtil.isEmpty reports url empty.
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!StringUtil.isEmpty(url)){
					Intent intent=new Intent(getContext(), WebActivity.class);
					intent.putExtra("url",url);
					intent.putExtra("title",title);
					// NEW_TASK lets startActivity work even when the view's context is not an
					// Activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getContext().startActivity(intent);
				}
			}
		});
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
