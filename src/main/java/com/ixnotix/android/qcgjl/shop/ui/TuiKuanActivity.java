/*
 * Shows an order's number, time and amount from the launching intent and asks the user to retype a
 * random four-character code before sending the order number to UrlUtil.UNION_PAY_REFUND. A text
 * watcher enables the confirm view only while the uppercased input equals the displayed code. The
 * confirm click and an Enter key release both go through tuikuan. The request callbacks show the
 * loading panel at start and then open TuiKuanResultActivity with a success flag, finishing this
 * screen in either case. Regenerating the code clears the input and disables confirm again.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnotix.android.qcgjl.shop.net.util.EmptyHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.HttpRequest;
import com.ixnotix.android.qcgjl.shop.net.util.UrlUtil;
import com.ixnotix.android.qcgjl.shop.util.AfterTextChangeWatcher;

import java.util.HashMap;
import java.util.Map;

public class TuiKuanActivity extends BaseActivity implements View.OnClickListener {
   /**
    * Copied from the intent extras in onCreate; orderNo is the only value sent with the request,
    * and all three are passed on to the result screen on success.
    */
   private String orderNo, orderTime, pay;
   private View llResult;
   private TextView tvCode;
   private EditText etCode;
   private View tvConfirm;
   private View rlLoading;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_tui_kuan_loading);

      rlLoading = findViewById(R.id.rl_loading);
      llResult = findViewById(R.id.ll_result);
      TextView tvTitle = (TextView) findViewById(R.id.titlebar_textview);
      TextView tvOrderNo = (TextView) findViewById(R.id.tv_order_no);
      TextView tvOrderTime = (TextView) findViewById(R.id.tv_order_time);
      TextView tvOrderPay = (TextView) findViewById(R.id.tv_order_pay);
      etCode = (EditText) findViewById(R.id.et_code);
      tvCode = (TextView) findViewById(R.id.tv_code);
      etCode.addTextChangedListener(new AfterTextChangeWatcher() {
         @Override
         public void afterTextChanged(Editable s) {
            // Uppercasing the input makes the match case-insensitive for the user, e.g. typing
            // "abcd" enables confirm when "ABCD" is shown.
            tvConfirm.setEnabled(TextUtils.equals(etCode.getText().toString().toUpperCase(), tvCode.getText().toString()));
         }
      });

      etCode.setOnKeyListener(new View.OnKeyListener() {
         @Override
         public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Enter is consumed on both key down and key up so the EditText does not act on it,
            // but the request is sent only on ACTION_UP, so one press sends once; other keys are
            // passed through unconsumed.
            boolean consumed = false;
            switch (keyCode) {
               case KeyEvent.KEYCODE_ENTER:
                  consumed = true;
                  if (event.getAction() == KeyEvent.ACTION_UP && tvConfirm.isEnabled()) {
                     tuikuan();
                  }
                  break;
               default:
                  break;
            }
            return consumed;
         }
      });

      tvTitle.setText("退款");

      orderNo = getIntent().getStringExtra("orderNo");
      orderTime = getIntent().getStringExtra("orderTime");
      pay = getIntent().getStringExtra("pay");
      tvOrderNo.setText(orderNo);
      tvOrderTime.setText(orderTime);
      tvOrderPay.setText("￥" + pay);

      // A new code is shown on every creation of the screen; after this, confirm state changes
      // only through the watcher and the regenerate button.
      tvCode.setText(getRandomCode());
      tvConfirm = findViewById(R.id.tv_confirm);
      findViewById(R.id.tv_re_code).setOnClickListener(this);
      findViewById(R.id.titlebar_btn_left).setOnClickListener(this);
      tvConfirm.setOnClickListener(this);
   }

   /**
    * Each of the four draws maps Math.random() in [0,1) to 65 + (26 * r), truncated by the cast,
    * so every character code lies in 65..90; e.g. r = 0.5 gives 65 + 13 = 78.
    */
   private String getRandomCode() {
      String string = "";
      for (int i = 0; i < 4; i++) {
         double random = Math.random();
         char c = (char) ((char) (65 + (26 * random)));
         string += String.valueOf(c);
      }
      return string;
   }

   private void tuikuan() {
      // Non-zero error codes and transport failures both lead to the same failure screen, which is
      // opened by notSuccess.
      HttpRequest.HttpAction result = new EmptyHttpAction() {
         @Override
         public void onRequestStart() {
            // Hides the result panel and shows the loading panel while the request runs.
            rlLoading.setVisibility(View.VISIBLE);
            llResult.setVisibility(View.GONE);
         }

         @Override
         public void onErrcodeIs0(String response) {
            onSuccess(response);
         }

         @Override
         public void onErrcodeIsNot0(String response, String errCode) {
            notSuccess();
         }

         @Override
         public void onFailure() {
            notSuccess();
         }
      };
      Map<String, String> map = new HashMap<>();
      map.put("order_no", orderNo);
      // Only order_no is sent in the request parameters.
      HttpRequest.send(this, UrlUtil.UNION_PAY_REFUND, result, map, false);
   }

   /**
    * The failure intent carries only the flag, so the result screen shows its failed layout
    * without order details.
    */
   private void notSuccess() {
      Intent intent = new Intent(this, TuiKuanResultActivity.class);
      intent.putExtra("success", false);
      startActivity(intent);
      finish();
   }

   /**
    * The response body is not read; the result screen shows the order values this screen already
    * holds.
    */
   private void onSuccess(String response) {
      Intent intent = new Intent(this, TuiKuanResultActivity.class);
      intent.putExtra("success", true);
      intent.putExtra("orderNo", orderNo);
      intent.putExtra("pay", pay);
      intent.putExtra("orderTime", orderTime);
      startActivity(intent);
      finish();
   }

   @Override
   public void onClick(View v) {
      switch (v.getId()) {
         case R.id.tv_confirm:
            tuikuan();
            break;
         case R.id.tv_re_code:
            // Clearing the input and disabling confirm make the user type the new code before
            // confirming again.
            etCode.setText("");
            tvCode.setText(getRandomCode());
            tvConfirm.setEnabled(false);
            break;
         case R.id.titlebar_btn_left:
            finish();
            break;
         default:
            break;
      }
   }
}
