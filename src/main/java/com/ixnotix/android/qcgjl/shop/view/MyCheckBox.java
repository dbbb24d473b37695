/*
 * TextView that behaves as a checkbox. A click flips mChecked, restyles the text color and
 * background for the new state, then passes the new value to the OnCheckChangeListener. All three
 * constructors lead into the three-argument one, which applies the unchecked style and installs
 * the click listener.
 */
package com.ixnotix.android.qcgjl.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ixnotix.android.qcgjl.shop.ui.R;

/**
 * 自定义选中按钮
 */
public class MyCheckBox extends TextView {
	/**
	 * Public, but writing it directly skips the restyling that setChecked does.
	 */
	public boolean mChecked = false;

	public MyCheckBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setChecked(mChecked);

		listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles first, so the listener receives the state after the click.
				toggle();
				if ((onCheckChangeListener != null)) {
					onCheckChangeListener.onCheckChange(v, mChecked);
				}
			}
		};
		setOnClickListener(listener);

		if (longListener != null) {
			setOnLongClickListener(longListener);
		}

	}

	public OnClickListener getListener() {
		return listener;
	}

	/**
	 * Stores the listener in the field that getListener returns; it does not call
	 * setOnClickListener.
	 */
	public void setListener(OnClickListener listener) {
		this.listener = listener;
	}

	public void setLongListener(OnLongClickListener longListener) {
		this.longListener = longListener;
		setOnLongClickListener(longListener);
	}

	public MyCheckBox(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	public MyCheckBox(Context context) {
		this(context, null);
	}

	OnClickListener listener;
	private OnLongClickListener longListener;

	public void setChecked(boolean isChecked) {
		mChecked = isChecked;
		if (mChecked) {
			this.setTextColor(getResources().getColor(R.color.main_theme));
			this.setBackgroundResource(R.drawable.bg_my_checkbox_checked);
		} else {
			this.setTextColor(getResources().getColor(R.color.textcolor_light_black));
			this.setBackgroundResource(R.drawable.bg_my_checkbox_unchecked);
		}
	}

	/**
	 * Flips the state and applies the matching colors and background through setChecked.
	 */
	public void toggle() {
		mChecked = !mChecked;
		setChecked(mChecked);
	}

	public interface OnCheckChangeListener {
		public void onCheckChange(View view, boolean isChecked);
	}

	private OnCheckChangeListener onCheckChangeListener;

	public void setOnCheckChangeListener(OnCheckChangeListener onCheckChangeListener) {
		this.onCheckChangeListener = onCheckChangeListener;
	}
}
