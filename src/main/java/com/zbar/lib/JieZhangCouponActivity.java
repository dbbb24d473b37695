package com.zbar.lib;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixnotix.android.qcgjl.shop.net.util.DialogHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.HttpRequest;
import com.ixnotix.android.qcgjl.shop.net.util.UrlUtil;
import com.ixnotix.android.qcgjl.shop.ui.BaseActivity;
import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.ui.UnionPayResultActivity;
import com.ixnotix.android.qcgjl.shop.vo.CouponQrcode;

import java.util.HashMap;
import java.util.Map;

/**
 * 银联券收款：为送券页的券（extra "data"，CouponQrcode）下单（UNION_PAY_CHECKOUT，按券的二维码），
 * 显示应付金额，用顾客付款码支付（UNION_PAY / UNION_PAY_STATUS），结果交给 UnionPayResultActivity（isCoupon）。
 * 付款码一栏是摄像头扫码结果出现的地方。
 */
public class JieZhangCouponActivity extends BaseActivity implements View.OnClickListener {
    private CouponQrcode item;
    private String orderNo;
    private EditText etPayCode;
    private TextView tvTotalPay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiezhang_coupon);
        findViewById(R.id.titlebar_btn_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebar_textview)).setText("扫顾客付款码");
        item = (CouponQrcode) getIntent().getSerializableExtra("data");
        ((TextView) findViewById(R.id.tv_name)).setText(item.getName());
        ((TextView) findViewById(R.id.coupon_name)).setText(item.getCoupon_name());
        tvTotalPay = (TextView) findViewById(R.id.tv_total_pay);
        etPayCode = (EditText) findViewById(R.id.et_pay_code);
        findViewById(R.id.tv_pay).setOnClickListener(this);
        checkout();
    }

    private void checkout() {
        HttpRequest.HttpAction result = new DialogHttpAction(this) {
            @Override
            public void onErrcodeIs0(String response) {
                JSONObject data = JSONObject.parseObject(response).getJSONObject("data");
                orderNo = data.getString("no");
                tvTotalPay.setText("￥" + data.getString("price"));
                ((TextView) findViewById(R.id.tv_order_no)).setText(orderNo);
            }
        };
        Map<String, String> map = new HashMap<>();
        map.put("qrcode", item.getQrcode());
        HttpRequest.send(this, UrlUtil.UNION_PAY_CHECKOUT, result, map, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_btn_left:
                finish();
                break;
            case R.id.tv_pay:
                pay();
                break;
        }
    }

    private void pay() {
        String payCode = etPayCode.getText().toString().trim();
        if (orderNo == null) {
            return;
        }
        if (TextUtils.isEmpty(payCode)) {
            showToast("请扫描顾客付款码");
            return;
        }
        HttpRequest.HttpAction result = new DialogHttpAction(this, "支付中...") {
            @Override
            public void onErrcodeIs0(String response) {
                queryStatus();
            }

            @Override
            public void onErrcodeIsNot0(String message, String errCode) {
                super.onErrcodeIsNot0(message, errCode);
                gotoResult(false, JieZhangActivity.failResponse(message, errCode));
            }
        };
        Map<String, String> map = new HashMap<>();
        map.put("no", orderNo);
        map.put("auth_code", payCode);
        HttpRequest.unionRequest(this, UrlUtil.UNION_PAY, result, map, false);
    }

    private void queryStatus() {
        HttpRequest.HttpAction result = new DialogHttpAction(this) {
            @Override
            public void onErrcodeIs0(String response) {
                gotoResult(true, response);
            }

            @Override
            public void onErrcodeIsNot0(String message, String errCode) {
                super.onErrcodeIsNot0(message, errCode);
                gotoResult(false, JieZhangActivity.failResponse(message, errCode));
            }
        };
        Map<String, String> map = new HashMap<>();
        map.put("no", orderNo);
        HttpRequest.unionRequest(this, UrlUtil.UNION_PAY_STATUS, result, map, true);
    }

    private void gotoResult(boolean success, String response) {
        Intent intent = new Intent(this, UnionPayResultActivity.class);
        intent.putExtra("isCoupon", true);
        intent.putExtra("success", success);
        intent.putExtra("response", response);
        startActivity(intent);
        finish();
    }
}
