/*
 * Adapts LiveDealEntity items into lay_userdeal_list_item rows through CommonAdapter. convert
 * looks up the user image, user name and goods name views from the holder but sets no content on
 * them, so each row shows what the layout itself defines.
 */
package com.ixnotix.android.qcgjl.shop.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.util.ViewHolder;
import com.ixnotix.android.qcgjl.shop.vo.LiveDealEntity;

import java.util.List;

public class ZhiBoDealListAdapter extends CommonAdapter<LiveDealEntity> {

	
	public ZhiBoDealListAdapter(Context context, List<LiveDealEntity> mDatas) {
		super(context, mDatas, R.layout.lay_userdeal_list_item);
	}

	@Override
	public void convert(ViewHolder helper, LiveDealEntity item,int position) {
		ImageView iv_user_img=helper.getView(R.id.iv_user_img);
		TextView tv_user_name=helper.getView(R.id.tv_user_name);
		TextView tv_show_goods_name=helper.getView(R.id.tv_show_goods_name);

	}
}
