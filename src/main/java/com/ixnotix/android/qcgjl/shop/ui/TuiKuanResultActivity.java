/*
 * Displays the outcome passed in the "success" extra: on true, the success layout with the order
 * number, time and amount taken from the extras; otherwise, the failed layout with only a title.
 * Every button closes the screen through finish, which also sends two refresh broadcasts.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class TuiKuanResultActivity extends BaseActivity implements View.OnClickListener {
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_tui_kuan_result);
      View successLay = findViewById(R.id.rl_success);
      TextView tvTitle = (TextView) findViewById(R.id.titlebar_textview);
      View failedLay = findViewById(R.id.rl_failed);

      findViewById(R.id.tv_rePay).setOnClickListener(this);
      findViewById(R.id.tv_go_order).setOnClickListener(this);
      TextView tvOrderNo = (TextView) findViewById(R.id.tv_order_no);
      TextView tvOrderTime = (TextView) findViewById(R.id.tv_order_time);
      TextView tvPay = (TextView) findViewById(R.id.tv_total_pay);

      findViewById(R.id.titlebar_btn_left).setOnClickListener(this);
      // A missing extra defaults to false, so the failed layout is shown.
      boolean success = getIntent().getBooleanExtra("success", false);
      if (success) {
         tvTitle.setText("退款成功");
         successLay.setVisibility(View.VISIBLE);
         failedLay.setVisibility(View.GONE);
         tvOrderNo.setText(getIntent().getStringExtra("orderNo"));
         tvOrderTime.setText(getIntent().getStringExtra("orderTime"));
         // The amount gets a leading minus, e.g. a pay extra of "12.50" is shown as "-12.50".
         tvPay.setText("-" + getIntent().getStringExtra("pay"));
      } else {
         tvTitle.setText("退款失败");
         successLay.setVisibility(View.GONE);
         failedLay.setVisibility(View.VISIBLE);
      }
   }

   @Override
   public void finish() {
      super.finish();
      sendBroadcast(new Intent("refresh_goods_order_detail"));
      sendBroadcast(new Intent("refresh_coupon_order_detail"));
   }

   @Override
   public void onClick(View v) {
      // All three buttons only close the screen.
      switch (v.getId()) {
         case R.id.tv_go_order:
         case R.id.tv_rePay:
         case R.id.titlebar_btn_left:
            finish();
            break;
         default:
            break;
      }
   }
}
