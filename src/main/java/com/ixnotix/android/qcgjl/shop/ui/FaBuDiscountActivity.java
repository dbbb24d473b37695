/*
 * Lets a merchant write a discount (name, type, start and end date, description) and post it to
 * FABU_DISCOUNT, either as a new entry or, when an "id" extra is given, as an edit of a stored
 * one. onCreate builds the type choices from FabuDiscountType, preselects the "type" extra, and in
 * edit mode calls getData, which fills the same views from DISCOUNT_INFO. submit checks the fields
 * in a fixed order, stops at the first failure with a toast, and otherwise posts a map whose
 * "type" is the checked button's tag. The tag is the link between checkType, the server data and
 * the posted form.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixnotix.android.qcgjl.shop.constant.FabuDiscountType;
import com.ixnotix.android.qcgjl.shop.net.util.DialogHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.HttpRequest;
import com.ixnotix.android.qcgjl.shop.net.util.UrlUtil;
import com.ixnotix.android.qcgjl.shop.vo.IssueInfoVo;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 发布折扣：新建，或带 "id"（及 "type"）重新编辑、重新提交一条折扣信息。
 * 提交到 FABU_DISCOUNT，成功后广播 refresh_zhekou_info，返回 RESULT_OK。
 */
public class FaBuDiscountActivity extends BaseActivity implements View.OnClickListener {

    private EditText etName;
    private RadioGroup rgType;
    private TextView tvStart;
    private TextView tvEnd;
    private EditText etDescription;
    /**
     * Set from the "id" extra. When it is non-empty, getData loads the record and submit adds it
     * to the posted map; when it is empty, the form starts blank and posts without "id".
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fabu_discount);
        ((TextView) findViewById(R.id.titlebar_textview)).setText("发布折扣");
        findViewById(R.id.titlebar_btn_left).setOnClickListener(this);
        etName = (EditText) findViewById(R.id.et_discount_name);
        rgType = (RadioGroup) findViewById(R.id.rg_discount_type);
        tvStart = (TextView) findViewById(R.id.tv_start_date);
        tvEnd = (TextView) findViewById(R.id.tv_end_date);
        etDescription = (EditText) findViewById(R.id.et_discount_description);
        tvStart.setOnClickListener(this);
        tvEnd.setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);

        // 可选的类型来自 FabuDiscountType，RadioButton 的 tag 是 key
        for (FabuDiscountType t : FabuDiscountType.values()) {
            RadioButton rb = new RadioButton(this);
            // RadioGroup.check and getCheckedRadioButtonId work by view id, so each button made in
            // code needs its own id for selection to work.
            rb.setId(View.generateViewId());
            rb.setText(t.getName());
            // The key stored here is what checkType compares against and what submit posts as
            // "type".
            rb.setTag(t.getKey());
            rgType.addView(rb);
        }

        id = getIntent().getStringExtra("id");
        // Runs before getData, so a type passed by the caller is checked at once; when the
        // response arrives, getData calls checkType again with the stored type, and that check
        // wins.
        checkType(getIntent().getStringExtra("type"));
        if (!TextUtils.isEmpty(id)) {
            getData();
        }
    }

    /**
     * Checks the button whose tag equals key. A null or unknown key matches nothing and leaves the
     * current choice as it is; if two tags were equal, the later button would end up checked.
     */
    private void checkType(String key) {
        for (int i = 0; i < rgType.getChildCount(); i++) {
            View child = rgType.getChildAt(i);
            if (child.getTag() != null && child.getTag().equals(key)) {
                rgType.check(child.getId());
            }
        }
    }

    /**
     * 重新编辑时取原来的内容
     */
    private void getData() {
        DialogHttpAction result = new DialogHttpAction(this) {
            @Override
            public void onErrcodeIs0(String data) {
                // The response carries the record as a "data" field, which is parsed a second time
                // into IssueInfoVo.
                IssueInfoVo d = JSONObject.parseObject(JSONObject.parseObject(data).getString("data"), IssueInfoVo.class);
                etName.setText(d.getName());
                checkType(d.getType());
                tvStart.setText(d.getStart_date());
                tvEnd.setText(d.getEnd_date());
                etDescription.setText(d.getDescription());
            }
        };
        HttpRequest.getWithToken(UrlUtil.DISCOUNT_INFO + id, null, result, this);
    }

    /**
     * The dialog opens on today's date. DatePicker months start at 0, so month 2 with day 5 is
     * written as "-03-05" after the zero-padded year.
     */
    private void pickDate(final TextView target) {
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                target.setText(String.format("%04d-%02d-%02d", year, month + 1, day));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void submit() {
        String name = etName.getText().toString().trim();
        String start = tvStart.getText().toString();
        String end = tvEnd.getText().toString();
        String description = etDescription.getText().toString().trim();
        // getCheckedRadioButtonId returns -1 when no button is checked, so checked is null and the
        // type check below stops the submit.
        View checked = findViewById(rgType.getCheckedRadioButtonId());
        if (TextUtils.isEmpty(name)) {
            showToast("请输入折扣名称");
            return;
        }
        if (checked == null) {
            showToast("请选择折扣类型");
            return;
        }
        if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end)) {
            showToast("请选择有效期");
            return;
        }
        // Dates are compared as text. Because pickDate writes fixed-width, year-first, zero-padded
        // strings, text order matches date order. An end date equal to the start date passes.
        if (start.compareTo(end) > 0) {
            showToast("结束日期不能早于开始日期");
            return;
        }
        if (TextUtils.isEmpty(description)) {
            showToast("请输入折扣说明");
            return;
        }
        Map<String, String> map = new HashMap<>();
        // New entries send no "id"; edits include it alongside the other fields.
        if (!TextUtils.isEmpty(id)) {
            map.put("id", id);
        }
        map.put("name", name);
        map.put("type", (String) checked.getTag());
        map.put("start_date", start);
        map.put("end_date", end);
        map.put("description", description);
        DialogHttpAction result = new DialogHttpAction(this, "正在提交...") {
            @Override
            public void onErrcodeIs0(String data) {
                showToast("提交成功，等待审核");
                // Screens listening for refresh_zhekou_info can reload, and RESULT_OK tells a
                // caller that started this screen for a result that the submit went through.
                sendBroadcast(new Intent("refresh_zhekou_info"));
                setResult(RESULT_OK);
                finish();
            }
        };
        HttpRequest.postWithToken(UrlUtil.FABU_DISCOUNT, map, result, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_btn_left:
                finish();
                break;
            case R.id.tv_start_date:
                pickDate(tvStart);
                break;
            case R.id.tv_end_date:
                pickDate(tvEnd);
                break;
            case R.id.btn_submit:
                submit();
                break;
        }
    }
}
