/*
 * Looks up a code for a phone number. The search button validates the typed number; if it passes,
 * StaticHttpRequst.getConsumerCode is called, and its parse callback clears the input and reveals
 * the result row with the returned string. Tapping the root layout closes the keyboard, and the
 * title back button closes the screen.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnotix.android.qcgjl.shop.net.util.StaticHttpRequst;
import com.ixnotix.android.qcgjl.shop.util.StringUtil;

public class UserCodeActivity extends BaseActivity implements View.OnClickListener {

   private EditText phone;
   private View code_lay;
   private TextView code;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       setContentView(R.layout.activity_user_code);
       findViewById(R.id.lay).setOnClickListener(this);
       findViewById(R.id.search).setOnClickListener(this);
       initTitle();
       phone = (EditText) findViewById(R.id.phone);
       code_lay = findViewById(R.id.code_lay);
       code = (TextView) findViewById(R.id.code);
   }

   private void initTitle() {
       // The title text comes from the user_code string resource.
       findViewById(R.id.titlebar_btn_left).setOnClickListener(this);
       ((TextView)findViewById(R.id.titlebar_textview)).setText(R.string.user_code);
   }

   @Override
   public void onClick(View v) {
       switch (v.getId()) {
           case R.id.titlebar_btn_left:
               finish();
               break;
           case R.id.lay:
               // Lets a tap anywhere on the background dismiss the keyboard.
               closeInputMethod();
               break;
           case R.id.search:
               search(phone.getText().toString());
           default:
               break;
       }
   }

   /**
    * Empty input and numbers that StringUtil.isMobileNO rejects each get their own toast, and no
    * request is made; only accepted numbers reach the request.
    */
   private void search(String phoneNO) {
       if (StringUtil.isEmpty(phoneNO)) {
           showToast("请输入手机号");
       } else if (!StringUtil.isMobileNO(phoneNO)) {
           showToast("请输入正确的手机号");
       } else {
           StaticHttpRequst.ParseObject<String> object = new StaticHttpRequst.ParseObject<String>() {
               @Override
               public void parse(String result) {
                   // The input is cleared for the next lookup, while the code row stays visible
                   // and is overwritten by each later result.
                   phone.setText("");
                   code_lay.setVisibility(View.VISIBLE);
                   code.setText(result);
               }
           };
           StaticHttpRequst.getConsumerCode(this, phoneNO, object);
       }
   }
}
