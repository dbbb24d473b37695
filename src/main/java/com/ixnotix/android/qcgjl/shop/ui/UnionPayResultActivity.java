/*
 * Shows a payment outcome from intent extras: "success" (default true) picks the layout, and
 * "response" holds the raw JSON body. On success, the "data" object is parsed into
 * UnionPayResultVo for price, number and time. The code row appears only for coupon orders with a
 * non-empty code, and the order button opens the coupon or goods detail screen with the number as
 * "id". On failure, the body's "message" field is shown as the reason, and the retry button just
 * closes the screen.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixnotix.android.qcgjl.shop.vo.UnionPayResultVo;

public class UnionPayResultActivity extends BaseActivity {
    /**
     * Read once from the "isCoupon" extra (default false); it decides both whether the code row
     * shows and which detail screen opens.
     */
    private boolean isCoupon;
    private View llCouponCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_union_pay_result);
        isCoupon = getIntent().getBooleanExtra("isCoupon", false);
        TextView tvTitle = (TextView) findViewById(R.id.titlebar_textview);
        TextView couponNo = (TextView) findViewById(R.id.tv_coupon_no);
        llCouponCode = findViewById(R.id.ll_coupon);
        View failedLay = findViewById(R.id.rl_failed);
        View successLay = findViewById(R.id.rl_success);
        // Defaults to true, so an intent without the flag takes the success branch and must carry
        // a response with a "data" object.
        boolean success = getIntent().getBooleanExtra("success", true);
        if (success) {
            successLay.setVisibility(View.VISIBLE);
            failedLay.setVisibility(View.GONE);
            String result = getIntent().getStringExtra("response");
            // Parses the body and maps its "data" object, e.g. {"data":{"price":...,"no":...}},
            // onto the VO fields read below.
            final UnionPayResultVo unionPayResultVo = JSONObject.parseObject(result)
                    .getObject("data", UnionPayResultVo.class);
            TextView tvPay = (TextView) findViewById(R.id.tv_total_pay);
            tvTitle.setText("结账成功 ");

            TextView tvOrderNO = (TextView) findViewById(R.id.tv_order_no);
            TextView tvOrderTime = (TextView) findViewById(R.id.tv_order_time);

            // The price gets a leading plus, e.g. 30 is shown as "+30".
            tvPay.setText("+" + unionPayResultVo.price);
            tvOrderNO.setText(unionPayResultVo.no);
            tvOrderTime.setText(unionPayResultVo.time);

            // The code row needs both a coupon order and a non-empty code; otherwise it is hidden.
            if (isCoupon && !TextUtils.isEmpty(unionPayResultVo.code)) {
                llCouponCode.setVisibility(View.VISIBLE);
                couponNo.setText(unionPayResultVo.code);
            } else {
                llCouponCode.setVisibility(View.GONE);
            }

            // Coupon orders and goods orders open different detail pages
            findViewById(R.id.tv_go_order).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isCoupon) {

                        // Finishing after starting the detail screen keeps this result screen from
                        // being returned to.
                        Intent intent = new Intent(UnionPayResultActivity.this, CouponOrderDetailActivity.class);
                        intent.putExtra("id", unionPayResultVo.no);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(UnionPayResultActivity.this, GoodsOrderDetailActivity.class);
                        intent.putExtra("id", unionPayResultVo.no);
                        startActivity(intent);
                        finish();
                    }
                }
            });
        } else {
            tvTitle.setText("结账失败");
            TextView reason = (TextView) findViewById(R.id.reason);
            String errorResponse = getIntent().getStringExtra("response");
            // If the body can't be parsed or has no message, the reason text stays as laid out,
            // and the failed layout is still shown.
            try {
                reason.setText(JSONObject.parseObject(errorResponse).getString("message"));
            } catch (Exception e) {
            }

            failedLay.setVisibility(View.VISIBLE);
            successLay.setVisibility(View.GONE);

            findViewById(R.id.tv_rePay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

}
