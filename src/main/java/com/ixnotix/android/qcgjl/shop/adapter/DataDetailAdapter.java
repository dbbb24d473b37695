/*
 * Shows one row per date for a CheckOrGiveCouponVo list; the DataType given at construction picks
 * the count wording. Each row gets a date, a count sentence built for that type, and a bonus
 * sentence whose fixed words are colored.
 */
package com.ixnotix.android.qcgjl.shop.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.ixnotix.android.qcgjl.shop.constant.DataType;
import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.util.StringUtil;
import com.ixnotix.android.qcgjl.shop.util.ViewHolder;
import com.ixnotix.android.qcgjl.shop.vo.CheckOrGiveCouponVo;

import java.util.List;

public class DataDetailAdapter extends CommonAdapter<CheckOrGiveCouponVo> {

	/**
	 * Fixed at construction; it picks the wording of every count line.
	 */
	private DataType type;
	
	public DataDetailAdapter(Context context, List<CheckOrGiveCouponVo> mDatas,
			DataType type) {
		super(context, mDatas, R.layout.item_yanquan_detail);
		this.type = type;
	}

	@Override
	public void convert(ViewHolder helper, CheckOrGiveCouponVo item, int position) {
		TextView tvCount = helper.getView(R.id.item_count);
		helper.setText(R.id.item_date, item.getDate());
		setCouponNumTextView(tvCount, item.getCount());
		TextView tvCash = helper.getView(R.id.item_money);
		setMoneyTextView(tvCash, item.getCash());
	}
	
	private void setCouponNumTextView(TextView tv,String num){
		String str=null;
		// GIVE uses "张" for coupons given, CHECK_COUPON uses "张" for coupons checked, and GOODS
		// uses "件" for items sold. Any other type leaves str null, and the length call below then
		// throws.
		switch (type) {
		case GIVE:
			str = "共送券"+num+"张";
			break;
		case CHECK_COUPON:
			str = "共验收"+num+"张";
			break;
		case GOODS:
			str = "共售出"+num+"件";
			break;
		default:
			break;
		}
		// Every prefix is three characters and every suffix is one, so the range 3..length-1
		// covers just the count; "共送券5张" gives indices 3 to 4, which is "5".
		StringUtil.setDiffColorString(mContext, tv, str, R.color.pink, 3, str.length()-1);
	}

	private void setMoneyTextView(TextView tv,String num){
		String str = "获得￥"+num+"奖金";
		SpannableStringBuilder stringBuilder = new SpannableStringBuilder(str);
		//前两个个字要变色
		ForegroundColorSpan span1 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.black2));
		//后两个个字要变色
		ForegroundColorSpan span2 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.black2));
		// Span 0..2 covers "获得" and span length-2..length covers "奖金". Both use black2, so the "￥"
		// amount between them keeps the view's own color.
		stringBuilder.setSpan(span1, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
		stringBuilder.setSpan(span2, str.length()-2, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		tv.setText(stringBuilder);
	}
}
