/*
 * Text view that shows a phone number in pink and places a call to that number through
 * PhoneCallUtil when tapped.
 */
package com.ixnotix.android.qcgjl.shop.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.util.PhoneCallUtil;

public class PhoneTextView extends TextView{
	public PhoneTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.phone_textview);
		// Reads the first attribute of the phone_textview styleable. Only this two-argument
		// constructor exists, so the view needs an attribute set.
		phone = ta.getString(0);
		setData();
	}
	
	private String phone;
	
	private void setData(){
		setTextColor(getResources().getColor(R.color.pink));
		setText(phone);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PhoneCallUtil.call(getContext(), phone);
			}
		});
	}

	public String getPhone() {
		return phone;
	}

	/**
	 * Re-runs setData so the displayed text and the click target follow the new number.
	 */
	public void setPhone(String phone) {
		this.phone = phone;
		setData();
	}

}
