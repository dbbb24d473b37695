/*
 * Shows a paged list of orders that can be grabbed, built on PullToRefreshActivity, which gets its
 * adapter from initAdapter and its pull listener from initPullListener. Every load goes through
 * loadData. onResume and pull-down fetch page 1 and replace the list, while pull-up fetches the
 * next page and appends it. curPage tracks the last page that was loaded successfully, and each
 * response's next_page_url decides whether pulling up stays enabled.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixnotix.android.qcgjl.shop.adapter.GrabAdapter;
import com.ixnotix.android.qcgjl.shop.net.util.HttpRequest;
import com.ixnotix.android.qcgjl.shop.net.util.PullHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.UrlUtil;
import com.ixnotix.android.qcgjl.shop.vo.GrabOrderVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GrabSingleActivity extends PullToRefreshActivity implements View.OnClickListener {
    private GrabAdapter adapter;
    private List<GrabOrderVo> data;

    private boolean backMain;
    /**
     * Advances only after a next-page load succeeds, so a failed pull-up asks for the same page
     * again.
     */
    private int curPage = 1;

    @Override
    public String setTitle() {
        return "抢单";
    }

    @Override
    public void onClick(View v) {
        // Any click routed to this listener closes the screen.
        finish();
    }

    @Override
    public void beforeInitView() {
        // Read here so that finish knows whether to open MainActivity.
        backMain = getIntent().getBooleanExtra("backMain", false);
    }

    @Override
    public void finish() {
        super.finish();
        if (backMain) {
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    @Override
    public ListAdapter initAdapter() {
        // The adapter shares this list; loadData changes it and then calls notifyDataSetChanged.
        data = new ArrayList<>();
        adapter = new GrabAdapter(this, data);
        return adapter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 with a progress dialog each time the screen comes back into view, so the
        // list follows the server's current state.
        loadData(true, true);
    }

    @Override
    public PullToRefreshBase.OnRefreshListener2<ListView> initPullListener() {
        return new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(true, false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(false, false);
            }
        };
    }

    private void loadData(boolean refresh, boolean showDialog) {
        Map<String, String> map = new HashMap<>();
        map.put("type", "grab_order");

        // A refresh resets curPage to 1 before sending. Paging asks for curPage + 1: with curPage
        // 2 it requests page 3, and a successful response sets curPage to 3.
        if (refresh) {
            curPage = 1;
            map.put("page", curPage + "");
        } else {
            map.put("page", (curPage + 1) + "");
        }

        HttpRequest.HttpAction result = new PullHttpAction(this, getListView(), getEmptyView()) {
            @Override
            public void onErrcodeIs0(String response) {
                JSONObject object = JSONObject.parseObject(response);
                List<GrabOrderVo> array = JSONArray.parseArray(object.getJSONObject("data").getString("items"), GrabOrderVo.class);

                // An empty next_page_url leaves only pull-from-start, which turns off pull-up
                // paging; otherwise both directions are allowed.
                if (TextUtils.isEmpty(object.getJSONObject("data").getString("next_page_url"))) {
                    getListView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    getListView().setMode(PullToRefreshBase.Mode.BOTH);
                }
                // A refresh replaces the contents; a next-page load appends items and records the
                // new page number.
                if (refresh) {
                    data.clear();
                } else {
                    curPage++;
                }
                if (array != null) {
                    data.addAll(array);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onRequestStart() {
                super.onRequestStart();
                // Only the onResume load shows the dialog; the pull gestures pass false.
                if(showDialog){
                    startProgressDialog("", false);
                }
            }

            @Override
            public void onDataOver() {
                super.onDataOver();
                if (showDialog){
                    stopProgressDialog();
                }
            }

            @Override
            public void onFailure() {
                if (showDialog) {
                    stopProgressDialog();
                }
            }
        };
        HttpRequest.getWithToken(UrlUtil.ORDER, map, result, this);
    }
}
