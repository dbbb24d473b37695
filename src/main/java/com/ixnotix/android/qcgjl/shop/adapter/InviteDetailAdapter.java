/*
 * Lists InviteDetailVO records as a plain BaseAdapter. Each row shows a signed bonus, the invite
 * time and a mobile number masked by StringUtil.getSecretMobile. getView inflates
 * item_invite_detail only when no convertView is passed in, caches the three TextViews in the
 * private ViewHolder stored as the view's tag, and reuses them on later calls.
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
import com.ixnotix.android.qcgjl.shop.vo.InviteDetailVO;

import java.util.List;

public class InviteDetailAdapter extends BaseAdapter {
    /**
     * Both fields are package-private and are set only by the constructor.
     */
    Context context;
    List<InviteDetailVO> data;

    @Override
    public int getCount() {
        // A null list counts as empty; getItem and getView index the list directly and depend on
        // the list view asking only for positions below this count.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InviteDetailVO vo = data.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_invite_detail, parent, false);
            holder = new ViewHolder();
            holder.bonus = (TextView) convertView
                    .findViewById(R.id.item_invite_bonus);
            holder.date = (TextView) convertView
                    .findViewById(R.id.item_invite_date);
            holder.mobile = (TextView) convertView
                    .findViewById(R.id.item_invite_mobile);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The bonus string must parse as a number. A positive value gets an explicit "+", for
        // example "5" shows as "+" followed by formatPrice(5.0); zero and negative values are
        // shown as formatted.
        double parseDouble = Double.parseDouble(vo.getBonus());
        if (parseDouble > 0) {
            holder.bonus.setText("+" + StringUtil.formatPrice(Double.valueOf(parseDouble)));
        } else {
            holder.bonus.setText(StringUtil.formatPrice(Double.valueOf(parseDouble)));
        }
        holder.date.setText(vo.getInviteTime());
        holder.mobile.setText(StringUtil.getSecretMobile(vo.getMobile()));
        return convertView;
    }

    /**
     * This private holder is separate from util.ViewHolder, which the CommonAdapter subclasses
     * use.
     */
    private class ViewHolder {
        TextView date;
        TextView mobile;
        TextView bonus;
    }

    public InviteDetailAdapter(Context context, List<InviteDetailVO> data) {
        this.context = context;
        this.data = data;
    }
}
