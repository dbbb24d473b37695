/*
 * Lists GoodsLibVo.GoodsItemsBean entries. Each row shows a logo, a checkbox mirroring
 * isGoodsCheck, the name, and two prices prefixed with ￥: pref_price, and price struck through.
 * The adapter itself is the single click listener for every logo. convert tags each image with its
 * position, and onClick reads that tag back to tell the registered GoodsListener which row was
 * tapped.
 */
package com.ixnotix.android.qcgjl.shop.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.util.ViewHolder;
import com.ixnotix.android.qcgjl.shop.vo.GoodsLibVo;

import java.util.List;

public class ArticleGoodsAdapter extends CommonAdapter<GoodsLibVo.GoodsItemsBean> implements View.OnClickListener {

    private GoodsListener mGoodsListener;

    public ArticleGoodsAdapter(Context context, List<GoodsLibVo.GoodsItemsBean> mDatas) {
        super(context, mDatas, R.layout.item_article_goods);
    }

    public interface GoodsListener {
        void onImageClick(int position);
    }

    @Override
    public void convert(ViewHolder helper, GoodsLibVo.GoodsItemsBean item, int position) {
        ImageView goods_img = helper.getView(R.id.goods_img);
        Picasso.with(mContext).load(item.logo_img)
                .error(R.drawable.brand_fail_image).placeholder(R.drawable.brand_fail_image).into(goods_img);
        goods_img.setOnClickListener(this);
        // The position is stored as a view tag because one shared listener serves all rows.
        // onClick casts it back to Integer.
        goods_img.setTag(R.integer.view_child_tag, position);

        CheckBox cb_goods = helper.getView(R.id.cb_goods);
        // Only shows the item's flag. No change listener is attached here, so toggling the box
        // does not update isGoodsCheck.
        cb_goods.setChecked(item.isGoodsCheck);

        TextView tv_pref_price = helper.getView(R.id.tv_pref_price);
        helper.setText(io.rong.callkit.R.id.name, item.name);

        TextView tv_price = helper.getView(R.id.tv_price);
        tv_pref_price.setText("￥"+item.pref_price);
        tv_price.setText("￥"+item.price);
        tv_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线

    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until setGoodsListener has been called.
        if (mGoodsListener != null) {
            switch (v.getId()) {
                case R.id.goods_img:
                    mGoodsListener.onImageClick((Integer) v.getTag(R.integer.view_child_tag));
                    break;
            }
        }
    }

    public void setGoodsListener(GoodsListener goodsListener) {
        this.mGoodsListener = goodsListener;
    }
}
