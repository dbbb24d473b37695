/*
 * Shows one of three paged lists of published discount items, picked by the FaBuType in the
 * arguments bundle, inside a pull-to-refresh list. A broadcast receiver for refresh_zhekou_info is
 * registered on the activity in onCreate and unregistered in onDestroy, and each broadcast reloads
 * page one. getDatas does every load: a refresh rebuilds the first-page URL from the type's name
 * and clears the list, while a pull-up follows the next_url from the previous response. Tapping a
 * row opens an info, failure or editing screen depending on the list type and, for unreviewed
 * items, on the item's status and owner.
 */
package com.ixnotix.android.qcgjl.shop.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixnotix.android.qcgjl.shop.adapter.FaBuAdapter;
import com.ixnotix.android.qcgjl.shop.constant.FaBuType;
import com.ixnotix.android.qcgjl.shop.net.util.HttpRequest;
import com.ixnotix.android.qcgjl.shop.net.util.PullHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.UrlUtil;
import com.ixnotix.android.qcgjl.shop.ui.FaBuDiscountActivity;
import com.ixnotix.android.qcgjl.shop.ui.FaBuInfomationActivity;
import com.ixnotix.android.qcgjl.shop.ui.FabuFailedActivity;
import com.ixnotix.android.qcgjl.shop.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：发布列表
 */
public class FaBuFragment extends PullToRefreshFragment implements AdapterView.OnItemClickListener {

    /**
     * Backing list for PASSED; each of the three list/adapter pairs is created only when its type
     * is active, and the others stay null.
     */
    private List<DiscountItemVo> mDatas;
    private FaBuAdapter adapter_fabu;
    /**
     * Built in initReceiver; it calls getDatas(true) whenever a refresh_zhekou_info broadcast
     * arrives.
     */
    private BroadcastReceiver receiver;
    private IntentFilter filter;

    /**
     * 发布失败
     */
    private List<DiscountItemVo> datas;
    private FaBuAdapter un_adapter_fabu;

    /**
     * 未审核
     */
    private FaBuAdapter un_reviewed_adapter;
    private List<DiscountItemVo> un_reviewed_data;

    /**
     * The next page to request: initUrl sets it on refresh, and next_url from each successful
     * response replaces it.
     */
    private String url;

    private FaBuType type;

    /**
     * The url is not built here; it is first set when afterInitView calls getDatas(true).
     */
    @Override
    public void beforeInitView() {
        type = (FaBuType) getArguments().getSerializable("type");
    }

    /**
     * Every pair uses FaBuAdapter and is handed the type, so one adapter class serves all three
     * lists.
     */
    @Override
    public ListAdapter initAdapter() {
        FaBuAdapter result = null;
        switch (type) {
            case PASSED:
                mDatas = new ArrayList<>();
                adapter_fabu = new FaBuAdapter(getActivity(), mDatas, type);
                result = adapter_fabu;
                break;
            case FAIL:
                datas = new ArrayList<>();
                un_adapter_fabu = new FaBuAdapter(getActivity(), datas, type);
                result = un_adapter_fabu;
                break;
            case UN_REVIEWED:
                un_reviewed_data = new ArrayList<>();
                un_reviewed_adapter = new FaBuAdapter(getActivity(), un_reviewed_data, type);
                result = un_reviewed_adapter;
                break;
        }
        return result;
    }

