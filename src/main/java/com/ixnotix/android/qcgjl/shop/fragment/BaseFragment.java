/*
 * Base for the app's fragments. It gives them the application object, a lazy first-load hook
 * triggered by visibility, a reusable progress dialog, toasts, and an account-status check.
 * checkStatus either allows an action or sends the user to finish registration or call customer
 * service.
 */
package com.ixnotix.android.qcgjl.shop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixnotix.android.qcgjl.shop.ui.MyApplication;
import com.ixnotix.android.qcgjl.shop.ui.RegisterMessageActivity;
import com.ixnotix.android.qcgjl.shop.util.PhoneCallUtil;
import com.ixnotix.android.qcgjl.shop.util.ToastUtils;
import com.ixnotix.android.qcgjl.shop.view.MyProgressDialog;
import com.ixnotix.android.qcgjl.shop.view.PopUi;

/**
 * Fragment的基类
 * 
 */
public abstract class BaseFragment extends Fragment {

	/**
	 * Nothing here sets this to false, so onFirstLoad runs every time the fragment becomes visible
	 * unless a subclass clears the flag.
	 */
	protected boolean firstLoad = true;
	protected MyApplication app;
	private MyProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 方便Fragment调用Application类的内容
		app = (MyApplication) getActivity().getApplication();

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Both conditions must hold: a fragment that is hidden, or already loaded and flagged,
		// does not reload.
		if (isVisibleToUser && firstLoad) {
			onFirstLoad();
		}

	}

	/**
	 * 进入界面时默认加载
	 */
	protected void onFirstLoad() {
	}

	/**
	 * The message and cancelable setting apply only when a new dialog is built, so a second call
	 * made before stopProgressDialog shows the earlier message again.
	 */
	public void startProgressDialog(String string, boolean cancelable) {
		if (progressDialog == null) {
			progressDialog = MyProgressDialog.createDialog(getActivity());
			progressDialog.setMessage(string);
			progressDialog.setCancelable(cancelable);
		}
		progressDialog.show();
	}

	/**
	 * 去除ProgressDialog
	 */
	public void stopProgressDialog() {
		// Setting the field to null makes the next startProgressDialog build a new dialog with the
		// new message.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	private Toast myToast = null;

	public void showToast(String toastTextStr) {
		ToastUtils.showShort(getActivity(), toastTextStr);

	}

	public void showToast(int toastTextId) {
		ToastUtils.showShort(getActivity(), getResources().getString(toastTextId));
	}

	/**
	 * The left button, labelled for dialling, calls customer service; the right button's callback
	 * does nothing.
	 */
	public void showPhoneDialog() {
		PopUi.showBaseDialog(getActivity(), "提示",
				new PopUi.ICTwoBtnDialogCallback() {

					@Override
					public void onRight() {

					}

					@Override
					public void onLeft() {
						PhoneCallUtil.callService(getActivity());
					}
				}, "拨打", "取消", "您尚未通过审核,请联系客服人员");
	}

	/**
	 * 检查是否已经审核通过 1、通过 2、未通过（如果未绑定就弹出绑定界面）
	 * 
	 * @return
	 */
	public boolean checkStatus() {
		// Allowed only when status is "1" and next_step is not "2". For example, status "1" with
		// next_step "2" goes to the registration screen, and status "0" with next_step "1" shows
		// the phone dialog; both return false.
		if (app.getUserInfo().getStatus().equals("1")&& !TextUtils.equals("2", app.getUserInfo().getNext_step())) {
			return true;
		}
		if (app.getUserInfo().getNext_step().equals("2")) {
			startActivity(new Intent(getActivity(),
					RegisterMessageActivity.class));
		} else {
			showPhoneDialog();
		}
		return false;
	}
}
