/*
 * Shows one coupon order, fetched from the server by the id in the launching intent, and lets the
 * merchant confirm it, chat with the buyer or start a refund. getOrderDetail requests the order
 * and, on success, stores the parsed value object and hands it to setUserData and setData, which
 * fill the labelled rows and choose which bottom buttons appear. A broadcast with action
 * refresh_coupon_order_detail re-runs the same fetch while the screen exists. confirm sends a PUT
 * for the same id, fills the confirm rows from the reply and broadcasts refresh_coupon_order
 * carrying the id and cash.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.squareup.picasso.Picasso;
import com.ixnotix.android.qcgjl.shop.adapter.CodeAdapter;
import com.ixnotix.android.qcgjl.shop.net.util.DialogHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.HttpRequest;
import com.ixnotix.android.qcgjl.shop.net.util.UrlUtil;
import com.ixnotix.android.qcgjl.shop.rongcloud.RongIMUtil;
import com.ixnotix.android.qcgjl.shop.util.L;
import com.ixnotix.android.qcgjl.shop.util.PhoneCallUtil;
import com.ixnotix.android.qcgjl.shop.util.StringUtil;
import com.ixnotix.android.qcgjl.shop.util.TimeUtil;
import com.ixnotix.android.qcgjl.shop.view.PopUi;
import com.ixnotix.android.qcgjl.shop.view.RoundImageView;
import com.ixnotix.android.qcgjl.shop.vo.CouponOrderDetailVo;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CouponOrderDetailActivity extends BaseActivity implements View.OnClickListener {

	private ImageView brandIcon;
	/**
	 * Mostly the right-hand value cells returned by initLay, plus the coupon header texts and the
	 * bottom-bar texts; setData writes them on each fetch and confirm writes some of them again.
	 */
	private TextView coupon_date, coupon_name, brand_name, buy_num, date,
			order_no, pay, price, status, user, get_money, bottom_confirm,
			bottom_notice, confirmTime;
	private ListView coupon_list;
	private View confirm_lay, bottom_confrimed;
	/**
	 * Order id from the intent extra "id", used as the last path segment for both the GET in
	 * getOrderDetail and the PUT in confirm, and reused on each refresh broadcast.
	 */
	String id;
	/**
	 * Status extra from the intent; the value "-1" makes setData show a disabled
	 * waiting-for-payment button in place of the confirm action.
	 */
	private String statusStr;
	private BroadcastReceiver receiver;
	private IntentFilter filter;
	/**
	 * Last order parsed from a successful fetch, null until then; the chat and refund handlers
	 * check it before use.
	 */
	private CouponOrderDetailVo couponOrderDetailVo;
	private View showUserInfo;
	private RoundImageView userImg;
	private TextView tvUserName;
	private TextView tvContect;
	private TextView tvBottomTuikuan;
	/**
	 * When the intent extra backMain is true, onDestroy opens MainActivity as this screen closes.
	 */
	private boolean backMain;
	private View layBottom;
	private View rlPayOrder;
	private TextView payDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon_order_detail);
		this.id = getIntent().getStringExtra("id");
		this.statusStr = getIntent().getStringExtra("status");
		this.backMain = getIntent().getBooleanExtra("backMain", false);
		this.initTitle();
		this.initView();
		this.getOrderDetail(id);
		this.initReceiver();
		// Registered here and unregistered in onDestroy, so refresh broadcasts reach the screen
		// only while it exists.
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Not when the screen is only being recreated for a configuration change.
		if (backMain && !isChangingConfigurations()) {
			startActivity(new Intent(CouponOrderDetailActivity.this,
					MainActivity.class));
		}
		unregisterReceiver(receiver);
	}

	private void initReceiver() {
		// The same action string is matched in onReceive; changing one without the other stops
		// refreshes.
		filter = new IntentFilter("refresh_coupon_order_detail");
		receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				switch (intent.getAction()) {
				case "refresh_coupon_order_detail":
					// Re-fetches with the id taken from the intent, which rebuilds the shown
					// fields through setData.
					getOrderDetail(id);
					break;
				}

			}
		};
	}

	private void initView() {
		brandIcon = (ImageView) findViewById(R.id.brand_icon);
		coupon_date = (TextView) findViewById(R.id.coupon_date);
		coupon_name = (TextView) findViewById(R.id.coupon_name);
		brand_name = (TextView) findViewById(R.id.brand_name);
		// 已抢
		buy_num = initLay(R.id.order_coupon_buy_num,
				R.string.order_detail_buy_num);
		// 下单日期
		date = initLay(R.id.order_coupon_date, R.string.order_detail_date);
		// 订单号
		order_no = initLay(R.id.order_coupon_order_no,
				R.string.order_detail_order_no);
		// 实付
		pay = initLay(R.id.order_coupon_pay, R.string.order_detail_pay);
		// The paid amount is coloured pink, like the cash-back and unpaid-detail values.
		pay.setTextColor(getResColor(R.color.pink));
		// 价格
		price = initLay(R.id.order_coupon_price, R.string.order_detail_price);
		// 订单状态
		status = initLay(R.id.order_coupon_status, R.string.order_detail_status);
		user = initLay(R.id.order_coupon_user, R.string.order_detail_user);
		// 核销时间
		confirm_lay = findViewById(R.id.order_coupon_confirm_lay);
		confirmTime = initLay(R.id.order_coupon_confirm_time,
				R.string.order_detail_confirm_time);
		// 返现
		get_money = initLay(R.id.order_coupon_money, R.string.order_detail_money);
		get_money.setTextColor(getResColor(R.color.pink));
		// 优惠券
		coupon_list = (ListView) findViewById(R.id.coupon_list);
		bottom_confirm = (TextView) findViewById(R.id.bottom_confirm);
		bottom_confrimed = findViewById(R.id.bottom_confirmed);
		bottom_notice = (TextView) findViewById(R.id.bottom_notice);
		bottom_confirm.setOnClickListener(this);
		userImg = (RoundImageView) findViewById(R.id.iv_sale_img);
		tvUserName = (TextView) findViewById(R.id.tv_sale_name);
		tvContect = (TextView) findViewById(R.id.tv_contact_it);
		tvContect.setOnClickListener(this);
		showUserInfo = findViewById(R.id.show_user_info);
		tvBottomTuikuan = (TextView) findViewById(R.id.tv_bottom_tuikuan);
		tvBottomTuikuan.setOnClickListener(this);
		layBottom = findViewById(R.id.lay_bottom_goods);

		rlPayOrder = findViewById(R.id.order_pay_detail);
		// rlPayOrder and payDetail come from the same layout id: rlPayOrder is the whole row
		// toggled in setData, payDetail its right-hand value cell.
		payDetail = initLay(R.id.order_pay_detail,
				R.string.order_detail_pay_detail);
		payDetail.setTextColor(getResources().getColor(R.color.pink));
	}

	/**
	 * 初始化每个详情的标签与内容
	 * 
	 * @param layId
	 *            布局id
	 * @param LabId
	 *            标签id
	 * @return 返回内容栏
	 */
	private TextView initLay(int layId, int LabId) {
		// Each row layout must contain textview_left and textview_right children; the label is set
		// once here and only the right cell is returned for later writes.
		View view = findViewById(layId);
		((TextView) view.findViewById(R.id.textview_left)).setText(getResources().getString(LabId));
		return (TextView) view.findViewById(R.id.textview_right);
	}

	private void initTitle() {
		findViewById(R.id.titlebar_btn_left).setOnClickListener(this);
		((TextView) findViewById(R.id.titlebar_textview)).setText("订单");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_btn_left:
			finish();
			break;
		case R.id.bottom_confirm:
			confirm(id);
			break;
		case R.id.tv_contact_it:
			// Chat needs the consumer id from a loaded order, so taps before a fetch succeeds do
			// nothing.
			if (couponOrderDetailVo != null) {
				RongIMUtil.gotoRoom(this, couponOrderDetailVo.consumer_id,
						couponOrderDetailVo.nickname, null);
			}
			break;
		case R.id.tv_bottom_tuikuan:
			// The refund screen opens only when checkTimeCanRefund passes, and receives the order
			// number, creation time and paid price from the loaded order.
			if (checkTimeCanRefund()) {
				Intent intent = new Intent(CouponOrderDetailActivity.this,
						TuiKuanActivity.class);
				intent.putExtra("orderNo", couponOrderDetailVo.getOrder_no());
				intent.putExtra("orderTime",
						couponOrderDetailVo.getOrder_created());
				intent.putExtra("pay", couponOrderDetailVo.getOrder_price());
				startActivity(intent);
			} else {
				// Otherwise a two-button dialog points the user to customer service; onLeft dials
				// it through PhoneCallUtil and onRight does nothing.
				PopUi.showBaseDialog(this, "请联系客服退款", new PopUi.ICTwoBtnDialogCallback() {

					@Override
					public void onRight() {

					}

					@Override
					public void onLeft() {
						PhoneCallUtil.callService(CouponOrderDetailActivity.this);
					}
				}, "拨打", "取消","非当日交易或不是规定时间段（8-22点）申请退款，请联系客服");
			}
		default:
			break;
		}
	}

	/**
	 * 判断当前时间是否在可退款范围内
	 */
	private boolean checkTimeCanRefund() {
		// Order creation times are parsed with this pattern; a parse failure lands in the catch
		// and refuses the refund.
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date();
		boolean insetTime = false;
		boolean isToday = false;
		// The allowed window is 08:00 to 21:59 local time: hour 8 passes, hour 22 does not.
		if (curDate.getHours() >= 8 && curDate.getHours() < 22) {
			insetTime = true;
		}
		String orderTimeStr = couponOrderDetailVo != null ? couponOrderDetailVo.getOrder_created() : null;

		try {
			// Needs a loaded order with a non-empty creation time on the same day as now, as
			// TimeUtil.inSameDay decides; an order created yesterday at 21:00 is refused even at
			// 09:00 today.
			if (couponOrderDetailVo != null
					&& !TextUtils.isEmpty(orderTimeStr)
					&& TimeUtil.inSameDay(curDate, f.parse(orderTimeStr))) {
				isToday = true;
			}
			if (isToday && insetTime) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}

	private void getOrderDetail(String id) {
		// Only the errcode-0 callback is overridden; other outcomes are left to DialogHttpAction.
		HttpRequest.HttpAction result = new DialogHttpAction(this) {

			@Override
			public void onErrcodeIs0(String response) {
				L.e(response);
				JSONObject json = JSONObject.parseObject(response);
				// The order is read from the data key as a string and parsed a second time into
				// the value object.
				String data = json.getString("data");
				CouponOrderDetailVo vo = JSONObject.parseObject(data,
						CouponOrderDetailVo.class);
				if (vo != null) {
					// The stored object is replaced only by a non-null parse, so chat, refund and
					// confirm otherwise keep the previously loaded order.
					couponOrderDetailVo = vo;
					setUserData();

				}
				setData(vo);

			}
		};

		// GET on ORDER/<id> with the user token; confirm uses PUT on the same path.
		HttpRequest.getWithToken(UrlUtil.ORDER + "/" + id, null, result, this);
	}

	private void setUserData() {
		// The buyer card shows only when the order carries a consumer id; the avatar uses the
		// default drawable while loading or on error, and is left as it was when no avatar is
		// sent.
		if (!TextUtils.isEmpty(couponOrderDetailVo.consumer_id)) {
			showUserInfo.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(couponOrderDetailVo.avatar)) {
				Picasso.with(CouponOrderDetailActivity.this)
						.load(couponOrderDetailVo.avatar)
						.placeholder(R.drawable.defult_avatar)
						.error(R.drawable.defult_avatar).into(userImg);
			}
			tvUserName.setText(couponOrderDetailVo.nickname);
		} else {
			showUserInfo.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置数据
	 */
	private void setData(CouponOrderDetailVo vo) {
		
		// The unpaid-detail row appears only when the server sends unpay_content.
		if(TextUtils.isEmpty(vo.unpay_content)){
			rlPayOrder.setVisibility(View.GONE);
		}else{
			rlPayOrder.setVisibility(View.VISIBLE);
			payDetail.setText(vo.unpay_content);
		}
		buy_num.setText(vo.getCommodity_count() + "张");
		date.setText(vo.getOrder_created());
		order_no.setText(vo.getOrder_no());
		price.setText("￥" + vo.getCommodity_price());
		pay.setText("￥" + vo.getOrder_price());
		status.setText(vo.getOrder_status());
		// An empty order user is shown as a face-to-face transaction.
		if (TextUtils.isEmpty(vo.getOrder_user())) {
			user.setText("当面交易");
		} else {
			user.setText(vo.getOrder_user());
		}
		Picasso.with(this).load(vo.getBrand_logo()).error(R.drawable.brand_bg)
				.into(brandIcon);
		coupon_name.setText(vo.getCoupon_name());
		coupon_date.setText(vo.getCoupon_date());
		brand_name.setText(vo.getBrand_name());
		// A non-empty prized_date marks the order as confirmed; together with allow_refund it
		// picks one of four bottom layouts.
		boolean isConfirm = !StringUtil.isEmpty(vo.getPrized_date());
		// Refundable orders show the refund button; once confirmed they also show the confirm
		// time, cash and the same-day notice, and hide the confirm button.
		if (TextUtils.equals(vo.allow_refund, "1")) {// 可以退款
			tvBottomTuikuan.setVisibility(View.VISIBLE);
			if (isConfirm) {
				confirm_lay.setVisibility(View.VISIBLE);
				confirmTime.setText(vo.getPrized_date());
				bottom_notice.setText("仅限当日内的交易退款");
				get_money.setText("￥" + vo.getCash());
				bottom_confirm.setVisibility(View.GONE);
			} else {
				confirm_lay.setVisibility(View.GONE);
				// Status "-1" from the launching intent gives a disabled button reading waiting
				// for payment; any other status gets the enabled confirm text.
				if (TextUtils.equals("-1", statusStr)) {
					bottom_confirm.setText("等待顾客付款");
					bottom_confirm.setEnabled(false);
				} else {
					bottom_confirm
							.setText(this.getResString(R.string.order_detail_confirm));
					bottom_confirm.setEnabled(true);
				}
			}
		} else {
			// Non-refundable orders hide the refund button; a confirmed one swaps the confirm
			// button for the confirmed marker and hides the notice, an unconfirmed one restores
			// the confirm button and notice with the same "-1" check.
			tvBottomTuikuan.setVisibility(View.GONE);
			if (isConfirm) {
				confirm_lay.setVisibility(View.VISIBLE);
				bottom_confirm.setVisibility(View.GONE);
				bottom_confrimed.setVisibility(View.VISIBLE);
				bottom_notice.setVisibility(View.GONE);
				confirmTime.setText(vo.getPrized_date());
				get_money.setText("￥" + vo.getCash());
			} else {
				confirm_lay.setVisibility(View.GONE);
				if (TextUtils.equals("-1", statusStr)) {
					bottom_confirm.setText("等待顾客付款");
					bottom_confirm.setEnabled(false);
				} else {
					bottom_confirm
							.setText(this.getResString(R.string.order_detail_confirm));
					bottom_confirm.setEnabled(true);
				}
				bottom_confirm.setVisibility(View.VISIBLE);
				bottom_confrimed.setVisibility(View.GONE);
				bottom_notice.setVisibility(View.VISIBLE);
			}

		}

		// Runs after the branches above, so a closed order hides the bottom bar and the
		// confirm-time row whatever they set.
		if (TextUtils.equals("已关闭", vo.getOrder_status())) {// 订单关闭了
			layBottom.setVisibility(View.GONE);
			confirm_lay.setVisibility(View.GONE);
		}

		// A new adapter is built on every fetch, so a refresh replaces the listed codes.
		coupon_list.setAdapter(new CodeAdapter(this, vo.getCommoditys()));

	}

	private void confirm(final String id) {
		HttpRequest.HttpAction result = new DialogHttpAction(this) {

			@Override
			public void onErrcodeIs0(String response) {
				JSONObject json = JSONObject.parseObject(response);
				// The reply's data object supplies prized_date and cash, which fill the rows
				// directly without fetching the order again.
				JSONObject data = json.getJSONObject("data");
				// Mirrors setData's confirmed layouts: refundable orders keep the notice with the
				// same-day text, others show the confirmed marker instead.
				if (TextUtils.equals(couponOrderDetailVo.allow_refund, "1")) {
					bottom_confirm.setVisibility(View.GONE);
					bottom_notice.setText("仅限当日内的交易退款");
				} else {
					bottom_confirm.setVisibility(View.GONE);
					bottom_confrimed.setVisibility(View.VISIBLE);
					bottom_notice.setVisibility(View.GONE);
				}
				confirm_lay.setVisibility(View.VISIBLE);
				confirmTime.setText(data.getString("prized_date"));
				get_money.setText("￥" + data.getString("cash"));
				// Broadcasts refresh_coupon_order, not this screen's own refresh action, with the
				// order id and the returned cash.
				Intent intent = new Intent("refresh_coupon_order");
				intent.putExtra("id", id);
				intent.putExtra("cash", data.getString("cash"));
				sendBroadcast(intent);

			}
		};
		HttpRequest.putWithToken(UrlUtil.ORDER + "/" + id, null, result, this);

	}

}
