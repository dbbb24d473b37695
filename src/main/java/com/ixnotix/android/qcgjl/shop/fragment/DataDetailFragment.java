/*
 * Shows one of six paged lists, picked by the DataType in the arguments bundle, inside a
 * pull-to-refresh list. beforeInitView reads the type and builds the first-page URL, initAdapter
 * creates only the list and adapter for that type, and afterInitView starts the first load.
 * getDatas does every load: a refresh resets the URL to page one and clears the list, while a
 * pull-up follows the next_page_url that the last response returned. When no next URL is left, no
 * request is sent and a toast is shown. Tapping a row opens a detail screen for four of the six
 * types.
 */
package com.ixnotix.android.qcgjl.shop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixnotix.android.qcgjl.shop.adapter.DataFabuAdapter;
import com.ixnotix.android.qcgjl.shop.adapter.DataFabuGoodsAdapter;
import com.ixnotix.android.qcgjl.shop.adapter.DataGoodsAdapter;
import com.ixnotix.android.qcgjl.shop.adapter.DataSongQuanAdapter;
import com.ixnotix.android.qcgjl.shop.adapter.DataYanquanAdapter;
import com.ixnotix.android.qcgjl.shop.adapter.DataYaoqingAdaper;
import com.ixnotix.android.qcgjl.shop.constant.DataType;
import com.ixnotix.android.qcgjl.shop.net.util.HttpRequest;
import com.ixnotix.android.qcgjl.shop.net.util.PullHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.UrlUtil;
import com.ixnotix.android.qcgjl.shop.ui.DetailActivity;
import com.ixnotix.android.qcgjl.shop.ui.DetailDaliyActivity;
import com.ixnotix.android.qcgjl.shop.util.StringUtil;
import com.ixnotix.android.qcgjl.shop.vo.DataCouponVo;
import com.ixnotix.android.qcgjl.shop.vo.DataFabuGoodsVo;
import com.ixnotix.android.qcgjl.shop.vo.DataGoodsVo;
import com.ixnotix.android.qcgjl.shop.vo.DataInviteVo;
import com.ixnotix.android.qcgjl.shop.vo.FabuVo;
import com.ixnotix.android.qcgjl.shop.vo.SongQuanVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：今日数据详情
 */
public class DataDetailFragment extends PullToRefreshFragment implements AdapterView.OnItemClickListener {

    /**
     * 优惠券
     */
    private List<DataCouponVo> data_yanquan;
    /**
     * Created together with data_yanquan only when type is CHECK_COUPON; like every list/adapter
     * pair below, it stays null for the other types.
     */
    private DataYanquanAdapter adapter_yanquan;

    /**
     * 邀请
     */
    private List<DataInviteVo> data_yaoqing;
    private DataYaoqingAdaper adapter_yaoqing;

    /**
     * 发布数量
     */
    private List<FabuVo> data_fabu;
    private DataFabuAdapter adapter_fabu;

    /**
     * 送券数量
     */
    private List<SongQuanVo> data_songquan;
    private DataSongQuanAdapter adapter_songquan;

    /**
     * 产品
     */
    private List<DataGoodsVo> data_goods;
    private DataGoodsAdapter adapter_goods;

    /**
     * 今日发布产品
     */
    private List<DataFabuGoodsVo> data_fabu_goods;
    private DataFabuGoodsAdapter adapter_fabu_goods;

    /**
     * 访问的链接
     */
    private String url;

    /**
     * Picks which list/adapter pair is live and which branch each switch takes; it must be set
     * before initAdapter, getDatas or initUrl run.
     */
    private DataType type;

    /**
     * Needs a DataType stored under "type" in the arguments, as getInstance does; the first-page
     * url is built here as well as on every refresh.
     */
    @Override
    public void beforeInitView() {
        type = (DataType) getArguments().getSerializable("type");
        initUrl();
    }

