/*
 * Reuses the parent's payment flow for a coupon: showOrder sets its own layout, shows the coupon
 * and starts a checkout request whose reply supplies the order number and price. Until that reply
 * arrives orderNo stays null, so taps on pay are ignored. onPaid and resultIntent change only the
 * end of the flow.
 */
package com.zbar.lib;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixnotix.android.qcgjl.shop.net.util.DialogHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.HttpRequest;
import com.ixnotix.android.qcgjl.shop.net.util.UrlUtil;
import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.vo.CouponQrcode;

import java.util.HashMap;
import java.util.Map;

/**
 * 银联券收款：为送券页的券（extra "data"，CouponQrcode）下单（UNION_PAY_CHECKOUT，按券的二维码），
 * 显示应付金额，用顾客付款码支付（UNION_PAY / UNION_PAY_STATUS），结果交给 UnionPayResultActivity（isCoupon）。
 * 付款码一栏是摄像头扫码结果出现的地方。
 */
public class JieZhangCouponActivity extends JieZhangActivity {
    private CouponQrcode item;
    private TextView tvTotalPay;

    @Override
    protected void showOrder() {
        setContentView(R.layout.activity_jiezhang_coupon);
        // The coupon extra must be present; its name, coupon name and QR code are all read from
        // it.
        item = (CouponQrcode) getIntent().getSerializableExtra("data");
        ((TextView) findViewById(R.id.tv_name)).setText(item.getName());
        ((TextView) findViewById(R.id.coupon_name)).setText(item.getCoupon_name());
        tvTotalPay = (TextView) findViewById(R.id.tv_total_pay);
        // Runs inside the parent's onCreate, before et_pay_code is bound, so the request is
        // already sent when the screen appears.
        checkout();
    }

    private void checkout() {
        HttpRequest.HttpAction result = new DialogHttpAction(this) {
            @Override
            public void onErrcodeIs0(String response) {
                JSONObject data = JSONObject.parseObject(response).getJSONObject("data");
                // Writes the parent's protected field, which is what lets pay go ahead.
                orderNo = data.getString("no");
                tvTotalPay.setText("￥" + data.getString("price"));
                ((TextView) findViewById(R.id.tv_order_no)).setText(orderNo);
            }
        };
        Map<String, String> map = new HashMap<>();
        map.put("qrcode", item.getQrcode());
        HttpRequest.send(this, UrlUtil.UNION_PAY_CHECKOUT, result, map, false);
    }

    /** 券款不是快速结账，不发 finish_jiezhang */
    @Override
    protected void onPaid(String response) {
        gotoResult(true, response);
    }

    @Override
    protected Intent resultIntent() {
        return super.resultIntent().putExtra("isCoupon", true);
    }
}
