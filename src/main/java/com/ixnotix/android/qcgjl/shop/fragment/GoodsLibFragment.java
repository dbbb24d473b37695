/*
 * Shows the shop's goods as a paged, pull-to-refresh grid loaded from the GOODS endpoint, with
 * tabs for on-shelf and off-shelf goods, sort buttons, an optional brand-series filter and a
 * keyword search. Check changes and clicks update the shared fields type, sort, brandSeries,
 * searchValue and curPage and then call getGoodsList. getGoodsList builds its query from those
 * fields and either replaces or appends to the list the adapter displays. Goods the user ticks in
 * the adapter feed the bulk actions: edit price, put on shelf, take off shelf and recommend. A
 * broadcast receiver registered in onCreateView and unregistered in onDestroy reloads page one on
 * request.
 */
package com.ixnotix.android.qcgjl.shop.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.ixnotix.android.qcgjl.shop.adapter.GoodsLibAdapter;
import com.ixnotix.android.qcgjl.shop.net.util.DialogHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.EmptyHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.HttpRequest;
import com.ixnotix.android.qcgjl.shop.net.util.PullHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.UrlUtil;
import com.ixnotix.android.qcgjl.shop.ui.BaseActivity;
import com.ixnotix.android.qcgjl.shop.ui.EditGoodsPriceActivity;
import com.ixnotix.android.qcgjl.shop.ui.GoodsDetailActivity;
import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.ui.ReommendGoodsActivity;
import com.ixnotix.android.qcgjl.shop.util.L;
import com.ixnotix.android.qcgjl.shop.util.OnGoodsListener;
import com.ixnotix.android.qcgjl.shop.util.ToastUtils;
import com.ixnotix.android.qcgjl.shop.view.BrandSerisePopupWindow;
import com.ixnotix.android.qcgjl.shop.view.MyDialog;
import com.ixnotix.android.qcgjl.shop.view.SharePopupWindow;
import com.ixnotix.android.qcgjl.shop.vo.BrandSeries;
import com.ixnotix.android.qcgjl.shop.vo.GoodsLibVo;
import com.ixnotix.android.qcgjl.shop.vo.RecommendGoodsVo;
import com.ixnotix.android.qcgjl.shop.vo.ShareVo;
import com.ixnotix.android.qcgjl.shop.vo.UserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment is its own listener for check changes, clicks and both pull directions, so every
 * handler below works on the same instance fields.
 */
public class GoodsLibFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, PullToRefreshBase.OnRefreshListener2<GridView> {
    private RadioGroup radioGroup;
    private RadioButton radioAll, radioGoodsClass, radioXiaJia, radioXinPin, radioJiage, radioHuoHao;
    private View line0, line;
    private View layShaiXuan;
    private PullToRefreshGridView pullView;
    /**
     * This same list object is handed to the adapter, so handlers change it in place and then call
     * notifyDataSetChanged instead of replacing it.
     */
    private ArrayList<GoodsLibVo.GoodsItemsBean> data;
    private GoodsLibAdapter adapter;
    private IntentFilter filter;
    private BroadcastReceiver receiver;

    /**
     * Last page number loaded. A refresh resets it to 1, and load-more requests curPage + 1. It is
     * incremented only after such a request succeeds and the response still reports a next page.
     */
    private int curPage = 1;
    /**
     * Sent as the "type" query value through getName. It starts at NEW to match the sort button
     * checked in onCreateView.
     */
    private Type type = Type.NEW;
    /**
     * Only sent when type is PRICE or HUOHAO. Its direction is flipped by the price and
     * item-number click handlers.
     */
    private String sort = "desc";
    private boolean canEdit = true;
    /**
     * When false, the next check of rb_xinpin does not reload. search() uses this so its own
     * request is not overwritten by a refresh.
     */
    private boolean loadData = true;
    /**
     * Set only by search() and cleared by every refresh. While it is set, pull-up paging repeats
     * the search instead of the normal list query.
     */
    private String searchValue;

    /**
     * Filled in place by loadBrandSeries and passed to the popup window. Its isSelected flags mark
     * the chosen series for display.
     */
    private List<BrandSeries> brandSeriesList;
    private RelativeLayout rlGoodsClass;
    /**
     * Stays null until a non-empty series list arrives, so the goods-class button checks for null
     * before showing it.
     */
    private BrandSerisePopupWindow popupWindow;
    private TextView tvShowBrandSeries;
    private RelativeLayout llShowBrnadSeries;
    private TextView ivRemoveBrandSeries;

