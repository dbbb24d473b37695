/*
 * Binds goods-library items into rows with an image, prices, quantity controls, a checkbox, a
 * share icon and an audit marker. Every clickable child carries its row position as a tag and uses
 * this adapter as its click listener, so one onClick reads the position back and forwards it to
 * the OnGoodsListener. When showChange is on, each row also shows how the original price compares
 * with the preferential price. getCheckList gathers the items whose isGoodsCheck flag is set.
 */
package com.ixnotix.android.qcgjl.shop.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.util.OnGoodsListener;
import com.ixnotix.android.qcgjl.shop.util.ViewHolder;
import com.ixnotix.android.qcgjl.shop.vo.GoodsLibVo;

import java.util.ArrayList;
import java.util.List;

public class GoodsLibAdapter extends CommonAdapter<GoodsLibVo.GoodsItemsBean> implements View.OnClickListener {
    private OnGoodsListener mGoodsListener;
    /**
     * setShowChange only stores the flag; rows pick it up the next time they are bound.
     */
    private boolean showChange=false;

    public boolean isShowChange() {
        return showChange;
    }

    public void setShowChange(boolean showChange) {
        this.showChange = showChange;
    }

    /**
     * With no listener set, onClick ignores every tap.
     */
    public void setOnCartListener(OnGoodsListener cartListener) {
        mGoodsListener = cartListener;
    }

    public GoodsLibAdapter(Context context, List<GoodsLibVo.GoodsItemsBean> mDatas) {
        super(context, mDatas, R.layout.item_lib_goods);
    }

    @Override
    public void convert(ViewHolder helper, GoodsLibVo.GoodsItemsBean item, int position) {
        ImageView goods_img = helper.getView(R.id.goods_img);
        View shareIcon = helper.getView(R.id.share_icon);
        helper.setText(R.id.tv_goods_no, item.third_no);
        TextView tv_pref_price = helper.getView(R.id.tv_pref_price);
        helper.setText(R.id.name, item.name);

        TextView tv_price = helper.getView(R.id.tv_price);
        ImageView img_jian = helper.getView(R.id.img_jian);
        TextView tv_num = helper.getView(R.id.tv_num);
        ImageView img_jia = helper.getView(R.id.img_jia);
        CheckBox cb_goods = helper.getView(R.id.cb_goods);
        Picasso.with(mContext)
                .load(item.logo_img)
                .error(R.drawable.brand_fail_image)
                .placeholder(R.drawable.brand_fail_image)
                .into(goods_img);
        tv_pref_price.setText("￥" + item.pref_price);
        tv_price.setText("￥" + item.price);
        // The count is turned into a String so that setText takes it as text and not as a resource
        // id.
        tv_num.setText(item.buynum + "");
        // The checkbox is driven from the item's flag on each bind; getCheckList reads the same
        // flag.
        cb_goods.setChecked(item.isGoodsCheck);
        // Strikes through the original price so it reads as superseded by the preferential price
        // above it.
        tv_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        //设置tag
        goods_img.setTag(R.integer.view_child_tag, position);
        goods_img.setOnClickListener(this);
        img_jia.setTag(R.integer.view_child_tag, position);
        img_jia.setOnClickListener(this);
        cb_goods.setTag(R.integer.view_child_tag, position);
        cb_goods.setOnClickListener(this);
        img_jian.setTag(R.integer.view_child_tag, position);
        img_jian.setOnClickListener(this);
        shareIcon.setTag(R.integer.view_child_tag, position);
        shareIcon.setOnClickListener(this);

        // The audit marker shows only when audit's string form is exactly "1"; concatenating with
        // "" also turns a null value into "null", which hides the marker.
        helper.setVisible(R.id.ll_shenhe, TextUtils.equals("1", "" + item.audit));

        if (showChange){
            helper.setVisible(R.id.change_lay,true);
            try {
                // Both prices are parsed as numbers, e.g. 99 and 79 give "￥99 ↓ ￥79"; an equal or
                // higher preferential price gets the up arrow.
                if(Double.parseDouble(item.original_price)>Double.parseDouble(item.pref_price)){
                    helper.setText(R.id.change_tv,"￥"+item.original_price+" ↓ ￥"+item.pref_price);
                }else {
                    helper.setText(R.id.change_tv,"￥"+item.original_price+" ↑ ￥"+item.pref_price);
                }
            } catch (Exception e) {
                // On a parse failure the exception is logged and change_tv keeps its previous text
                // while change_lay stays visible.
                e.printStackTrace();
            }
        }else {
            helper.setVisible(R.id.change_lay,false);
        }
    }

    @Override
    public void onClick(View v) {
        if (mGoodsListener != null)
            switch (v.getId()) {
                case R.id.share_icon:
                    // The tag read here is the position set during convert.
                    mGoodsListener.shareClick((Integer) v.getTag(R.integer.view_child_tag));
                    // falls through: sharing also notifies the check listener
                case R.id.cb_goods:
                    mGoodsListener.checkLister((Integer) v.getTag(R.integer.view_child_tag));
                    break;
                case R.id.goods_img:
                    mGoodsListener.imgClick((Integer) v.getTag(R.integer.view_child_tag));
                    break;
                case R.id.img_jia:
                    mGoodsListener.goodsIncrease((Integer) v.getTag(R.integer.view_child_tag));
                    break;
                case R.id.img_jian:
                    mGoodsListener.goodsReduce((Integer) v.getTag(R.integer.view_child_tag));
                    break;
            }
    }

    /**
     * Returns a new list of checked items in data order; it is empty when no data is present or
     * nothing is checked.
     */
    public List<GoodsLibVo.GoodsItemsBean> getCheckList() {
        List<GoodsLibVo.GoodsItemsBean> list = new ArrayList<>();
        if (mDatas == null || mDatas.size() == 0)
            return list;
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).isGoodsCheck) {
                list.add(mDatas.get(i));
            }
        }
        return list;
    }

}
