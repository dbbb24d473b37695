/*
 * Shows why a published discount entry failed review and lets the user publish it again. onCreate
 * reads the "id" extra, and getData loads the entry from UrlUtil.DISCOUNT_INFO to show the audit
 * reason, date range and name. The bottom button opens FaBuDiscountActivity with the same id. When
 * that screen returns RESULT_OK, this screen closes too.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixnotix.android.qcgjl.shop.net.util.DialogHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.HttpRequest;
import com.ixnotix.android.qcgjl.shop.net.util.UrlUtil;
import com.ixnotix.android.qcgjl.shop.vo.IssueInfoVo;

public class FabuFailedActivity extends BaseActivity implements View.OnClickListener
{
    private TextView reason;
    private TextView time;
    private TextView title;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fabu_failed);
        this.reason = ((TextView)findViewById(R.id.reason));
        this.time = ((TextView)findViewById(R.id.time));
        this.title = ((TextView)findViewById(R.id.title));
        ((TextView)findViewById(R.id.titlebar_textview)).setText("发布折扣");
        findViewById(R.id.bottom).setOnClickListener(this);
        // The bottom button and the back button share this listener, and onClick tells them apart
        // by view id.
        findViewById(R.id.titlebar_btn_left).setOnClickListener(this);

        this.id = getIntent().getStringExtra("id");

        getData();
    }

    private void getData() {
        // The "data" field of the JSON body is parsed into an IssueInfoVo before the views are
        // filled.
        DialogHttpAction result = new DialogHttpAction(this) {
            @Override
            public void onErrcodeIs0(String data) {
                JSONObject jo = JSONObject.parseObject(data);
                IssueInfoVo d = JSONObject.parseObject(jo.getString("data"), IssueInfoVo.class);
                FabuFailedActivity.this.reason.setText(d.getAudit_content());
                // The start and end dates are joined with a tilde, so start A and end B show as
                // "A~B".
                FabuFailedActivity.this.time.setText(d.getStart_date() + "~" + d.getEnd_date());
                FabuFailedActivity.this.title.setText(d.getName());
            }
        };
        HttpRequest.getWithToken(UrlUtil.DISCOUNT_INFO + this.id, null, result, this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
        case R.id.titlebar_btn_left:
            finish();
            break;
        case R.id.bottom:
            rePublish();
        }
    }

    private void rePublish()
    {
        Intent i = new Intent(this, FaBuDiscountActivity.class);
        i.putExtra("id", this.id);
        startActivityForResult(i, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK closes this screen whatever the request code, so an OK return from the
        // publishing screen closes this view as well.
        if (resultCode == -1)
            finish();
    }
}
