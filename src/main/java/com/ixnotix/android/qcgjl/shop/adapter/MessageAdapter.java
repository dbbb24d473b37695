/*
 * Lists MessageVo notices with title, content and time. It hides the divider under the last row
 * and shows the item_has_read view only when the read status is exactly "0".
 */
package com.ixnotix.android.qcgjl.shop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.util.ViewHolder;
import com.ixnotix.android.qcgjl.shop.vo.MessageVo;

import java.util.List;

public class MessageAdapter extends CommonAdapter<MessageVo> {

	public MessageAdapter(Context context, List<MessageVo> mDatas) {
		super(context, mDatas, R.layout.message_item);
	}

	@Override
	public void convert(ViewHolder helper, MessageVo item, int position) {
		// Both branches set visibility, because a recycled row may last have been the final one
		// with its divider gone.
		if (position == mDatas.size() - 1) {
			helper.setViewVisible(R.id.item_line, View.GONE);
		} else {
			helper.setViewVisible(R.id.item_line, View.VISIBLE);
		}
		helper.setText(R.id.item_title, item.getTitle());
		helper.setText(R.id.item_message, item.getContent());
		helper.setText(R.id.item_date, item.getTime());
		// TextUtils.equals accepts null, so a missing read status leaves the view hidden.
		helper.setVisible(R.id.item_has_read, TextUtils.equals(item.getReadstatus(), "0"));
	}

}
