/*
 * Shows a paged list of published goods for one type, loaded from the server: pulling down reloads
 * it and pulling up adds the next page. On a refresh, getDatas builds the first-page URL from
 * type; after that it follows the next_page_url returned in each response, and an empty URL ends
 * the paging. Tapping a row opens DoFabuGoodsActivity with the item id and the type. A
 * "refresh_goods_daishenhe_list" broadcast, which the draft screen sends after a batch upload,
 * reloads from the first page; the receiver is registered in onCreate and unregistered in
 * onDestroy.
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
import com.ixnotix.android.qcgjl.shop.adapter.FabuGoodsAdapter;
import com.ixnotix.android.qcgjl.shop.net.util.HttpRequest;
import com.ixnotix.android.qcgjl.shop.net.util.PullHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.UrlUtil;
import com.ixnotix.android.qcgjl.shop.ui.DoFabuGoodsActivity;
import com.ixnotix.android.qcgjl.shop.util.L;
import com.ixnotix.android.qcgjl.shop.util.StringUtil;
import com.ixnotix.android.qcgjl.shop.vo.FabuGoodsEntity;

import java.util.ArrayList;
import java.util.List;

public class FabuGoodsFragment extends PullToRefreshFragment implements AdapterView.OnItemClickListener {
    /**
     * The URL of the next page. initUrl resets it on each refresh, and every successful response
     * replaces it with next_page_url.
     */
    private String url;
    private String type;
    private FabuGoodsAdapter mAdapter;
    private List<FabuGoodsEntity> mData = new ArrayList<>();
    private IntentFilter filter;
    private BroadcastReceiver receiver;
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), DoFabuGoodsActivity.class);
        // The position is offset by one because the pull-to-refresh list counts its header as the
        // first row.
        intent.putExtra("goodsID", mData.get(position - 1).id);
        intent.putExtra("type", type);
        getActivity().startActivity(intent);
    }

    @Override
    public void beforeInitView() {
        // Read before the view is built, so initUrl and the item tagging in getDatas can use it.
        type = getArguments().getString("type");
    }

    @Override
    public ListAdapter initAdapter() {
        mAdapter = new FabuGoodsAdapter(getActivity(), mData);
        return mAdapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initReceiver();
        getActivity().registerReceiver(receiver, filter);
    }

    private void initReceiver() {
        filter=new IntentFilter();
        filter.addAction("refresh_goods_daishenhe_list");
        receiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                getDatas(true);
            }
        };
    }

    @Override
    protected void afterInitView() {
        super.afterInitView();
        getDatas(true);
        getListView().setOnItemClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(receiver);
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

    /**
     * Passes type in the arguments bundle, so it survives when the fragment is recreated.
     */
    public static final FabuGoodsFragment getInstance(String type) {
        FabuGoodsFragment f = new FabuGoodsFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        f.setArguments(args);
        return f;
    }

    /**
     * refresh=true starts again at page one and replaces mData; false appends the page that url
     * points to.
     */
    private void getDatas(final boolean refresh) {
        // The URL is logged before initUrl runs, so a refresh logs the previous value.
        L.d("getDatas_url", url);
        if (refresh) {
            initUrl();
        }
        // With no next page, no request is sent; after 300 ms a bottom-of-list toast appears and
        // the pull gesture is ended.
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
                    L.d(response);
                    JSONObject object = JSONObject.parseObject(response).getJSONObject("data");
                    // next_page_url is saved before the items are checked, so an empty page still
                    // updates it.
                    url = object.getString("next_page_url");
                    List<FabuGoodsEntity> array = JSONObject.parseArray(object.getString("items"), FabuGoodsEntity.class);
                    if (array != null && array.size() >= 1) {
                        // Items are tagged with the fragment's type only for these three values;
                        // any other type leaves them untagged.
                        switch (type) {
                            case "passed":
                                L.d("HANYA_PASSED", response);
                                for (FabuGoodsEntity fabuGoodsEntity : array) {
                                    fabuGoodsEntity.type = "passed";
                                }
                                break;
                            case "unreviewed":
                                L.d("HANYA_UNREVIEWED", response);
                                for (FabuGoodsEntity fabuGoodsEntity : array) {
                                    fabuGoodsEntity.type = "unreviewed";
                                }
                                break;
                            case "fail":
                                L.d("HANYA_FAIL", response);
                                for (FabuGoodsEntity fabuGoodsEntity : array) {
                                    fabuGoodsEntity.type = "fail";
                                }
                                break;
                        }
                        // The list is cleared only after a successful reply, so the old rows stay
                        // visible until new data arrives.
                        if (refresh) {
                            mData.clear();
                        }
                        mData.addAll(array);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // An empty first page empties the list, while an empty later page leaves
                        // it as it is.
                        if (refresh) {
                            mData.clear();
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }
            };
            HttpRequest.getWithToken(url, null, result, getActivity());
        }
    }

    private void initUrl() {
        // The first page is the goods endpoint queried by type, for example "?type=passed".
        url = UrlUtil.COMMIT_GOODS_INFO_NEW + "?type=" + type;
    }
}
