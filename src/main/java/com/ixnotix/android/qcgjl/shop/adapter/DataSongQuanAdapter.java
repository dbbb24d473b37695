/*
 * Binds SongQuanVo coupon-giving entries to item_data_songquan rows through CommonAdapter. Each
 * row gets the name, date, brand logo, a given-count line and a bonus line, each with its number
 * highlighted.
 */
package com.ixnotix.android.qcgjl.shop.adapter;

import android.content.Context;
import android.widget.TextView;

import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.util.StringUtil;
import com.ixnotix.android.qcgjl.shop.util.ViewHolder;
import com.ixnotix.android.qcgjl.shop.vo.SongQuanVo;

import java.util.List;

/**
 * 送券的条目adapter
 */
public class DataSongQuanAdapter extends CommonAdapter<SongQuanVo> {

	public DataSongQuanAdapter(Context context, List<SongQuanVo> mDatas) {
		super(context, mDatas, R.layout.item_data_songquan);
	}

	@Override
	public void convert(ViewHolder helper, SongQuanVo item, int position) {
		TextView tvNum = helper.getView(R.id.data_item_give_coupon_num);
		TextView tvCost = helper.getView(R.id.data_item_give_coupon_cost);
		helper.setText(R.id.data_item_give_coupon_name, item.getName());
		helper.setText(R.id.data_item_give_coupon_date, item.getDate());
		helper.setImageUrl(R.id.data_item_give_coupon_img, item.getBrand_logo());
		setCouponNumTextView(tvNum, item.getCount()+"");
		// The cash value goes through formatPrice before it is wrapped in the bonus sentence.
		setCouponCostTextView(tvCost, StringUtil.formatPrice(item.getCash()));
	}


	/**
	 * 送券张数变红
	 * @param tv
	 * @param num
	 */
	private void setCouponNumTextView(TextView tv,String num){
		String str = "共送券"+num+"张";
		// "共送券" is three characters and "张" is one, so "共送券7张" is colored at index 3 only, which
		// is the count.
		StringUtil.setDiffColorString(mContext, tv, str, R.color.pink, 3, str.length()-1);
	}
	
	/**
	 * 获得奖金变红
	 * @param tv
	 * @param money
	 */
	private void setCouponCostTextView(TextView tv,String money){
		String str = "获得￥"+money+"奖金";
		// The range 2..length-2 skips "获得" at the front and "奖金" at the end. That leaves "￥" and
		// the formatted amount colored.
		StringUtil.setDiffColorString(mContext, tv, str, R.color.pink, 2, str.length()-2);
	}

}
