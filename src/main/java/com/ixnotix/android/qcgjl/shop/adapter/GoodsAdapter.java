/*
 * Binds ordered GoodsVo items, showing the name, the count prefixed with "x", the price prefixed
 * with "￥" and a logo loaded by Picasso.
 */
package com.ixnotix.android.qcgjl.shop.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.util.ViewHolder;
import com.ixnotix.android.qcgjl.shop.vo.GoodsVo;

import java.util.List;

public class GoodsAdapter extends CommonAdapter<GoodsVo> {

    public GoodsAdapter(Context context, List<GoodsVo> mDatas) {
        super(context, mDatas, R.layout.item_goods);
    }

    @Override
    public void convert(ViewHolder helper, GoodsVo item, int position) {
        helper.setText(R.id.name, item.getName());
        helper.setText(R.id.count, "x" + item.getCount());
        helper.setText(R.id.price, "￥" + item.getPrice());
        // If the logo cannot be loaded, Picasso shows brand_bg instead.
        Picasso.with(mContext).load(item.getLogo_img()).error(R.drawable.brand_bg).into((ImageView) helper.getView(R.id.logo));
    }
}
