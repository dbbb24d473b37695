/*
 * Base HttpAction that ties a request to a pull-to-refresh list: the empty view is detached while
 * loading and attached again when the request ends, the refresh indicator is stopped on each
 * ending, and errors appear as toasts. Subclasses supply onErrcodeIs0 to handle successful data.
 */
package com.ixnotix.android.qcgjl.shop.net.util;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.ixnotix.android.qcgjl.shop.util.ToastUtils;

public abstract class PullHttpAction implements HttpRequest.HttpAction {

    PullToRefreshAdapterViewBase<?> pullToRefreshBase;
    private Context context;
    /**
     * Stays null with the two-argument constructor, so then no empty view is attached afterwards.
     */
    private View emptyView;

    public PullHttpAction(Context context, PullToRefreshAdapterViewBase<?> pullToRefreshBase, View emptyView) {
        this.context = context;
        this.pullToRefreshBase = pullToRefreshBase;
        this.emptyView = emptyView;
    }

    public PullHttpAction(Context context, PullToRefreshAdapterViewBase<?> pullToRefreshBase) {
        this.context = context;
        this.pullToRefreshBase = pullToRefreshBase;

    }

    @Override
    public void onRequestStart() {
        ((AbsListView) (pullToRefreshBase.getRefreshableView())).setEmptyView(null);
    }

    @Override
    public void onRequestOver() {

    }


    @Override
    public void onErrcodeIsNot0(String message, String errcode) {
        pullToRefreshBase.onRefreshComplete();
        ToastUtils.show(context, message, Toast.LENGTH_SHORT);
    }

    @Override
    public void onFailure() {
        pullToRefreshBase.onRefreshComplete();
        ((AbsListView) (pullToRefreshBase.getRefreshableView())).setEmptyView(emptyView);
        ToastUtils.show(context, "网络连接失败", Toast.LENGTH_SHORT);
    }

    @Override
    public void onDataOver() {
        pullToRefreshBase.onRefreshComplete();
        ((AbsListView) (pullToRefreshBase.getRefreshableView())).setEmptyView(emptyView);

    }


}
