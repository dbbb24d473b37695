/*
 * Resets the password through the phone number: the user asks for an SMS code, then submits the
 * phone, the code and the new password twice. A code request checks the number, calls
 * StaticHttpRequst.getPhoneCode and, in its callback, locks the code button and starts a
 * one-second countdown that mHandler drives through the shared time field. A submit validates the
 * fields in a fixed order, hashes the password with Util.SHA1 and posts it to UrlUtil.RESETPWD. On
 * success the token and secret from the reply are stored in the "userToken" preferences and the
 * screen closes. An AutoGetCode observer on the SMS content URI is given etCode; onResume
 * registers it and onDestroy unregisters it.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixnotix.android.qcgjl.shop.constant.PhoneCodeType;
import com.ixnotix.android.qcgjl.shop.net.util.DialogHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.HttpRequest;
import com.ixnotix.android.qcgjl.shop.net.util.StaticHttpRequst;
import com.ixnotix.android.qcgjl.shop.net.util.UrlUtil;
import com.ixnotix.android.qcgjl.shop.net.util.UserToken;
import com.ixnotix.android.qcgjl.shop.util.AutoGetCode;
import com.ixnotix.android.qcgjl.shop.util.SharedPreferencesUtil;
import com.ixnotix.android.qcgjl.shop.util.StringUtil;
import com.ixnotix.android.qcgjl.shop.util.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * 密码重置界面
 */
public class PwdResetActivity extends BaseActivity {

    private Button backBtn;
    private View btnPwdReset;
    private EditText etPhone, etCode, etPassword, etAgainPwd;
    private Button btnCode;
    /**
     * Countdown counter shared by the code callback and mHandler; the handler decrements before
     * showing it, so the first tick shows 60 and the button unlocks after 61 ticks.
     */
    private int time = 61;
    private MyApplication app = null;

