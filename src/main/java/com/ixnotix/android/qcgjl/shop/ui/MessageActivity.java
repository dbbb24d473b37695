/*
 * Shows push messages in a pull-to-refresh list that pages by following the server's next_url.
 * Pulling down resets url to the first page and replaces the list, while pulling up requests the
 * stored url and appends the results. A tap on an unread message sends a PUT and marks it read
 * locally at once. A long press offers deletion, and a successful DELETE reloads the list from the
 * first page. ListView positions are shifted down by one before they index mDatas.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixnotix.android.qcgjl.shop.adapter.MessageAdapter;
import com.ixnotix.android.qcgjl.shop.net.util.DialogHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.EmptyHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.HttpRequest;
import com.ixnotix.android.qcgjl.shop.net.util.PullHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.UrlUtil;
import com.ixnotix.android.qcgjl.shop.util.StringUtil;
import com.ixnotix.android.qcgjl.shop.vo.MessageVo;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends PullToRefreshActivity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {

	/**
	 * 请求更多的url
	 */
	private String url;
	private MessageAdapter adapter;
	private List<MessageVo> mDatas;

	@Override
	public String setTitle() {
		return "消息";
	}

	@Override
	public void beforeInitView() {
		// Sets url before the view is built, so a url exists before any load can run.
		initUrl();
	}

	@Override
	public ListAdapter initAdapter() {
		mDatas = new ArrayList<MessageVo>();
		adapter = new MessageAdapter(this, mDatas);
		return adapter;
	}

	@Override
	public PullToRefreshBase.OnRefreshListener2<ListView> initPullListener() {
		return new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getData(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getData(false);
			}
		};
	}
	

	@Override
	protected void afterInitView() {
		super.afterInitView();
		getListView().getRefreshableView().setOnItemClickListener(this);
		getListView().getRefreshableView().setOnItemLongClickListener(this);
		getData(true);
	}

	/**
	 * When refresh is true, url is reset to the first page. Otherwise the next_url saved by the
	 * previous response is used.
	 */
	private void getData(final boolean refresh) {
		if (refresh) {
			initUrl();
		}
		// An empty url means the last response gave no next_url, so no request is sent. The toast
		// and the end of the refresh come after a 300 ms delay.
		if (StringUtil.isEmpty(url)) {
			getListView().postDelayed(new Runnable() {
				@Override
				public void run() {
					showToast("已经到底了");
					getListView().onRefreshComplete();
				}
			}, 300);
		} else {
			HttpRequest.HttpAction result = new PullHttpAction(this, getListView(), getEmptyView()) {
				@Override
				public void onErrcodeIs0(String response) {
					JSONObject object = JSONObject.parseObject(response).getJSONObject("data");
					// Replaces url with the link to the following page. A missing or empty value
					// makes the next pull-up stop at the empty-url branch.
					url = object.getString("next_url");
					List<MessageVo> array = JSONArray.parseArray(object.getString("sub_item"), MessageVo.class);
					// Only a refresh clears the list, so a pull-up appends the new page after the
					// items already shown.
					if (refresh) {
						mDatas.clear();
					}
					mDatas.addAll(array);
					adapter.notifyDataSetChanged();
				}
			};
			HttpRequest.getWithToken(url, null, result, this);
		}
	}

	private void initUrl() {
		url = UrlUtil.PUSH_MESSAGE;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		new AlertDialog.Builder(this).setItems(new String[] { "删除" }, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The list position is shifted down by one to index mDatas, so position 1 deletes
				// mDatas item 0.
				deleteItem(position - 1);
			}
		}).show();
		return true;
	}

	private void setItemRead(int position) {
		// Only messages whose readstatus is not "1" send a request, so tapping a read message does
		// nothing.
		if (!TextUtils.equals(mDatas.get(position).getReadstatus(), "1")) {
			String deleteUrl = UrlUtil.PUSH_MESSAGE + "/" + mDatas.get(position).getId();
			HttpRequest.HttpAction result = new EmptyHttpAction() {
				@Override
				public void onErrcodeIs0(String response) {
				}
			};
			HttpRequest.putWithToken(deleteUrl, null, result, this);
			// The item is marked read and redrawn without waiting for the PUT, whose success
			// handler is empty.
			mDatas.get(position).setReadstatus("1");
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		setItemRead(position - 1);
	}

	private void deleteItem(int position) {
		String deleteUrl = UrlUtil.PUSH_MESSAGE + "/" + mDatas.get(position).getId();
		HttpRequest.HttpAction result = new DialogHttpAction(this) {
			@Override
			public void onErrcodeIs0(String response) {
				// After a successful delete, the whole list is reloaded from the first page
				// instead of removing the item locally.
				getData(true);
			}
		};
		HttpRequest.deleteWithToken(deleteUrl, null, result, this);
	}
}
