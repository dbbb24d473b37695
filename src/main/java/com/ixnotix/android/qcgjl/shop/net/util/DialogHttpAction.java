/*
 * Pairs a request with a progress dialog owned by either a BaseFragment or a BaseActivity,
 * whichever constructor was used. Each callback checks both references for null and acts on the
 * one that is set. The dialog is started in onRequestStart and stopped in onRequestOver. An error
 * code or a failed connection also stops it and shows a short toast. The other callbacks are left
 * to subclasses.
 */
package com.ixnotix.android.qcgjl.shop.net.util;

import com.ixnotix.android.qcgjl.shop.fragment.BaseFragment;
import com.ixnotix.android.qcgjl.shop.ui.BaseActivity;
import com.ixnotix.android.qcgjl.shop.util.ToastUtils;

public abstract class DialogHttpAction implements HttpRequest.HttpAction {
	private BaseFragment baseFragment;
	private BaseActivity activity;
	private boolean cancelAble = false;
	/**
	 * Defaults to an empty message and a dialog that cannot be cancelled unless a constructor sets
	 * otherwise.
	 */
	String dialogMessage = "";

	public DialogHttpAction(BaseFragment baseFragment) {
		this.baseFragment = baseFragment;
	}

	public DialogHttpAction(BaseFragment baseFragment, String dialogMessage) {
		this.baseFragment = baseFragment;
		this.dialogMessage = dialogMessage;
	}

	public DialogHttpAction(BaseFragment baseFragment, boolean dialogCancelAble) {
		this.baseFragment = baseFragment;
		this.cancelAble = dialogCancelAble;
	}

	public DialogHttpAction(BaseActivity activity) {
		this.activity = activity;
	}

	public DialogHttpAction(BaseActivity activity, String dialogMessage) {
		this.activity = activity;
		this.dialogMessage = dialogMessage;
	}

	public DialogHttpAction(BaseActivity activity, boolean dialogCancelAble) {
		this.activity = activity;
		this.cancelAble = dialogCancelAble;
	}

	public void onRequestStart() {
		if (activity != null) {
			activity.startProgressDialog(dialogMessage, cancelAble);
		}
		if (baseFragment != null) {
			baseFragment.startProgressDialog(dialogMessage, cancelAble);
		}
	}

	public void onRequestOver() {
		if (activity != null) {
			activity.stopProgressDialog();
		}
		if (baseFragment != null) {
			baseFragment.stopProgressDialog();
		}
	}

	/**
	 * Shows the server's response text as the toast. For a fragment, the toast uses its host
	 * activity as the Context.
	 */
	@Override
	public void onErrcodeIsNot0(String response, String errCode) {
		if (activity != null) {
			ToastUtils.showShort(activity, response);
			activity.stopProgressDialog();
		}
		if (baseFragment != null) {
			baseFragment.stopProgressDialog();
			ToastUtils.showShort(baseFragment.getActivity(), response);
		}
	}

	@Override
	public void onFailure() {
		if (activity != null) {
			ToastUtils.showShort(activity, "网络连接失败");
			activity.stopProgressDialog();
		}
		if (baseFragment != null) {
			baseFragment.stopProgressDialog();
			ToastUtils.showShort(baseFragment.getActivity(), "网络连接失败");
		}
	}

	@Override
	public void onDataOver() {
	}
}
