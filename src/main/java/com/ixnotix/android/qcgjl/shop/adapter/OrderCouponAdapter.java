/*
 * Lists OrderCouponVo rows with the coupon name and date, plus an amount cell that depends on the
 * coupon's status. A refunded coupon (is_refund "1") shows closed in black4. Otherwise a prize of
 * "0" shows unconfirmed in pink, and any other prize shows the cash amount on a second line in
 * black4.
 */
package com.ixnotix.android.qcgjl.shop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.util.ViewHolder;
import com.ixnotix.android.qcgjl.shop.vo.OrderCouponVo;

import java.util.List;

public class OrderCouponAdapter extends CommonAdapter<OrderCouponVo> {

	public OrderCouponAdapter(Context context, List<OrderCouponVo> mDatas) {
		super(context, mDatas, R.layout.item_order_coupon);
	}

	@Override
	public void convert(ViewHolder helper, OrderCouponVo item, int position) {
		helper.setText(R.id.item_name, item.getCoupon_name());
		helper.setText(R.id.item_date, item.getDate());

		TextView money = helper.getView(R.id.item_money);
		// The refund check comes before the prize check. Every branch sets both text and color, so
		// a recycled row never keeps the previous row's color.
		if(TextUtils.equals("1",item.getIs_refund())){
			money.setText("已关闭");
			money.setTextColor(mContext.getResources().getColor(R.color.black4));

		}else{
			if (TextUtils.equals("0", item.getPrize())) {
				money.setText("未确认");
				money.setTextColor(mContext.getResources().getColor(R.color.pink));
			} else {
				money.setText("奖金  \n￥" + item.getCash());
				money.setTextColor(mContext.getResources().getColor(R.color.black4));
			}
		}

	}

}
