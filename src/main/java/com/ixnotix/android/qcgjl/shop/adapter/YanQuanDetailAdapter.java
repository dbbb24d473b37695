/*
 * Binds CheckOrGiveCouponVo rows into item_yanquan_detail views, showing a count line, a money
 * line and a date. The count and money are wrapped in fixed Chinese text, and only parts of each
 * line are coloured: StringUtil colours the count, and setMoneyTextView builds its own spans.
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
import com.ixnotix.android.qcgjl.shop.vo.CheckOrGiveCouponVo;

import java.util.List;

public class YanQuanDetailAdapter extends CommonAdapter<CheckOrGiveCouponVo> {


    private static final String TAG = "YanQuanDetailAdapter";

    public YanQuanDetailAdapter(Context context, List<CheckOrGiveCouponVo> mDatas) {
        super(context, mDatas, R.layout.item_yanquan_detail);
    }

    @Override
    public void convert(ViewHolder helper, CheckOrGiveCouponVo item, int position) {
        TextView count=helper.getView(R.id.item_count);
        setCouponNumTextView(count,item.getCount());
        TextView money=helper.getView(R.id.item_money);
        setMoneyTextView(money,item.getCash());
        helper.setText(R.id.item_date,item.getDate());
    }

    //部分字体变色
    private void setCouponNumTextView(TextView tv,String num){
        String str="共验收"+num+"张";
        // Start 3 and end length-1 bracket just the number, so for "共验收5张" only "5" is passed to
        // be drawn in pink.
        StringUtil.setDiffColorString(mContext,tv,str, R.color.pink, 3, str.length()-1);
    }
    private void setMoneyTextView(TextView tv,String money){
        // For "获得￥12奖金" the first two and last two characters get black2, while "￥12" keeps the
        // view's own colour.
        String str="获得￥"+money+"奖金";
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(str);
        ForegroundColorSpan span1 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.black2));
        ForegroundColorSpan span2 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.black2));
        stringBuilder.setSpan(span1, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(span2, str.length()-2, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(stringBuilder);
    }

}
