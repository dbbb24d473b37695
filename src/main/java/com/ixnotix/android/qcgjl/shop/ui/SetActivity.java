/*
 * Settings screen. It shows "V" plus the package versionName and has three actions: check for
 * updates, call customer service, and log out. The last two ask first through PopUi dialogs, whose
 * left button does the action and whose right button does nothing. Logout finishes every tracked
 * activity through app.exit, calls StaticHttpRequst.unRegister, and opens LoadActivity.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixnotix.android.qcgjl.shop.net.util.StaticHttpRequst;
import com.ixnotix.android.qcgjl.shop.util.PhoneCallUtil;
import com.ixnotix.android.qcgjl.shop.util.VersionUpdateUtil;
import com.ixnotix.android.qcgjl.shop.view.PopUi;

/**
 * 设置：检查更新、联系客服、退出登录
 */
public class SetActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        ((TextView) findViewById(R.id.titlebar_textview)).setText("设置");
        findViewById(R.id.titlebar_btn_left).setOnClickListener(this);
        findViewById(R.id.set_update).setOnClickListener(this);
        findViewById(R.id.set_service).setOnClickListener(this);
        findViewById(R.id.set_logout).setOnClickListener(this);
        TextView version = (TextView) findViewById(R.id.set_version);
        try {
            // The lookup is for this app's own package. If it ever failed, the trace is printed
            // and the label keeps its layout text.
            version.setText("V" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_btn_left:
                finish();
                break;
            case R.id.set_update:
                new VersionUpdateUtil(this).callUpdate(true);
                break;
            case R.id.set_service:
                PopUi.showBaseDialog(this, "拨打客服电话", new PopUi.ICTwoBtnDialogCallback() {
                    @Override
                    public void onRight() {
                    }

                    @Override
                    public void onLeft() {
                        // The left button, labeled "拨打", places the call; the right button, "取消",
                        // only closes the dialog.
                        PhoneCallUtil.callService(SetActivity.this);
                    }
                }, "拨打", "取消", "周一至周五：10:00～18:30（除节假日）");
                break;
            case R.id.set_logout:
                PopUi.showBaseDialog(this, "提示", new PopUi.ICTwoBtnDialogCallback() {
                    @Override
                    public void onRight() {
                    }

                    @Override
                    public void onLeft() {
                        // exit only asks each activity to finish, this one included, so it can
                        // still start LoadActivity afterwards. The login screen ends up as the
                        // only screen.
                        app.exit();
                        StaticHttpRequst.unRegister(SetActivity.this);
                        startActivity(new Intent(SetActivity.this, LoadActivity.class));
                    }
                }, "退出", "取消", "确定退出登录吗？");
                break;
            default:
                break;
        }
    }
}
