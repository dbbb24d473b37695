/*
 * Lets the user type a code by hand in one of two modes, chosen by the boolean "barCode" extra. In
 * bar code mode a non-empty code is broadcast and the screen closes. In coupon mode the code is
 * looked up on the server, and on success the coupon summary and code are passed on to a
 * confirmation screen. The submit button and the keyboard's Done action both run the check for the
 * current mode.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixnotix.android.qcgjl.shop.net.util.DialogHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.HttpRequest;
import com.ixnotix.android.qcgjl.shop.net.util.UrlUtil;
import com.ixnotix.android.qcgjl.shop.vo.CouponBriefVo;
import com.zbar.lib.BarCodeActivity;
import com.zbar.lib.CaptureActivity;

public class BarCodeInputActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {
    private Button title_left, title_right;
    private TextView title_mid;
    private TextView btn_check;
    private EditText codeEdit;
    /**
     * Fixed once in onCreate from the intent; every branch below reads it to pick bar code or
     * coupon behaviour.
     */
    private boolean barCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bar_code_input);
        findViewById(R.id.shoudngcheck_bt).setOnClickListener(this);
        barCode = getIntent().getBooleanExtra("barCode", false);
        title_right = (Button) findViewById(R.id.titlebar_btn_right);
        title_right.setText("扫一扫");
        // The scan button starts hidden; if it is shown and tapped, it opens the scanner for the
        // current mode and closes this screen.
        title_right.setVisibility(View.INVISIBLE);
        title_left = (Button) findViewById(R.id.titlebar_btn_left);
        title_mid = (TextView) findViewById(R.id.titlebar_textview);
        btn_check = (TextView) findViewById(R.id.shoudngcheck_bt);
        btn_check.setOnClickListener(this);
        title_left.setOnClickListener(this);
        title_right.setOnClickListener(this);
        title_left.setVisibility(View.VISIBLE);
        title_mid.setVisibility(View.VISIBLE);
        codeEdit = (EditText) findViewById(R.id.shoudngcheck_et);
        codeEdit.setOnEditorActionListener(this);
        if (barCode) {
            title_mid.setText("手动输入条形码");
            btn_check.setText("提交");
            codeEdit.setHint("输入商品条形码");
        } else {
            title_mid.setText("手动验券");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_btn_left:
                finish();
                break;
            case R.id.titlebar_btn_right:
                if (barCode) {
                    startActivity(new Intent(this, BarCodeActivity.class));
                } else {
                    startActivity(new Intent(this, CaptureActivity.class));
                }
                // Closing here means the scanner replaces this screen rather than stacking on top
                // of it.
                finish();
                break;
            case R.id.shoudngcheck_bt:
                if (barCode) {
                    curfirmBarCode();
                } else {
                    curfirmCode();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (barCode) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                curfirmBarCode();
                return true;
            }
        } else {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                curfirmCode();
                return true;
            }
        }
        return false;
    }

    private void curfirmBarCode() {
        // Appending "" turns the Editable into a String, and trim makes a spaces-only entry count
        // as empty.
        String code = (codeEdit.getText() + "").trim();
        if (TextUtils.isEmpty(code)) {
            showToast("条形码不能为空");
        } else {
            Intent intent = new Intent();
            intent.putExtra("code", code);
            // Listeners registered for the "bar_code_success" action receive the code under the
            // "code" extra.
            intent.setAction("bar_code_success");
            sendBroadcast(intent);
            finish();
        }
    }

    private void curfirmCode() {
        // Declared final because the anonymous callback below reads it when the response arrives.
        final String code = (codeEdit.getText() + "").trim();
        if (TextUtils.isEmpty(code)) {
            showToast("验券码不能为空");
        } else {

            HttpRequest.HttpAction result = new DialogHttpAction(this, false) {
                @Override
                public void onErrcodeIs0(String responseInfo) {
                    // The response's "data" object becomes a CouponBriefVo, which is forwarded
                    // with the code to the activity matching the action string.
                    CouponBriefVo couponBriefVo = JSONObject.parseObject(responseInfo).getObject("data",
                            CouponBriefVo.class);
                    Intent intent = new Intent("com.ixnotix.android.qcgjl.shop.ui.ConfirmActivity");
                    intent.putExtra("code", code);
                    intent.putExtra("couponDetail", couponBriefVo);
                    BarCodeInputActivity.this.startActivity(intent);
                    BarCodeInputActivity.this.finish();
                }
            };
            // The code is appended as the last path segment of the coupon URL, e.g. COUPON +
            // "/123456", and sent as a GET with the token.
            HttpRequest.getWithToken(UrlUtil.COUPON + "/" + code, null, result, this);
        }

    }
}
