/*
 * Shows a goods reward record in item_detali_daliy_goods: time, consumer, logo image, name, the
 * exclusive price, the pref_price struck through, and the cash inside a sentence whose first two
 * and last two characters are recolored, as in the detail daily rows.
 */
package com.ixnotix.android.qcgjl.shop.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.util.ViewHolder;
import com.ixnotix.android.qcgjl.shop.vo.DetailDaliyGoodsVo;

import java.util.List;

public class DetailDaliyGoodsAdapter extends CommonAdapter<DetailDaliyGoodsVo> {

    public DetailDaliyGoodsAdapter(Context context, List<DetailDaliyGoodsVo> mDatas) {
        super(context, mDatas, R.layout.item_detali_daliy_goods);
    }

    @Override
    public void convert(ViewHolder helper, DetailDaliyGoodsVo item, int position) {
        helper.setText(R.id.item_daliy_date,item.getTime());
        helper.setText(R.id.item_daliy_user,item.getConsumer());
        helper.setImageUrl(R.id.logo,item.getLogo_img());
        helper.setText(R.id.name, item.getName());
        helper.setText(R.id.price,"专享价 ￥ "+item.getPrice());
        TextView pref_price = helper.getView(R.id.cost);
        pref_price.setText("￥"+item.getPref_price());
        // The strike-through is set on the view's paint, so it applies to whatever text the view
        // displays.
        pref_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        TextView money_tv = helper.getView(R.id.item_daliy_money);
        setMoneyTextView(money_tv,item.getCash());
    }

    private void setMoneyTextView(TextView tv, String money){
        String text = "获得￥"+money+"奖金";
        SpannableStringBuilder stringBuilder  = new SpannableStringBuilder(text);
        ForegroundColorSpan firstSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.black2));
        ForegroundColorSpan lastSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.black2));
        // The spans cover indexes 0–2 and length−2 to length, so the currency sign and the amount
        // keep the view's default color for any cash value.
        stringBuilder.setSpan(firstSpan,0,2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(lastSpan,text.length()-2,text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(stringBuilder);
    }
}
