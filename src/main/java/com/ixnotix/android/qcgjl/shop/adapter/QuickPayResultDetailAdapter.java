/*
 * Read-only rows for a quick-pay result: image or default, name or fixed placeholder, bar code,
 * "x" count and a ￥ price, from the same fields QuickPayGoodsAdapter edits.
 */
package com.ixnotix.android.qcgjl.shop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.util.ViewHolder;
import com.ixnotix.android.qcgjl.shop.vo.QuickPayGoodsVo;

import java.util.List;

public class QuickPayResultDetailAdapter extends CommonAdapter<QuickPayGoodsVo> {

    public QuickPayResultDetailAdapter(Context context, List<QuickPayGoodsVo> mDatas) {
        super(context, mDatas, R.layout.item_quick_pay_result_detail);
    }

    @Override
    public void convert(ViewHolder helper, QuickPayGoodsVo item, int position) {
        if (TextUtils.isEmpty(item.logo_img)){
            Picasso.with(mContext).load(R.drawable.quick_default).into((ImageView) helper.getView(R.id.img));
        }else {
            helper.setImageUrl(R.id.img,item.logo_img);
        }

        if (TextUtils.isEmpty(item.name)){
            helper.setText(R.id.tv_name,"未入库商品");
        }else {
            helper.setText(R.id.tv_name, item.name);
        }

        helper.setText(R.id.tv_bar_code,"条形码:"+ item.bar_code);
        helper.setText(R.id.tv_count,"x"+item.count);
        // The price string is shown as stored, not reformatted, e.g. "12.5" shows as ￥12.5.
        helper.setText(R.id.tv_price,"￥"+item.pref_price);

    }
}