    /**
     * The first load is a refresh, so it rebuilds the url and clears the (empty) list before
     * adding page one.
     */
    @Override
    protected void afterInitView() {
        super.afterInitView();
        getListView().setOnItemClickListener(this);
        getDatas(true);
    }

    /**
     * Only the pair for the current type is created; if type matched no case the result would be
     * null. getDatas later fills these same list objects and then calls notifyDataSetChanged on
     * the matching adapter.
     */
    @Override
    public ListAdapter initAdapter() {
        BaseAdapter result = null;
        switch (type) {
            case CHECK_COUPON:
                data_yanquan = new ArrayList<>();
                adapter_yanquan = new DataYanquanAdapter(getActivity(), data_yanquan);
                result = adapter_yanquan;
                break;
            case INVITE:
                data_yaoqing = new ArrayList<>();
                adapter_yaoqing = new DataYaoqingAdaper(getActivity(), data_yaoqing);
                result = adapter_yaoqing;
                break;
            case PULISH:
                data_fabu = new ArrayList<>();
                adapter_fabu = new DataFabuAdapter(getActivity(), data_fabu);
                result = adapter_fabu;
                break;
            case GIVE:
                data_songquan = new ArrayList<>();
                adapter_songquan = new DataSongQuanAdapter(getActivity(), data_songquan);
                result = adapter_songquan;
                break;
            case GOODS:
                data_goods = new ArrayList<>();
                adapter_goods = new DataGoodsAdapter(getActivity(), data_goods);
                result = adapter_goods;
                break;
            case PULISH_GOODS:
                data_fabu_goods = new ArrayList<>();
                adapter_fabu_goods = new DataFabuGoodsAdapter(getActivity(), data_fabu_goods);
                result = adapter_fabu_goods;
                break;
        }
        return result;
    }

    /**
     * Pull-down reloads from page one and replaces the rows; pull-up appends the page named by the
     * stored url.
     */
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

    /**
     * The type goes into the arguments bundle, which Android keeps when it re-creates the
     * fragment, and beforeInitView reads it back.
     */
    public static final DataDetailFragment getInstance(DataType type) {
        DataDetailFragment f = new DataDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("type", type);
        f.setArguments(args);
        return f;
    }


