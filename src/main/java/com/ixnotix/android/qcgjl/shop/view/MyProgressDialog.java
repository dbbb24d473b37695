/*
 * A loading dialog built by createDialog with its own style and layout; setMessage then fills or
 * hides the text line in that layout.
 */
package com.ixnotix.android.qcgjl.shop.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixnotix.android.qcgjl.shop.ui.R;

/**
 * 加载中的对话框：转圈加一行可选的提示文字
 */
public class MyProgressDialog extends Dialog {

	public MyProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static MyProgressDialog createDialog(Context context) {
		// Use this factory rather than the bare constructor, since setMessage looks up a view that
		// exists only after setContentView.
		MyProgressDialog dialog = new MyProgressDialog(context, R.style.MyProgressDialog);
		dialog.setContentView(R.layout.dialog_my_progress);
		return dialog;
	}

	/** 空文字时不显示文字行 */
	public void setMessage(String message) {
		// TextUtils.isEmpty also counts null as empty, so setMessage(null) hides the line the same
		// way.
		TextView tv = (TextView) findViewById(R.id.progress_message);
		tv.setText(message);
		tv.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
	}
}
