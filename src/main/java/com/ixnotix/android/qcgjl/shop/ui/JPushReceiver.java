/*
 * Handles JPush broadcasts. Custom messages and received notifications both go to savePush, which
 * writes title, message and extras under fixed keys in the "push" preferences and broadcasts
 * SHOW_MSG_POINT with show=true. A tapped notification goes to openPush, which reads the JSON
 * extras and starts the screen named by "type". Any other action is ignored.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.ixnotix.android.qcgjl.shop.constant.BroadCastAction;
import com.ixnotix.android.qcgjl.shop.util.SharedPreferencesUtil;
import com.ixnotix.android.qcgjl.shop.util.StringUtil;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送的广播接收：收到消息或通知时存入"push"并显示消息未读点；
 * 点开通知时打开附加字段type指定的界面（带backMain，关闭后回到主页），type不对应界面的打开消息列表。
 */
public class JPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		switch (intent.getAction()) {
		case JPushInterface.ACTION_MESSAGE_RECEIVED:
			// Custom messages keep their text in EXTRA_TITLE and EXTRA_MESSAGE, while
			// notifications use EXTRA_NOTIFICATION_TITLE and EXTRA_ALERT. Both end up under the
			// same stored keys.
			savePush(context, intent.getStringExtra(JPushInterface.EXTRA_TITLE),
					intent.getStringExtra(JPushInterface.EXTRA_MESSAGE), intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
			break;
		case JPushInterface.ACTION_NOTIFICATION_RECEIVED:
			savePush(context, intent.getStringExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE),
					intent.getStringExtra(JPushInterface.EXTRA_ALERT), intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
			break;
		case JPushInterface.ACTION_NOTIFICATION_OPENED:
			openPush(context, intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
			break;
		default:
			break;
		}
	}

	/**
	 * 保存推送，通知主页显示未读点
	 */
	private void savePush(Context context, String title, String message, String extras) {
		SharedPreferencesUtil util = new SharedPreferencesUtil(context, "push");
		// The keys are fixed, so each push is written under the same names as the one before it.
		util.saveString(new String[] { "title", "message", "extras" }, new String[] { title, message, extras });
		Intent point = new Intent(BroadCastAction.SHOW_MSG_POINT);
		point.putExtra("show", true);
		context.sendBroadcast(point);
	}

	/**
	 * 附加字段：type 界面，id 订单号，status 订单状态，position 标签页
	 */
	private void openPush(Context context, String extras) {
		// Missing extras give an empty object, so "type" is null and the default branch opens the
		// message list.
		JSONObject object = StringUtil.isEmpty(extras) ? new JSONObject() : JSONObject.parseObject(extras);
		Intent open = new Intent();
		// String.valueOf turns a null type into "null", so the switch does not throw and falls to
		// the default branch.
		switch (String.valueOf(object.getString("type"))) {
		case "fabu_goods":// 发布的商品审核
			open.setClass(context, FabuGoodsActivity.class);
			break;
		case "fabu_discount":// 发布的折扣审核
			open.setClass(context, FabuDiscountListActivity.class);
			break;
		case "fabu":// 发布的信息审核
			open.setClass(context, FabuActivity.class);
			break;
		case "grab":// 新的抢单
			open.setClass(context, GrabSingleActivity.class);
			break;
		case "grab_order":// 线上订单
			open.setClass(context, GrabOrderDetailActivity.class);
			break;
		case "coupon_order":// 优惠券订单
			open.setClass(context, CouponOrderDetailActivity.class);
			break;
		case "goods_order":// 商品订单
			open.setClass(context, GoodsOrderDetailActivity.class);
			break;
		default:// 其他推送看消息列表
			open.setClass(context, MessageActivity.class);
			break;
		}
		open.putExtra("backMain", true);
		// Every target gets the same extras. A missing "id" or "status" is passed as null, and a
		// missing "position" becomes 0 through getIntValue.
		open.putExtra("id", object.getString("id"));
		open.putExtra("status", object.getString("status"));
		open.putExtra("position", object.getIntValue("position"));
		// The context comes from a receiver rather than an Activity, so starting an activity from
		// it needs FLAG_ACTIVITY_NEW_TASK.
		open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(open);
	}
}
