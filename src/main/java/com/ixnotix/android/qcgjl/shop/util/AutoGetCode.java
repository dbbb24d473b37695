/*
 * ContentObserver that, on each change notification, reads the newest SMS inbox body, ordered by
 * date descending. It takes the first six-digit run in that body and posts it into the given
 * EditText through the handler it was built with.
 */
package com.ixnotix.android.qcgjl.shop.util;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 监听短信库，收到新短信时取出其中的6位验证码填入输入框
 */
public class AutoGetCode extends ContentObserver {

	private Activity activity;
	private Handler handler;
	private EditText codeField;

	public AutoGetCode(Activity activity, Handler handler, EditText codeField) {
		super(handler);
		this.activity = activity;
		this.handler = handler;
		this.codeField = codeField;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		Cursor cursor = activity.getContentResolver().query(Uri.parse("content://sms/inbox"),
				new String[] { "body" }, null, null, "date desc");
		if (cursor == null) {
			return;
		}
		if (cursor.moveToFirst()) {
			// Takes the first 6 consecutive digits anywhere in the body: in "code 1234567" it
			// takes "123456".
			Matcher matcher = Pattern.compile("\\d{6}").matcher(cursor.getString(0));
			if (matcher.find()) {
				final String code = matcher.group();
				// Posting through the handler runs the EditText update on that handler's thread.
				handler.post(new Runnable() {
					@Override
					public void run() {
						codeField.setText(code);
					}
				});
			}
		}
		// Also reached when the inbox is empty or the body has no match, so the cursor is closed
		// on those paths.
		cursor.close();
	}
}