    @Override
    public PullToRefreshBase.OnRefreshListener2<ListView> initPullListener() {
        return new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getDatas(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getDatas(false);
            }
        };
    }

    public static final FaBuFragment getInstance(FaBuType type) {
        FaBuFragment f = new FaBuFragment();
        Bundle args = new Bundle();
        args.putSerializable("type", type);
        f.setArguments(args);
        return f;
    }

    /**
     * initReceiver must run before registerReceiver, since it creates both the receiver and the
     * filter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initReceiver();
        getActivity().registerReceiver(receiver, filter);
    }

    @Override
    protected void afterInitView() {
        super.afterInitView();
        // The first load is a refresh, which builds the url from the type.
        getDatas(true);
        getListView().setOnItemClickListener(this);
    }

    /**
     * 初始化广播
     */
    private void initReceiver() {
        filter = new IntentFilter();
        filter.addAction("refresh_zhekou_info");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                getDatas(true);
            }
        };
    }

    /**
     * Pairs with the registration in onCreate, so broadcasts stop calling getDatas once the
     * fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position - 1 treats the first position as not backed by the list, so position 1 reads
        // index 0 of the active list.
        switch (type) {
            case PASSED: //已发布
                Intent mIntent = new Intent(getActivity(), FaBuInfomationActivity.class);
                // The "zt" extra gives FaBuInfomationActivity a status label to go with the id.
                mIntent.putExtra("zt", "已审核");
                mIntent.putExtra("id", mDatas.get(position - 1).getId());
                startActivity(mIntent);
                break;

            case FAIL: //发布失败
                Intent intent = new Intent(getActivity(), FabuFailedActivity.class);
                intent.putExtra("id", datas.get(position - 1).getId());
                startActivity(intent);
                break;

            case UN_REVIEWED:
                Intent intent1 = new Intent();
                DiscountItemVo itemVo = un_reviewed_data.get(position - 1);
                String owner = itemVo.getOwner();  //所有者

                /**
                 * -1：审核中 0：未通过 1：已通过
                 */
                String status = itemVo.getStatus();
                // A status other than "-1", "0" or "1" starts no activity.
                switch (status) {
                    case "-1":  //审核中
                        // For an item under review, owner "1" opens FaBuDiscountActivity with the
                        // id and item type; any other owner opens the info screen labelled as
                        // under review.
                        if (!owner.equals("1")) {
                            intent1.putExtra("zt", "审核中");
                            intent1.putExtra("id", itemVo.getId());
                            intent1.setClass(getActivity(), FaBuInfomationActivity.class);
                            startActivity(intent1);
                        } else {
                            intent1.putExtra("id", itemVo.getId());
                            intent1.putExtra("type", itemVo.getType());
                            intent1.setClass(getActivity(), FaBuDiscountActivity.class);
                            startActivity(intent1);
                        }
                        break;
                    case "1": //已通过
                        intent1.putExtra("zt", "通过");
                        intent1.putExtra("id", itemVo.getId());
                        intent1.setClass(getActivity(), FaBuInfomationActivity.class);
                        startActivity(intent1);
                        break;
                    case "0": //未通过
                        intent1.putExtra("zt", "未通过");
                        intent1.putExtra("id", itemVo.getId());
                        intent1.setClass(getActivity(), FaBuInfomationActivity.class);
                        startActivity(intent1);
                        break;
                }
                break;
        }
    }

    /**
     * 获取网络数据
     */
    private void getDatas(final boolean refresh) {
        // A refresh goes back to page one; a pull-up keeps the next_url stored by the previous
        // response.
        if (refresh) {
            initUrl(); //如果是刷新  重新复制url
        }
        // An empty url means no next page: no request is sent, and after 300 ms a toast says the
        // end has been reached and the pull indicator closes.
        if (StringUtil.isEmpty(url)) {
            getListView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showToast("已经到底了");
                    getListView().onRefreshComplete();
                }
            }, 300);
        } else {
            HttpRequest.HttpAction result = new PullHttpAction(getActivity(), getListView(), getEmptyView()) {
                @Override
                public void onErrcodeIs0(String response) {
                    JSONObject object = JSONObject.parseObject(response).getJSONObject("data");
                    // The next page comes from next_url and is stored before the rows are handled,
                    // so the following pull-up requests it.
                    url = object.getString("next_url");
                    switch (type) {
                        case PASSED://已发布
                            List<DiscountItemVo> array = JSONObject.parseArray(object.getString("items"), DiscountItemVo.class);
                            // A refresh clears the earlier rows; a pull-up appends this page after
                            // them.
                            if (refresh)
                                mDatas.clear();
                            mDatas.addAll(array);
                            adapter_fabu.notifyDataSetChanged();
                            break;
                        case FAIL://发布失败

                            List<DiscountItemVo> array1 = JSONObject.parseArray(object.getString("items"), DiscountItemVo.class);
                            if (refresh)
                                datas.clear();
                            datas.addAll(array1);
                            un_adapter_fabu.notifyDataSetChanged();
                            break;

                        case UN_REVIEWED:
                            List<DiscountItemVo> array2 = JSONObject.parseArray(object.getString("items"), DiscountItemVo.class);
                            if (refresh)
                                un_reviewed_data.clear();
                            un_reviewed_data.addAll(array2);
                            un_reviewed_adapter.notifyDataSetChanged();
                            break;
                    }
                }
            };
            // Sends a GET with the token and no extra parameters; result parses the response and
            // updates the active list.
            HttpRequest.getWithToken(url, null, result, getActivity());
        }
    }

    /**
     * 初始化url
     */
    private void initUrl() {
        // For example, a type whose getName() is n gives DISCOUNT + "?type=n"; the name is added
        // as it stands, without encoding.
        url = UrlUtil.DISCOUNT + "?type=" + type.getName();
    }
}
