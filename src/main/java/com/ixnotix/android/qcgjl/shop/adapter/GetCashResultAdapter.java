/*
 * Binds withdrawal result entries (content, time and amount) into rows, showing a separator line
 * under every row except the last.
 */
package com.ixnotix.android.qcgjl.shop.adapter;

import android.content.Context;

import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.util.ViewHolder;
import com.ixnotix.android.qcgjl.shop.vo.WithdrawResultContent;

import java.util.List;

public class GetCashResultAdapter extends CommonAdapter<WithdrawResultContent> {

	public GetCashResultAdapter(Context context, List<WithdrawResultContent> mDatas) {
		super(context, mDatas, R.layout.item_get_cash_result);
	}

	@Override
	public void convert(ViewHolder helper, WithdrawResultContent item, int position) {
		helper.setText(R.id.content, item.getContent());
		helper.setText(R.id.time, item.getTime());
		helper.setText(R.id.money, item.getMoney());
		// With three entries, positions 0 and 1 show the line and position 2 hides it.
		helper.setVisible(R.id.line,position != getmDatas().size()-1);
	}

}
