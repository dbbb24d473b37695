/*
 * Runs the screen for changing either the login password or the tixian password, picked by the
 * integer "password_type" extra read in onCreate. initView sets the title from that type and shows
 * the forgot-password link only when the type is non-zero. onClick sends the back, confirm and
 * forgot-password buttons to their handlers. On confirm, checkEditText must pass before
 * updataPassword dispatches on type to one of the two update methods. The forgot-password path
 * opens a dialog whose button calls PhoneCallUtil.callService.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnotix.android.qcgjl.shop.util.PhoneCallUtil;
import com.ixnotix.android.qcgjl.shop.util.SharedPreferencesUtil;
import com.ixnotix.android.qcgjl.shop.util.StringUtil;

/**
 * 类描述：修改登录密码或提现密码
 */
public class PwdChangeActivity extends BaseActivity implements View.OnClickListener {
    TextView backBtn;
    Button sure;
    EditText oldPw, newPw, newPwMakesure;
    TextView title, forgetPassWord;
    MyApplication app;
    SharedPreferencesUtil util;
    String titleString;
    /**
     * Zero selects the login-password mode; any other value selects the tixian-password mode, both
     * in initView and in updataPassword.
     */
    int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pwd_change_activity);
        app = (MyApplication) getApplication();
        util = new SharedPreferencesUtil(getApplicationContext(), "userInfo");
        // Defaults to 0 when the extra is absent, so a plain launch opens the login-password mode.
        type = getIntent().getIntExtra("password_type", 0);
        // initView reads type, so type must be set before this call.
        initView();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title_mid);
        backBtn = (TextView) findViewById(R.id.title_left);
        oldPw = (EditText) findViewById(R.id.old_psw);
        newPw = (EditText) findViewById(R.id.new_psw);
        sure = (Button) findViewById(R.id.sure);
        forgetPassWord = (TextView) findViewById(R.id.forget_password);
        newPwMakesure = (EditText) findViewById(R.id.new_psw_makesure);
        backBtn.setOnClickListener(this);
        sure.setOnClickListener(this);
        forgetPassWord.setOnClickListener(this);
        // Only the tixian mode offers the forgot-password link; the login mode hides it with GONE,
        // so it takes no layout space.
        if (type == 0) {
            titleString = this.getResources().getString(R.string.reset_login_password_title);
            forgetPassWord.setVisibility(View.GONE);
        } else {
            titleString = this.getResources().getString(R.string.reset_tixian_password_title);
            forgetPassWord.setVisibility(View.VISIBLE);
        }
        title.setText(titleString);

    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view id fall through the switch and are ignored.
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.sure:
                updataPassword();
                break;
            case R.id.forget_password:
                forgetPassword();
                break;
        }

    }

    private void forgetPassword() {

        // Only a positive button is set; choosing it hands this activity to
        // PhoneCallUtil.callService to contact support.
        new AlertDialog.Builder(this)
                .setTitle("联系客服重置密码")
                .setPositiveButton("拨打客服电话", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        PhoneCallUtil.callService(PwdChangeActivity.this);
                    }
                }).show();
    }

    // 更新密码
    private void updataPassword() {
        // Neither update method runs unless every field check passes.
        if (checkEditText()) {

            if (type == 0) {
                updataLoginPassword();
            } else {
                updataTixianPassword();
            }
        }
    }

    // 修改登录密码
    private void updataLoginPassword() {
    }

    // 修改提现密码
    private void updataTixianPassword() {
    }

    /**
     * Runs the checks in a fixed order and stops at the first one that fails, showing its toast
     * and returning false. For example, old "abc" with new and confirm both "abcdef" passes the
     * emptiness and match checks, then fails the length check because the old password has three
     * characters.
     */
    private boolean checkEditText() {
        boolean check = false;

        if (StringUtil.isEmpty(oldPw.getText().toString())) {
            showToast(this.getResources().getString(R.string.reset_password_old_psw_hint));
        } else if (StringUtil.isEmpty(newPw.getText().toString())) {
            showToast(this.getResources().getString(R.string.reset_password_new_psw_hint));
        } else if (StringUtil.isEmpty(newPwMakesure.getText().toString())) {
            showToast(this.getResources().getString(R.string.reset_password_makesure_new_psw_hint));
        } else if (!newPw.getText().toString().equals(newPwMakesure.getText().toString())) {
            // The match is tested before length, so a short new password that differs from its
            // confirmation reports the mismatch first.
            showToast(this.getResources().getString(R.string.reset_password_double_erro));
        } else if (oldPw.getText().toString().length() < 6 || newPw.getText().toString().length() < 6 ||
                newPwMakesure.getText().toString().length() < 6) {
            // Reached only when all three fields are filled and new equals confirm, but at least
            // one is shorter than six characters.
            showToast(this.getResources().getString(R.string.erro_password));
        } else {
            check = true;
        }

        return check;
    }


}
