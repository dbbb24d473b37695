/*
 * Flattens a list of FabuVo groups into one row per discount entry and writes each group's title
 * into its entries so every row can show it. The constructor and notifyDataSetChanged both rebuild
 * the flat childDatas list from mDatas, so in-place changes to the groups only show after
 * notifyDataSetChanged. Rows come from item_data_fabu with a tag-cached holder, and the bonus text
 * gets a highlighted part.
 */
package com.ixnotix.android.qcgjl.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.util.StringUtil;
import com.ixnotix.android.qcgjl.shop.vo.FabuVo;
import com.ixnotix.android.qcgjl.shop.vo.NameDateCashVo;

import java.util.ArrayList;
import java.util.List;

public class DataFabuAdapter extends BaseAdapter {

	private Context context;

	private List<FabuVo> mDatas;

	/**
	 * Derived from mDatas and rebuilt on each notifyDataSetChanged. All row lookups use this list,
	 * never mDatas.
	 */
	private List<NameDateCashVo> childDatas;

	public DataFabuAdapter(Context context, List<FabuVo> data_fabu) {
		this.context = context;
		mDatas = data_fabu;
		childDatas = new ArrayList<NameDateCashVo>();
		for (FabuVo fabuVo : data_fabu) {
			for (NameDateCashVo item : fabuVo.getDiscounts()) {
				// This changes the shared NameDateCashVo objects themselves, so their title stays
				// set outside this adapter.
				item.setTitle(fabuVo.getTitle());
				childDatas.add(item);
			}
		}
	}

	@Override
	public void notifyDataSetChanged() {
		// The flat list is cleared and rebuilt before super is called, so the list view sees the
		// new count when it redraws.
		childDatas.clear();
		for (FabuVo fabuVo : mDatas) {
			for (NameDateCashVo item : fabuVo.getDiscounts()) {
				item.setTitle(fabuVo.getTitle());
				childDatas.add(item);
			}
		}
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The null check is on mDatas, but the count comes from the flattened childDatas.
		return mDatas == null ? 0 : childDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return childDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final NameDateCashVo vo = childDatas.get(position);
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_data_fabu, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.item_data_fabu_date);
			holder.name = (TextView) convertView.findViewById(R.id.item_data_fabu_name);
			holder.date = (TextView) convertView.findViewById(R.id.item_data_fabu_usedate);
			holder.money = (TextView) convertView.findViewById(R.id.item_data_fabu_money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(vo.getTitle());
		holder.name.setText(vo.getName());
		holder.date.setText(vo.getDate());
		setMoneyTextView(holder.money, vo.getCash()+"");
		return convertView;
	}

	private void setMoneyTextView(TextView tv, String num) {
		String str = "获得￥" + num + "奖金";
		// "获得￥" + num + "奖金" with range 2..length-2 covers "￥" and the amount. For num "8.0" the
		// text "获得￥8.0奖金" is 8 characters long, giving range 2 to 6.
		StringUtil.setDiffColorString(context, tv, str, R.color.pink, 2, str.length() - 2);
	}

	class ViewHolder {
		TextView title, name, date, money;
	}

}
