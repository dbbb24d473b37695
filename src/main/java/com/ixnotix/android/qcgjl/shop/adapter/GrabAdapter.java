/*
 * Renders each GrabOrderVo as a row with a customer label, a date and a purchase summary, with the
 * count and the paid price colored pink. convert fills the row and wires its button to open
 * GrabOrderDetailActivity, passing the order number as the "id" extra. setInfo builds the summary
 * and derives both span ranges from the fixed text around the count and the price.
 */
package com.ixnotix.android.qcgjl.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.ixnotix.android.qcgjl.shop.ui.GrabOrderDetailActivity;
import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.util.ViewHolder;
import com.ixnotix.android.qcgjl.shop.vo.GrabOrderVo;

import java.util.List;

public class GrabAdapter extends CommonAdapter<GrabOrderVo> {

    public GrabAdapter(Context context, List<GrabOrderVo> mDatas) {
        super(context, mDatas, R.layout.item_grap_order);
    }

    @Override
    public void convert(ViewHolder helper, final GrabOrderVo item, int position) {
        helper.setText(R.id.name, "顾客" + item.getConsumer());
        helper.setText(R.id.date, item.getDate());

        // The price is turned into a string here because setInfo measures its length to place the
        // second span.
        setInfo(item.getCount(), item.getPay_price() + "",
                helper.getView(R.id.goods_info));

        helper.getView(R.id.button).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext,
                                GrabOrderDetailActivity.class);
                        intent.putExtra("id", item.getNo());
                        mContext.startActivity(intent);
                    }
                });
    }

    /**
     * The first span starts at 3, the length of the prefix "购买了", and covers count.length()
     * characters. The second covers the price plus the character before it, the ￥ sign. For count
     * "2" and price "15.0", info has 16 characters: span1 covers 3 to 4 ("2"), and span2 covers
     * 16-4-1=11 to 16 ("￥15.0").
     */
    private void setInfo(String count, String price, TextView tv) {
        String info = "购买了" + count + "件商品，共支付￥" + price;

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(info);
        ForegroundColorSpan span1 = new ForegroundColorSpan(mContext
                .getResources().getColor(R.color.pink));
        stringBuilder.setSpan(span1, 3, count.length() + 3,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan span2 = new ForegroundColorSpan(mContext
                .getResources().getColor(R.color.pink));
        stringBuilder.setSpan(span2,
                info.length() - price.length() - 1,
                info.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv.setText(stringBuilder);
    }
}
