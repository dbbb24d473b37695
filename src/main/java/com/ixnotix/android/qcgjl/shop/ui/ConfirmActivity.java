package com.ixnotix.android.qcgjl.shop.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixnotix.android.qcgjl.shop.net.util.DialogHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.HttpRequest;
import com.ixnotix.android.qcgjl.shop.net.util.UrlUtil;
import com.ixnotix.android.qcgjl.shop.util.Xutils;
import com.ixnotix.android.qcgjl.shop.vo.CouponBriefVo;
import com.ixnotix.android.qcgjl.shop.vo.CouponIndividualsVo;

import java.util.HashMap;
import java.util.Map;

/**
 * 验券确认：显示查到的券（couponDetail），确认后核销（ACCEPT），并告知结果。
 * 由 action "com.ixnotix.android.qcgjl.shop.ui.ConfirmActivity" 启动，extras：code、couponDetail。
 */
public class ConfirmActivity extends BaseActivity implements View.OnClickListener {
    private String code;
    private TextView tvConfirm, tvResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm);
        findViewById(R.id.titlebar_btn_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebar_textview)).setText("验券");
        // code is what gets sent to ACCEPT; couponDetail is only displayed.
        code = getIntent().getStringExtra("code");
        CouponBriefVo vo = (CouponBriefVo) getIntent().getSerializableExtra("couponDetail");
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(this);
        tvResult = (TextView) findViewById(R.id.tv_result);
        // Without couponDetail the views keep their layout text, and confirming still sends code.
        if (vo != null) {
            setData(vo);
        }
    }

    private void setData(CouponBriefVo vo) {
        // An empty logo is skipped so the image from the layout stays.
        if (!TextUtils.isEmpty(vo.getBrand_logo())) {
            Xutils.getBmpUtilInstance(this).display((ImageView) findViewById(R.id.img_brand_logo), vo.getBrand_logo());
        }
        ((TextView) findViewById(R.id.tv_brand_name)).setText(vo.getBrand_name());
        ((TextView) findViewById(R.id.tv_coupon_name)).setText(vo.getCoupon_name());
        ((TextView) findViewById(R.id.tv_consumer)).setText(vo.getConsumer());
        ((TextView) findViewById(R.id.tv_time)).setText(vo.getTime());
        // Coupon numbers go one per line, so two items give "A\nB". With a null or empty list the
        // code is shown instead.
        StringBuilder codes = new StringBuilder();
        if (vo.getCoupon_no() != null) {
            for (CouponIndividualsVo item : vo.getCoupon_no()) {
                if (codes.length() > 0) codes.append("\n");
                codes.append(item.getCoupon_no());
            }
        }
        ((TextView) findViewById(R.id.tv_coupon_no)).setText(codes.length() > 0 ? codes.toString() : code);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_btn_left:
                finish();
                break;
            case R.id.tv_confirm:
                accept();
                break;
        }
    }

    private void accept() {
        HttpRequest.HttpAction result = new DialogHttpAction(this, false) {
            @Override
            public void onErrcodeIs0(String response) {
                JSONObject object = JSONObject.parseObject(response);
                String message = object.getString("message");
                showToast(message);
                JSONObject data = object.getJSONObject("data");
                // data and time are optional. The result is the message alone, or the message
                // followed by two spaces and the time.
                String time = data == null ? null : data.getString("time");
                tvResult.setText(TextUtils.isEmpty(time) ? message : message + "  " + time);
                tvResult.setVisibility(View.VISIBLE);
                // The button is disabled after success so this screen cannot submit the same
                // coupon twice.
                tvConfirm.setText("已验券");
                tvConfirm.setEnabled(false);
                if (!TextUtils.isEmpty(time)) {
                    ((TextView) findViewById(R.id.tv_time)).setText(time);
                }
            }

            @Override
            public void onErrcodeIsNot0(String message, String errCode) {
                // The base handling runs first, then the error also stays on screen. The button
                // stays enabled so the user can retry.
                super.onErrcodeIsNot0(message, errCode);
                tvResult.setText(message);
                tvResult.setVisibility(View.VISIBLE);
            }
        };
        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        HttpRequest.postWithToken(UrlUtil.ACCEPT, map, result, this);
    }
}
