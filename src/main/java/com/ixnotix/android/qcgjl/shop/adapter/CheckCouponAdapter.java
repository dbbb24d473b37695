/*
 * Binds a list of CheckCouponVo entries to rows inflated from checkcoupon_item, using a ViewHolder
 * stored as each row's tag so that a recycled row skips the view lookups. For each coupon, getView
 * picks one of two layouts based on freeType: a validity period for free coupons, or a new price
 * and a struck-through old price for paid ones. It then loads the brand logo through a shared
 * BitmapUtils and fills in the title, the coupon count and the bonus, each with a highlighted
 * part.
 */
package com.ixnotix.android.qcgjl.shop.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.util.StringUtil;
import com.ixnotix.android.qcgjl.shop.util.TimeUtil;
import com.ixnotix.android.qcgjl.shop.vo.CheckCouponVo;

import java.util.List;

public class CheckCouponAdapter extends BaseAdapter{

	/**
	 * Holds the row's child views, found once when the row is inflated and read back from the tag
	 * on later binds.
	 */
	private class ViewHolder {
		/** 商铺logo */
		ImageView couponIcon;
		/** 标题 */
		TextView couponTitle;
		/** 有效期 */
		TextView couponTime;
		/** 原价 */
		TextView couponOldPrice;
		/** 折后价 */
		TextView couponNewPrice;
		/** 验券数量 */
		TextView couponCount;
		
		/**
		 * Shows the bonus line built from the check_coupon_jiangjin format string.
		 */
		TextView couponJiangJin;
		
		/** 非免费，老价格布局*/
		LinearLayout couponNotFree;
	}
	
	Context context;
	List<CheckCouponVo> res;
	/**
	 * A single loader and display config serve every row; the config shows app_icon when a logo
	 * fails to load.
	 */
	BitmapUtils bitmapUtils;
	BitmapDisplayConfig displayConfig;
	
	public CheckCouponAdapter(Context context,List<CheckCouponVo> res){
		this.context = context;
		this.res = res;
		this.bitmapUtils = new BitmapUtils(context);
		this.displayConfig = new BitmapDisplayConfig();
		this.displayConfig.setLoadFailedDrawable(context.getResources().getDrawable(R.drawable.app_icon));
	}
	
	@Override
	public int getCount() {
		// A null list gives zero rows, so the list renders empty instead of failing.
		return res == null ? 0 : res.size();
	}

	@Override
	public Object getItem(int position) {
		return res.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CheckCouponVo vo = res.get(position);
		ViewHolder viewHolder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.checkcoupon_item, null);
			viewHolder = new ViewHolder();
			viewHolder.couponIcon = (ImageView)convertView.findViewById(R.id.coupon_icon);
			viewHolder.couponTitle = (TextView)convertView.findViewById(R.id.coupon_title);
			viewHolder.couponTime = (TextView)convertView.findViewById(R.id.coupon_time);
			viewHolder.couponOldPrice = (TextView)convertView.findViewById(R.id.old_price);
			viewHolder.couponNewPrice = (TextView)convertView.findViewById(R.id.new_price);
			viewHolder.couponCount = (TextView)convertView.findViewById(R.id.coupon_count);
			viewHolder.couponJiangJin = (TextView)convertView.findViewById(R.id.coupon_jiangjin);
			viewHolder.couponNotFree = (LinearLayout)convertView.findViewById(R.id.coupon_not_free);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		// setFlags replaces all paint flags with strike-through plus anti-alias. It runs on every
		// bind, before the branch, so the old price is struck no matter which row the view was
		// recycled from.
		viewHolder.couponOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		// Both branches set the visibility of the price layout and of the time view, so a recycled
		// row never keeps the layout of the other coupon type.
		if(vo.getFreeType() == 0){	//0:免费
			viewHolder.couponNotFree.setVisibility(View.GONE);
			viewHolder.couponTime.setVisibility(View.VISIBLE);
			// The begin and end dates are strings parsed with Long.valueOf, so a non-numeric value
			// throws NumberFormatException here.
			viewHolder.couponTime.setText("有效期："+TimeUtil.longTodateYYYYMMDD(Long.valueOf(vo.getBeginDate()))+
					"~"+TimeUtil.longTodateYYYYMMDD(Long.valueOf(vo.getEndDate())));
		}else{
			viewHolder.couponNotFree.setVisibility(View.VISIBLE);
			viewHolder.couponTime.setVisibility(View.GONE);
			// The new price is shown as the raw value by concatenation, while the old price goes
			// through formatPrice.
			viewHolder.couponNewPrice.setText(""+vo.getCostPrice());
			viewHolder.couponOldPrice.setText(StringUtil.formatPrice(vo.getPrice()));
		}
		// The logo field is a relative path that is appended to a fixed server prefix.
		bitmapUtils.display(viewHolder.couponIcon, "http://api.dev.coupon-shop.example/app_admin_sales/"+vo.getBrandLogoUrl(), displayConfig);
		viewHolder.couponTitle.setText(vo.getCouponName());
		String couponNum = String.format(context.getResources().getString(R.string.check_coupon_count), vo.getCouponNum());
		// The colored range runs from index 3 to one before the end, so it assumes the formatted
		// check_coupon_count text has three characters before the count and one after it.
		StringUtil.setDiffColorString(context, viewHolder.couponCount, couponNum, 
				R.color.check_coupon_item_new_price_color, 3, couponNum.length()-1);
		String jiangjin = String.format(context.getResources().getString(R.string.check_coupon_jiangjin), "¥"+StringUtil.formatPrice(vo.getBonus()));
		// Here the range is index 2 to length-2, which assumes two characters before the "¥"
		// amount and two after it in the formatted check_coupon_jiangjin text.
		StringUtil.setDiffColorString(context, viewHolder.couponJiangJin, jiangjin, 
				R.color.check_coupon_item_new_price_color, 2, jiangjin.length()-2);
		return convertView;
	}
}
