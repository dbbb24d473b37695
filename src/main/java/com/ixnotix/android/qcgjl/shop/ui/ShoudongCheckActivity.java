package com.ixnotix.android.qcgjl.shop.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixnotix.android.qcgjl.shop.net.util.DialogHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.HttpRequest;
import com.ixnotix.android.qcgjl.shop.net.util.UrlUtil;
import com.ixnotix.android.qcgjl.shop.vo.CouponBriefVo;

/**
 * 手动验券：输入券码，查询后进入确认页（与首页扫码验券相同）
 */
public class ShoudongCheckActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {
    private EditText codeEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoudong_check);
        findViewById(R.id.titlebar_btn_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebar_textview)).setText("手动验券");
        codeEdit = (EditText) findViewById(R.id.shoudngcheck_et);
        codeEdit.setOnEditorActionListener(this);
        findViewById(R.id.shoudngcheck_bt).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_btn_left:
                finish();
                break;
            case R.id.shoudngcheck_bt:
                curfirmCode();
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only Done is consumed; other editor actions return false and keep their default
        // handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            curfirmCode();
            return true;
        }
        return false;
    }

    private void curfirmCode() {
        // Adding "" turns the field's Editable into a String before trimming.
        final String code = (codeEdit.getText() + "").trim();
        if (TextUtils.isEmpty(code)) {
            showToast("验券码不能为空");
        } else if (code.contains("http://")) {
            showToast("券码非本店可验证券码");
        } else {
            HttpRequest.HttpAction result = new DialogHttpAction(this, false) {
                @Override
                public void onErrcodeIs0(String response) {
                    // getObject maps the response's "data" field straight into CouponBriefVo.
                    CouponBriefVo vo = JSONObject.parseObject(response).getObject("data", CouponBriefVo.class);
                    // The confirm screen is opened by action name, so it must declare an intent
                    // filter for this action.
                    Intent intent = new Intent("com.ixnotix.android.qcgjl.shop.ui.ConfirmActivity");
                    intent.putExtra("code", code);
                    intent.putExtra("couponDetail", vo);
                    startActivity(intent);
                    // This screen closes, so going back from the confirm screen skips it.
                    finish();
                }
            };
            // The trimmed code is put into the URL as a path segment as it is.
            HttpRequest.getWithToken(UrlUtil.COUPON + "/" + code, null, result, this);
        }
    }
}
