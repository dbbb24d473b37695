/*
 * Binds DataGoodsVo items to the shared item_data_songquan layout through CommonAdapter. Each row
 * gets the name, logo, sold count and bonus, and the date view is hidden because goods rows have
 * no date.
 */
package com.ixnotix.android.qcgjl.shop.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.util.StringUtil;
import com.ixnotix.android.qcgjl.shop.util.ViewHolder;
import com.ixnotix.android.qcgjl.shop.vo.DataGoodsVo;

import java.util.List;

/** 商品条目的adapter */
public class DataGoodsAdapter extends CommonAdapter<DataGoodsVo> {

	public DataGoodsAdapter(Context context, List<DataGoodsVo> mDatas) {
		super(context, mDatas, R.layout.item_data_songquan);
	}

	@Override
	public void convert(ViewHolder helper, DataGoodsVo item, int position) {
		TextView tvNum = helper.getView(R.id.data_item_give_coupon_num);
		TextView tvCost = helper.getView(R.id.data_item_give_coupon_cost);
		helper.setText(R.id.data_item_give_coupon_name, item.getName());
		// The layout is shared with the coupon-giving list, so the date view it has must be hidden
		// here.
		helper.setViewVisible(R.id.data_item_give_coupon_date, View.GONE);
		helper.setImageUrl(R.id.data_item_give_coupon_img, item.getLogo_img());
		setCouponNumTextView(tvNum, item.getCount()+"");
		setCouponCostTextView(tvCost, StringUtil.formatPrice(item.getCash()));
	}


	/**
	 * 售出件数变红
	 * @param tv
	 * @param num
	 */
	private void setCouponNumTextView(TextView tv,String num){
		String str = "共售出"+num+"件";
		// "共售出" is three characters and "件" is one, so for a count of 12, "共售出12件" is colored from
		// index 3 to 5, which is "12".
		StringUtil.setDiffColorString(mContext, tv, str, R.color.pink, 3, str.length()-1);
	}
	
	/**
	 * 获得奖金变红
	 * @param tv
	 * @param money
	 */
	private void setCouponCostTextView(TextView tv,String money){
		String str = "获得￥"+money+"奖金";
		// For the money "3.00", "获得￥3.00奖金" has length 9, so range 2 to 7 covers "￥3.00".
		StringUtil.setDiffColorString(mContext, tv, str, R.color.pink, 2, str.length()-2);
	}

}
