/*
 * Withdrawal detail screen. It shows the amount from the "money" extra, formatted by
 * StringUtil.formatPrice. It then requests WITHDRAW_INFO with the "date" extra and the user's
 * token. The "data" array in the reply is parsed into WithdrawResultContent items and bound to the
 * list through GetCashResultAdapter.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixnotix.android.qcgjl.shop.adapter.GetCashResultAdapter;
import com.ixnotix.android.qcgjl.shop.net.util.DialogHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.HttpRequest;
import com.ixnotix.android.qcgjl.shop.net.util.UrlUtil;
import com.ixnotix.android.qcgjl.shop.util.StringUtil;
import com.ixnotix.android.qcgjl.shop.vo.WithdrawResultContent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提现结果界面
 */
public class GetCashResultActivity extends BaseActivity implements View.OnClickListener {

    private TextView resultMoney;
    private ListView list_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_getcash_result);
        initView();
        initTitle();
    }

    private void initView() {
        resultMoney = (TextView) findViewById(R.id.withdraw_result_money);
        String day = getIntent().getStringExtra("date");
        String money = getIntent().getStringExtra("money");
        resultMoney.setText(StringUtil.formatPrice(money));

        list_view = (ListView) findViewById(R.id.list);
        // A zero divider height hides the lines between rows, so the adapter's item layouts alone
        // set the spacing.
        list_view.setDividerHeight(0);

        // The detail request is started from initView, so it goes out before the title bar is set
        // up.
        getData(day);
    }

    private void initTitle() {
        findViewById(R.id.titlebar_btn_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebar_textview)).setText("详情");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_btn_left:
                finish();
                break;
        }
    }

    private void getData(String day) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("date", day);

        HttpRequest.HttpAction result = new DialogHttpAction(this) {
            @Override
            public void onErrcodeIs0(String response) {

                // The reply is expected to be a JSON object whose "data" field holds an array;
                // parseArray maps each element to one WithdrawResultContent.
                String string = JSONObject.parseObject(response).getString("data");
                List<WithdrawResultContent> array = JSONArray.parseArray(string, WithdrawResultContent.class);
                GetCashResultActivity.this.setData(array);

            }
        };
        HttpRequest.getWithToken(UrlUtil.WITHDRAW_INFO, map, result, this);
    }

    /**
     * Each call builds a new adapter and replaces the old one, so the list always shows only the
     * latest reply.
     */
    protected void setData(List<WithdrawResultContent> array) {

        GetCashResultAdapter adapter = new GetCashResultAdapter(this, array);

        list_view.setAdapter(adapter);

    }
}
