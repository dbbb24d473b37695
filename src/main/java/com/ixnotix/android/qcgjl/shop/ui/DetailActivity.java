/*
 * Shows a paged list of records for one coupon or one goods number, filtered by the DataType
 * passed in the intent, and opens a per-date screen when a row is tapped. The type read in
 * initAdapter picks which of three list and adapter pairs is built. Every later step switches on
 * that same type, so only the matching pair is ever touched. Loading starts from a first-page URL
 * built by initUrl, and each response stores the server's next_page_url. Pull-down resets to the
 * first page and replaces the rows; pull-up appends the next page until that URL comes back empty.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixnotix.android.qcgjl.shop.adapter.DataDetailAdapter;
import com.ixnotix.android.qcgjl.shop.constant.DataType;
import com.ixnotix.android.qcgjl.shop.net.util.HttpRequest;
import com.ixnotix.android.qcgjl.shop.net.util.PullHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.UrlUtil;
import com.ixnotix.android.qcgjl.shop.util.StringUtil;
import com.ixnotix.android.qcgjl.shop.vo.CheckOrGiveCouponVo;

import java.util.ArrayList;
import java.util.List;

public class DetailActivity extends PullToRefreshActivity implements AdapterView.OnItemClickListener {
    private String title = "详情";
    /**
     * URL of the next page to request. initUrl sets it to the first page, and each successful
     * response replaces it with next_page_url, so an empty value means there are no further pages.
     */
    private String url;
    /**
     * Set once in initAdapter from the intent extra and read by initUrl, onItemClick and the
     * response handler, so initAdapter must run before any of them.
     */
    private DataType type;
    private List<CheckOrGiveCouponVo> data_yanqyan;
    private List<CheckOrGiveCouponVo> data_songquan;
    private List<CheckOrGiveCouponVo> data_goods;
    private DataDetailAdapter yanQuanDetailAdapter;//核销卡劵
    private DataDetailAdapter songQuanDetailAdapter;//送券
    private DataDetailAdapter goodsDetailAdapter;//商品
    /**
     * Coupon id or, for GOODS, goods number from the intent; used as the query value in initUrl
     * and passed on unchanged to the per-date screen.
     */
    private String couponId;

    @Override
    public void beforeInitView() {
        couponId = getIntent().getStringExtra("id");
        // Replaces the default title; if the intent carries no title extra, getStringExtra returns
        // null and the field becomes null.
        title = getIntent().getStringExtra("title");

    }

    @Override
    public ListAdapter initAdapter() {
        type = (DataType) getIntent().getSerializableExtra("type");
        // Only CHECK_COUPON, GIVE and GOODS build a list and adapter; any other type returns a
        // null adapter and leaves all three lists null.
        switch (type) {
            case CHECK_COUPON:
                data_yanqyan = new ArrayList<>();
                yanQuanDetailAdapter = new DataDetailAdapter(this, data_yanqyan, DataType.CHECK_COUPON);
                return yanQuanDetailAdapter;
            case GIVE:
                data_songquan = new ArrayList<>();
                songQuanDetailAdapter = new DataDetailAdapter(this, data_songquan,
                        DataType.GIVE);
                return songQuanDetailAdapter;
            case GOODS:
                data_goods = new ArrayList<>();
                goodsDetailAdapter = new DataDetailAdapter(this, data_goods, DataType.GOODS);
                return goodsDetailAdapter;
            default:
                break;
        }
        return null;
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
    protected void afterInitView() {
        super.afterInitView();
        getListView().setOnItemClickListener(this);
        // The URL needs type and couponId, which beforeInitView and initAdapter have already set
        // by this point.
        initUrl();
        getData(true);

    }

    @Override
    public String setTitle() {
        return title;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.putExtra("id", this.couponId);
        // The row position is shifted down by one before indexing, so position 1 maps to element 0
        // of the active list. The tapped row's date, the same id and the type are forwarded to
        // DetailDaliyActivity.
        switch (type) {
            case CHECK_COUPON:
                intent.putExtra("date", data_yanqyan.get(position - 1).getDate());
                break;
            case GIVE:
                intent.putExtra("date", data_songquan.get(position - 1).getDate());

                break;
            case GOODS:
                intent.putExtra("date", data_goods.get(position - 1).getDate());
                break;
            default:
                break;
        }
        intent.putExtra("type", type);
        intent.setClass(this, DetailDaliyActivity.class);
        startActivity(intent);

    }

    /**
     * Requests one page. With refresh true it rebuilds the first-page URL and later replaces the
     * rows; with false it requests the stored next page and appends to it.
     */
    private void getData(final boolean refresh) {
        if (refresh) {
            initUrl();
        }
        // An empty URL means the last response had no next page, so no request is sent. After 300
        // ms a toast says the end was reached and the pull indicator is released.
        if (StringUtil.isEmpty(url)) {
            getListView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showToast("已经到底了");
                    getListView().onRefreshComplete();

                }
            },300);
            return;
        }
        HttpRequest.HttpAction result = new PullHttpAction(this, getListView(), getEmptyView

                ()) {
            @Override
            public void onErrcodeIs0(String response) {
                JSONObject object = JSONObject.parseObject(response).getJSONObject("data");
                // Stored before the list is updated so the next pull-up continues from this page.
                url = object.getString("next_page_url");
                List<CheckOrGiveCouponVo> array = JSONArray.parseArray(object.getString
                        ("items"), CheckOrGiveCouponVo.class);
                switch (type) {
                    case CHECK_COUPON:
                        // Old rows are cleared only inside this handler, so a pull-down keeps the
                        // current rows when a request never reaches it.
                        if (refresh) {
                            data_yanqyan.clear();
                        }
                        data_yanqyan.addAll(array);
                        yanQuanDetailAdapter.notifyDataSetChanged();
                        break;
                    case GIVE://已赠送
                        if (refresh) {
                            data_songquan.clear();
                        }
                        data_songquan.addAll(array);
                        songQuanDetailAdapter.notifyDataSetChanged();
                        break;
                    case GOODS:
                        if (refresh) {
                            data_goods.clear();
                        }
                        data_goods.addAll(array);
                        goodsDetailAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }


            }
        };
        HttpRequest.getWithToken(url, null, result, this);

    }

    private void initUrl() {
        if (type == DataType.GOODS) {
            // Example: for GOODS with couponId A1 the query is goods_no=A1, and any other type
            // sends coupon_id=A1. In both cases the path segment comes from type.getKey().
            url = UrlUtil.MY_DATA + "/" + type.getKey() + "?goods_no=" + couponId;

        } else {
            url = UrlUtil.MY_DATA + "/" + type.getKey() + "?coupon_id=" + couponId;
        }

    }
}
