/*
 * Binds recommended goods rows with image, name, "x" count and a ￥ price taken as given.
 */
package com.ixnotix.android.qcgjl.shop.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.vo.GoodsItem;

import java.util.List;

public class ReommendGoodsAdapter extends CommonAdapter<GoodsItem> {
    public ReommendGoodsAdapter(Context context, List<GoodsItem> mDatas) {
        super(context, mDatas, R.layout.item_goods_list);
    }

    @Override
    public void convert(com.ixnotix.android.qcgjl.shop.util.ViewHolder helper, GoodsItem item, int position) {
        ImageView img_goods= helper.getView(R.id.img_goods);
        TextView tv_goods_name= helper.getView(R.id.tv_goods_name);
        TextView tv_goods_num= helper.getView(R.id.tv_goods_num);
        TextView tv_goods_price= helper.getView(R.id.tv_goods_price);

        // The same drawable is the placeholder and the error image, so a row shows it both while
        // loading and when the load fails.
        Picasso.with(mContext).load(item.getLogo_img()).error(R.drawable.brand_fail_image).placeholder(R.drawable.brand_fail_image).into(img_goods);
        tv_goods_name.setText(item.getName());

        tv_goods_num.setText("x"+item.getCount());
        // No number formatting, unlike the DecimalFormat used in other lists.
        tv_goods_price.setText("￥"+item.getPref_price());
    }
}
