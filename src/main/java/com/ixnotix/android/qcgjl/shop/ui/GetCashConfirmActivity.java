/*
 * Withdrawal confirmation screen. It reads a BankCardVO from the "data" extra and shows its
 * account number and holder name, then asks the server for withdrawal rules, which replace the
 * default 50 minimum. On confirm, it checks the entered amount against that minimum and posts it
 * with the card id to USER_WITHDRAW. The TextWatcher callbacks enable the confirm button only
 * while the amount field holds text. A successful response opens MainActivity and asks
 * StaticHttpRequst to refresh the user's account.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnotix.android.qcgjl.shop.net.util.DialogHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.HttpRequest;
import com.ixnotix.android.qcgjl.shop.net.util.StaticHttpRequst;
import com.ixnotix.android.qcgjl.shop.net.util.UrlUtil;
import com.ixnotix.android.qcgjl.shop.util.StringUtil;
import com.ixnotix.android.qcgjl.shop.util.TimeUtil;
import com.ixnotix.android.qcgjl.shop.vo.BankCardVO;
import com.ixnotix.android.qcgjl.shop.vo.Withdrawalrule;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 提现确认界面
 */
public class GetCashConfirmActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
   
    private EditText money;
    private TextView account_no, account_user;
    private View confirm;
    BankCardVO cardVo;
    /**
     * Minimum used by both the check and the toast text; it stays 50 until the rules response
     * arrives.
     */
    private Double minMoney = 50d;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_getcach_curfirm);
        Intent intent = getIntent();
        initTittle();
        initView();
        // setData reads the account and name straight from this object, so the launching intent
        // has to carry the card under "data".
        cardVo = (BankCardVO) intent.getSerializableExtra("data");
        setData(cardVo);
        // The rules request is asynchronous, so an amount confirmed before the reply comes back is
        // still checked against 50.
        callwithdrawalrule();
    }

    private void callwithdrawalrule() {
        StaticHttpRequst.getWithdrawRules(this, new StaticHttpRequst.ParseObject<Withdrawalrule>() {
            @Override
            public void parse(Withdrawalrule t) {
                // String.valueOf on a Double keeps the fraction, so a server minimum of 100 shows
                // as "不得少于100.0元".
                minMoney = t.getMin_amount();
                money.setHint("不得少于" + String.valueOf(minMoney) + "元");
            }
        });
    }

    private void initTittle() {
        Button tittle_left = (Button) findViewById(R.id.titlebar_btn_left);
        TextView tittle_mid = (TextView) findViewById(R.id.titlebar_textview);
        Button tittle_right = (Button) findViewById(R.id.titlebar_btn_right);

        tittle_mid.setText("提现");

        tittle_right.setText("帮助");
        tittle_left.setOnClickListener(this);
        tittle_right.setOnClickListener(this);
        tittle_left.setVisibility(View.VISIBLE);
        tittle_mid.setVisibility(View.VISIBLE);
        tittle_right.setVisibility(View.VISIBLE);
    }

    private void initView() {
        money = (EditText) findViewById(R.id.tixian_account_money);
        account_no = (TextView) findViewById(R.id.tixian_account_no);
        account_user = (TextView) findViewById(R.id.tixian_account_user);
        confirm = findViewById(R.id.tixian_curfirm_button);
        confirm.setOnClickListener(this);
    }

    private void setData(BankCardVO cardVo) {
        account_no.setText(cardVo.getAccount());
        account_user.setText(cardVo.getName());
        // Registered only after the card fields are filled; from then on afterTextChanged toggles
        // the confirm button.
        money.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.titlebar_btn_right:
                intent = new Intent();
                intent.setClass(this, WebActivity.class);
                intent.putExtra("url", "http://www.shop.example/xieyi/shop_money.html");
                intent.putExtra("title", "帮助");
                startActivity(intent);
                break;
            case R.id.titlebar_btn_left:
                finish();
                break;
            case R.id.tixian_curfirm_button:
                // The field may still be empty or hold only a decimal point when this is tapped.
                try {
                    // A parse failure gets the same minimum-amount message as an amount that is
                    // too small.
                    callGetCash(Double.parseDouble(money.getText().toString()), cardVo.getId());
                } catch (NumberFormatException e) {
                    showToast("提现金额不得少于" + minMoney + "元");
                }
                break;
        }
    }

    private void callGetCash(Double amount, String account) {
        // The boundary passes: with minMoney 50, 49.99 shows the toast, while 50 goes on to the
        // request.
        if (amount < minMoney) {
            showToast("提现金额不得少于" + minMoney + "元");
        } else {
            Map<String, String> map = new HashMap<String, String>();
            // 提现金额
            map.put("money", "" + amount);
            // 交易类型
            map.put("type", "withdrawals");
            // 收款账户
            map.put("receivables_id", account);

            HttpRequest.HttpAction result = new DialogHttpAction(this) {
                @Override
                public void onErrcodeIs0(String response) {
                    long time = new Date().getTime() / 1000;
                    TimeUtil.longTodate(time, "yyyy-MM-dd");
                    // Runs only in the success callback of the DialogHttpAction; MainActivity is
                    // started before the account refresh call.
                    Intent intent = new Intent(GetCashConfirmActivity.this, MainActivity.class);
                    startActivity(intent);
                    StaticHttpRequst.callUserAccount(GetCashConfirmActivity.this);

                }
            };
            // Sends the form with the user's token; the DialogHttpAction above handles the reply.
            HttpRequest.postWithToken(UrlUtil.USER_WITHDRAW, map, result, this);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String money = s.toString();
        // The button is enabled for any non-empty text, including text that later fails to parse.
        confirm.setEnabled(StringUtil.isEmpty(money) ? false : true);
    }
}
