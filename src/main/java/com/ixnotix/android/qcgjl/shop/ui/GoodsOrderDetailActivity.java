/*
 * Shows one shop order fetched by its id: date, number, price, status, buyer, goods and, once
 * confirmed, the confirmation time and amount. onCreate reads the id, a status flag and a backMain
 * flag from the intent, loads the order and registers a receiver; a "refresh_goods_order_detail"
 * broadcast then reloads the order, and onDestroy unregisters the receiver. setData chooses the
 * bottom controls from allow_refund, prized_date, the intent status and the closed status text.
 * The confirm button sends a PUT for the order and broadcasts "refresh_goods_order". The refund
 * button opens the refund screen or offers a call to service, depending on checkTimeCanRefund.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.squareup.picasso.Picasso;
import com.ixnotix.android.qcgjl.shop.adapter.GoodsAdapter;
import com.ixnotix.android.qcgjl.shop.net.util.DialogHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.HttpRequest;
import com.ixnotix.android.qcgjl.shop.net.util.UrlUtil;
import com.ixnotix.android.qcgjl.shop.rongcloud.RongIMUtil;
import com.ixnotix.android.qcgjl.shop.util.PhoneCallUtil;
import com.ixnotix.android.qcgjl.shop.util.StringUtil;
import com.ixnotix.android.qcgjl.shop.util.TimeUtil;
import com.ixnotix.android.qcgjl.shop.view.PopUi;
import com.ixnotix.android.qcgjl.shop.view.RoundImageView;
import com.ixnotix.android.qcgjl.shop.vo.GoodsOrderDetailVo;

import java.text.SimpleDateFormat;
import java.util.Date;

//商城订单详情
public class GoodsOrderDetailActivity extends BaseActivity implements View.OnClickListener {

	private TextView date;//订单创建时间
	private TextView order_no;//订单号
	private TextView pay;//电费
	private TextView status;//订单状态
	private TextView user;//售后
	private View confirm_lay;//确认退款布局
	private TextView confirmTime;//确认退款/奖励时间
	private TextView get_money;//退款/奖励电费

	private TextView bottom_confirm;
	private View bottom_confrimed;
	private TextView bottom_notice;

	private TextView tvBottomTuikuan;
	private ListView goods_list;

	private RoundImageView userImg;
	private TextView tvUserName;
	private TextView tvContect;
	private View showUserInfo;

	private View layBottom;

	/**
	 * Order id from the intent, used for the first load, for reloads on broadcast and for
	 * confirming.
	 */
	String id;
	private String statusStr;
	/**
	 * When true, leaving this screen for good starts MainActivity.
	 */
	boolean backMain = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_order_detail);
		id = getIntent().getStringExtra("id");
		statusStr = getIntent().getStringExtra("status");//-1为待付款
		backMain = getIntent().getBooleanExtra("backMain",false);
		initTitle();
		initView();
		getOrderDetail(id);
		initReceiver();
		// initReceiver has to run before this line, since it creates both the filter and the
		// receiver.
		registerReceiver(receiver, filter);
	}

	private IntentFilter filter;
	private BroadcastReceiver receiver;

	private void initReceiver() {
		filter = new IntentFilter("refresh_goods_order_detail");
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				switch (intent.getAction()) {
					case "refresh_goods_order_detail":
						getOrderDetail(id);
						break;
				}


			}
		};
	}

	/**
	 * Each row layout holds a left label and a right value; sets the label from the string
	 * resource and returns the value view for later filling.
	 */
	private TextView initLay(int layId, int LabId) {
		View view = findViewById(layId);
		((TextView) view.findViewById(R.id.textview_left)).setText(getResources().getString(LabId));
		return (TextView) view.findViewById(R.id.textview_right);
	}

	/**
	 * Last order parsed successfully; a response that yields null keeps the previous one. The
	 * click handlers and checkTimeCanRefund read it.
	 */
	public GoodsOrderDetailVo goodsVo;

	/**
	 * 订单详情的用户信息
	 */
	private void setUserData () {
		// The user block shows only when the order has a consumer id; the avatar uses the default
		// image while loading and on error.
		if (!TextUtils.isEmpty(goodsVo.getConsumer_id())){
			showUserInfo.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(goodsVo.avatar))
				Picasso.with(this).load(goodsVo.avatar).placeholder(R.drawable.defult_avatar).error(R.drawable.defult_avatar).into(userImg);
			tvUserName.setText(goodsVo.nickname);
		}else {
			showUserInfo.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        // isChangingConfigurations keeps a rotation from launching MainActivity.
        if (backMain && !isChangingConfigurations()) {
			Intent i = new Intent(this, MainActivity.class);
			startActivity(i);

		}

		unregisterReceiver(receiver);
	}

	private void initView() {
		date = initLay(R.id.order_goods_date, R.string.order_detail_date);
		order_no = initLay(R.id.order_goods_order_no, R.string.order_detail_order_no);
		pay = initLay(R.id.order_goods_pay, R.string.order_detail_pay);
		status = initLay(R.id.order_goods_status, R.string.order_detail_status);
		user = initLay(R.id.order_goods_user, R.string.order_detail_user);
		confirm_lay = findViewById(R.id.order_coupon_confirm_lay);
		confirmTime = initLay(R.id.order_coupon_confirm_time, R.string.order_detail_confirm_time);
		get_money = initLay(R.id.order_coupon_money, R.string.order_detail_money);
		get_money.setTextColor(getResColor(R.color.pink));

		bottom_confirm = (TextView) findViewById(R.id.bottom_confirm);
		bottom_confirm.setOnClickListener(this);
		bottom_confrimed = findViewById(R.id.bottom_confirmed);
		bottom_notice = (TextView) findViewById(R.id.bottom_notice);

		pay.setTextColor(getResColor(R.color.pink));
		goods_list = (ListView) findViewById(R.id.goods_list);

		//用户
		userImg = (RoundImageView) findViewById(R.id.iv_sale_img);
		tvUserName = (TextView) findViewById(R.id.tv_sale_name);
		tvContect = (TextView) findViewById(R.id.tv_contact_it);
		tvBottomTuikuan = (TextView) findViewById(R.id.tv_bottom_tuikuan);
		tvBottomTuikuan.setOnClickListener(this);
		tvContect.setOnClickListener(this);
		showUserInfo = findViewById(R.id.show_user_info);
		layBottom = findViewById(R.id.lay_bottom_goods);
	}

	private void initTitle() {
		findViewById(R.id.titlebar_btn_left).setOnClickListener(this);
		((TextView) findViewById(R.id.titlebar_textview)).setText("订单");
	}

	private void getOrderDetail(String id) {
		HttpRequest.HttpAction result = new DialogHttpAction(this) {
			@Override
			public void onErrcodeIs0(String response) {
				GoodsOrderDetailVo vo = JSONObject.parseObject(JSONObject.parseObject(response).getString("data"), GoodsOrderDetailVo.class);
				if (vo != null){
					goodsVo = vo;
					setUserData();
				}

				setData(vo);
			}
		};
		// GET on ORDER/id; the response's data field is parsed into the detail object.
		HttpRequest.getWithToken(UrlUtil.ORDER + "/" + id, null, result, this);
	}

	private void setData(GoodsOrderDetailVo vo) {
		date.setText(vo.getOrder_created());
		order_no.setText(vo.getOrder_no());
		pay.setText("￥" + vo.getOrder_price());
		status.setText(vo.getOrder_status());
		user.setText(vo.getOrder_user());
		goods_list.setAdapter(new GoodsAdapter(this, vo.getCommoditys()));

		//界面对应的逻辑
		boolean hasConfirm = !StringUtil.isEmpty(vo.getPrized_date());
		if (TextUtils.isEmpty(vo.getOrder_user())){
			user.setText("当面交易");
		}
		//显示退款
		if (TextUtils.equals(vo.allow_refund, "1")){
			tvBottomTuikuan.setVisibility(View.VISIBLE);
			if (hasConfirm) {//已确认
				confirm_lay.setVisibility(View.VISIBLE);
				confirmTime.setText(vo.getPrized_date());
				bottom_notice.setText("仅限当日内的交易退款");
				get_money.setText("￥" + vo.getCash());
				bottom_confirm.setVisibility(View.GONE);
			} else {//未确认
				confirm_lay.setVisibility(View.GONE);
				if (TextUtils.equals("-1",statusStr)){//等待付款
					bottom_confirm.setText("等待顾客付款");
					bottom_confirm.setEnabled(false);
				}else {
					bottom_confirm.setText(getResString(R.string.order_detail_confirm));
					bottom_confirm.setEnabled(true);
				}
			}
		}else {//不支持退款
			tvBottomTuikuan.setVisibility(View.GONE);
			// Without refund, a confirmed order swaps the confirm button for the confirmed marker
			// and hides the notice. An unconfirmed one sets all three back, so a reload after a
			// broadcast always leaves consistent visibility.
			if (hasConfirm){//已确认
				confirm_lay.setVisibility(View.VISIBLE);
				bottom_confirm.setVisibility(View.GONE);
				bottom_confrimed.setVisibility(View.VISIBLE);
				bottom_notice.setVisibility(View.GONE);
				confirmTime.setText(vo.getPrized_date());
				get_money.setText("￥" + vo.getCash());
			}else {//未确认
				confirm_lay.setVisibility(View.GONE);
				if (TextUtils.equals("-1",statusStr)){//等待付款
					bottom_confirm.setText("等待顾客付款");
					bottom_confirm.setEnabled(false);
				}else {
					bottom_confirm.setText(getResString(R.string.order_detail_confirm));
					bottom_confirm.setEnabled(true);
				}
				bottom_confirm.setVisibility(View.VISIBLE);
				bottom_confrimed.setVisibility(View.GONE);
				bottom_notice.setVisibility(View.VISIBLE);
			}
		}
		// A closed order hides the whole bottom bar and the confirmation rows, whatever the
		// branches above set.
		if(TextUtils.equals("已关闭",vo.getOrder_status())){//订单已关闭
			layBottom.setVisibility(View.GONE);
			confirm_lay.setVisibility(View.GONE);
		}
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
				// Chat needs the consumer id, so nothing happens before the order has loaded.
				if (goodsVo != null){
					RongIMUtil.gotoRoom(this,goodsVo.getConsumer_id(),goodsVo.nickname,null);
				}
				break;
			case R.id.tv_bottom_tuikuan:
				//当日8-22点，一般退款
				if (checkTimeCanRefund()){
					// Passes order number, creation time and price to the refund screen.
					Intent intent = new Intent(this,TuiKuanActivity.class);
					intent.putExtra("orderNo",goodsVo.getOrder_no());
					intent.putExtra("orderTime",goodsVo.getOrder_created());
					intent.putExtra("pay",goodsVo.getOrder_price());
					startActivity(intent);
				}else{
					// Outside the allowed window a dialog is shown; its onLeft callback calls
					// service, and onRight does nothing.
					PopUi.showBaseDialog(this, "请联系客服退款", new PopUi.ICTwoBtnDialogCallback() {
						@Override
						public void onRight() {

						}

						@Override
						public void onLeft() {
							PhoneCallUtil.callService(GoodsOrderDetailActivity.this);
						}

					}, "拨打","取消",
							"非当日交易或不是规定时间段（8-22点）申请退款，请联系客服");

				}

				break;
		}
	}

	/**
	 * 当日订单且时间为8-22点可以退款
 	 */
	private boolean checkTimeCanRefund(){
		// Both checks must pass. The current hour, in the device's default time zone, must be 8
		// through 21, so 21:59 passes and 22:00 fails. order_created, parsed as yyyy-MM-dd
		// HH:mm:ss, must fall on the same day according to TimeUtil.inSameDay. A missing order, an
		// empty creation time or a parse failure gives false.
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date=new Date();
		boolean inRightTime = (date.getHours()>=8 && date.getHours()<22);//当前时间是不是8-22点
		String order_created = goodsVo != null ? goodsVo.getOrder_created() : null;
		try {
			boolean inRightDay = ((goodsVo!=null && !TextUtils.isEmpty(order_created))) && TimeUtil.inSameDay(date, sdf.parse(order_created));
			return (inRightDay && inRightTime);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 确认退款/奖励
	 *
	 * @param id //商城订单号
	 */
	private void confirm(final String id) {
		// On success, hides the confirm button and shows the returned prized_date and cash, as
		// setData's confirmed branches do for each refund setting. It then broadcasts
		// "refresh_goods_order" with the order id and cash.
		HttpRequest.HttpAction result = new DialogHttpAction(this) {
			@Override
			public void onErrcodeIs0(String response) {
				JSONObject data = JSONObject.parseObject(response).getJSONObject("data");
				//是否走流程
				if (TextUtils.equals(goodsVo.allow_refund,"1")){
					bottom_confirm.setVisibility(View.GONE);
					bottom_notice.setText("仅限当日内的交易退款");
				}else {
					bottom_confirm.setVisibility(View.GONE);
					bottom_confrimed.setVisibility(View.VISIBLE);
					bottom_notice.setVisibility(View.GONE);
				}
				confirm_lay.setVisibility(View.VISIBLE);
				confirmTime.setText(data.getString("prized_date"));
				get_money.setText("￥"+data.getString("cash"));

				Intent intent = new Intent("refresh_goods_order");
				intent.putExtra("id", id);
				intent.putExtra("cash", data.getString("cash"));
				sendBroadcast(intent);
			}
		};
		// PUT to the same ORDER/id address used for loading, with no parameters.
		HttpRequest.putWithToken(UrlUtil.ORDER+"/"+id, null, result, this);
	}
}
