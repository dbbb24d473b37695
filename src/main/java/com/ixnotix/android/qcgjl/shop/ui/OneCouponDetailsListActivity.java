/*
 * Shows a pull-to-refresh list of coupon use log entries for one coupon on one date, both read
 * from the launching intent's "userDate" and "couponId" extras. The date becomes the title text.
 * The list adapter is built over the res field. onCreate, pull-down and pull-up all go through
 * getCouponList: onCreate and pull-down pass true, and pull-up passes false. The left title button
 * closes the screen.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnotix.android.qcgjl.shop.adapter.OneCouponDetailListViewAdapter;
import com.ixnotix.android.qcgjl.shop.util.ViewUtil;
import com.ixnotix.android.qcgjl.shop.vo.ItemCouponUseLogs;

import java.util.ArrayList;
import java.util.List;

public class OneCouponDetailsListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>,AdapterView.OnItemClickListener,View.OnClickListener{

    TextView title;
    String userDate;
    MyApplication app;
    String couponId;

    PullToRefreshListView pull;
    private ListView listview;
    private OneCouponDetailListViewAdapter adapter;

    /**
     * Paging state kept for getCouponList: 10 entries per page, with the page counter starting at
     * 1.
     */
    private final int pageSize = 10;
    private int curPage = 1;
    /**
     * Backing list handed to the adapter in initView, so its entries are what the list view draws.
     */
    List<ItemCouponUseLogs> res = new ArrayList<ItemCouponUseLogs>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_coupon_check);
        app = (MyApplication) getApplication();
        userDate = getIntent().getStringExtra("userDate");
        couponId = getIntent().getStringExtra("couponId");
        // initView must run first: it finds the pull view and creates the adapter, so both exist
        // before getCouponList(true) is called.
        initView();
        getCouponList(true);
    }


    private void initView(){
        title = (TextView) findViewById(R.id.title_mid);
        title.setText(userDate);
        findViewById(R.id.title_left).setOnClickListener(this);

        pull = (PullToRefreshListView) findViewById(R.id.coupon_list);
        // The inner ListView is the one that takes the adapter and item clicks, while the outer
        // PullToRefreshListView only reports pull gestures.
        listview = pull.getRefreshableView();
        pull.setOnRefreshListener(this);
        ViewUtil.setPullLab(pull,this);

        adapter = new OneCouponDetailListViewAdapter(OneCouponDetailsListActivity.this,res);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(this);
    }

    /**
     * The flag is true for onCreate and pull-down and false for pull-up, so one method serves both
     * first-page and next-page requests.
     */
    private void getCouponList(final boolean refreshListview){
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        getCouponList(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        getCouponList(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    @Override
    public void onClick(View v) {
        // Only title_left is registered with this listener in initView, so the other branch is
        // just a fallback.
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            default:
                break;
        }
    }
}
