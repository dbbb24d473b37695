/*
 * Binds DataFabuGoodsVo items to item_data_fabu_goods rows through CommonAdapter. Each row shows
 * the first image, the name, a labelled original price, an optional discount block, the item
 * number, the audit time, and a bonus line with a highlighted amount.
 */
package com.ixnotix.android.qcgjl.shop.adapter;

import android.content.Context;
import android.widget.TextView;

import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.util.StringUtil;
import com.ixnotix.android.qcgjl.shop.util.ViewHolder;
import com.ixnotix.android.qcgjl.shop.vo.DataFabuGoodsVo;

import java.util.List;

public class DataFabuGoodsAdapter extends CommonAdapter<DataFabuGoodsVo>{

	public DataFabuGoodsAdapter(Context context, List<DataFabuGoodsVo> mDatas) {
		super(context, mDatas, R.layout.item_data_fabu_goods);
	}

	@Override
	public void convert(ViewHolder helper, DataFabuGoodsVo item, int position) {
		// Only the first image is loaded, and only when the list is non-null and non-empty.
		if(item.getImages()!=null&&item.getImages().size()>0){
			helper.picassoLoadImg(R.id.img, item.getImages().get(0));
		}
		helper.setText(R.id.name, "商品名："+item.getName());
		TextView tvPrice = helper.getView(R.id.price);
		setPrice(tvPrice, "￥"+item.getPrice());
		// The discount layout hides when there is no discount; the discounted price text is
		// cleared when absent.
		helper.setVisible(R.id.discount_lay, item.getDiscount() != null);
		if(item.getDiscount() != null){
			helper.setText(R.id.discount, item.getDiscount()+"折");
		}
		// When there is no pref_price this text is set to empty, not left alone, so a reused row
		// shows no old value.
		helper.setText(R.id.discount_price, item.getPref_price() != null ? "折扣价：￥"+item.getPref_price() : "");
		helper.setText(R.id.no, "货号："+item.getNo());
		helper.setText(R.id.time, "审核通过时间："+item.getAudit_time());
		TextView tvCash = helper.getView(R.id.cash);
		setMoneyTextView(tvCash, "￥"+item.getCash());
	}

	/**
	 * 获得奖金变红
	 * @param tv
	 * @param num
	 */
	private void setMoneyTextView(TextView tv,String num){
		String str = "获得"+num+"奖金";
		// The range 2..length-2 skips "获得" and "奖金". Since num already starts with "￥", the
		// colored part is "￥" plus the amount.
		StringUtil.setDiffColorString(mContext, tv, str, R.color.pink, 2, str.length()-2);
	}
	
	private void setPrice(TextView tv,String price){
		String str = "原价："+price;
		// Range 0..3 covers the three-character label "原价：" in black4, leaving the "￥" price after
		// it unstyled.
		StringUtil.setDiffColorString(mContext, tv, str, R.color.black4, 0, 3);
	}
}
