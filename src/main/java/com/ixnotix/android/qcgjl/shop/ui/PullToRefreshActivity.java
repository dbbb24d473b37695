/*
 * Base screen for a pull-to-refresh list. onCreate runs initView, which calls beforeInitView
 * before the layout is set. It then wires the list with the subclass's adapter and refresh
 * listener, calls afterInitView, and finally fills the title from setTitle. Subclasses supply
 * these pieces and drive the list through the accessors.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnotix.android.qcgjl.shop.util.ViewUtil;

public abstract class PullToRefreshActivity extends BaseActivity implements View.OnClickListener {
    private TextView title_mid;
    private PullToRefreshListView mListView;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initTitle() {
        View iv_left = findViewById(R.id.titlebar_btn_left);
        ViewUtil.setVisible(iv_left, true);
        iv_left.setOnClickListener(this);
        title_mid = (TextView) findViewById(R.id.titlebar_textview);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_btn_left:
                finish();
                break;
        }
    }

    public void initView() {
        beforeInitView();
        setContentView(R.layout.activity_pull);
        emptyView = findViewById(R.id.empty_view);
        initTitle();

        mListView = (PullToRefreshListView) findViewById(R.id.view_pulltorefresh_listview);
        // BOTH allows pulling from the top and from the bottom; subclasses can change it through
        // setMode.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setAdapter(initAdapter());
        mListView.setOnRefreshListener(initPullListener());
        mListView.getRefreshableView().setDividerHeight(0);
        // Runs before the title text is set, so the hook sees the list wired but the title still
        // empty.
        afterInitView();
        title_mid.setText(setTitle());
    }

    protected void afterInitView() {

    }

    /**
     * Needs initView to have run first, since mListView is null before then.
     */
    public void setMode(PullToRefreshBase.Mode mMode) {
        mListView.setMode(mMode);
    }

    public PullToRefreshListView getListView() {
        return mListView;
    }

    /**
     * Ends the list's refreshing state; call it once the work started by the refresh listener is
     * done.
     */
    public void onRefreshComplete() {
        this.mListView.onRefreshComplete();
    }

    public View getEmptyView() {
        return emptyView;
    }

    public abstract void beforeInitView();
    public abstract PullToRefreshBase.OnRefreshListener2<ListView> initPullListener();
    public abstract ListAdapter initAdapter();
    public abstract String setTitle();
}
