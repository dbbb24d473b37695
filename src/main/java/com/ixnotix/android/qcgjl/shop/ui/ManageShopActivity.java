/*
 * Shows the shop name from the "shop_name" extra together with the customer-service number. The
 * back button finishes the activity and the call button dials service through PhoneCallUtil.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnotix.android.qcgjl.shop.util.PhoneCallUtil;
import com.ixnotix.android.qcgjl.shop.util.Util;

public class ManageShopActivity extends BaseActivity implements View.OnClickListener{
    TextView backBtn;
    TextView title;
    TextView shopNameText;
    TextView callPhone;
    TextView state;
    ImageView stateIcon;
    TextView phoneNum;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_shop_activity);
        initView();
    }
    private void initView(){
        title = (TextView) findViewById(R.id.title_mid);
        backBtn = (TextView) findViewById(R.id.title_left);
        shopNameText = (TextView) findViewById(R.id.shop_name);
        callPhone = (TextView) findViewById(R.id.call_phone);
        state = (TextView) findViewById(R.id.state);
        stateIcon = (ImageView) findViewById(R.id.state_icon);
        phoneNum = (TextView) findViewById(R.id.phonenum);
        // The displayed number comes from Util.getServiceString, while the actual call in onClick
        // goes through PhoneCallUtil.callService.
        phoneNum.setText(Util.getServiceString(ManageShopActivity.this));
        backBtn.setOnClickListener(this);
        callPhone.setOnClickListener(this);
        // Without the extra this is null, and the TextView shows empty text.
        String shopName = getIntent().getStringExtra("shop_name");
        shopNameText.setText(shopName);
        title.setText(getResources().getString(R.string.manage_shop_title));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_left:
                finish();
                break;
            case R.id.call_phone:
                PhoneCallUtil.callService(this);
                break;
        }
    }
}
