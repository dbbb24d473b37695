/*
 * Lets the user pick up to a set number of goods from a paged, searchable goods library and sends
 * them back to the caller. onCreate wires the views and starts the first load. getGoodsList builds
 * the keyword, sort and page query. Its response callback replaces or appends rows in the shared
 * data list, which the adapter displays; each row's isGoodsCheck flag records whether it is
 * selected. The sort radio buttons, the title-bar refresh button, pull gestures and the result
 * from DoFabuGoodsActivity all lead into getGoodsList, while onImageClick toggles selection and
 * setCheckedCount keeps the finish button in step.
 */
package com.ixnotix.android.qcgjl.shop.ui.publishgraphic;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.ixnotix.android.qcgjl.shop.adapter.ArticleGoodsAdapter;
import com.ixnotix.android.qcgjl.shop.net.util.HttpRequest;
import com.ixnotix.android.qcgjl.shop.net.util.PullHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.UrlUtil;
import com.ixnotix.android.qcgjl.shop.ui.BaseActivity;
import com.ixnotix.android.qcgjl.shop.ui.DoFabuGoodsActivity;
import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.util.L;
import com.ixnotix.android.qcgjl.shop.util.SharedPreferencesUtil;
import com.ixnotix.android.qcgjl.shop.view.PicPopupWindow;
import com.ixnotix.android.qcgjl.shop.vo.GoodsLibVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品库
 */
public class GoodsActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, PullToRefreshBase.OnRefreshListener2<GridView>, ArticleGoodsAdapter.GoodsListener {

