/*
 * Shows the details of one published discount entry in read-only form. onCreate reads the "id" and
 * "zt" extras, binds the views and then calls getData. getData fetches the entry with the
 * token-bearing GET and fills the text views from the parsed response. The status line is built
 * from the "zt" extra rather than from the response, so it shows whatever the caller passed in.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixnotix.android.qcgjl.shop.net.util.DialogHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.HttpRequest;
import com.ixnotix.android.qcgjl.shop.net.util.UrlUtil;
import com.ixnotix.android.qcgjl.shop.vo.IssueInfoVo;

public class FaBuInfomationActivity extends BaseActivity implements View.OnClickListener
{
    private TextView status;
    private TextView name;
    private TextView title;
    private TextView remark;
    private TextView time;
    private String id;
    private TextView type;
    private TextView title_mid;
    private String zt;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fabu_see_info);
        // The id is appended directly to UrlUtil.DISCOUNT_INFO in getData, so it must be read
        // before getData runs.
        this.id = getIntent().getStringExtra("id");
        this.zt = getIntent().getStringExtra("zt");
        initView();
        initTitle();
        getData();
    }

    private void initView()
    {
        this.status = ((TextView)findViewById(R.id.status));
        this.name = ((TextView)findViewById(R.id.issue_name));
        this.title = ((TextView)findViewById(R.id.issue_title));
        this.type = ((TextView)findViewById(R.id.issue_type));
        this.time = ((TextView)findViewById(R.id.issue_time));
        this.remark = ((TextView)findViewById(R.id.issue_remark));
        // This runs inside initView, after zt has been read; a missing extra shows the prefix
        // followed by "null" through string concatenation.
        this.status.setText("状态:" + this.zt);
    }

    private void initTitle() {
        findViewById(R.id.titlebar_btn_left).setOnClickListener(this);
        this.title_mid = ((TextView)findViewById(R.id.titlebar_textview));
    }

    private void getData()
    {
        // The success callback expects a JSON object body whose "data" field holds the IssueInfoVo
        // fields.
        DialogHttpAction result = new DialogHttpAction(this, false) {
            @Override
            public void onErrcodeIs0(String data) {
                JSONObject jo = JSONObject.parseObject(data);
                IssueInfoVo d = JSONObject.parseObject(jo.getString("data"), IssueInfoVo.class);
                FaBuInfomationActivity.this.title.setText(d.getName());
                // The name appears twice, in the body title and in the title bar; initTitle runs
                // before getData, so title_mid is already bound when this callback fires.
                FaBuInfomationActivity.this.title_mid.setText(d.getName());
                FaBuInfomationActivity.this.name.setText(d.getOperator());
                // map the activity type key to its display label
                if (d.getType().equals("full_cut"))
                    FaBuInfomationActivity.this.type.setText("满减");
                else if (d.getType().equals("full_gift"))
                    FaBuInfomationActivity.this.type.setText("满赠");
                else if (d.getType().equals("discount"))
                    FaBuInfomationActivity.this.type.setText("折扣");
                else if (d.getType().equals("new"))
                    FaBuInfomationActivity.this.type.setText("新品");
                else if (d.getType().equals("special"))
                    FaBuInfomationActivity.this.type.setText("特价");
                else if (d.getType().equals("other")) {
                    // A type key that matches none of these branches leaves the type view with its
                    // layout text unchanged.
                    FaBuInfomationActivity.this.type.setText("其他");
                }
                FaBuInfomationActivity.this.remark.setText(d.getDescription());
                // The start and end dates are joined with a hyphen, so start A and end B show as
                // "A-B".
                FaBuInfomationActivity.this.time.setText(d.getStart_date() + "-" + d.getEnd_date());
            }
        };
        HttpRequest.getWithToken(UrlUtil.DISCOUNT_INFO + this.id, null, result, this);
    }

    @Override
    public void onClick(View v)
    {
        // The back button is the only view given this listener, so any click closes the screen.
        finish();
    }
}
