/*
 * Binds FilterModel options to item_pop_data rows through CommonAdapter. Each row's selected state
 * and text color follow isChecked.
 */
package com.ixnotix.android.qcgjl.shop.adapter;

import android.content.Context;
import android.widget.TextView;

import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.util.ViewHolder;
import com.ixnotix.android.qcgjl.shop.vo.FilterModel;

import java.util.List;

/**
 * 筛选列表adapter
 */
public class DataPopAdapter extends CommonAdapter<FilterModel> {

	public DataPopAdapter(Context context, List<FilterModel> mDatas) {
		super(context, mDatas, R.layout.item_pop_data);
	}

	@Override
	public void convert(ViewHolder helper, FilterModel item, int position) {
		TextView tv = helper.getView(R.id.text1);
		// Both the selected state and the color are set on every bind, so a checked row never
		// passes its look to a reused view.
		tv.setSelected(item.isChecked());
		tv.setText(item.getName());
		if (item.isChecked()) {
			tv.setTextColor(mContext.getResources().getColor(R.color.main_theme));
		} else {
			tv.setTextColor(mContext.getResources().getColor(R.color.black2));
		}
	}
}
