/*
 * Binds coupon-giving detail rows: date, cash prefixed with "+", and a count sentence whose number
 * StringUtil.setDiffColorString colours pink.
 */
package com.ixnotix.android.qcgjl.shop.adapter;

import android.content.Context;
import android.widget.TextView;

import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.util.StringUtil;
import com.ixnotix.android.qcgjl.shop.util.ViewHolder;
import com.ixnotix.android.qcgjl.shop.vo.CheckOrGiveCouponVo;

import java.util.List;

public class SongQuanDetailAdapter extends CommonAdapter<CheckOrGiveCouponVo> {
    public SongQuanDetailAdapter(Context context, List<CheckOrGiveCouponVo> mDatas) {
        super(context, mDatas, R.layout.item_yanquan_detail);
    }

    @Override
    public void convert(ViewHolder helper, CheckOrGiveCouponVo item, int position) {
        TextView count=helper.getView(R.id.item_count);
        helper.setText(R.id.item_date,item.getDate());
        helper.setText(R.id.item_money,"+"+item.getCash());
        setCouponNumTextView(count,item.getCount());
    }
    private void setCouponNumTextView(TextView tv,String num){
        String str="共送券"+num+"张";
        // Offset 3 skips the three-character prefix and length-1 leaves out the final 张; e.g. num
        // "12" makes the six-character "共送券12张" and range 3 to 5, which brackets the two digits.
        StringUtil.setDiffColorString(mContext,tv,str,R.color.pink,3,str.length()-1);
    }
}
