/*
 * Binds DataCouponVo coupon-check entries to item_data_yanquan rows through CommonAdapter. Each
 * row gets the brand logo, name, date, a checked-count line and a bonus line, each with its number
 * highlighted.
 */
package com.ixnotix.android.qcgjl.shop.adapter;

import android.content.Context;
import android.widget.TextView;

import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.util.StringUtil;
import com.ixnotix.android.qcgjl.shop.util.ViewHolder;
import com.ixnotix.android.qcgjl.shop.vo.DataCouponVo;

import java.util.List;

/** 验券条目的adapter */
public class DataYanquanAdapter extends CommonAdapter<DataCouponVo>{

	public DataYanquanAdapter(Context context, List<DataCouponVo> mDatas) {
		super(context, mDatas, R.layout.item_data_yanquan);
	}
	@Override
	public void convert(ViewHolder helper, DataCouponVo item, int position) {
		TextView tvNum = helper.getView(R.id.coupon_num);
		TextView tvCost = helper.getView(R.id.coupon_cost);
		helper.setImageUrl(R.id.coupon_img, item.getBrand_logo());
		helper.setText(R.id.coupon_name, item.getName());
		helper.setText(R.id.coupon_date, item.getDate());
		setCouponNumTextView(tvNum, item.getCount()+"");
		// The cash value is formatted by formatPrice before the bonus sentence is built around it.
		setCouponCostTextView(tvCost, StringUtil.formatPrice(item.getCash()));
	}
	
	
	/**
	 * 验券张数变红
	 * @param tv
	 * @param num
	 */
	private void setCouponNumTextView(TextView tv,String num){
		String str = "共验收"+num+"张";
		// "共验收" is three characters and "张" is one, so for a count of 20, "共验收20张" is colored from
		// index 3 to 5, which is "20".
		StringUtil.setDiffColorString(mContext, tv, str, R.color.pink, 3, str.length()-1);
	}
	
	/**
	 * 获得奖金变红
	 * @param tv
	 * @param money
	 */
	private void setCouponCostTextView(TextView tv,String money){
		String str = "获得￥"+money+"奖金";
		// For the money "15.00", "获得￥15.00奖金" has length 10, so range 2 to 8 colors "￥15.00".
		StringUtil.setDiffColorString(mContext, tv, str, R.color.pink, 2, str.length()-2);
	}
}
