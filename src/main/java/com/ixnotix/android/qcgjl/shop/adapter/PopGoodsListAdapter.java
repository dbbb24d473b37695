/*
 * Binds goods rows in a popup list: image, title, a struck-through counter price, a discount and a
 * preferential price. Each price string is parsed to double and reformatted, and an empty string
 * clears its field.
 */
package com.ixnotix.android.qcgjl.shop.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.util.ViewHolder;
import com.ixnotix.android.qcgjl.shop.vo.MsgGoodsVo;

import java.text.DecimalFormat;
import java.util.List;

public class PopGoodsListAdapter extends CommonAdapter<MsgGoodsVo> {

    /**
     * Always two decimals, e.g. "12.5" shows as 12.50; the trailing 0 before the point keeps one
     * integer digit, so 0.5 shows as 0.50.
     */
    private DecimalFormat df = new DecimalFormat("######0.00");
    /**
     * One decimal for the discount, e.g. "8" shows as 8.0.
     */
    private DecimalFormat df1 = new DecimalFormat("######0.0");

    public PopGoodsListAdapter(Context context, List<MsgGoodsVo> mDatas) {
        super(context, mDatas, R.layout.lay_pop_goods_list_item);
    }

    @Override
    public void convert(ViewHolder helper, MsgGoodsVo item, int position) {
        ImageView goodsImg = helper.getView(R.id.iv_goods_image);
        TextView goodsZGprice = helper.getView(R.id.tv_goods_zhuangui_price);

        // fit() makes Picasso resize the image to the ImageView's measured size.
        Picasso.with(mContext).load(item.getImg()).fit().into(goodsImg);
        helper.setText(R.id.tv_goods_title, item.getName());

        // Empty prices clear the text; any non-empty text must be numeric or parseDouble throws.
        if (!TextUtils.isEmpty(item.getPrice())) {
            helper.setText(R.id.tv_goods_zhuangui_price, "专柜价：￥" + df.format(Double.parseDouble(item.getPrice())));
        } else {
            helper.setText(R.id.tv_goods_zhuangui_price, "");
        }
        // The strike-through flag is set on each bind, including when the text was just cleared.
        goodsZGprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        if (!TextUtils.isEmpty(item.getDiscount())) {
            // E.g. discount "8.5" shows as （8.5折）.
            helper.setText(R.id.tv_goods_discount, "（" + df1.format(Double.parseDouble(item.getDiscount())) + "折）");
        } else {
            helper.setText(R.id.tv_goods_discount, "");
        }
        if (!TextUtils.isEmpty(item.getPref_price())) {
            helper.setText(R.id.tv_goods_price, "￥" + df.format(Double.parseDouble(item.getPref_price())));
        } else {
            helper.setText(R.id.tv_goods_price, "");
        }
    }
}
