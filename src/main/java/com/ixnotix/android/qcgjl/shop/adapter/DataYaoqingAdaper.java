/*
 * Shows each invite record as a row of item_data_yaoqing: the date as it comes, the cash formatted
 * with a leading plus sign, and the count inside a fixed sentence in which only the number is
 * tinted pink.
 */
package com.ixnotix.android.qcgjl.shop.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.util.StringUtil;
import com.ixnotix.android.qcgjl.shop.util.ViewHolder;
import com.ixnotix.android.qcgjl.shop.vo.DataInviteVo;

import java.util.List;

public class DataYaoqingAdaper extends CommonAdapter<DataInviteVo> {

    public DataYaoqingAdaper(Context context, List<DataInviteVo> mDatas) {
        super(context, mDatas, R.layout.item_data_yaoqing);
    }

    @Override
    public void convert(ViewHolder helper, DataInviteVo item, int position) {
        TextView count = helper.getView(R.id.data_item_invite_count);
        TextView money = helper.getView(R.id.data_item_invite_money);

        helper.setText(R.id.data_item_invite_date, item.getDate());
        money.setText("+"+StringUtil.formatPrice(item.getCash()));

        setInviteNumTextView(count,item.getCount()+"");
    }

    private void setInviteNumTextView(TextView tv,String num){
        String text = "共邀请"+num+"人";
        SpannableStringBuilder stringBuilder  = new SpannableStringBuilder(text);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.pink));
        // The span starts after the three-character prefix and stops before the one-character
        // suffix, so only the number is colored; for count 12 the text "共邀请12人" has length 6 and
        // the span covers indexes 3 to 5.
        stringBuilder.setSpan(colorSpan,3,text.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(stringBuilder);
    }
}
