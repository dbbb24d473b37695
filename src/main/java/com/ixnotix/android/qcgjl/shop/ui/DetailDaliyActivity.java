/*
 * Shows the paged records of one date for a coupon, a goods number or an invitation type, and
 * chooses the row model and adapter from the DataType in the intent. GOODS uses DetailDaliyGoodsVo
 * rows with their own adapter. Every other type shares DetailDaliyVo rows and an adapter that is
 * also given the type. Paging follows the server's next_page_url as DetailActivity does: pull-down
 * rebuilds the first-page URL and replaces the rows, and pull-up appends pages until the URL is
 * empty.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixnotix.android.qcgjl.shop.adapter.DetailDaliyAdapter;
import com.ixnotix.android.qcgjl.shop.adapter.DetailDaliyGoodsAdapter;
import com.ixnotix.android.qcgjl.shop.constant.DataType;
import com.ixnotix.android.qcgjl.shop.net.util.HttpRequest;
import com.ixnotix.android.qcgjl.shop.net.util.PullHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.UrlUtil;
import com.ixnotix.android.qcgjl.shop.util.StringUtil;
import com.ixnotix.android.qcgjl.shop.util.TimeUtil;
import com.ixnotix.android.qcgjl.shop.vo.DetailDaliyGoodsVo;
import com.ixnotix.android.qcgjl.shop.vo.DetailDaliyVo;

import java.util.ArrayList;
import java.util.List;

public class DetailDaliyActivity extends PullToRefreshActivity {

    private List<DetailDaliyVo> mDatas;//详情列表内容
    private DetailDaliyAdapter adapter;
    private String url;
    private DataType type;
    private String date;//日期
    private String id;//券ID或商品编号

    private List<DetailDaliyGoodsVo> mDatas_goods;//详情列表内容--商品
    private DetailDaliyGoodsAdapter adapter_goods;


    @Override
    public void beforeInitView() {
    }

    @Override
    public ListAdapter initAdapter() {
        // All three extras are read here rather than in beforeInitView, so type, date and id are
        // set before afterInitView builds the URL.
        type = (DataType) getIntent().getSerializableExtra("type");
        date = getIntent().getStringExtra("date");
        id = getIntent().getStringExtra("id");
        if(type == DataType.GOODS){
            mDatas_goods = new ArrayList<>();
            adapter_goods = new DetailDaliyGoodsAdapter(this, mDatas_goods);
            return adapter_goods;
        }else {
            mDatas = new ArrayList<>();
            adapter = new DetailDaliyAdapter(this, mDatas, type);
            return adapter;
        }

    }

    @Override
    public PullToRefreshBase.OnRefreshListener2<ListView> initPullListener() {
        return new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getData(false);
            }
        };
    }

    @Override
    public String setTitle() {
        // The title is the raw date string from the intent, not the converted form that is sent to
        // the server.
        return date;
    }


    @Override
    protected void afterInitView() {
        super.afterInitView();
        initUrl();
        getData(true);


    }

    /**
     * Refresh rebuilds the first page and clears the rows once the response arrives; otherwise the
     * stored next page is appended. An empty URL shows the end-of-list toast after 300 ms instead
     * of sending a request.
     */
    private void getData(final boolean refresh) {
        if (refresh) {
            initUrl();
        }
        if (StringUtil.isEmpty(url)) {
            getListView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showToast("已经到底了");
                    getListView().onRefreshComplete();
                }
            }, 300);
            return;
        }
        HttpRequest.HttpAction result = new PullHttpAction(this, getListView(), getEmptyView() ) {
            @Override
            public void onErrcodeIs0(String response) {
                JSONObject object = JSONObject.parseObject(response).getJSONObject("data");
                url = object.getString("next_page_url");
                // This branch must match the one in initAdapter, because only the list and adapter
                // of that branch were created; the other pair stays null.
                if(type == DataType.GOODS){
                    List<DetailDaliyGoodsVo> array = JSONArray.parseArray(object.getString("items"), DetailDaliyGoodsVo.class);
                    if (refresh){
                        mDatas_goods.clear();
                    }
                    mDatas_goods.addAll(array);
                    adapter_goods.notifyDataSetChanged();
                }else {
                    List<DetailDaliyVo> array = JSONArray.parseArray(object.getString("items"), DetailDaliyVo.class);
                    if (refresh){
                        mDatas.clear();
                    }
                    mDatas.addAll(array);
                    adapter.notifyDataSetChanged();
                }


            }
        };
        HttpRequest.getWithToken(url, null, result, this);
    }

    /**
     * INVITE filters by date alone. GOODS adds goods_no, and every other type adds coupon_id. In
     * all three cases the date is passed through TimeUtil.tranformTime first.
     */
    private void initUrl() {
        if (type == DataType.INVITE) {
            url = UrlUtil.MY_DATA + "/" + type.getKey() + "?date=" + TimeUtil
                    .tranformTime(date);
        } else {
            if(type == DataType.GOODS){
                url = UrlUtil.MY_DATA + "/" + type.getKey() + "?goods_no=" + id + "&date=" + TimeUtil
                        .tranformTime(date);
            }else {
                url = UrlUtil.MY_DATA + "/" + type.getKey() + "?coupon_id=" + id + "&date=" + TimeUtil
                        .tranformTime(date);
            }
        }

    }


}
