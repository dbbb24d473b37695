package com.ixnotix.android.qcgjl.shop.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ixnotix.android.qcgjl.shop.util.ToastUtils;
import com.ixnotix.android.qcgjl.shop.view.MyProgressDialog;

/**
 * Activity的基类
 */
public class BaseActivity extends FragmentActivity {

	protected MyApplication app;
	/** 为true时锁定竖屏；子类要在super.onCreate之前修改 */
	protected boolean lockPortrait = true;
	private MyProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (MyApplication) getApplication();
		if (lockPortrait) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	public void showToast(String toastTextStr) {
		ToastUtils.showShort(this, toastTextStr);
	}

	public void startProgressDialog(String string, boolean cancelable) {
		// The dialog is built once; message and cancelable from later calls are ignored until
		// stopProgressDialog clears it.
		if (progressDialog == null) {
			progressDialog = MyProgressDialog.createDialog(this);
			progressDialog.setMessage(string);
			progressDialog.setCancelable(cancelable);
		}
		progressDialog.show();
	}

	public void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Clearing the dialog lets the next start build a new one with the new settings.
			progressDialog = null;
		}
	}

	public int getResColor(int colorRes) {
		return getResources().getColor(colorRes);
	}

	public String getResString(int strRes) {
		return getResources().getString(strRes);
	}

	public int getResDimen(int dimenRes) {
		// The result is rounded to whole pixels, for example 10dp on a 3x screen gives 30.
		return getResources().getDimensionPixelSize(dimenRes);
	}

	/** 收起软键盘 */
	public void closeInputMethod() {
		// With nothing focused, the decor view's window token is used so the keyboard still
		// closes.
		View view = getCurrentFocus() != null ? getCurrentFocus() : getWindow().getDecorView();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
