/*
 * Full-screen popup that shows a guide image over a dimmed backdrop and closes when the image is
 * tapped.
 */
package com.ixnotix.android.qcgjl.shop.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.ixnotix.android.qcgjl.shop.ui.R;

public class PicPopupWindow extends PopupWindow{

	private Context context;
	ImageView guid;

	public PicPopupWindow(Context context) {
		this.context = context;

		View view = LayoutInflater.from(context).inflate(R.layout.pop_guide,
				null);
		guid = (ImageView) view.findViewById(R.id.use_guid);
		// Default image; setPicRes replaces it and returns this, so it can be chained before
		// showing.
		guid.setImageResource(R.drawable.in1);
		setContentView(view);
		setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// Focusable so the popup takes key input, such as back, while it is shown.
		setFocusable(true);
		guid.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// The backdrop is black with alpha 0xb0, about 69 percent opacity.
		this.setBackgroundDrawable(dw);
	}

	public PicPopupWindow setPicRes(int res) {
		guid.setImageResource(res);
		return this;
	}
}