    private View emptyView;
    private EditText searchView;
    private RadioButton rbJiage;
    private TextView tvCheckedCount;
    private TextView tvAddGoods;
    /**
     * Current sort order, sent as the "sort" query value; it starts as NEW to match the new-goods
     * radio button checked in onCreate.
     */
    private Type type = Type.NEW;
    private PullToRefreshGridView pullView;
    private RadioButton rbXinpin;
    private ArticleGoodsAdapter adapter;
    private List<GoodsLibVo.GoodsItemsBean> data;
    private static final int REQUEST_CODE_ADD_GOODS = 1;//添加商品
    /**
     * Last page merged into data; a load-more request asks for curPage + 1, and curPage advances
     * only when that response reports a next page.
     */
    private int curPage = 1;
    /**
     * Most items that may be checked at once, read from the "maxCount" extra with 20 as the
     * default.
     */
    private int maxCount = 20;
    /**
     * Preferences store named "firstLoad" that holds the flag for the one-time guide picture shown
     * in onWindowFocusChanged.
     */
    private SharedPreferencesUtil util;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods);
        maxCount = getIntent().getIntExtra("maxCount", 20);
        util = new SharedPreferencesUtil(this, "firstLoad");
        emptyView = findViewById(R.id.empty_view);
        pullView = (PullToRefreshGridView) findViewById(R.id.view_pulltorefresh_listview);
        pullView.setOnRefreshListener(this);
        findViewById(R.id.titlebar_btn_left).setOnClickListener(this);
        findViewById(R.id.titlebar_btn_right).setOnClickListener(this);
        findViewById(R.id.xinpin_lay).setOnClickListener(this);
        findViewById(R.id.jiage_lay).setOnClickListener(this);
        searchView = (EditText) findViewById(R.id.et_search_view);
        rbXinpin = (RadioButton) findViewById(R.id.rb_xinpin);
        tvCheckedCount = (TextView) findViewById(R.id.tv_checked_count);
        tvAddGoods = (TextView) findViewById(R.id.tv_add_goods);
        // Checked before the listeners are attached, so onCheckedChanged does not fire here; the
        // first fetch comes from the explicit call below instead.
        rbXinpin.setChecked(true);
        rbJiage = (RadioButton) findViewById(R.id.rb_jiage);
        rbXinpin.setOnCheckedChangeListener(this);
        rbJiage.setOnCheckedChangeListener(this);
        data = new ArrayList<>();
        adapter = new ArticleGoodsAdapter(this, data);
        adapter.setGoodsListener(this);
        pullView.setAdapter(adapter);
        // searchView must already be bound, because getGoodsList reads its text to build the
        // query.
        getGoodsList(true, true,null);
        tvAddGoods.setOnClickListener(this);
        tvCheckedCount.setOnClickListener(this);
        // Both pull directions start enabled; each successful response then sets the mode from
        // next_page_url.
        pullView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    /**
     * Fetches one page of goods: refresh resets to page 1 and replaces the list, otherwise the
     * next page is appended. showDlg only controls the progress dialog. goodsNo, when non-empty,
     * marks every loaded row whose third_no equals it as checked.
     */
    private void getGoodsList(boolean refresh, final boolean showDlg, final String goodsNo) {
        Map<String, String> map = new HashMap<>();
        String search = searchView.getText().toString();
        if (!TextUtils.isEmpty(search)) {
            map.put("keyword", search);
        }
        map.put("sort", type.getName());
        if (refresh) {
            curPage = 1;
            map.put("page", "" + curPage);
        } else {
            map.put("page", "" + (curPage + 1));
        }
        // PullHttpAction is given the pull view and empty view; the overrides only add the
        // blocking progress dialog around it when showDlg is set.
        HttpRequest.HttpAction action = new PullHttpAction(this, pullView, emptyView) {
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
                L.e(response);
                JSONObject jsonObject = JSONObject.parseObject(response);
                // The response is expected to hold the item array as a string under data.data and
                // the next-page link under data.next_page_url.
                List<GoodsLibVo.GoodsItemsBean> goodsLibVo = JSONObject.parseArray(jsonObject.getJSONObject("data").getString("data"), GoodsLibVo.GoodsItemsBean.class);
                // An empty or missing next-page link means the last page has been reached, so only
                // pull-down refresh is left enabled.
                if (TextUtils.isEmpty(jsonObject.getJSONObject("data").getString("next_page_url"))) {
                    pullView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    if (!refresh) {
                        curPage++;
                    }
                    pullView.setMode(PullToRefreshBase.Mode.BOTH);
                }
                // Clearing happens here, after the response arrives, so a failed refresh leaves
                // the old rows and their selection in place.
                if (refresh) {
                    data.clear();
                }
                if (goodsLibVo != null) {
                    data.addAll(goodsLibVo);
                }
                // Example: after adding goods whose goodsNo is "A1", the refresh checks the row
                // whose third_no is "A1", if that row is on the first page.
                if(!TextUtils.isEmpty(goodsNo)){
                    for (int i=0;i<data.size();i++){
                        if(TextUtils.equals(data.get(i).third_no,goodsNo)) {
                            data.get(i).isGoodsCheck = true;
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                // Reloaded rows come from the server with their own isGoodsCheck values, so the
                // count is recomputed after every load.
                setCheckedCount(getCheckedItem().size());
            }
        };
        HttpRequest.getWithToken(UrlUtil.ARTICLE_GOODS, map, action, this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        getGoodsList(true, false,null);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        getGoodsList(false, false,null);
    }

    /**
     * Toggles selection of the tapped row, refusing only to add beyond maxCount; unchecking is
     * always allowed.
     */
    @Override
    public void onImageClick(int position) {
        // Example: with maxCount 20 and 20 rows checked, tapping an unchecked row shows the limit
        // toast, while tapping a checked row unchecks it and leaves 19.
        if (getCheckedItem().size() >= maxCount && !data.get(position).isGoodsCheck) {
            showToast("最多选择" + maxCount + "项");
        } else {
            data.get(position).isGoodsCheck = !data.get(position).isGoodsCheck;
            adapter.notifyDataSetChanged();
            setCheckedCount(getCheckedItem().size());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_btn_left:
                finish();
                break;
            case R.id.titlebar_btn_right:
                getGoodsList(true, true,null);
                break;
            case R.id.xinpin_lay:
                rbXinpin.setChecked(true);
                break;
            case R.id.jiage_lay:
                // A second tap on an already checked price sort flips direction through the
                // selected state: the first tap checks it as low-price, the next gives high-price,
                // and the one after gives low-price again.
                if (rbJiage.isChecked()) {
                    rbJiage.setSelected(!rbJiage.isSelected());
                    if (rbJiage.isSelected()) {
                        type = Type.PRICE_HIGH;
                    } else {
                        type = Type.PRICE_LOW;
                    }
                    getGoodsList(true, true,null);
                } else {
                    // Checking the button fires onCheckedChanged, which sets PRICE_LOW and loads
                    // the list.
                    rbJiage.setChecked(true);
                }
                break;
            case R.id.tv_add_goods:
                Intent intent = new Intent(this, DoFabuGoodsActivity.class);
                startActivityForResult(intent, REQUEST_CODE_ADD_GOODS);
                break;
            case R.id.tv_checked_count:
                // The finish button is also disabled at zero by setCheckedCount; the list is sent
                // as a Serializable under "data" with RESULT_OK.
                if (getCheckedItem().size() != 0) {
                    Intent intent_ok = new Intent();
                    intent_ok.putExtra("data", (Serializable) getCheckedItem());
                    setResult(RESULT_OK, intent_ok);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the newly checked button acts. It unchecks the other one by hand, because the two
        // buttons are not linked by a RadioGroup in this code. Unchecking calls this method with
        // isChecked false, which is ignored.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.rb_xinpin:
                    rbJiage.setChecked(false);
                    type = Type.NEW;
                    getGoodsList(true, true,null);
                    break;
                case R.id.rb_jiage:
                    rbXinpin.setChecked(false);
                    // Clearing the selected state makes the next tap on the price area switch to
                    // high-price.
                    rbJiage.setSelected(false);
                    type = Type.PRICE_LOW;
                    getGoodsList(true, true,null);
                    break;
            }
        }
    }

    /**
     * Builds a new list of checked rows on each call by scanning the whole data list, so the
     * result is in display order.
     */
    private List<GoodsLibVo.GoodsItemsBean> getCheckedItem() {
        List<GoodsLibVo.GoodsItemsBean> checkedItem = new ArrayList<>();
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).isGoodsCheck) {
                    checkedItem.add(data.get(i));
                }
            }
        }
        return checkedItem;
    }

    /**
     * Zero checked items disables the finish button and drops the count from its label; for
     * example, 3 gives "完成(3)".
     */
    private void setCheckedCount(int count) {
        if (count == 0) {
            tvCheckedCount.setText("完成");
            tvCheckedCount.setEnabled(false);
        } else {
            tvCheckedCount.setText("完成" + "(" + count + ")");
            tvCheckedCount.setEnabled(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled add returns no result and triggers no reload; an OK result reloads page 1
        // and checks the new goods if a "goodsNo" extra came back.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_ADD_GOODS:
                    String goodsNo=null;
                    if (data!=null){
                        goodsNo=data.getStringExtra("goodsNo");
                    }
                    getGoodsList(true, true,goodsNo);
                    break;
            }

        }
    }
    /**
     * Sort orders, each carrying the string sent to the server as "sort".
     */
    enum Type {
        NEW("recently"), PRICE_HIGH("high-price"), PRICE_LOW("low-price");
        private final String name;

        Type(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
    /**
     * Shows the guide picture whenever the window gains focus while the "goods" flag is unset; the
     * flag is saved only when the popup is dismissed, so it keeps showing until the user closes it
     * once.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus){
            if (!util.getBoolean("goods")){
                new PicPopupWindow(this){
                    @Override
                    public void dismiss() {
                        super.dismiss();
                        util.saveBoolean("goods",true);
                    }
                }.setPicRes(R.drawable.article_goods).showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM,0,0);
            }
        }
    }
}
