/*
 * Binds gift-coupon rows with a money label, name and date. A zero price shows free text in white
 * on a pink rectangle; any other price shows pink ￥ plus StringUtil.formatPrice with no
 * background.
 */
package com.ixnotix.android.qcgjl.shop.adapter;

import android.content.Context;
import android.widget.TextView;

import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.util.StringUtil;
import com.ixnotix.android.qcgjl.shop.util.ViewHolder;
import com.ixnotix.android.qcgjl.shop.vo.DataCouponVo;

import java.util.List;

public class SongQuanAdapter extends CommonAdapter<DataCouponVo> {
    public SongQuanAdapter(Context context, List<DataCouponVo> mDatas) {
        super(context, mDatas, R.layout.item_songquan);
    }

    @Override
    public void convert(ViewHolder helper, DataCouponVo item, int position) {
        TextView money=helper.getView(R.id.item_songquan_money);
        // The null check comes before unboxing; a null price goes to the else branch and is passed
        // to formatPrice.
        if (item.getPref_price()!=null&&(item.getPref_price().doubleValue()==0)){
            money.setText("免费");
            money.setBackground(mContext.getResources().getDrawable(R.drawable.shape_juxing_pink));
            money.setTextColor(mContext.getResources().getColor(R.color.white));
        }else {
            money.setTextColor(mContext.getResources().getColor(R.color.pink));
            money.setText("￥" + StringUtil.formatPrice(item.getPref_price()));
            // Both branches set text, colour and background, so a recycled label from a free row
            // drops the pink shape.
            money.setBackground(null);
        }
        helper.setText(R.id.item_songquan_name, item.getName());
        helper.setText(R.id.item_songquan_date, item.getDate());
    }
}