    /**
     * Kept so the same observer instance can be unregistered later.
     */
    AutoGetCode autoGetCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pwd_reset_activity);
        app = (MyApplication) getApplication();
        initView();
        // This onClick() only attaches listeners; it must follow initView, which finds the
        // buttons.
        onClick();
    }

    private void initView() {
        backBtn = (Button) findViewById(R.id.titlebar_btn_left);
        backBtn.setVisibility(View.VISIBLE);
        TextView title_mid = (TextView) findViewById(R.id.titlebar_textview);
        title_mid.setVisibility(View.VISIBLE);
        title_mid.setText("重置密码");
        btnPwdReset = findViewById(R.id.resetpassword_bt_reset);
        btnCode = (Button) findViewById(R.id.resetpassword_bt_code);
        etCode = (EditText) findViewById(R.id.resetpassword_et_code);
        etPhone = (EditText) findViewById(R.id.resetpassword_et_phone);
        etPassword = (EditText) findViewById(R.id.resetpassword_et_password);
        etAgainPwd = (EditText) findViewById(R.id.resetpassword_et_password_ok);
    }

    private void onClick() {

        backBtn.setOnClickListener(new MyClickListener());

        btnPwdReset.setOnClickListener(new MyClickListener());
        btnCode.setOnClickListener(new MyClickListener());
    }

    private class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.titlebar_btn_left:
                    finish();
                    break;
                case R.id.resetpassword_bt_code:/*获取验证码*/
                    // The code request checks only emptiness and StringUtil.isMobileNO; the
                    // stricter numeric and 11-character rules are applied on submit.
                    String mobile = etPhone.getText().toString();
                    if (TextUtils.isEmpty(mobile))
                        showToast("请输入手机号码");
                    else if (!StringUtil.isMobileNO(mobile)) {
                        showToast("手机号有误，请重新输入");
                        etPhone.setFocusable(true);
                    } else {
                        // The Runnable passed in shows the sent notice, locks the button and posts
                        // the first countdown tick one second later.
                        StaticHttpRequst.getPhoneCode(mobile, PhoneCodeType.ResetPsd, PwdResetActivity.this, new Runnable() {
                            @Override
                            public void run() {

                                showToast("验证码已发送到手机上,请注意查收!");
                                // Stays unclickable until mHandler's countdown reaches zero, so
                                // the code cannot be requested again meanwhile.
                                btnCode.setClickable(false);
                                Message msg = mHandler.obtainMessage(1);
                                mHandler.sendMessageDelayed(msg, 1000);
                            }
                        });
                    }
                    break;
                case R.id.resetpassword_bt_reset:/*确定*/
                    toResetPassword();
                    break;
            }
        }

        /**
         * All four fields are trimmed, then checked in order, with the first failure showing its
         * toast. For example, password "abc12" has five characters and fails the 6 to 20 rule. The
         * code length is checked last, so a code shorter than six characters is reported only
         * after the passwords pass.
         */
        private void toResetPassword() {
            String phone = etPhone.getText().toString().trim();
            String code = etCode.getText().toString().trim();
            String password = etPassword.getText().toString().trim();
            String againPwd = etAgainPwd.getText().toString().trim();

            if (StringUtil.isEmpty(phone)) {
                showToast("请输入手机号码");
            } else if (!(StringUtil.isMobileNO(phone) && StringUtil.isNumeric(phone) && phone.length() == 11)) {
                showToast("手机号有误，请重新输入");
            } else if (StringUtil.isEmpty(code)) {
                showToast("请输入验证码");
            } else if ("".equals(password)) {
                showToast("请输入新密码");
            } else if (!(password.length() >= 6 && password.length() <= 20 && StringUtil.isNumOrLetter(password))) {
                showToast("密码为6~20位英文、数字组成");
            } else if ("".equals(againPwd)) {
                showToast("请再输入一次您的新密码");
            } else if (!password.equals(againPwd)) {
                showToast("两次输入的密码不一致");
                etAgainPwd.setFocusable(true);
                etAgainPwd.setText("");
            } else if (code.length() < 6) {
                showToast("验证码位数不正确");
            } else {
                // The request carries the Util.SHA1 result of the trimmed password, not the typed
                // text.
                password = Util.SHA1(password);
                callPswReset(phone, password, code);
            }
        }
    }

    /**
     * Form keys are mobile, code and password; the password argument is already hashed by the
     * caller.
     */
    private void callPswReset(String mobile, String password, String validateCode) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("code", validateCode);
        map.put("password", password);
        HttpRequest.HttpAction action = new DialogHttpAction(this, false) {
            @Override
            public void onErrcodeIs0(String response) {
                showToast("密码重置成功");

                // The "data" object of the reply is read as a UserToken, and its token and secret
                // are saved under the "userToken" preferences before the activity finishes.
                UserToken object = JSONObject.parseObject(response).getObject("data", UserToken.class);
                SharedPreferencesUtil util = new SharedPreferencesUtil(PwdResetActivity.this, "userToken");
                util.saveString("token", object.getToken());
                util.saveString("secret", object.getSecret());
                finish();
            }
        };
        HttpRequest.postRequest(UrlUtil.RESETPWD, map, action, this);

    }

    /**
     * Created with no Looper argument during activity construction, so it uses the looper of the
     * thread that builds the activity.
     */
    final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Decrement first, then show: 61 becomes 60 on the first tick.
                    time--;
                    btnCode.setText(time + "");
                    // While time is above zero, the next tick is rescheduled one second later;
                    // this chain is the countdown.
                    if (time > 0) {// 消息循环
                        Message message = mHandler.obtainMessage(1);
                        mHandler.sendMessageDelayed(message, 1000);
                    } else {// 倒计时结束
                        btnCode.setClickable(true);
                        // Restored to 61 so the next code request again counts down from 60.
                        time = 61;
                        btnCode.setText(R.string.register_bt_code_str);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };


    @Override
    public void onResume() {
        super.onResume();
        // A resume after a pause would otherwise leave the earlier observer registered next to the
        // new one.
        if (autoGetCode != null) {
            getContentResolver().unregisterContentObserver(autoGetCode);
        }
        autoGetCode = new AutoGetCode(this, new Handler(), etCode);
        getContentResolver().registerContentObserver(
                Uri.parse("content://sms/"), true, autoGetCode);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The observer stays registered while paused and is removed only here.
        if (autoGetCode != null) {
            getContentResolver().unregisterContentObserver(autoGetCode);
        }
    }


}
