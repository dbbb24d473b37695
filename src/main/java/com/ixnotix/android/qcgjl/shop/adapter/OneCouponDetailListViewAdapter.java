/*
 * Lists coupon-use logs, one ItemCouponUseLogs per row, showing a masked mobile number, the use
 * time, that use's coupon numbers laid out two to a line, and a signed bonus amount in pink.
 * getView builds the coupon-number text on every call, then creates or reuses the row's cached
 * TextViews and fills them.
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

public class OneCouponDetailListViewAdapter extends BaseAdapter {
    private List<ItemCouponUseLogs> logs;
    Context context;

    public OneCouponDetailListViewAdapter(Context context, List<ItemCouponUseLogs> logs) {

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
        ItemCouponUseLogs item = logs.get(position);
        List<String> nos = new ArrayList<String>();
        // getCoupon_code must not be null; each entry contributes its coupon number in order.
        for (CouponCodeVo codes : item.getCoupon_code()) {
            nos.add(codes.getCoupon_no());
        }
        StringBuilder codeStr = new StringBuilder();
        for (int i = 0; i < nos.size(); i++) {
            // Even indexes end with four spaces and odd indexes with a space and a newline, so the
            // codes pair up two per line.
            if (i % 2 == 0) {
                codeStr.append("【" + nos.get(i) + "】    ");
            } else {
                codeStr.append("【" + nos.get(i) + "】 \n");
            }

        }
        // Removes the last two characters. For codes A and B, "【A】    【B】 \n" becomes "【A】
        // 【B】". For A, B and C the text ends "【C】    " and two of those spaces remain. With no
        // codes the builder is empty and nothing is removed.
        if (codeStr.length() > 2) {
            codeStr = codeStr.delete(codeStr.length() - 2, codeStr.length());
        }

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.one_coupon_details_list_item, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.yanquan_name);
            holder.time = (TextView) convertView.findViewById(R.id.yanquan_time);
            holder.code = (TextView) convertView.findViewById(R.id.yanquan_coupon_code);
            holder.money = (TextView) convertView.findViewById(R.id.yanquan_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(StringUtil.getSecretMobile(item.getMobile()));
        holder.time.setText(item.getUseTime());
        holder.code.setText(codeStr.toString());
        // The bonus string must parse as a number. A positive value is prefixed with "+"; zero and
        // negative values are shown as formatted.
        double parseDouble = Double.parseDouble(item.getBonus());
        // The color is set on every bind, so a reused row always shows the amount in pink.
        holder.money.setTextColor(context.getResources().getColor(R.color.pink));

        if (parseDouble > 0) {
            holder.money.setText("+" + StringUtil.formatPrice(Double.valueOf(parseDouble)));
        } else {
            holder.money.setText(StringUtil.formatPrice(Double.valueOf(parseDouble)));
        }

        return convertView;
    }

    private class ViewHolder {
        TextView name;
        TextView time;
        TextView code;
        TextView money;

    }

    public OnHeadViewClickListener getOnHeadViewClickListener() {
        return onHeadViewClickListener;
    }

    public void setOnHeadViewClickListener(OnHeadViewClickListener onHeadViewClickListener) {
        this.onHeadViewClickListener = onHeadViewClickListener;
    }

    public interface OnHeadViewClickListener {
        void onHeadViewClick();
    }

    private OnHeadViewClickListener onHeadViewClickListener;
}
