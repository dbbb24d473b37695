package com.ixnotix.android.qcgjl.shop.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Limits input to maxLength units, where non-ASCII characters count as two.
 */
public class MyTextWatcher implements TextWatcher {
	private Context context;

	private EditText opinion;

	private int maxLength;

	private int editStart;

	private int editEnd;

	private String text;

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		editStart = opinion.getSelectionStart();
		editEnd = opinion.getSelectionEnd();

		// An empty field or text within the limit is left unchanged.
		if (TextUtils.isEmpty(opinion.getText())
				|| calculateLength(s.toString()) <= maxLength) {

		} else {
			// Removes the character just before the cursor (the last one if the cursor is at the
			// start or unset), then resets the text and puts the
			// cursor at the end. Setting the text fires this watcher again until the length fits.
			if (editStart <= 0) {
				editStart = s.length();
				editEnd = s.length();
			}
			s.delete(editStart - 1, editEnd);
			editStart--;
			editEnd--;
			opinion.setText(s);
			opinion.setSelection(s.length());
		}
	}

	public MyTextWatcher(int maxLength, Context context, EditText option,
			String text) {
		this.maxLength = maxLength;
		this.context = context;
		this.opinion = option;
		this.text = text;
	}

	/**
	 * Any char at or above 0x80 counts 2, so the narrower ranges add nothing. For example, "ab中"
	 * counts 1 + 1 + 2 = 4.
	 */
	private int calculateLength(String etstring) {
		char[] ch = etstring.toCharArray();
		int varlength = 0;
		for (int i = 0; i < ch.length; i++) {
			// 一个汉字算两个字符
			if ((ch[i] >= 0x2e80 && ch[i] <= 0xFE4F)
					|| (ch[i] >= 0xA13F && ch[i] <= 0xAA40) || ch[i] >= 0x80) {
				varlength = varlength + 2;
			} else {
				varlength++;
			}
		}

		return varlength;
	}
}