    /**
     * position - 1 treats the first position as not backed by the list, so position 1 reads index
     * 0. The intent always carries the type, plus fields from the tapped row.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 发布类列表不跳转详情
        if (type != DataType.PULISH && type != DataType.PULISH_GOODS) {
            Intent intent = new Intent();
            intent.putExtra("type", type);
            switch (type) {
                case CHECK_COUPON:
                    // Coupon, give and goods rows all open DetailActivity with an id and a title
                    // taken from the row.
                    intent.putExtra("id", data_yanquan.get(position - 1).getId());
                    intent.putExtra("title", data_yanquan.get(position - 1).getName());
                    intent.setClass(getActivity(), DetailActivity.class);
                    break;
                case INVITE:
                    // Invite rows pass a date instead of an id and open the daily detail screen.
                    intent.putExtra("date", data_yaoqing.get(position - 1).getDate());
                    intent.setClass(getActivity(), DetailDaliyActivity.class);
                    break;
                case GIVE:
                    intent.putExtra("id", data_songquan.get(position - 1).getId());
                    intent.putExtra("title", data_songquan.get(position - 1).getName());
                    intent.setClass(getActivity(), DetailActivity.class);
                    break;
                case GOODS:
                    // Goods rows send their number (getNo) under the "id" key.
                    intent.putExtra("id", data_goods.get(position - 1).getNo());
                    intent.putExtra("title", data_goods.get(position - 1).getName());
                    intent.setClass(getActivity(), DetailActivity.class);
                    break;
            }
            startActivity(intent);
        }
    }

    /**
     * 获取网络数据
     */
    private void getDatas(final boolean refresh) {
        // A refresh goes back to page one; a pull-up keeps whatever next_page_url the previous
        // response stored in url.
        if (refresh)
            initUrl(); //如果是刷新， 重新设置url

        // An empty url means the previous response named no next page. No request is sent; after
        // 300 ms a toast says the end has been reached and the pull indicator is closed.
        if (StringUtil.isEmpty(url)) {
            getListView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showToast("已经到底了");
                    getListView().onRefreshComplete();
                }
            }, 300);
        } else {
            // PullHttpAction is given the list and the empty view; only the success callback
            // onErrcodeIs0 is overridden here.
            HttpRequest.HttpAction result = new PullHttpAction(getActivity(), getListView(), getEmptyView()) {

                @Override
                public void onErrcodeIs0(String response) {
                    JSONObject jsonObject = JSONObject.parseObject(response);
                    JSONObject object = jsonObject.getJSONObject("data");
                    // If the response has no data object, both url and the list stay as they were.
                    if (object != null) {
                        // The url is replaced before the rows are added, so the next pull-up asks
                        // for the page after this one; fastjson returns null when the key is
                        // missing.
                        url = object.getString("next_page_url");
                        switch (type) {
                            case CHECK_COUPON:   //優惠券被查看
                                List<DataCouponVo> coupon_array = JSONArray.parseArray(object.getString("items"), DataCouponVo.class);
                                // A refresh drops all earlier pages before page one is added; a
                                // pull-up appends, so rows keep page order, e.g. pages 1 and 2 of
                                // 10 rows each give indexes 0-19.
                                if (refresh) { //如果是刷新操作
                                    data_yanquan.clear();
                                }
                                data_yanquan.addAll(coupon_array);
                                adapter_yanquan.notifyDataSetChanged();
                                break;
                            case INVITE: //邀請
                                List<DataInviteVo> invite_array = JSONArray.parseArray(object.getString("items"), DataInviteVo.class);
                                if (refresh) {
                                    data_yaoqing.clear();
                                }
                                data_yaoqing.addAll(invite_array);
                                adapter_yaoqing.notifyDataSetChanged();
                                break;
                            case PULISH: //發布數量
                                List<FabuVo> pulish_array = JSONArray.parseArray(object.getString("items"), FabuVo.class);
                                if (refresh) {
                                    data_fabu.clear();
                                }
                                data_fabu.addAll(pulish_array);
                                adapter_fabu.notifyDataSetChanged();
                                break;
                            case GIVE: //送券
                                List<SongQuanVo> give_array = JSONArray.parseArray(object.getString("items"), SongQuanVo.class);
                                if (refresh) {
                                    data_songquan.clear();
                                }
                                data_songquan.addAll(give_array);
                                adapter_songquan.notifyDataSetChanged();
                                break;
                            case GOODS://産品
                                List<DataGoodsVo> goods_array = JSONArray.parseArray(object.getString("items"), DataGoodsVo.class);
                                if (refresh) {
                                    data_goods.clear();
                                }
                                data_goods.addAll(goods_array);
                                adapter_goods.notifyDataSetChanged();
                                break;
                            case PULISH_GOODS://今日発布産品
                                List<DataFabuGoodsVo> fabuGoods_array = JSONArray.parseArray(object.getString("items"), DataFabuGoodsVo.class);
                                if (refresh) {
                                    data_fabu_goods.clear();
                                }
                                data_fabu_goods.addAll(fabuGoods_array);
                                adapter_fabu_goods.notifyDataSetChanged();
                                break;
                        }
                    }
                }
            };

            // Sends a GET with the token and no extra parameters; result handles the response.
            HttpRequest.getWithToken(url, null, result, getActivity());
        }
    }

    /**
     * 初始化url
     */
    private void initUrl() {
        // For example, a type whose getKey() is k gives MY_DATA_DETAIL + "/k".
        url = UrlUtil.MY_DATA_DETAIL + "/" + type.getKey();
    }
}
