/*
 * Loads one coupon's detail by the id passed in the "id" extra and shows its QR code image, coupon
 * name and title. The parsed `CouponQrcode` is kept in `item`, which gates the scan button: until
 * the request succeeds a tap does nothing, and afterwards it opens `JieZhangCouponActivity` with
 * the whole object as the "data" extra. The `unionpay` flag decides whether the customer-scan row
 * is shown.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixnotix.android.qcgjl.shop.net.util.DialogHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.HttpRequest;
import com.ixnotix.android.qcgjl.shop.net.util.UrlUtil;
import com.ixnotix.android.qcgjl.shop.util.L;
import com.ixnotix.android.qcgjl.shop.util.Xutils;
import com.ixnotix.android.qcgjl.shop.vo.CouponQrcode;
import com.zbar.lib.JieZhangCouponActivity;

public class SongQuanDetailActivity extends BaseActivity implements View.OnClickListener {
	private ImageView qrcode;
	private TextView coupon_name;
	/**
	 * Null until the detail request succeeds; set in the response callback and read by the scan
	 * click.
	 */
	CouponQrcode item;
	private View rlGuKeMa;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_songquan_detail);
		rlGuKeMa = findViewById(R.id.rl_guke_saoma);
		initTitle();
		qrcode = (ImageView) findViewById(R.id.coupon_erweima);
		coupon_name = (TextView) findViewById(R.id.coupon_name);
		String couponId = getIntent().getStringExtra("id");
		getData(couponId);
		findViewById(R.id.tv_saoma).setOnClickListener(this);
	}

	private void initTitle() {
		findViewById(R.id.titlebar_btn_left).setOnClickListener(this);
		((TextView) findViewById(R.id.titlebar_textview)).setText("送券");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_btn_left:
			finish();
			break;
		case R.id.tv_saoma:
			if (item != null) {
				Intent it = new Intent(this, JieZhangCouponActivity.class);
				it.putExtra("data", item);
				startActivity(it);
			}
			break;
		default:
			break;
		}
	}

	private void getData(String id) {
		// The id is added as a path segment, so id "42" requests COUPON_DETAIL followed by "/42".
		String url = UrlUtil.COUPON_DETAIL + "/" + id;
		HttpRequest.HttpAction result = new DialogHttpAction(this) {

			@Override
			public void onErrcodeIs0(String response) {
				L.e(response);
				// The "data" member is read as a JSON string and parsed a second time into the
				// bean.
				item = JSONObject.parseObject(JSONObject.parseObject(response).getString("data"), CouponQrcode.class);
				setData(item);
			}

		};
		HttpRequest.getWithToken(url, null, result, this);
	}

	protected void setData(CouponQrcode item) {
		Xutils.getBmpUtilInstance(this).display(qrcode, item.getQrcode());
		// An empty coupon name leaves whatever text the layout already holds.
		if (!TextUtils.isEmpty(item.getCoupon_name())) {
			coupon_name.setText(item.getCoupon_name());
		}
		((TextView) findViewById(R.id.titlebar_textview)).setText(item.getName());
		// Only the exact string "1" shows the row; null, "0" or any other value hides it with
		// GONE, so it takes no space.
		if (TextUtils.equals(item.getUnionpay(), "1")) {
			rlGuKeMa.setVisibility(View.VISIBLE);
		} else {
			rlGuKeMa.setVisibility(View.GONE);
		}
	}
}
