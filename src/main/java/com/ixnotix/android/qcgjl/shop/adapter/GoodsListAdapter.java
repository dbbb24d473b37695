/*
 * Binds each GoodsItem into a row showing an image, two prices, a buy count and a checkbox, and
 * forwards taps on the row, the minus icon and the plus icon to an OnGoodsListener. convert stores
 * the row position as a tag on each clickable view and registers the adapter itself as their click
 * listener. onClick reads that tag back and dispatches on the view id. setOnCartListener must be
 * called before the first tap, because onClick calls the listener directly.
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
import com.ixnotix.android.qcgjl.shop.util.OnGoodsListener;
import com.ixnotix.android.qcgjl.shop.util.ViewHolder;
import com.ixnotix.android.qcgjl.shop.vo.GoodsItem;

import java.util.List;

public class GoodsListAdapter extends CommonAdapter<GoodsItem> implements
        View.OnClickListener {
    private OnGoodsListener mGoodsListener;

    public GoodsListAdapter(Context context, List<GoodsItem> mDatas) {
        super(context, mDatas, R.layout.item_list_goods);
    }

    public void setOnCartListener(OnGoodsListener mGoodsListener) {
        this.mGoodsListener = mGoodsListener;
    }

    @Override
    public void convert(ViewHolder helper, GoodsItem item, int position) {
        ImageView goods_img = helper.getView(R.id.goods_img);
        View view = helper.getView(R.id.item_lay);
        TextView tv_pref_price = helper.getView(R.id.tv_pref_price);
        helper.setText(R.id.name, item.getName());
        TextView tv_price = helper.getView(R.id.tv_price);
        ImageView img_jian = helper.getView(R.id.img_jian);
        TextView tv_num = helper.getView(R.id.tv_num);
        ImageView img_jia = helper.getView(R.id.img_jia);
        CheckBox cb_goods = helper.getView(R.id.cb_goods);
        // Picasso shows brand_fail_image both while the logo loads and when loading fails.
        Picasso.with(mContext).load(item.getLogo_img())
                .error(R.drawable.brand_fail_image)
                .placeholder(R.drawable.brand_fail_image).into(goods_img);
        tv_pref_price.setText("￥" + item.getPref_price());
        tv_price.setText("￥" + item.getPrice());
        // Appending an empty string turns the value into a String, so setText displays it as text.
        tv_num.setText(item.getBuynum() + "");
        // The checked state is set from the item on every bind, because a reused row would
        // otherwise keep the previous item's state.
        cb_goods.setChecked(item.isGoodsCheck());
        // setFlags replaces the paint's whole flag set with only the strike-through flag.
        tv_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // The position is re-tagged on every bind because a recycled view still carries its old
        // position; onClick reads it back under the same view_child_tag key.
        view.setTag(R.integer.view_child_tag, position);
        view.setOnClickListener(GoodsListAdapter.this);
        img_jia.setTag(R.integer.view_child_tag, position);
        img_jia.setOnClickListener(GoodsListAdapter.this);
        img_jian.setTag(R.integer.view_child_tag, position);
        img_jian.setOnClickListener(GoodsListAdapter.this);
    }

    /**
     * item_lay goes to checkLister, img_jian to goodsReduce and img_jia to goodsIncrease, each
     * with the tagged position; other ids are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_lay:
                mGoodsListener.checkLister((Integer) v
                        .getTag(R.integer.view_child_tag));
                break;
            case R.id.img_jian:
                mGoodsListener.goodsReduce((Integer) v
                        .getTag(R.integer.view_child_tag));
                break;
            case R.id.img_jia:
                mGoodsListener.goodsIncrease((Integer) v
                        .getTag(R.integer.view_child_tag));
                break;
        }
    }
}
