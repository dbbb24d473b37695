/*
 * Renders coupon-use log entries in rows inflated from yanquan_item. For each entry, getView first
 * turns its coupon codes into bracketed text with two codes per line, then binds the masked
 * mobile, coupon name, use time and codes through a tag-cached ViewHolder. Last, it parses the
 * bonus string to choose its sign prefix.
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
import com.ixnotix.android.qcgjl.shop.vo.CouponCodeVo;
import com.ixnotix.android.qcgjl.shop.vo.ItemCouponUseLogs;

import java.util.ArrayList;
import java.util.List;

/**
 * 验券记录的列表adapter
 */
public class CheckDetailListViewAdapter extends BaseAdapter {

	Context context;

	private List<ItemCouponUseLogs> logs;

	public CheckDetailListViewAdapter(Context context, List<ItemCouponUseLogs> logs) {
		this.context = context;
		this.logs = logs;
	}

	@Override
	public int getCount() {
		return logs == null ? 0 : logs.size();
	}

	@Override
	public Object getItem(int position) {
		return logs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemCouponUseLogs Listlog = logs.get(position);
		// Only the coupon number of each CouponCodeVo is kept for display.
		List<CouponCodeVo> codes = Listlog.getCoupon_code();
		List<String> nos = new ArrayList<String>();
		for (CouponCodeVo c : codes) {
			nos.add(c.getCoupon_no());
		}
		StringBuilder codeStr = new StringBuilder();
		if (nos != null) {
			// Even indices are followed by two spaces and odd indices by a space and newline. For
			// example, codes A, B, C give "【A】  【B】 \n【C】  ".
			for (int i = 0; i < nos.size(); i++) {
				if (i % 2 == 0) {
					codeStr.append("【" + nos.get(i) + "】" + "  ");
				} else {
					codeStr.append("【" + nos.get(i) + "】" + " \n");
				}
			}
		}
		// Drops the last two characters of the separator. For three codes this removes the
		// trailing two spaces to give "【A】  【B】 \n【C】"; for two codes it removes " \n". An empty
		// list leaves the builder empty and skips this step.
		if (codeStr.length() > 2) {
			codeStr = codeStr.delete(codeStr.length() - 2, codeStr.length()); // 去除末尾的空格和换行
		}
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yanquan_item, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.yanquan_name);
			holder.num = (TextView) convertView.findViewById(R.id.yanquan_no);
			holder.time = (TextView) convertView.findViewById(R.id.yanquan_time);
			holder.code = (TextView) convertView.findViewById(R.id.yanquan_coupon_code);
			holder.money = (TextView) convertView.findViewById(R.id.yanquan_money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The raw mobile number is passed through getSecretMobile before it is displayed.
		String mobile = StringUtil.getSecretMobile(Listlog.getMobile());
		holder.name.setText(" " + mobile);
		holder.num.setText(" " + Listlog.getCouponName());
		holder.time.setText(Listlog.getUseTime());
		holder.code.setText(codeStr.toString());

		// The bonus arrives as a string and is parsed to a double. A non-numeric value throws
		// NumberFormatException.
		double Cash = Double.parseDouble(Listlog.getBonus());
		holder.money.setTextColor(context.getResources().getColor(R.color.pink));
		// Only a positive bonus gets an explicit "+". Zero or less is shown just as formatPrice
		// returns it.
		if (Cash > 0) {
			holder.money.setText("+" + StringUtil.formatPrice(Cash));
		} else {
			holder.money.setText(StringUtil.formatPrice(Cash));
		}

		return convertView;
	}

	private class ViewHolder {
		TextView name;
		TextView num;
		TextView time;
		TextView code;
		TextView money;
	}
}
