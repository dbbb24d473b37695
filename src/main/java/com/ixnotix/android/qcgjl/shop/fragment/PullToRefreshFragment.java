/*
 * Builds a reusable pull-to-refresh list screen. Subclasses supply the adapter and the refresh
 * listener, and initView wires them into a list inflated from a shared layout. The hooks run in a
 * fixed order: beforeInitView, then initAdapter and initPullListener, then afterInitView. Subclass
 * state set up first is therefore ready when the adapter is built. The list, empty view and
 * container are kept in fields and handed out by getters after onCreateView.
 */
package com.ixnotix.android.qcgjl.shop.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnotix.android.qcgjl.shop.ui.R;

public  abstract class PullToRefreshFragment extends  BaseFragment {
    // Refreshing listView
    private PullToRefreshListView mListView;
    private View emptyView;
    private RelativeLayout lay;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return initView(inflater);
	}


	public abstract ListAdapter initAdapter();//初始化适配器
	
	public abstract void beforeInitView();//PullToRefreshListView初始化之前需要做的初始化操作

	public abstract PullToRefreshBase.OnRefreshListener2<ListView> initPullListener();//初始化listView的OnRefreshListener

	public  View initView(LayoutInflater inflater) {
		// Runs before inflation and before initAdapter, so any field that the adapter or listener
		// reads must be set here.
		beforeInitView();
		View v = inflater.inflate(R.layout.view_pulltorefresh_listview, null);
		emptyView = v.findViewById(R.id.empty_view);
		mListView = (PullToRefreshListView) v.findViewById(R.id.view_pulltorefresh_listview);
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setAdapter(initAdapter());
		mListView.setOnRefreshListener(initPullListener());
		mListView.getRefreshableView().setDividerHeight(0);
		lay = (RelativeLayout) v.findViewById(R.id.lay);
		afterInitView();
		return v;
	}

	protected void afterInitView() {//PullToRefreshListView初始化之后需要做的初始化操作,子类可重写
		
	}
	
	/**
	 * setMode, getListView and onRefreshComplete use mListView, which is null until onCreateView
	 * has run.
	 */
	public void setMode(PullToRefreshBase.Mode mode){
		mListView.setMode(mode);
	}

	public PullToRefreshListView getListView() {
		return mListView;
	}
	
	public void onRefreshComplete(){
		mListView .onRefreshComplete();
	}

	public RelativeLayout getLay() {
		return lay;
	}

	public View getEmptyView() {
		return emptyView;
	}


	
}
