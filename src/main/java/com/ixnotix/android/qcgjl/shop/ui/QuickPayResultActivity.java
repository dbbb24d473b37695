/*
 * Shows a checkout summary for a list of goods passed in the "data" Intent extra and submits that
 * cart to one of two checkout endpoints. onCreate sums price times count into the total labels and
 * pre-fills the editable amount. A text watcher keeps the bottom amount label in step with that
 * field. tv_guke goes through payment to GOODS_CHECKOUT, then gotoResult opens
 * QuickPayInfoActivity and finishes at once. tv_saoguke goes through unionPay to
 * UNION_PAY_CHECKOUT, then gotoSaoma opens JieZhangActivity and leaves this screen open. It closes
 * only when a "finish_jiezhang" broadcast reaches the receiver registered in onCreate and
 * unregistered in onDestroy.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixnotix.android.qcgjl.shop.adapter.QuickPayResultDetailAdapter;
import com.ixnotix.android.qcgjl.shop.net.util.DialogHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.HttpRequest;
import com.ixnotix.android.qcgjl.shop.net.util.UrlUtil;
import com.ixnotix.android.qcgjl.shop.util.AfterTextChangeWatcher;
import com.ixnotix.android.qcgjl.shop.util.L;
import com.ixnotix.android.qcgjl.shop.util.TimeUtil;
import com.ixnotix.android.qcgjl.shop.vo.QuickPayGoodsVo;
import com.zbar.lib.JieZhangActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuickPayResultActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The cart list is replaced in onCreate by the Intent extra and is then shared by the adapter,
     * the totals and both checkout requests.
     */
    List<QuickPayGoodsVo> mData = new ArrayList<>();
    private TextView tvTotalPay, tvTotalCount, tvOrderSales, tvOrderTime, tvQueding;
    private CheckBox cbDetail;
    private ListView lvDetail;
    private QuickPayResultDetailAdapter adapter;
    private EditText etPrice;
    private IntentFilter filter;
    private BroadcastReceiver receiver;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_pay_result);
        // setData reads this list's size, so the caller is expected to always supply the extra.
        mData = (List<QuickPayGoodsVo>) getIntent().getSerializableExtra("data");
        adapter = new QuickPayResultDetailAdapter(this, mData);
        findViewById(R.id.titlebar_btn_left).setOnClickListener(this);
        ((TextView)findViewById(R.id.titlebar_textview)).setText("结账");
        tvTotalPay = (TextView) findViewById(R.id.tv_total_pay);
        tvTotalCount = (TextView) findViewById(R.id.tv_total_count);
        cbDetail = (CheckBox) findViewById(R.id.cb_detail);
        // lvDetail is assigned further down, but this listener only runs on later check changes,
        // by which time the field is set.
        cbDetail.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) lvDetail.setVisibility(View.VISIBLE);
                else lvDetail.setVisibility(View.GONE);
            }
        });
        etPrice = (EditText) findViewById(R.id.et_price);
        etPrice.addTextChangedListener(new AfterTextChangeWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                // An empty field shows "0.00" rather than a bare currency sign; any other text is
                // echoed as typed, so "12." is shown as ￥12.
                if (TextUtils.isEmpty(s.toString())){
                    setBottomText("0.00");
                }else {
                    setBottomText(s.toString());
                }
            }
        });
        tvOrderTime = (TextView) findViewById(R.id.tv_order_time);
        tvOrderSales = (TextView) findViewById(R.id.tv_order_sales);
        tvQueding = (TextView) findViewById(R.id.tv_queding);
        lvDetail = (ListView) findViewById(R.id.lv_detail);
        findViewById(R.id.tv_guke).setOnClickListener(this);
        findViewById(R.id.tv_saoguke).setOnClickListener(this);
        setBottomText("0.00");
        lvDetail.setAdapter(adapter);
        // This must come after tvQueding is found, because its etPrice.setText call fires the
        // watcher above, which writes to tvQueding.
        setData();
        initBr();
        // The registration here is paired with unregisterReceiver in onDestroy.
        registerReceiver(receiver, filter);
    }

    private void initBr() {
        // The action string must match the one the sender broadcasts exactly, or this screen stays
        // open after the scan flow.
        filter = new IntentFilter("finish_jiezhang");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // RESULT_OK tells the activity that opened this screen that checkout completed.
                QuickPayResultActivity.this.setResult(RESULT_OK);
                QuickPayResultActivity.this.finish();
            }
        };
    }

    private void setBottomText(String totalPrice) {
        tvQueding.setText("￥" + totalPrice);
    }

    /**
     * Sums pref_price times count over the cart. For example, items ("3.5", 2) and ("10", 1) give
     * totalPrice 17.0 and totalCount 3, shown as "￥17.0". A pref_price that is not numeric makes
     * parseDouble throw NumberFormatException.
     */
    private void setData() {
        double totalPrice = 0;
        int totalCount = 0;
        for (int i = 0; i < mData.size(); i++) {
            // Widening count to double keeps the product in floating point.
            double d = mData.get(i).count;
            totalPrice = totalPrice + (Double.parseDouble(mData.get(i).pref_price) * d);
            totalCount = totalCount + mData.get(i).count;
        }
        tvTotalPay.setText("￥" + totalPrice);
        tvTotalCount.setText("(合计" + totalCount + "件)");
        tvOrderSales.setText(app.getUserInfo().getName());
        tvOrderTime.setText(TimeUtil.longTodate(System.currentTimeMillis() / 1000, "yyyy/MM/dd HH:mm:ss"));
        // Pre-fills the editable amount with the computed total. The user may overwrite it, and
        // the edited text, not this total, is sent as total_price.
        etPrice.setText("" + totalPrice);
        setBottomText("" + totalPrice);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_btn_left:
                finish();
                break;
            case R.id.tv_guke:
                payment();
                break;
            case R.id.tv_saoguke:
                unionPay();
                break;
        }
    }

    private void unionPay() {
        // A null or empty cart makes the tap do nothing, with no toast.
        if (mData != null && mData.size() != 0) {
            String total = etPrice.getText().toString();
            // Rejects an empty field, a lone "." (which parseDouble cannot read) and any value
            // equal to zero; all three show the same toast.
            if (!TextUtils.isEmpty(total) && !".".equals(total) && Double.parseDouble(total) != 0){
                Map<String,String> content = new HashMap<>();
                // Keys the cart by bar_code with the value "count,pref_price", for example
                // "2,3.5". Two items with the same bar code collapse into one entry, and the later
                // one wins.
                for (int i = 0; i < mData.size(); i++) {
                    QuickPayGoodsVo vo = mData.get(i);
                    content.put(vo.bar_code,vo.count+","+vo.pref_price);
                }
                HttpRequest.HttpAction result = new DialogHttpAction(this) {
                    @Override
                    public void onErrcodeIs0(String response) {
                        // Only the success callback is overridden, so only a response with errcode
                        // 0 leads on to the scan screen.
                        gotoSaoma(response);
                    }
                };
                Map<String,String> map = new HashMap<>();
                map.put("total_price",total);
                // fastjson serialises the bar-code map into a JSON object string sent as the
                // "content" field.
                map.put("content",JSONObject.toJSONString(content));
                HttpRequest.send(this, UrlUtil.UNION_PAY_CHECKOUT,result, map,false);
            }else {
                showToast("支付价格不能为空");
            }
        }
    }

    private void gotoSaoma(String response) {
        Intent intent = new Intent(this, JieZhangActivity.class);
        intent.putExtra("data", (Serializable) mData);
        intent.putExtra("total", etPrice.getText().toString());
        intent.putExtra("response",response);
        // This is a plain start, not one for a result, so this activity stays underneath until the
        // "finish_jiezhang" broadcast closes it.
        startActivity(intent);
    }

    private void payment() {
        String total = etPrice.getText().toString();
        // Uses the same amount checks as unionPay, but the cart is not checked first; an empty
        // cart sends an empty JSON object as content.
        if (!TextUtils.isEmpty(total) && !".".equals(total) && Double.parseDouble(total) != 0){
            HttpRequest.HttpAction result = new DialogHttpAction(this) {
                @Override
                public void onErrcodeIs0(String response) {
                    L.e(response);
                    gotoResult(response);
                }
            };
            Map<String,String> content = new HashMap<>();
            for (int i = 0; i < mData.size(); i++) {
                QuickPayGoodsVo vo = mData.get(i);
                content.put(vo.bar_code,vo.count+","+vo.pref_price);
            }
            Map<String,String> map = new HashMap<>();
            map.put("total_price",total);
            map.put("content",JSONObject.toJSONString(content));
            HttpRequest.send(this,UrlUtil.GOODS_CHECKOUT,result,map,false);
        }else {
            showToast("支付价格不能为空");
        }
    }

    private void gotoResult(String response) {
        Intent intent = new Intent(this,QuickPayInfoActivity.class);
        intent.putExtra("data",(Serializable) mData);
        intent.putExtra("response",response);
        intent.putExtra("realPay",etPrice.getText().toString());
        // The activity sets RESULT_OK and finishes right after the launch, so its caller sees
        // completion and the info screen takes its place.
        startActivityForResult(intent,1);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy matches the registration made in onCreate.
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
