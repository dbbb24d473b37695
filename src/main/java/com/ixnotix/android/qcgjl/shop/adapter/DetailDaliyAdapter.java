/*
 * Fills item_detail_daliy rows from detail records, and the DataType given at construction picks
 * the variant: INVITE rows show the mobile number under the 受邀者 label with the second section
 * hidden, and other types show the consumer under 用券者 with that section visible. The codes are
 * packed two per line, and the cash sits in a sentence whose fixed words are recolored.
 */
package com.ixnotix.android.qcgjl.shop.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.ixnotix.android.qcgjl.shop.constant.DataType;
import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.util.ViewHolder;
import com.ixnotix.android.qcgjl.shop.vo.DetailDaliyVo;

import java.util.ArrayList;
import java.util.List;

public class DetailDaliyAdapter extends CommonAdapter<DetailDaliyVo> {

    private DataType type;

    public DetailDaliyAdapter(Context context, List<DetailDaliyVo> mDatas,DataType type) {
        super(context, mDatas, R.layout.item_detail_daliy);
        this.type = type;
    }

    @Override
    public void convert(ViewHolder helper, DetailDaliyVo item, int position) {
        View secondLay = helper.getView(R.id.item_daliy_second_lay);
        View secondLine = helper.getView(R.id.item_daliy_second_line);
        TextView firstLab = helper.getView(R.id.item_daliy_user_lab);

        List<String> nos = new ArrayList<>();
        if(item.getCodes()!=null) {
            for (String codes : item.getCodes()) {
                nos.add(codes);
            }
        }
        StringBuilder codeStr = new StringBuilder();
        // Even indexes end with four spaces and odd ones with a space and a line break, so the
        // codes sit two per line; null codes give an empty string.
        for(int i=0;i<nos.size();i++){
            if(i%2==0){
                codeStr.append("【"+nos.get(i)+"】    ");
            }else{
                codeStr.append("【"+nos.get(i)+"】 \n");
            }
        }
        // Cutting two characters removes the trailing " \n" when the count is even, so codes A, B
        // give "【A】    【B】"; with three codes it trims two of the four spaces after the third. The
        // length check skips the empty case.
        if(codeStr.length()>2) {
            codeStr = codeStr.delete(codeStr.length() - 2, codeStr.length());
        }
        helper.setText(R.id.item_daliy_code,codeStr.toString());
        helper.setText(R.id.item_daliy_date,item.getTime());
        if(type==DataType.INVITE){
            helper.setText(R.id.item_daliy_user,item.getMobile());
        }else{
            helper.setText(R.id.item_daliy_user,item.getConsumer());
        }
        TextView money_tv = helper.getView(R.id.item_daliy_money);
        setMoneyTextView(money_tv,item.getCash());

        switch (type){
            case INVITE:
                secondLay.setVisibility(View.GONE);
                secondLine.setVisibility(View.GONE);
                firstLab.setText("受邀者");
                break;
            default:
                secondLay.setVisibility(View.VISIBLE);
                secondLine.setVisibility(View.VISIBLE);
                firstLab.setText("用券者");
                break;
        }
    }

    private void setMoneyTextView(TextView tv,String money){
        String text = "获得￥"+money+"奖金";
        SpannableStringBuilder stringBuilder  = new SpannableStringBuilder(text);
        ForegroundColorSpan firstSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.black2));
        ForegroundColorSpan lastSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.black2));
        // Only the first two and last two characters take black2: for cash "5.00" the text
        // "获得￥5.00奖金" has length 9, so the spans cover 0–2 and 7–9, and the currency sign and the
        // amount keep the view's own color.
        stringBuilder.setSpan(firstSpan,0,2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(lastSpan,text.length()-2,text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(stringBuilder);
    }
}
