/*
 * Binds each order record into an order-list row: a date, a coloured status or bonus label chosen
 * from the order's type, prize and refund flags, and either a single-goods block or a horizontal
 * strip of goods. CommonAdapter calls convert for each row with a ViewHolder over the item layout.
 * The host registers a GoodsOrderItemClick through setOnGoodsOrderItemClick, and taps in the
 * nested strip are forwarded to it with the whole order. That field is read when a tap happens,
 * not when the row is bound, so it can be set after the adapter is attached.
 */
package com.ixnotix.android.qcgjl.shop.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ixnotix.android.qcgjl.shop.Interface.GoodsOrderItemClick;
import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.util.ViewHolder;
import com.ixnotix.android.qcgjl.shop.vo.GoodsVo;
import com.ixnotix.android.qcgjl.shop.vo.OrderGoodsVo;

import java.util.List;

/**
 * 商品订单列表
 */
public class OrderGoodsAdapter extends CommonAdapter<OrderGoodsVo> {
    /**
     * Receives the whole order when a goods thumbnail in a multi-item row is tapped; single-item
     * rows bind no tap that reaches it.
     */
    private GoodsOrderItemClick onGoodsOrderItemClick;

    public OrderGoodsAdapter(Context context, List<OrderGoodsVo> mDatas) {
        super(context, mDatas, R.layout.item_order_goods);

    }

    @Override
    public void convert(ViewHolder helper, final OrderGoodsVo item, final int position) {
        helper.setText(R.id.date, item.getDate());
        TextView money = helper.getView(R.id.item_money);

        // Type "goods" selects the prize-based label; any other type shows the record's own status
        // string in pink.
        if (TextUtils.equals("goods", item.getType())) {//正常订单
            // A prize of "0" with no refund flag shows the pink unconfirmed text; e.g. prize "0"
            // with is_refund "1" falls to the else branch and shows closed.
            if (TextUtils.equals("0", item.getPrize())&&!TextUtils.equals("1", item.is_refund)) {//未领取状态
                money.setText("未确认");
                money.setTextColor(mContext.getResources().getColor(R.color.pink));
            } else {//已领取状态
                // The refund flag wins over cash: a refunded order shows closed whatever its prize
                // value.
                if(TextUtils.equals("1", item.is_refund))
                    money.setText("已关闭");
                else
                    money.setText("奖金\n￥" + item.getCash());
                // Closed and bonus labels share black4, so only pending orders are pink within the
                // "goods" type.
                money.setTextColor(mContext.getResources().getColor(R.color.black4));
            }
        }else {//微信和支付宝支付
            money.setText(item.getStatusString());
            money.setTextColor(mContext.getResources().getColor(R.color.pink));
        }
        List<GoodsVo> goods = item.getGoods();
        // A null goods list clears the row in the else branch; a non-null list supplies its first
        // entry's logo as the row image, so it needs at least one element.
        if (goods!= null) {
            Picasso.with(mContext).load(goods.get(0).getLogo_img()).into((ImageView) helper.getView(R.id.img));

            // One item fills the single block with name and "x" count; two or more hide that block
            // and show the horizontal RecyclerView instead.
            if(goods.size() == 1){
                helper.setViewVisible(R.id.single,View.VISIBLE);
                helper.setViewVisible(R.id.hs_goods,View.GONE);
                helper.setText(R.id.name,goods.get(0).getName());
                helper.setText(R.id.num,"x"+goods.get(0).getCount());
            }else {
                helper.setViewVisible(R.id.single,View.GONE);
                helper.setViewVisible(R.id.hs_goods,View.VISIBLE);
                RecyclerView view = helper.getView(R.id.hs_goods);
                // Focus, enabled and clickable are turned off on the strip view itself; item taps
                // are handled by the inner adapter's listener set below.
                view.setFocusable(false);
                view.setEnabled(false);
                view.setClickable(false);
                view.setFocusableInTouchMode(false);
                view.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                // A new layout manager and HorizontalGoodsAdapter are built on every bind, so a
                // recycled row shows only the current order's goods.
                final HorizontalGoodsAdapter horizontalGoodsAdapter = new HorizontalGoodsAdapter(mContext, goods);
                view.setAdapter(horizontalGoodsAdapter);
                horizontalGoodsAdapter.setOnItemClickListener(new HorizontalGoodsAdapter.OnItemClick() {
                    @Override
                    public void itemClick() {
                        // Uses this bind's final item, so the callback reports the order shown in
                        // this row.
                        onGoodsOrderItemClick.onGoodsItemClick(item);
                    }
                });
            }
        } else {
            // Cancels any pending Picasso load into the reused ImageView before clearing it, so a
            // late image from an earlier row does not land on this empty row.
            ImageView img = helper.getView(R.id.img);
            Picasso.with(mContext).cancelRequest(img);
            img.setImageDrawable(null);
            helper.setViewVisible(R.id.single,View.VISIBLE);
            helper.setViewVisible(R.id.hs_goods,View.GONE);
            helper.setText(R.id.name,"");
            helper.setText(R.id.num,"");
        }

    }
    public GoodsOrderItemClick getOnGoodsOrderItemClick() {
        return onGoodsOrderItemClick;
    }

    public void setOnGoodsOrderItemClick(GoodsOrderItemClick onGoodsOrderItemClick) {
        this.onGoodsOrderItemClick = onGoodsOrderItemClick;
    }
}
