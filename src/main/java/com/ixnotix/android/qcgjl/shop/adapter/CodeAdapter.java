/*
 * Binds CodeVo items to item_order_code rows through the CommonAdapter base, showing each
 * formatted code and its used status. The first row gets a different background from the rest.
 */
package com.ixnotix.android.qcgjl.shop.adapter;

import android.content.Context;

import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.util.StringUtil;
import com.ixnotix.android.qcgjl.shop.util.ViewHolder;
import com.ixnotix.android.qcgjl.shop.vo.CodeVo;

import java.util.List;

public class CodeAdapter extends CommonAdapter<CodeVo>{


	public CodeAdapter(Context context, List<CodeVo> mDatas) {
		super(context, mDatas, R.layout.item_order_code);
	}

	@Override
	public void convert(ViewHolder helper, CodeVo item,int position) {
		helper.setText(R.id.coupon_code, StringUtil.formateCode(item.getCodes()));
		helper.setText(R.id.coupon_use, item.getUsed());
		// Both branches set a background, so a row view never keeps the first-row background after
		// it moves to another position.
		if(position==0){
			helper.getView(R.id.item_lay).setBackground(mContext.getResources().getDrawable(R.drawable.confirm_list_item_bg));
		}else{
			helper.getView(R.id.item_lay).setBackground(mContext.getResources().getDrawable(R.drawable.confirm_list_item_bg2));
		}
	}
	
}
