/*
 * Shows the detail of one unpaid goods order whose number comes from the "id" extra. The order is
 * fetched with the user token, and the response is parsed into a GrabOrderDetailVo that fills the
 * address, order rows, goods of the first brand, totals and the buyer card. The bottom button
 * opens EditOrderPriceActivity with the current total, and the new price it returns is written
 * back onto the total and shipping lines. The price field links the display step to both the edit
 * request and the returned result.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.squareup.picasso.Picasso;
import com.ixnotix.android.qcgjl.shop.adapter.GrabGoodsAdapter;
import com.ixnotix.android.qcgjl.shop.net.util.DialogHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.HttpRequest;
import com.ixnotix.android.qcgjl.shop.net.util.UrlUtil;
import com.ixnotix.android.qcgjl.shop.rongcloud.RongIMUtil;
import com.ixnotix.android.qcgjl.shop.util.L;
import com.ixnotix.android.qcgjl.shop.util.StringUtil;
import com.ixnotix.android.qcgjl.shop.view.RoundImageView;
import com.ixnotix.android.qcgjl.shop.vo.GrabOrderDetailVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;


public class NoPayGoodsOrderDetailActivity extends BaseActivity
		implements View.OnClickListener {
	/**
	 * Filled with TextViews from initView, but only after setData runs does it get the loaded
	 * order's values.
	 */
	private TextView address_name,address_address,address_mobile,
	date,orderNO,user,status,jiangjin,jiangjin_time,tvUserName,tvContect;
	private TextView brand_name,brand_price,status_brand,yunfei_tv;
	private ListView listView;
	private View bouns_lay,showUserInfo;
	private TextView confirm;
	private GrabOrderDetailVo vo;
	private RoundImageView userImg;
	private String orderNoStr;
	/**
	 * Formatted total of the first brand, set in setData; it stays null until an order with at
	 * least one brand has loaded, and then it is sent as "oldprice".
	 */
	private String price;
	private String oldStr;
	/**
	 * Request code that tells this screen's result from the price editor apart from others in
	 * onActivityResult.
	 */
	private final int GETNEWPRICE = 1156;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nopay_goods_order_detail);
		initView();
		orderNoStr = getIntent().getStringExtra("id");
		getOrderDetail(orderNoStr);
	}

	private void initView() {
		findViewById(R.id.titlebar_btn_left).setOnClickListener(this);
		((TextView)findViewById(R.id.titlebar_textview)).setText("订单详情");

		address_name = (TextView) findViewById(R.id.name);
		address_address = (TextView) findViewById(R.id.address);
		address_mobile = (TextView) findViewById(R.id.mobile);
		status_brand = (TextView) findViewById(R.id.status);
		// Each labelled row shares one layout; initLay sets the row's left label and returns its
		// right value view.
		date = initLay(R.id.order_grap_date, R.string.order_detail_date);
		orderNO = initLay(R.id.order_grap_no, R.string.order_detail_order_no);
		user = initLay(R.id.order_grap_phone, R.string.order_detail_user);
		status = initLay(R.id.order_grap_status, R.string.order_detail_status);
		confirm = (TextView)findViewById(R.id.bottom_confirm);
		confirm.setOnClickListener(this);

		brand_name = (TextView) findViewById(R.id.brand_name);
		listView = (ListView) findViewById(R.id.list);
		brand_price = (TextView) findViewById(R.id.brand_price);
		yunfei_tv = (TextView) findViewById(R.id.yunfei);
		bouns_lay = findViewById(R.id.bouns);

		jiangjin = (TextView) findViewById(R.id.jiangjin);
		jiangjin_time = (TextView) findViewById(R.id.jiangjin_time);
		userImg =  (RoundImageView)findViewById(R.id.iv_sale_img);
		tvUserName = (TextView)findViewById(R.id.tv_sale_name);
		tvContect = (TextView)findViewById(R.id.tv_contact_it);
		tvContect.setOnClickListener(this);
		showUserInfo= findViewById(R.id.show_user_info);
	}
	private TextView initLay(int layId,int LabId) {
		View view = findViewById(layId);
		((TextView)view.findViewById(R.id.textview_left)).setText(getResources().getString(LabId));
		return (TextView)view.findViewById(R.id.textview_right);
	}
	private void setData() {
		if (vo != null) {
			GrabOrderDetailVo.AddressBean address = vo.getAddress();
			List<GrabOrderDetailVo.BrandBean> brand = vo.getBrand();
			if (brand != null && brand.size()>0) {
				// Only the first brand is shown; any later entries in the list are not displayed.
				GrabOrderDetailVo.BrandBean brandBean = brand.get(0);
				brand_name.setText(brandBean.getBrand_name());
				listView.setAdapter(new GrabGoodsAdapter(this, brandBean.getCommodity()));
				price = StringUtil.formatPrice(brandBean.getPref_price());
				oldStr = "共"+brandBean.getCount()+"件商品 合计：￥";
				String newStr = "共"+brandBean.getCount()+"件商品 合计：￥"+price;
				SpannableStringBuilder builder = new SpannableStringBuilder(newStr);
				ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.pink));
				// The span starts one character before the price so the ￥ sign is pink too. With
				// price "12.00", the last 6 characters "￥12.00" are coloured.
				builder.setSpan(foregroundColorSpan,newStr.length() - price.length()-1,newStr.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				brand_price.setText(builder);
				String yf = StringUtil.formatPrice(brandBean.getExpress_fee());
				String yftxt = "运费：￥"+yf;
				SpannableStringBuilder yfbuilder = new SpannableStringBuilder(yftxt);
				ForegroundColorSpan yfforegroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.pink));
				// Same rule for shipping: with fee "8.00", the span covers "￥8.00".
				yfbuilder.setSpan(yfforegroundColorSpan,yftxt.length() - yf.length()-1,yftxt.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				yunfei_tv.setText(yfbuilder);
				
				
			}
			if (address != null) {
				address_address.setText(address.getAddress());
				address_mobile.setText(address.getMobile());
				address_name.setText(address.getName());
			}
			date.setText(vo.getOrder_time());
			orderNO.setText(vo.getNo());
			user.setText(vo.getConsumer());
			status.setText(vo.getStatusString());
			status_brand.setText(vo.getStatusString());
			// Only orders with status 4 show the bonus block with cash and prize date; every other
			// status hides it.
			if (vo.getStatus() == 4) {
				bouns_lay.setVisibility(View.VISIBLE);
				jiangjin.setText("￥"+ StringUtil.formatPrice(vo.getCash()));
				jiangjin_time.setText(vo.getPrized_date());
			}else{
				bouns_lay.setVisibility(View.GONE);
			}
		}

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_btn_left:
			finish();
			break;
		case R.id.bottom_confirm:
			Intent intent = new Intent(this,EditOrderPriceActivity.class);
			// With no order loaded, the editor opens without the "oldprice" and "no" extras.
			if (vo != null) {
				intent.putExtra("oldprice",price);
				intent.putExtra("no", vo.getNo());
			}
			startActivityForResult(intent,GETNEWPRICE);
			break;
		case R.id.tv_contact_it:
			// Reads vo directly, so it needs the order detail to have loaded first.
			RongIMUtil.gotoRoom(this,vo.consumer_id,vo.nickname,null);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			switch (requestCode) {
			case GETNEWPRICE:
				// Nothing changes unless the editor returned a non-empty "newprice". The total
				// line is then replaced by the original amount as plain text, and the shipping
				// line is reused to show the new amount with the ￥ and figure in pink.
				if (!TextUtils.isEmpty(data.getStringExtra("newprice"))) {
					brand_price.setText("原支付金额：￥"+price);
					String newprice = StringUtil.formatPrice(data.getStringExtra("newprice"));
					String cc = "现支付金额：￥"+newprice;
					SpannableStringBuilder builder = new SpannableStringBuilder(cc);
					ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.pink));
					builder.setSpan(foregroundColorSpan,cc.length() - newprice.length()-1,cc.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					yunfei_tv.setText(builder);
				}
				break;

			default:
				break;
			}
		}
	}

	private void getOrderDetail(String orderNo) {
		// Clearing vo first means that, while the request is in flight, the confirm button sends
		// no extras.
		vo = null;
		Map<String, String> param = new HashMap<>();
		param.put("no", orderNo);
		HttpRequest.HttpAction result = new DialogHttpAction(NoPayGoodsOrderDetailActivity.this){
			@Override
			public void onErrcodeIs0(String content) {
				L.d("getOrderDetail", content);
				JSONObject jsonObject =JSONObject.parseObject(content);
				// The order sits under the response's "data" key, and the whole content is parsed
				// before that part is bound to the VO.
				GrabOrderDetailVo data = JSONObject.parseObject(jsonObject.getString("data"), GrabOrderDetailVo.class);
				vo  = data;
				// setData is null-safe on vo, but setUserData reads vo fields directly, so the
				// order of the two calls does not matter, only that vo is set.
				setData();
				setUserData();
			}
		};
		HttpRequest.getWithToken(UrlUtil.GRAP_ORDER, param, result, this);
	}

	private void setUserData() {
		// The buyer card is shown only when a consumer id exists; the avatar is loaded only if its
		// URL is non-empty, and the default image serves as both placeholder and error image.
		if(!TextUtils.isEmpty(vo.consumer_id)){
			showUserInfo.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(vo.avatar))
				Picasso.with(this).load(vo.avatar).placeholder(R.drawable.defult_avatar)
						.error(R.drawable.defult_avatar)
						.into(userImg);
			tvUserName.setText(vo.nickname);
		}else{
			showUserInfo.setVisibility(View.GONE);
		}

	}
}
