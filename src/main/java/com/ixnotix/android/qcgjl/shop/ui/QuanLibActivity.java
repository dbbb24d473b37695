/*
 * Shows a paged coupon list with pull-to-refresh and lets the user tick coupons. getQuanList
 * either restarts from UrlUtil.COUPON_GIVE on a refresh or continues from url, and each reply's
 * next_page_url becomes the url to load next. When url is empty the list has no more pages, so a
 * pull-up only ends the refresh after a short delay. Tick state lives in each DataCouponVo's
 * isGoodsCheck, set through the adapter's select listener. The select button gathers the ticked
 * items and shows a toast when there are none.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnotix.android.qcgjl.shop.adapter.QuanLibAdapter;
import com.ixnotix.android.qcgjl.shop.net.util.HttpRequest;
import com.ixnotix.android.qcgjl.shop.net.util.PullHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.UrlUtil;
import com.ixnotix.android.qcgjl.shop.util.StringUtil;
import com.ixnotix.android.qcgjl.shop.vo.DataCouponVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券库
 */
public class QuanLibActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2 {

    private Button backBtn;
    private TextView tvTitle, tvSelect;
    private View emptyView;
    private PullToRefreshListView listView;
    /**
     * The same list instance is given to the adapter, so pages are added by clear and addAll on
     * it, each followed by notifyDataSetChanged.
     */
    private List<DataCouponVo> data;
    private QuanLibAdapter adapter;
    /**
     * Address of the next page to fetch; an empty value means the last page has been loaded.
     */
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quan_lib);
        backBtn = (Button) findViewById(R.id.titlebar_btn_left);
        tvTitle = (TextView) findViewById(R.id.titlebar_textview);
        tvTitle.setText("送券");
        backBtn.setOnClickListener(this);
        tvSelect = (TextView) findViewById(R.id.tv_select_quan);
        tvSelect.setOnClickListener(this);
        emptyView = findViewById(R.id.empty_view);
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        listView.setOnRefreshListener(this);
        data = new ArrayList<>();
        adapter = new QuanLibAdapter(this, data);
        listView.setAdapter(adapter);
        adapter.setOnQuanSelectListener(new QuanLibAdapter.OnQuanSelectListener() {
            @Override
            public void quanSelect(int pos, boolean isChecked) {
                // pos indexes data, so the tick is stored on the coupon object itself and survives
                // redraws of the list.
                data.get(pos).isGoodsCheck = isChecked;
                adapter.notifyDataSetChanged();
            }
        });
        getQuanList(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_btn_left:
                finish();
                break;
            case R.id.tv_select_quan:
                // Collects the coupons whose isGoodsCheck is set, in list order.
                List<DataCouponVo> selectData = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).isGoodsCheck)
                        selectData.add(data.get(i));
                }
                // With nothing ticked, the user is prompted to choose a coupon.
                if (selectData.size() <= 0) {
                    showToast("请选择券");
                }
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down reloads from the first page and replaces the list.
        getQuanList(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Pull-up continues from the stored next-page url and appends.
        getQuanList(false);

    }

    private void initUrl() {
        url = UrlUtil.COUPON_GIVE;
    }

    /**
     * Trace: onCreate calls this with refresh true, so url becomes COUPON_GIVE. If the reply's
     * next_page_url is "P2", url becomes "P2" and a pull-up loads it. Once a reply gives an empty
     * next_page_url, the next pull-up takes the delayed branch.
     */
    private void getQuanList(final boolean refresh) {
        if (refresh) {
            initUrl();
        }
        if (StringUtil.isEmpty(url)) {
            // Refresh completion is posted 300 ms later; the end-of-list toast appears only when
            // some coupons are already shown.
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (data != null && data.size() > 0) {
                        showToast("已经到底了");
                    }
                    listView.onRefreshComplete();
                }
            }, 300);
        } else {
            HttpRequest.HttpAction httpAction = new PullHttpAction(this, listView, emptyView) {

                @Override
                public void onErrcodeIs0(String response) {
                    JSONObject object = JSONObject.parseObject(response).getJSONObject("data");
                    // The next-page address is taken from each successful reply, replacing the one
                    // just used.
                    url = object.getString("next_page_url");
                    List<DataCouponVo> array = JSONArray.parseArray(object.getJSONArray("items").toJSONString(), DataCouponVo.class);
                    // Only a refresh clears old rows, so pull-up pages accumulate.
                    if (refresh) {
                        data.clear();
                    }
                    data.addAll(array);
                    adapter.notifyDataSetChanged();
                }
            };
            HttpRequest.getWithToken(url, null, httpAction, this);
        }
    }
}
