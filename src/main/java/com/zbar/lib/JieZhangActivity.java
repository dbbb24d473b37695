/*
 * Takes a customer's payment code for an order that already has a number, pays it through two
 * UnionPay calls and hands the outcome to a result screen. onCreate first lets showOrder set the
 * layout and fill orderNo, then binds the shared controls, so any layout a subclass uses must
 * contain the title bar, et_pay_code and tv_pay. pay sends the order number with the code; only on
 * success does queryStatus ask for the final state, and either failure is packed as JSON and shown
 * as unsuccessful. showOrder, onPaid and resultIntent are the points a subclass overrides.
 */
package com.zbar.lib;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixnotix.android.qcgjl.shop.adapter.QuickPayResultDetailAdapter;
import com.ixnotix.android.qcgjl.shop.net.util.DialogHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.HttpRequest;
import com.ixnotix.android.qcgjl.shop.net.util.UrlUtil;
import com.ixnotix.android.qcgjl.shop.ui.BaseActivity;
import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.ui.UnionPayResultActivity;
import com.ixnotix.android.qcgjl.shop.vo.QuickPayGoodsVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 扫顾客付款码结账（银联）：显示金额和商品，用顾客付款码支付（UNION_PAY），再查支付结果
 * （UNION_PAY_STATUS）；成功后发 finish_jiezhang 并打开 UnionPayResultActivity。
 * extras：data（商品）、total（实付）、response（UNION_PAY_CHECKOUT 的回复，data.no 为订单号）。
 * 付款码一栏是摄像头扫码结果出现的地方。JieZhangCouponActivity 用同样的付款流程收券款。
 */
public class JieZhangActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Order number every payment call sends; a subclass may fill it after creation, and until then
     * pay returns without doing anything.
     */
    protected String orderNo;
    private EditText etPayCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the findViewById calls below, because it is what calls setContentView.
        showOrder();
        findViewById(R.id.titlebar_btn_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebar_textview)).setText("扫顾客付款码");
        etPayCode = (EditText) findViewById(R.id.et_pay_code);
        findViewById(R.id.tv_pay).setOnClickListener(this);
    }

    /** 设置布局并显示要付的内容：这里是结账单的商品、件数、金额和订单号 */
    protected void showOrder() {
        setContentView(R.layout.activity_jiezhang);
        List<QuickPayGoodsVo> data = (List<QuickPayGoodsVo>) getIntent().getSerializableExtra("data");
        if (data == null) {
            data = new ArrayList<>();
        }
        String total = getIntent().getStringExtra("total");
        // The checkout reply must be present with a data object; its no field becomes the order
        // number shown and sent.
        JSONObject checkout = JSONObject.parseObject(getIntent().getStringExtra("response")).getJSONObject("data");
        orderNo = checkout.getString("no");
        ((TextView) findViewById(R.id.tv_total_pay)).setText("￥" + total);
        // Total items is the sum of each line's count, not the number of lines: counts 2 and 3
        // show (合计5件), and a missing list shows 0.
        int count = 0;
        for (QuickPayGoodsVo vo : data) {
            count = count + vo.count;
        }
        ((TextView) findViewById(R.id.tv_total_count)).setText("(合计" + count + "件)");
        ((TextView) findViewById(R.id.tv_order_no)).setText(orderNo);
        ((ListView) findViewById(R.id.lv_detail)).setAdapter(new QuickPayResultDetailAdapter(this, data));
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
        // 还没有订单号：JieZhangCouponActivity 的下单回复还没到
        if (orderNo == null) {
            return;
        }
        if (TextUtils.isEmpty(payCode)) {
            showToast("请扫描顾客付款码");
            return;
        }
        // This call only submits the payment; a success reply leads to queryStatus, not yet to the
        // result screen.
        HttpRequest.HttpAction result = new DialogHttpAction(this, "支付中...") {
            @Override
            public void onErrcodeIs0(String response) {
                queryStatus();
            }

            @Override
            public void onErrcodeIsNot0(String message, String errCode) {
                super.onErrcodeIsNot0(message, errCode);
                // After the base handler has run, the error becomes a failed result, so this
                // screen closes rather than offering another try.
                gotoResult(false, failResponse(message, errCode));
            }
        };
        Map<String, String> map = new HashMap<>();
        map.put("no", orderNo);
        map.put("auth_code", payCode);
        HttpRequest.unionRequest(this, UrlUtil.UNION_PAY, result, map, false);
    }

    /**
     * Asks for the order's final state with the same order number; its success reply is passed
     * whole to onPaid as the result screen's response.
     */
    private void queryStatus() {
        HttpRequest.HttpAction result = new DialogHttpAction(this) {
            @Override
            public void onErrcodeIs0(String response) {
                onPaid(response);
            }

            @Override
            public void onErrcodeIsNot0(String message, String errCode) {
                super.onErrcodeIsNot0(message, errCode);
                gotoResult(false, failResponse(message, errCode));
            }
        };
        Map<String, String> map = new HashMap<>();
        map.put("no", orderNo);
        HttpRequest.unionRequest(this, UrlUtil.UNION_PAY_STATUS, result, map, true);
    }

    /** 支付成功：通知快速结账的各页关闭（finish_jiezhang），再显示结果 */
    protected void onPaid(String response) {
        sendBroadcast(new Intent("finish_jiezhang"));
        gotoResult(true, response);
    }

    /**
     * Gives failures a reply-like JSON shape: errCode "1" with message "x" yields an object whose
     * status is "1" and message is "x".
     */
    private static String failResponse(String message, String errCode) {
        JSONObject object = new JSONObject();
        object.put("status", errCode);
        object.put("message", message);
        return object.toJSONString();
    }

    /**
     * Success and the reply text travel as extras; finishing afterwards keeps this screen out of
     * the back stack, so back from the result does not return here.
     */
    void gotoResult(boolean success, String response) {
        Intent intent = resultIntent();
        intent.putExtra("success", success);
        intent.putExtra("response", response);
        startActivity(intent);
        finish();
    }

    /** 打开结果页的 Intent */
    protected Intent resultIntent() {
        return new Intent(this, UnionPayResultActivity.class);
    }
}
