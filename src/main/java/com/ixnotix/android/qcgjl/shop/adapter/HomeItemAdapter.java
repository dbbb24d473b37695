/*
 * Draws the home menu from HomeItemVo entries, each with a name and an icon, and shows a marker on
 * three specific entries when the matching flag is on. The three setters only store their flag, so
 * a change shows once the rows are bound again.
 */
package com.ixnotix.android.qcgjl.shop.adapter;

import android.content.Context;

import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.util.ViewHolder;
import com.ixnotix.android.qcgjl.shop.vo.HomeItemVo;

import java.util.List;

public class HomeItemAdapter extends CommonAdapter<HomeItemVo> {

	public void setShowGrabPoint(boolean showGrabPoint) {
		this.showGrabPoint = showGrabPoint;
	}

	/**
	 * Flags default to false, so no marker is shown until a setter turns one on.
	 */
	private boolean showGoodsPoint;

	public void setShowGoodsPoint(boolean showGoodsPoint) {
		this.showGoodsPoint = showGoodsPoint;
	}

	public void setShowOrderPoint(boolean showOrderPoint) {
		this.showOrderPoint = showOrderPoint;
	}

	private boolean showOrderPoint;
	private boolean showGrabPoint;

	public HomeItemAdapter(Context context, List<HomeItemVo> mDatas) {
		super(context, mDatas, R.layout.main_item);
	}

	@Override
	public void convert(ViewHolder helper, HomeItemVo item, int position) {
		helper.setText(R.id.textView1, item.getName());
		helper.setImageResource(R.id.img, item.getImgId());

		// one red dot per item, shown when its own flag is set
		helper.setVisible(R.id.point, (showOrderPoint && item == HomeItemVo.ORDER)
				|| (showGoodsPoint && item == HomeItemVo.Fabu)
				|| (showGrabPoint && item == HomeItemVo.QiangDan));
	}
}
