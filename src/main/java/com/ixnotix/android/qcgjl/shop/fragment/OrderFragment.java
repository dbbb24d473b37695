/*
 * Shows one kind of order, coupon or goods, in a pull-to-refresh list that pages through the
 * server with the next_page_url each response returns. The kind comes from the "type" argument; it
 * picks the list, the adapter and the detail screen a tap opens. A refresh puts url back to the
 * first-page endpoint and clears the list when the reply arrives, while a pull-up keeps appending
 * from the stored url. Coupon mode adds a header that shows order and refund counts and opens a
 * date picker; the dates it returns filter the first-page request. Broadcasts from other screens
 * update the cash and prize of one matching row in place.
 */
package com.ixnotix.android.qcgjl.shop.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixnotix.android.qcgjl.shop.Interface.GoodsOrderItemClick;
import com.ixnotix.android.qcgjl.shop.adapter.OrderCouponAdapter;
import com.ixnotix.android.qcgjl.shop.adapter.OrderGoodsAdapter;
import com.ixnotix.android.qcgjl.shop.constant.OrderType;
import com.ixnotix.android.qcgjl.shop.net.util.HttpRequest;
import com.ixnotix.android.qcgjl.shop.net.util.PullHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.UrlUtil;
import com.ixnotix.android.qcgjl.shop.ui.CouponOrderDetailActivity;
import com.ixnotix.android.qcgjl.shop.ui.DateShaiXuanActivity;
import com.ixnotix.android.qcgjl.shop.ui.GoodsOrderDetailActivity;
import com.ixnotix.android.qcgjl.shop.ui.GrabOrderDetailActivity;
import com.ixnotix.android.qcgjl.shop.ui.NoPayGoodsOrderDetailActivity;
import com.ixnotix.android.qcgjl.shop.util.L;
import com.ixnotix.android.qcgjl.shop.util.StringUtil;
import com.ixnotix.android.qcgjl.shop.view.OrderHeadView;
import com.ixnotix.android.qcgjl.shop.vo.OrderCouponVo;
import com.ixnotix.android.qcgjl.shop.vo.OrderGoodsVo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderFragment extends PullToRefreshFragment implements AdapterView.OnItemClickListener {
    private OrderType type;
    private List<OrderCouponVo> couponData;
    private List<OrderGoodsVo> goodsData;
    /**
     * Only the adapter and list that match type are created in initAdapter; the other pair stays
     * null.
     */
    private OrderCouponAdapter orderCouponAdapter;
    private OrderGoodsAdapter orderGoodsAdapter;
    /**
     * Address of the next page to fetch. It is reset to UrlUtil.NEWORDER on refresh and replaced
     * by next_page_url after each successful reply; when empty, no request is sent.
     */
    private String url;
    /**
     * Created only in Coupon mode, so code that touches it checks type first.
     */
    private OrderHeadView head;

    /**
     * Millisecond timestamps as strings, returned by the date picker; empty means no date filter.
     * They are sent to the server divided by 1000, e.g. "1500000" becomes "1500".
     */
    private String startDate = "";
    private String endDate = "";

    /**
     * Stores the order type as a serializable argument, and beforeInitView reads it back from
     * there.
     */
    public static final OrderFragment getInstance(OrderType type) {
        OrderFragment f = new OrderFragment();

        Bundle args = new Bundle();
        args.putSerializable("type", type);
        f.setArguments(args);

        return f;
    }

    IntentFilter filter;
    private BroadcastReceiver receiver;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        filter = new IntentFilter();
        filter.addAction("refresh_coupon_order");
        filter.addAction("refresh_goods_order");

        // Each action updates only the first row whose key matches the "id" extra: coupons match
        // on getId, goods on getNo. The row gets the "cash" extra and a prize of "1", and the list
        // is redrawn.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                switch (intent.getAction()) {
                    case "refresh_coupon_order":
                        // Goods fragments never create couponData, so they must leave this action
                        // alone.
                        if (type == OrderType.Goods) {//如果是商品订单，就不在抢单订单中进行完成动作
                            break;
                        }
                        String coupon_id = intent.getStringExtra("id");
                        String cash = intent.getStringExtra("cash");
                        for (int i = 0; i < couponData.size(); i++) {
                            if (TextUtils.equals(couponData.get(i).getId(), coupon_id)) {
                                couponData.get(i).setCash(cash);
                                couponData.get(i).setPrize("1");
                                orderCouponAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                        break;
                    case "refresh_goods_order":
                        // Coupon fragments never create goodsData, so they skip this action too.
                        if (type == OrderType.Coupon) {//如果是抢单订单，就不在商品订单中进行完成动作
                            break;
                        }
                        String goods_id = intent.getStringExtra("id");
                        String goods_cash = intent.getStringExtra("cash");
                        // With no id there is no row to patch, so the whole goods list is reloaded
                        // from page one.
                        if(TextUtils.isEmpty(goods_id)) {
                            getOrderData(true);
                            break;
                        }
                        for (int i = 0; i < goodsData.size(); i++) {
                            if (TextUtils.equals(goodsData.get(i).getNo(), goods_id)) {
                                goodsData.get(i).setCash(goods_cash);
                                goodsData.get(i).setPrize("1");
                                orderGoodsAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                        break;
                }
            }
        };
        // Registered on the host activity; onDestroy unregisters the same receiver.
        getActivity().registerReceiver(receiver, filter);

    }

    @Override
    public void beforeInitView() {
        // initAdapter and afterInitView both branch on type, so they depend on it being set here
        // first.
        type = (OrderType) getArguments().getSerializable("type");
        initUrl();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the foreground reloads page one and keeps the current date filter.
        getOrderData(true);
    }

    @Override
    protected void afterInitView() {
        super.afterInitView();
        // The header adds a row above the coupon items, and onItemClick subtracts it from the
        // tapped position.
        if (type == OrderType.Coupon) {
            head = new OrderHeadView(getActivity());
            head.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), DateShaiXuanActivity.class);
                    intent.putExtra("startDate", startDate);
                    intent.putExtra("endDate", endDate);
                    // Request code 1 is the one onActivityResult checks for the picker's result.
                    startActivityForResult(intent, 1);
                }
            });
            getListView().getRefreshableView().addHeaderView(head);
        }
        getOrderData(true);
        getListView().setOnItemClickListener(this);
    }

    @Override
    public ListAdapter initAdapter() {
        // A type other than Coupon or Goods gets no adapter.
        switch (type) {
            case Coupon:
                couponData = new ArrayList<>();
                orderCouponAdapter = new OrderCouponAdapter(getActivity(),
                        couponData);

                return orderCouponAdapter;
            case Goods:
                goodsData = new ArrayList<>();
                orderGoodsAdapter = new OrderGoodsAdapter(getActivity(),
                        goodsData);
                // Goods rows of type "order" open the grab-order detail screen, and all other rows
                // open the goods detail screen; both receive the order number as "id". The second
                // call below registers an identical handler.
                orderGoodsAdapter.setOnGoodsOrderItemClick(new GoodsOrderItemClick() {
                    @Override
                    public void onGoodsItemClick(OrderGoodsVo goodsOrderVo) {
                        Intent intent = new Intent();
                        if (TextUtils.equals("order", goodsOrderVo.getType())) {
                            intent.setClass(getActivity(), GrabOrderDetailActivity.class);
                        } else {
                            intent.setClass(getActivity(), GoodsOrderDetailActivity.class);
                        }
                        intent.putExtra("id", goodsOrderVo.getNo());
                        startActivity(intent);
                    }
                });
                orderGoodsAdapter.setOnGoodsOrderItemClick(new GoodsOrderItemClick() {
                    @Override
                    public void onGoodsItemClick(OrderGoodsVo goodsOrderVo) {
                        Intent intent = new Intent();
                        if (TextUtils.equals("order", goodsOrderVo.getType())) {
                            intent.setClass(getActivity(), GrabOrderDetailActivity.class);
                        } else {
                            intent.setClass(getActivity(), GoodsOrderDetailActivity.class);
                        }
                        intent.putExtra("id", goodsOrderVo.getNo());
                        startActivity(intent);
                    }
                });

                return orderGoodsAdapter;
            default:
                return null;
        }
    }

    @Override
    public PullToRefreshBase.OnRefreshListener2<ListView> initPullListener() {
        // Both directions keep the date filter. Pull-down starts over from page one, and pull-up
        // continues from the stored url.
        return new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                getOrderData(true, true);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                getOrderData(false, true);
            }
        };
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible, page one is reloaded. Any exception from the reload
        // is printed and not passed to the caller.
        if (isVisibleToUser) {
            try {
                getOrderData(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shorthand that always keeps the current date filter.
     */
    public void getOrderData(boolean refresh) {
        getOrderData(refresh, true);
    }

    /**
     * refresh=true restarts at the first page, sends type and any date filter, and replaces the
     * list contents. refresh=false requests the stored next-page url with no parameters and
     * appends to the list. keepDate=false clears the date filter before the request.
     */
    public void getOrderData(boolean refresh, boolean keepDate) {
        L.e("refreshOrder");
        if (refresh) {
            initUrl();
        }
        if (!keepDate) {
            startDate = "";
            endDate = "";
        }
        // An empty url means the last reply had no next page. After 300 ms a toast says the end
        // has been reached, and the pull animation is stopped without any request.
        if (StringUtil.isEmpty(url)) {
            getListView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showToast("已经到底了");
                    getListView().onRefreshComplete();
                }
            }, 300);
        } else {
            HttpRequest.HttpAction result = new PullHttpAction(getActivity(), getListView()) {
                @Override
                public void onErrcodeIs0(String dataStr) {
                    JSONObject data = JSONObject.parseObject(dataStr);
                    JSONObject object = data.getJSONObject("data");
                    // A reply with no data object leaves the list unchanged. In Coupon mode the
                    // header still shows a count of zero.
                    if (object == null) {
                        if (type == OrderType.Coupon) {
                            if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                                head.tvCount.setText(startDate + "~" + endDate + "，共0笔订单");
                            } else {
                                head.tvCount.setText("按交易时间倒序排列，共0笔订单");
                            }
                        }
                        return;
                    }
                    // Saved before the items are parsed, so the next pull-up continues from the
                    // page after this one.
                    url = object.getString("next_page_url");
                    switch (type) {
                        case Coupon:
                            List<OrderCouponVo> couponArray = JSONArray.parseArray(object.getString("items"), OrderCouponVo.class);
                            // refresh is the argument of the enclosing getOrderData call. Only a
                            // first-page reply clears old rows and rewrites the header totals.
                            if (refresh) {
                                couponData.clear();
                                String total = object.getString("total");
                                String refund_count = object.getString("refund_count");
                                // A missing total or refund count is shown as "0" and not left
                                // blank.
                                if (TextUtils.isEmpty(refund_count)) {
                                    refund_count = "0";
                                }
                                if (TextUtils.isEmpty(total)) {
                                    total = "0";
                                }
                                if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                    // The picker's millisecond values are formatted as "yyyy-MM-dd
                                    // HH:mm" for the header. Long.parseLong needs both dates to be
                                    // numeric strings.
                                    head.tvCount.setText(format.format(Long.parseLong(startDate)) + " ~ " + format.format(Long.parseLong(endDate)) + "，共" + total + "笔订单,退款" + refund_count + "单");
                                } else {
                                    head.tvCount.setText("按交易时间倒序排列，共" + total + "笔订单,退款" + refund_count + "单");
                                }
                            }
                            couponData.addAll(couponArray);
                            orderCouponAdapter.notifyDataSetChanged();
                            break;
                        case Goods:
                            List<OrderGoodsVo> goodsArray = JSONArray.parseArray(object.getString("items"), OrderGoodsVo.class);
                            if (refresh) {
                                goodsData.clear();
                            }
                            goodsData.addAll(goodsArray);
                            orderGoodsAdapter.notifyDataSetChanged();
                            break;
                    }
                }
            };

            Map<String, String> map = new HashMap<>();
            // The date range is sent only in Coupon mode and only when both ends are set. The
            // values go out in seconds.
            if (type == OrderType.Coupon && (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate))) {
                map.put("start_date", (Long.parseLong(startDate) / 1000) + "");
                map.put("end_date", (Long.parseLong(endDate) / 1000) + "");
            }
            map.put("type", type.getKey());

            if (refresh) {
                HttpRequest.getWithToken(url, map, result, getActivity());
            } else {
                // Follow-up pages use next_page_url exactly as the server gave it, with no type or
                // date parameters added.
                HttpRequest.getWithToken(url, null, result, getActivity());
            }
        }
    }

    private void initUrl() {
        // Endpoint for the first page of orders, in both modes.
        url = UrlUtil.NEWORDER;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // Tapped positions count header rows. In Coupon mode position 2 opens couponData.get(0),
        // and in Goods mode position 1 opens goodsData.get(0).
        switch (type) {
            case Coupon:
                OrderCouponVo vo = couponData.get(position - 2);
                intent.setClass(getActivity(), CouponOrderDetailActivity.class);
                intent.putExtra("id", vo.getId());
                startActivity(intent);
                break;
            case Goods:
                OrderGoodsVo goodsVo = goodsData.get(position - 1);
                // When status is "-1", "order"-type rows open the unpaid-order screen. Otherwise
                // they open the grab-order screen. Other row types open the goods detail screen
                // either way.
                if (TextUtils.equals(goodsVo.getStatus(), "-1")) {//如果支付状态是 待支付，那么跳往下面的界面
                    if (TextUtils.equals("order", goodsVo.getType())) {
                        intent.setClass(getActivity(), NoPayGoodsOrderDetailActivity.class);
                    } else {
                        intent.setClass(getActivity(), GoodsOrderDetailActivity.class);
                    }
                } else {
                    if (TextUtils.equals("order", goodsVo.getType())) {
                        intent.setClass(getActivity(), GrabOrderDetailActivity.class);
                    } else {
                        intent.setClass(getActivity(), GoodsOrderDetailActivity.class);
                    }
                }
                // The detail screen receives both the status and the order number.
                intent.putExtra("status", goodsVo.getStatus());
                intent.putExtra("id", goodsVo.getNo());
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result from the date picker started in afterInitView changes the
        // filter. The new dates are kept and page one is reloaded.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            startDate = data.getStringExtra("startDate");
            endDate = data.getStringExtra("endDate");
            getOrderData(true, true);
        }
    }
}