    /**
     * Selected series id, sent as "series" when it is non-empty. An empty string or null means the
     * list is not filtered by series.
     */
    private String brandSeries;
    private View emptyView;


    /**
     * Pulling down reloads page one without a progress dialog and drops any active search.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        // 下拉刷新
        getGoodsList(true, false, false);
    }

    /**
     * Pulling up requests the next page and appends it to the list.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        // 上拉刷新
        getGoodsList(false, false, false);
    }

    /**
     * Runs a keyword query for page one and replaces the list with the results. Paging on from
     * there goes through getGoodsList, which sees searchValue and repeats the search. showDlg adds
     * a blocking progress dialog around the request.
     */
    public void search(String value, final boolean showDlg) {
        // If rb_xinpin is not yet checked, setChecked(true) fires onCheckedChanged. With loadData
        // false, that handler sets type to NEW and skips its refresh. If rb_xinpin is already
        // checked, no event fires and loadData stays true.
        loadData = radioXinPin.isChecked();
        radioXinPin.setChecked(true);
        searchValue = value;
        curPage = 1;
        // The series chip is hidden, but brandSeries is not cleared and the search request does
        // not send it.
        llShowBrnadSeries.setVisibility(View.GONE);
        Map<String, String> map = new HashMap<String, String>();
        map.put("search", value);
        map.put("page", "1");
        HttpRequest.HttpAction action = new PullHttpAction(getActivity(), pullView, emptyView) {

            @Override
            public void onRequestStart() {

                super.onRequestStart();

                // Every path that opens the dialog also closes it, in onDataOver on success and in
                // onFailure on error.
                if (showDlg) {
                    startProgressDialog("", false);
                }

            }

            @Override
            public void onDataOver() {
                super.onDataOver();

                if (showDlg) {
                    stopProgressDialog();
                }


            }

            @Override
            public void onFailure() {
                super.onFailure();

                if (showDlg) {
                    stopProgressDialog();
                }

            }

            @Override
            public void onErrcodeIs0(String response) {


                GoodsLibVo vo = JSONObject.parseObject(JSONObject.parseObject(response).getString("data"), GoodsLibVo.class);

                // If the response has no count block, the exception is caught and both tab labels
                // keep their previous text.
                try {

                    int down = vo.count.down;
                    int sale = vo.count.sale;
                    radioAll.setText("上架商品(" + sale + ")");
                    radioXiaJia.setText("下架商品(" + down + ")");
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // An empty next_page_url means this is the last page, so only pull-down stays
                // enabled. Otherwise pulling in both directions is allowed.
                if (TextUtils.isEmpty(vo.next_page_url)) {
                    pullView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    pullView.setMode(PullToRefreshBase.Mode.BOTH);

                }

                // Search results always replace the list, because this request is always for page
                // one.
                data.clear();
                if (vo.items != null)
                    data.addAll(vo.items);

                adapter.notifyDataSetChanged();

            }

        };
        HttpRequest.getWithToken(UrlUtil.GOODS, map, action, getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_goods_lib, null);
        line0 = view.findViewById(R.id.line0);

        brandSeriesList = new ArrayList<>();

        rlGoodsClass = (RelativeLayout) view.findViewById(R.id.rl_goods_class);
        tvShowBrandSeries = (TextView) view.findViewById(R.id.tv_show_brand_series);
        llShowBrnadSeries = (RelativeLayout) view.findViewById(R.id.ll_show_brand_series);
        radioGroup = (RadioGroup) view.findViewById(R.id.radiogroup_menu);
        ivRemoveBrandSeries = (TextView) view.findViewById(R.id.iv_remove_selected_brandseries);
        radioAll = (RadioButton) view.findViewById(R.id.radio_all);
        radioGoodsClass = (RadioButton) view.findViewById(R.id.radio_goods_class);
        // Tapping the goods-class button opens the series popup below the filter bar. The popup is
        // created only once the series request has returned entries.
        radioGoodsClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.showAsDropDown(layShaiXuan);
                } else {
                    ToastUtils.showShort(getActivity(), "暂无系列");
                }

            }
        });
        radioXiaJia = (RadioButton) view.findViewById(R.id.radio_xiajia);
        radioXinPin = (RadioButton) view.findViewById(R.id.rb_xinpin);
        radioHuoHao = (RadioButton) view.findViewById(R.id.rb_huohao);
        layShaiXuan = view.findViewById(R.id.lay_shaixuan);
        emptyView = view.findViewById(R.id.empty_view);
        line = view.findViewById(R.id.line);
        radioJiage = (RadioButton) view.findViewById(R.id.rb_jiage);
        pullView = (PullToRefreshGridView) view.findViewById(R.id.view_pulltorefresh_listview);
        pullView.setOnRefreshListener(this);

        // These checks are made before the listeners are attached, so they do not trigger loads.
        // The first load is the explicit refresh further down.
        radioAll.setChecked(true);
        radioXinPin.setChecked(true);
        radioAll.setOnCheckedChangeListener(this);
        radioGoodsClass.setOnCheckedChangeListener(this);
        radioXiaJia.setOnCheckedChangeListener(this);
        radioXinPin.setOnCheckedChangeListener(this);
        radioJiage.setOnCheckedChangeListener(this);
        radioHuoHao.setOnCheckedChangeListener(this);

        ivRemoveBrandSeries.setOnClickListener(this);
        tvShowBrandSeries.setOnClickListener(this);

        view.findViewById(R.id.jiage_lay).setOnClickListener(this);


        data = new ArrayList<GoodsLibVo.GoodsItemsBean>();
        adapter = new GoodsLibAdapter(getActivity(), data);
        pullView.setAdapter(adapter);


        // Each callback receives an adapter position that indexes directly into data.
        adapter.setOnCartListener(new OnGoodsListener() {
            @Override
            public void checkLister(int position) {

                data.get(position).isGoodsCheck = !data.get(position).isGoodsCheck;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void goodsReduce(int position) {

                // Quantity changes apply only to ticked goods. The quantity never drops below 1:
                // at buynum 3 it becomes 2, but at buynum 1 the value 1 - 1 is 0, so nothing
                // changes.
                if (data.get(position).isGoodsCheck) {

                    if (data.get(position).buynum - 1 != 0) {

                        data.get(position).buynum = data.get(position).buynum - 1;
                        adapter.notifyDataSetChanged();

                    }


                }

            }

            @Override
            public void goodsIncrease(int position) {

                if (data.get(position).isGoodsCheck) {

                    // The quantity can rise only while it is below limit - 1, so its ceiling is
                    // limit - 1. With limit 5, buynum 3 becomes 4, and a further tap at 4 fails
                    // the 4 < 4 test and shows the stock toast.
                    if (data.get(position).buynum < (data.get(position).limit - 1)) {

                        data.get(position).buynum = data.get(position).buynum + 1 ;
                        adapter.notifyDataSetChanged();

                    } else {

                        showToast("库存不足");

                    }


                }

            }

            @Override
            public void shareClick(int position) {

                // Asks the server for share content for this goods number and, on success, shows
                // the share sheet at the bottom of the window with the Sina option hidden.
                HttpRequest.HttpAction result = new DialogHttpAction((BaseActivity) getActivity()) {
                    @Override
                    public void onErrcodeIs0(String response) {

                        ShareVo vo = JSONObject.parseObject(JSONObject.parseObject(response).getString("data"), ShareVo.class);


                        new SharePopupWindow(getActivity(), vo).hideSina().showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

                    }
                };
                Map<String, String> map = new HashMap<String, String>();
                map.put("type", "goods");
                map.put("content_id", data.get(position).no);

                HttpRequest.send(getActivity(), UrlUtil.SHARE_NEW, result, map, true);

            }

            @Override
            public void imgClick(int position) {
                // The detail screen is given the goods number under the "no" extra.
                Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                intent.putExtra("no", data.get(position).no);
                startActivity(intent);
            }
        });

        // First load of page one, with a progress dialog. It runs alongside the series request
        // started below.
        refresh(true);

        View lay_up = view.findViewById(R.id.lay_up);

        View lay_price = view.findViewById(R.id.lay_price);

        View lay_recommend = view.findViewById(R.id.lay_recommend);

        View lay_down = view.findViewById(R.id.lay_down);
        View lay_no = view.findViewById(R.id.huohao_lay);

        lay_up.setOnClickListener(this);
        lay_price.setOnClickListener(this);
        lay_recommend.setOnClickListener(this);
        lay_down.setOnClickListener(this);
        lay_no.setOnClickListener(this);

        // A user level above 0 shows the management bar and buttons; 0 or below hides them. If the
        // level cannot be parsed, the exception is caught and the views keep their layout
        // visibility.
        try {
            if (Integer.parseInt(UserInfo.loadUser(getActivity()).getLevel()) > 0) {
                radioGroup.setVisibility(View.VISIBLE);
                lay_down.setVisibility(View.VISIBLE);
                lay_up.setVisibility(View.VISIBLE);
                lay_price.setVisibility(View.VISIBLE);
                line0.setVisibility(View.VISIBLE);
            } else {
                radioGroup.setVisibility(View.GONE);
                lay_down.setVisibility(View.GONE);
                lay_up.setVisibility(View.GONE);
                lay_price.setVisibility(View.GONE);
                line0.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        loadBrandSeries();

        // The receiver is registered on the hosting activity, which is why onDestroy must
        // unregister it there. Sending the "goodslib_list_refresh" action reloads page one with a
        // dialog.
        filter = new IntentFilter();
        filter.addAction("goodslib_list_refresh");

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                switch (intent.getAction()) {
                    case "goodslib_list_refresh":
                        refresh(true);
                        break;

                }

            }
        };

        getActivity().registerReceiver(receiver, filter);

        return view;
    }

    /**
     * Fetches the brand series list. It refills brandSeriesList in place, so the popup and the
     * click handlers keep sharing the same list. A missing or empty "data" value becomes an empty
     * list, which hides both the goods-class row and the series chip.
     */
    private void loadBrandSeries() {

        HttpRequest.HttpAction action = new EmptyHttpAction() {
            @Override
            public void onErrcodeIs0(String response) {
                L.d("loadBrandSeriesonErrcodeIs0", response);
                brandSeriesList.clear();
                List<BrandSeries> brandSeriesList1;
                if (TextUtils.isEmpty(JSONObject.parseObject(response).getString("data"))) {
                    brandSeriesList1 = new ArrayList<BrandSeries>();
                } else {
                    brandSeriesList1 = JSONArray.parseArray(JSONObject.parseObject(response).getString("data"), BrandSeries.class);
                }

                brandSeriesList.addAll(brandSeriesList1);

                if (brandSeriesList.size() > 0) {
                    rlGoodsClass.setVisibility(View.VISIBLE);
                    // A new popup is built each time a non-empty list arrives, replacing any
                    // earlier one.
                    popupWindow = new BrandSerisePopupWindow(getActivity(), brandSeriesList);
                    popupWindow.setOnBrandSeriesItemClickListener(new BrandSerisePopupWindow.OnBrandSeriesItemClickListener() {
                        @Override
                        public void brandSeriesItemClick(int pos, String seriesId, String name) {
                            llShowBrnadSeries.setVisibility(View.VISIBLE);
                            brandSeries = seriesId;
                            tvShowBrandSeries.setText(name);
                            refresh(true);
                            for (int i = 0; i < brandSeriesList.size(); i++) {
                                brandSeriesList.get(i).isSelected = false;
                            }
                            brandSeriesList.get(pos).isSelected = true;
                        }
                    });
                } else {
                    rlGoodsClass.setVisibility(View.GONE);
                    llShowBrnadSeries.setVisibility(View.GONE);
                }
            }
        };
        HttpRequest.getWithToken(UrlUtil.BRAND_SERIES, null, action, getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreateView.
        getActivity().unregisterReceiver(receiver);
    }

    /**
     * Only newly checked buttons are handled. The setChecked(false) calls below fire this method
     * again with isChecked false, and those calls are ignored. The adapter's change mode is
     * switched off on every new selection.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (isChecked) {
            adapter.setShowChange(false);

            switch (buttonView.getId()) {
                // Each sort case clears the other sort buttons by hand so that only one stays
                // checked.
                case R.id.rb_xinpin:

                    radioGoodsClass.setChecked(false);
                    radioJiage.setChecked(false);
                    radioHuoHao.setChecked(false);
                    type = Type.NEW;
                    if (loadData)
                        refresh(true);
                    loadData = true;
                    break;
                case R.id.rb_jiage:

                    radioGoodsClass.setChecked(false);
                    radioXinPin.setChecked(false);
                    radioHuoHao.setChecked(false);

                    type = Type.PRICE;
                    refresh(true);
                    break;
                // The on-shelf tab clears the series filter and every selected flag, returns to
                // NEW order, and shows the filter bar and divider again.
                case R.id.radio_all:
                    llShowBrnadSeries.setVisibility(View.GONE);
                    brandSeries = "";
                    if (brandSeriesList.size() > 0) {
                        for (int i = 0; i < brandSeriesList.size(); i++) {
                            brandSeriesList.get(i).isSelected = false;
                        }
                    }
                    type = Type.NEW;
                    radioXinPin.setChecked(true);
                    layShaiXuan.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                    refresh(true);
                    break;
                // The off-shelf tab hides the filter bar and chip and switches to DOWN. Sort and
                // series fields are kept but are not sent for DOWN, except series.
                case R.id.radio_xiajia:
                    llShowBrnadSeries.setVisibility(View.GONE);
                    layShaiXuan.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                    type = Type.DOWN;
                    refresh(true);
                    break;
                // Checking goods-class only clears the sort buttons. type is unchanged and nothing
                // reloads until a series is picked in the popup.
                case R.id.radio_goods_class:
                    radioXinPin.setChecked(false);
                    radioJiage.setChecked(false);
                    radioHuoHao.setChecked(false);

                    break;
                // Item-number sort uses the sort value already set by the huohao_lay click handler
                // before it checked this button.
                case R.id.rb_huohao:
                    radioGoodsClass.setChecked(false);
                    radioXinPin.setChecked(false);
                    radioJiage.setChecked(false);

                    type = Type.HUOHAO;

                    refresh(true);
                    break;
                default:
                    break;

            }

        }


    }

    /**
     * Both overloads reload page one. They differ only in whether a changePosition flag is passed
     * along.
     */
    private void refresh(boolean showDlg, boolean changePosition) {
        getGoodsList(true, showDlg, changePosition);
    }

    private void refresh(boolean showDlg) {
        getGoodsList(true, showDlg, false);
    }

    /**
     * With refresh true, it requests page 1, resets curPage and drops any search. With refresh
     * false, it asks for curPage + 1, so at curPage 2 it requests page 3 and moves curPage to 3 if
     * a later page exists. When the last page arrives, curPage is left as is, but pull-up is then
     * disabled.
     */
    private void getGoodsList(final boolean refresh, final boolean showDlg, final boolean changePosition) {

        int firstVisiblePosition = pullView.getRefreshableView().getFirstVisiblePosition();

        Map<String, String> map = new HashMap<String, String>();
        map.put("type", type.getName());
        if (refresh) {
            searchValue = null;
            curPage = 1;
            map.put("page", curPage + "");
        } else {
            map.put("page", (curPage + 1) + "");

        }
        // For example, type PRICE with sort "asc" sends type=price&page=1&sort=asc, plus series
        // when one is chosen.
        if (type == Type.PRICE || type == Type.HUOHAO) {
            map.put("sort", sort);
        }

        if (!(TextUtils.isEmpty(brandSeries))) {
            map.put("series", brandSeries);
        }

        // Loading more after a search repeats the search request with the next page.
        if (!refresh && !TextUtils.isEmpty(searchValue)) {
            // The search query drops type, sort and series entirely.
            map.clear();
            map.put("search", searchValue);
            map.put("page", (curPage + 1) + "");
        }

        HttpRequest.HttpAction action = new PullHttpAction(getActivity(), pullView, emptyView) {

            @Override
            public void onRequestStart() {

                super.onRequestStart();

                if (showDlg) {
                    startProgressDialog("", false);
                }

            }

            @Override
            public void onDataOver() {
                super.onDataOver();

                if (showDlg) {
                    stopProgressDialog();
                }


            }

            @Override
            public void onFailure() {
                super.onFailure();

                if (showDlg) {
                    stopProgressDialog();
                }

            }

            @Override
            public void onErrcodeIs0(String response) {


                GoodsLibVo vo = JSONObject.parseObject(JSONObject.parseObject(response).getString("data"), GoodsLibVo.class);

                try {

                    int down = vo.count.down;
                    int sale = vo.count.sale;
                    radioAll.setText("上架商品(" + sale + ")");
                    radioXiaJia.setText("下架商品(" + down + ")");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Same mode rule as in search(): no next_page_url leaves only pull-down enabled.
                if (TextUtils.isEmpty(vo.next_page_url)) {
                    pullView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    if (!refresh)
                        curPage++;
                    pullView.setMode(PullToRefreshBase.Mode.BOTH);

                }

                // A refresh replaces the list, and load-more appends to it.
                if (refresh) {
                    data.clear();
                }
                if (vo.items != null)
                    data.addAll(vo.items);

                adapter.notifyDataSetChanged();
            }

        };

        HttpRequest.getWithToken(UrlUtil.GOODS, map, action, getActivity());

    }


    @Override
    public void onClick(View v) {

        // Shelving changes are blocked while any selected goods are pending audit
        switch (v.getId()) {

            // Both the chip text and its remove button clear the series filter and reload.
            // Selection is reset to the first entry, so this relies on brandSeriesList being
            // non-empty, which holds whenever the chip was shown by a series pick.
            case R.id.tv_show_brand_series:
            case R.id.iv_remove_selected_brandseries:
                brandSeries = "";
                for (int i = 0; i < brandSeriesList.size(); i++) {
                    brandSeriesList.get(i).isSelected = false;
                }
                brandSeriesList.get(0).isSelected = true;
                llShowBrnadSeries.setVisibility(View.GONE);
                refresh(true);
                break;
            case R.id.lay_up:
            case R.id.lay_down:

                // Any selected item with audit equal to 1 blocks the action. The return here
                // prevents the second switch from running for these two buttons.
                boolean hasAudit = false;
                List<GoodsLibVo.GoodsItemsBean> checkList = adapter.getCheckList();

                for (int i = 0; i < checkList.size(); i++) {
                    if (checkList.get(i).audit == 1) {
                        hasAudit = true;
                    }
                }

                if (hasAudit) {
                    showToast("您选中的商品有待审核状态请勿重复选择");
                    return;
                }

                break;
        }

        switch (v.getId()) {

            // If the price button is already checked, each tap toggles its selected state:
            // selected sorts "desc", unselected sorts "asc". If it is not checked, setChecked
            // fires onCheckedChanged, which sets PRICE and reloads with the old sort value. The
            // refresh below then reloads with the new one.
            case R.id.jiage_lay:

                if (radioJiage.isChecked()) {
                    radioJiage.setSelected(!radioJiage.isSelected());
                } else {

                    radioJiage.setChecked(true);
                }

                if (radioJiage.isSelected()) {
                    sort = "desc";
                } else {
                    sort = "asc";
                }

                refresh(true);

                break;
            // The item-number button uses the opposite mapping: selected sorts "asc". When already
            // checked, a tap toggles the direction and reloads here. Otherwise the sort value is
            // set first, so the reload triggered by setChecked already uses it.
            case R.id.huohao_lay:

                if (radioHuoHao.isChecked()) {
                    radioHuoHao.setSelected(!radioHuoHao.isSelected());

                    if (radioHuoHao.isSelected()) {
                        sort = "asc";
                    } else {
                        sort = "desc";
                    }

                    refresh(true);

                } else {

                    if (radioHuoHao.isSelected()) {
                        sort = "asc";
                    } else {
                        sort = "desc";
                    }
                    radioHuoHao.setChecked(true);

                }

                break;

            // Price editing needs at least one ticked item and is refused on the off-shelf tab.
            // The selection is passed with isupgoods false.
            case R.id.lay_price:

                canEdit = true;
                List<GoodsLibVo.GoodsItemsBean> checkList = adapter.getCheckList();

                if (checkList == null || checkList.size() == 0) {
                    showToast("请选择商品");
                    return;
                }

                if (type == Type.DOWN) {

                    showToast("所选商品已下架");

                    return;

                }

                Intent intent = new Intent(getActivity(), EditGoodsPriceActivity.class);
                intent.putExtra("goodslist", (Serializable) checkList);
                intent.putExtra("isupgoods", false);

                startActivity(intent);

                break;

            // Putting goods on shelf works only from the off-shelf tab. It opens the same price
            // editor with isupgoods true.
            case R.id.lay_up:

                List<GoodsLibVo.GoodsItemsBean> checkList2 = adapter.getCheckList();
                if (checkList2 == null || checkList2.size() == 0) {

                    showToast("请选择上架商品");
                    return;

                }

                if (type != Type.DOWN) {

                    showToast("所选商品已上架");

                    return;

                }

                Intent intent3 = new Intent(getActivity(), EditGoodsPriceActivity.class);
                intent3.putExtra("goodslist", (Serializable) checkList2);
                intent3.putExtra("isupgoods", true);

                startActivity(intent3);

                break;
            // Taking goods off shelf needs a selection and the on-shelf tab. It runs only after
            // the user confirms with the right-hand button; the left button does nothing.
            case R.id.lay_down:
                final List<GoodsLibVo.GoodsItemsBean> checkList_down = adapter.getCheckList();
                if (checkList_down == null || checkList_down.size() == 0) {

                    showToast("请选择商品");
                    return;
                }

                if (type == Type.DOWN) {

                    showToast("所选商品已下架");

                    return;

                }
                MyDialog.showNewDialog(getActivity(), "取消", "确认", "确认下架？", new MyDialog.onButtonClick() {
                    @Override
                    public void onLeft() {

                    }

                    @Override
                    public void onRight() {


                        downGoods(checkList_down);

                    }
                });


                break;

            // Recommending needs a selection and is refused on the off-shelf tab.
            case R.id.lay_recommend:

                final List<GoodsLibVo.GoodsItemsBean> checkList_recommend = adapter.getCheckList();
                if (checkList_recommend == null || checkList_recommend.size() == 0) {

                    showToast("请选择商品");
                    return;
                }

                if (type == Type.DOWN) {

                    showToast("下架商品不能推荐");
                    return;

                }

                // 商品只有上架后才能推荐

                recommendGoods(checkList_recommend);

                break;

        }

    }


    /**
     * Sends the whole selected item list serialized as a JSON array under "content", with type
     * "down". Success reloads page one so the removed goods leave the list.
     */
    private void downGoods(List<GoodsLibVo.GoodsItemsBean> goodsItemsBeen) {

        Map<String, String> map = new HashMap<String, String>();
        map.put("type", "down");
        map.put("content", JSONArray.toJSONString(goodsItemsBeen));
        HttpRequest.HttpAction result = new DialogHttpAction((BaseActivity) getActivity()) {
            @Override
            public void onErrcodeIs0(String response) {

                refresh(true);

            }
        };
        HttpRequest.send(getActivity(), UrlUtil.EDIT_GOODS_INFO, result, map);

    }

    /**
     * Builds a JSON object mapping each ticked goods number to its quantity as a string. For
     * example, A with buynum 2 and B with buynum 1 give {"A":"2","B":"1"}. A repeated number keeps
     * only the last quantity. The request is a POST to the same GOODS URL the list uses with GET.
     */
    private void recommendGoods(List<GoodsLibVo.GoodsItemsBean> goodsItemsBeen) {
        Map<String, Object> jsonMap = new HashMap<String, Object>();
        for (int i = 0; i < goodsItemsBeen.size(); i++) {
            if (goodsItemsBeen.get(i).isGoodsCheck) {
                jsonMap.put(goodsItemsBeen.get(i).no, goodsItemsBeen.get(i).buynum + "");
            }
        }

        JSONObject jsonObject = new JSONObject(jsonMap);

        Map<String, String> m = new HashMap<String, String>();
        m.put("content", jsonObject.toJSONString());

        HttpRequest.HttpAction result = new DialogHttpAction(this, false) {
            @Override
            public void onErrcodeIs0(String response) {

                // The parsed "data" object is handed to the recommendation screen as a
                // serializable extra under "data".
                RecommendGoodsVo vo = JSONObject.parseObject(response).getObject("data", RecommendGoodsVo.class);
                Intent mIntent = new Intent(getActivity(), ReommendGoodsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", vo);
                mIntent.putExtras(bundle);
                startActivity(mIntent);
            }
        };

        HttpRequest.postWithToken(UrlUtil.GOODS, m, result, getActivity());
    }

    /**
     * Each constant's name is the literal sent as the "type" query value, so HUOHAO is sent as
     * "no".
     */
    enum Type {
        NEW("new"),
        PRICE("price"),
        DOWN("down"),
        HUOHAO("no");

        private final String name;

        private Type(String s) {
            name = s;
        }

        public String getName() {
            return name;
        }
    }


}
