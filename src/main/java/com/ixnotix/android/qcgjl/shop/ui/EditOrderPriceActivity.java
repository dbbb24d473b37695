/*
 * Changes the amount to be paid on one order. The old amount and order number come from the
 * intent, and the user types a new amount and confirms it in a dialog. The change is then posted
 * to the order reduction endpoint. On success the amount returned by the server is handed back to
 * the caller as the newprice result extra, and the screen closes.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixnotix.android.qcgjl.shop.net.util.DialogHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.HttpRequest;
import com.ixnotix.android.qcgjl.shop.net.util.UrlUtil;
import com.ixnotix.android.qcgjl.shop.util.ToastUtils;
import com.ixnotix.android.qcgjl.shop.view.MyDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc:修改订单的支付金额
 */
public class EditOrderPriceActivity extends BaseActivity implements View.OnClickListener {
    private EditText etNewPrice;
    private TextView tvOldPrice;
    private TextView tvTitle;
    private Button backButton;
    /**
     * Old amount from the oldprice extra. It is shown with a ￥ prefix only when non-empty, and its
     * length also places the first highlight in the confirmation text.
     */
    private String oldprice;
    private Button commit;
    /**
     * Captured from the input when commit is tapped, and read again when the dialog's confirm
     * button submits it.
     */
    private String newprice;
    private String no;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_order_price);
        tvTitle = (TextView) findViewById(R.id.titlebar_textview);
        tvTitle.setText("修改支付金额");
        backButton = (Button) findViewById(R.id.titlebar_btn_left);
        commit= (Button) findViewById(R.id.commit);
        tvOldPrice= (TextView) findViewById(R.id.tv_old_order_price);
        etNewPrice= (EditText) findViewById(R.id.et_input_newprice);
        backButton.setOnClickListener(this);
        commit.setOnClickListener(this);
        oldprice = getIntent().getStringExtra("oldprice");
        no=getIntent().getStringExtra("no");
        if (!TextUtils.isEmpty(oldprice)){
            tvOldPrice.setText("￥"+oldprice);
        }
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.titlebar_btn_left:
                finish();
                break;
            case R.id.commit:
                newprice = etNewPrice.getText().toString();
                // Only emptiness is checked here; otherwise the text is sent exactly as typed.
                if (TextUtils.isEmpty(newprice)){
                    ToastUtils.showShort(this,"请输入现支付金额");
                }else {
                    String showStr = "您确定要将原支付金额￥" + oldprice + "变更为￥" + newprice + "吗？";
                    SpannableStringBuilder stringBuilder = new SpannableStringBuilder(showStr);
                    ForegroundColorSpan span1;
                    ForegroundColorSpan span2;
                    span1 = new ForegroundColorSpan(getResources().getColor(R.color.pink));
                    span2 = new ForegroundColorSpan(getResources().getColor(R.color.pink));
                    // The fixed prefix before the first ￥ is 10 characters long, so the first span
                    // starts at index 10 and ends one past the old amount. Example: oldprice 20.00
                    // colours indices 10 to 15, which are the ￥ and the five characters of the
                    // amount.
                    stringBuilder.setSpan(span1, 10, 11 + oldprice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The second span counts back from the end. The trailing two characters are
                    // 吗？, so it ends at length minus 2, and it starts newprice.length plus one
                    // earlier to include its ￥. Example: newprice 15 colours ￥15.
                    stringBuilder.setSpan(span2, showStr.length() - 3 - newprice.length(), showStr.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    MyDialog.showNewDialog3(this, "取消", "确认", stringBuilder, new MyDialog.onButtonClick() {
                        @Override
                        public void onLeft() {

                        }

                        // Cancel only dismisses the dialog; confirm sends the order number
                        // together with the amount captured when commit was tapped.
                        @Override
                        public void onRight() {
                            changeOrderPrice(no,newprice);
                        }
                    });
                }

                break;
        }
    }

    private void changeOrderPrice(String orderno,String newprice) {
        Map<String,String > map=new HashMap<>();
        map.put("no",orderno);
        map.put("price",newprice);
        HttpRequest.HttpAction result = new DialogHttpAction(this,true) {
            @Override
            public void onErrcodeIs0(String response) {
                JSONObject data=JSONObject.parseObject(response).getJSONObject("data");
                Intent intent = new Intent();
                // The result carries the price from the server's data object, not the typed text,
                // so the caller receives the server's value.
                intent.putExtra("newprice", data.getString("price"));
                setResult(RESULT_OK,intent);
                finish();
            }
        };
        HttpRequest.postWithToken(UrlUtil.ORDER+"/reduction", map, result, this);
    }
}
