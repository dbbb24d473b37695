/*
 * Runs the second step of registration. It shows the mobile number saved under "accout" by
 * RegisterActivity and collects a name, a gender, a supervisor flag and a store. The store is
 * chosen in SelectAreaActivity and comes back through the static Constant.STORE, AREA and SHOP_ID
 * fields, which onResume copies into the store label. submit posts these with the saved token, and
 * on success it clears the three statics, opens MainActivity and finishes.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixnotix.android.qcgjl.shop.net.util.DialogHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.HttpRequest;
import com.ixnotix.android.qcgjl.shop.net.util.UrlUtil;
import com.ixnotix.android.qcgjl.shop.util.Constant;
import com.ixnotix.android.qcgjl.shop.util.SharedPreferencesUtil;
import com.ixnotix.android.qcgjl.shop.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册完善信息
 */
public class RegisterMessageActivity extends BaseActivity implements
        View.OnClickListener, RadioGroup.OnCheckedChangeListener, TextWatcher {

    /**
     * 姓名栏
     */
    private EditText ed_name;
    /**
     * 性别选择
     */
    private RadioGroup radioGroup;
    /**
     * 性别选择女
     */
    private RadioButton woman;
    private RadioButton sir;
    // 电话号
    private TextView tv_mobile;
    private TextView tv_store_name;

    private TextView bt_next;
    private CheckBox iAmDianzhang;

    /**
     * Holds the gender value sent to the server. It stays "female" unless the radio group reports
     * the sir button.
     */
    private String gender = "female";

    /**
     * A tappable row that opens store selection.
     */
    private View rv_store_check;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_message_new);
        initTitle();
        initView();
        SharedPreferencesUtil sp = new SharedPreferencesUtil(RegisterMessageActivity.this, "userInfo");
        // Reads the account number that RegisterActivity saved after a successful registration.
        String mobile = sp.getString("accout");
        tv_mobile.setText(mobile);

    }

    private void initView() {
        ed_name = (EditText) findViewById(R.id.ed_name);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        woman = (RadioButton) findViewById(R.id.rb_sex_woman);
        sir = (RadioButton) findViewById(R.id.rb_sex_sir);
        tv_store_name = (TextView) findViewById(R.id.tv_store_name);
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);
        bt_next = (TextView) findViewById(R.id.register_message_bt_next);

        rv_store_check = findViewById(R.id.rv_store_check);


        ed_name.addTextChangedListener(this);
        rv_store_check.setOnClickListener(this);
        bt_next.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(this);

        // A tap anywhere on this layout toggles the supervisor checkbox, not just a tap on the box
        // itself.
        findViewById(R.id.dianzhang_lay).setOnClickListener(this);
        iAmDianzhang = (CheckBox) findViewById(R.id.dianzhang_check_box);

    }


    /**
     * 初始化中心标题
     */
    private void initTitle() {
        findViewById(R.id.titlebar_btn_left).setVisibility(View.GONE);
        findViewById(R.id.titlebar_btn_right).setVisibility(View.GONE);

        TextView title_mid = (TextView) findViewById(R.id.titlebar_textview);
        title_mid.setVisibility(View.VISIBLE);
        title_mid.setText("注册");

    }

    /**
     * 监听按钮点击事件
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dianzhang_lay:
                iAmDianzhang.toggle();
                break;
            case R.id.register_message_bt_next:
                // The store check reads the label that onResume fills from Constant.STORE, so a
                // store must be picked before submitting.
                if (StringUtil.isEmpty(ed_name.getText().toString().trim())) {
                    showToast("请完善您的姓名");
                } else if (StringUtil.isEmpty(tv_store_name.getText().toString().trim())) {
                    showToast("请选择品牌门店");
                } else {
                    submit();//提交注册
                }
                break;
            case R.id.rv_store_check:// 选择店铺
                // SelectAreaActivity is not started for a result; its choice comes back through
                // the Constant fields read in onResume.
                startActivity(new Intent(this, SelectAreaActivity.class));
                break;
        }
    }

    public void submit() {

        Map<String, String> map = new HashMap<String, String>();
        map.put("name", ed_name.getText().toString().trim());
        // AREA and SHOP_ID are read from the shared statics at the moment of submission.
        map.put("area", Constant.AREA);
        map.put("shop_id", Constant.SHOP_ID);
        map.put("gender", gender);
        // The supervisor flag is sent as "1" when checked and "0" otherwise.
        map.put("supervisor", iAmDianzhang.isChecked() ? "1" : "0");
        HttpRequest.HttpAction result = new DialogHttpAction(this, false) {
            @Override
            public void onErrcodeIs0(String response) {
                // Clears the shared selection so a later flow does not start with this store
                // preselected.
                Constant.STORE = "";
                Constant.AREA = "";
                Constant.SHOP_ID = "";
                startActivity(new Intent(
                        RegisterMessageActivity.this, MainActivity.class));
                finish();
            }
        };
        HttpRequest.postWithToken(UrlUtil.REGISTER_NEXT, map, result, this);

    }

    @Override
    protected void onResume() {
        // This runs on first display and again on return from SelectAreaActivity, which refreshes
        // the chosen store name.
        tv_store_name.setText(Constant.STORE);
        super.onResume();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A checked id matching neither button leaves gender unchanged.
        if (checkedId == sir.getId()) {
            gender = "male";
        } else if (checkedId == woman.getId()) {
            gender = "female";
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


    }
}
