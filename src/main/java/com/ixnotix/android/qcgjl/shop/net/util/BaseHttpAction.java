/*
 * Gives HttpRequest.HttpAction callbacks default behaviour for subclasses. Each hook here does
 * nothing, except a nonzero error code, which shows the raw response as a short toast on the
 * Context given to the constructor.
 */
package com.ixnotix.android.qcgjl.shop.net.util;

import android.content.Context;

import com.ixnotix.android.qcgjl.shop.util.ToastUtils;

public abstract class BaseHttpAction implements HttpRequest.HttpAction {
    private Context activity;

    public BaseHttpAction(Context activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onRequestOver() {

    }

    @Override
    public void onErrcodeIsNot0(String response, String errCode) {
        ToastUtils.showShort(activity, response);
    }

    @Override
    public void onFailure() {

    }

    @Override
    public void onDataOver() {

    }
}
