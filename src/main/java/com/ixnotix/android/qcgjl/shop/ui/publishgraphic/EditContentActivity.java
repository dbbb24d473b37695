/*
 * Text-editing screen. onCreate reads the "selectTitle" and "content" extras; in title mode it
 * also sets a hint and a 30-character limit. The complete button trims the input, rejects empty
 * text with a toast, and otherwise returns it as "content" with RESULT_OK. The back button
 * finishes without calling setResult, so the caller gets RESULT_CANCELED.
 */
package com.ixnotix.android.qcgjl.shop.ui.publishgraphic;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnotix.android.qcgjl.shop.ui.BaseActivity;
import com.ixnotix.android.qcgjl.shop.ui.R;

/**
 * 编辑一段文字（或 "selectTitle" 为 true 时编辑标题），完成时返回 RESULT_OK 和 "content"。
 */
public class EditContentActivity extends BaseActivity implements View.OnClickListener {

    private EditText etContent;
    private boolean selectTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_content);
        selectTitle = getIntent().getBooleanExtra("selectTitle", false);
        etContent = (EditText) findViewById(R.id.et_content);
        ((TextView) findViewById(R.id.titlebar_textview)).setText(selectTitle ? "编辑标题" : "编辑文字");
        findViewById(R.id.titlebar_btn_left).setOnClickListener(this);
        findViewById(R.id.tv_complete).setOnClickListener(this);
        if (selectTitle) {
            etContent.setHint("请输入标题");
            // The limit applies only in title mode. Plain text has no length cap here.
            etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        }
        String content = getIntent().getStringExtra("content");
        if (content != null) {
            // The filter is already in place, so a preloaded title longer than 30 characters is
            // cut to 30 by setText.
            etContent.setText(content);
            // Puts the cursor after the preloaded text.
            etContent.setSelection(etContent.getText().length());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_btn_left:
                finish();
                break;
            case R.id.tv_complete:
                // Trimming makes whitespace-only input count as empty: "   " is rejected below.
                // Text that is returned has no leading or trailing spaces.
                String content = etContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showToast(selectTitle ? "请输入标题" : "请输入文字");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("content", content);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
