/*
 * Lists check records for one coupon whose id comes from the "couponId" extra, in a
 * pull-to-refresh list. Pulling down calls getCouponList(true) and pulling up calls
 * getCouponList(false), the same call onCreate makes with true. res is the list handed to the
 * adapter at construction. Tapping a row opens OneCouponDetailsListActivity with that row's use
 * date and the same coupon id.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnotix.android.qcgjl.shop.adapter.CheckCouponAdapter;
import com.ixnotix.android.qcgjl.shop.util.ACache;
import com.ixnotix.android.qcgjl.shop.util.ViewUtil;
import com.ixnotix.android.qcgjl.shop.vo.CheckCouponVo;

import java.util.ArrayList;
import java.util.List;


public class OneCouponCheckListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>,
        AdapterView.OnItemClickListener, View.OnClickListener {

    TextView title;
    PullToRefreshListView pull;
    private ListView listview;
    /**
     * Paging settings: page size 10, with the current page starting at 1.
     */
    private final int pageSize = 10;
    private int curPage = 1;
    private CheckCouponAdapter adapter;
    /**
     * Row data shared with the adapter; onItemClick indexes into it.
     */
    List<CheckCouponVo> res = new ArrayList<>();
    MyApplication app;
    ACache aCache;
    String couponId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_coupon_check);
        app = (MyApplication) getApplication();
        aCache = ACache.get(getApplicationContext());
        couponId = getIntent().getStringExtra("couponId");
        initView();
        getCouponList(true);
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title_mid);
        title.setText(getResources().getText(R.string.check_coupon_list_title));
        findViewById(R.id.title_left).setOnClickListener(this);
        pull = (PullToRefreshListView) findViewById(R.id.coupon_list);
        listview = pull.getRefreshableView();
        pull.setOnRefreshListener(this);
        // Sets the list's pull labels through ViewUtil.
        ViewUtil.setPullLab(pull,this);
        adapter = new CheckCouponAdapter(this,res);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(this);
    }

    private void getCouponList(final boolean refreshListview) {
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
        Intent intent = new Intent();
        intent.setClass(this,OneCouponDetailsListActivity.class);
        // PullToRefreshListView puts a header row at position 0, so adapter row n is position n+1;
        // the date goes out under the key "userDate".
        intent.putExtra("userDate",res.get(position-1).getUseDate());
        intent.putExtra("couponId",couponId);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_left:
                finish();
                break;
        }
    }
}
