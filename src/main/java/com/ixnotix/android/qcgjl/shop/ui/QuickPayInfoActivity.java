/*
 * Shows a checkout summary built from three intent extras: the goods list "data", the "realPay"
 * amount string and a raw JSON "response". setData sums the goods' counts and pref_price times
 * count, shows the count with a coloured part, shows the amount paid and, struck through, the
 * summed original total. It then loads the QR image named by the response's data.qrcode with
 * Picasso.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.squareup.picasso.Picasso;
import com.ixnotix.android.qcgjl.shop.adapter.QuickPayResultDetailAdapter;
import com.ixnotix.android.qcgjl.shop.util.StringUtil;
import com.ixnotix.android.qcgjl.shop.vo.QuickPayGoodsVo;

import java.util.List;

/**
 * 结账信息界面
 */
public class QuickPayInfoActivity extends BaseActivity implements View.OnClickListener {


    private TextView tvCount, tvReal, tvYuanJia;
    private ImageView ivQrCode;
    private ListView lvInfo;

    private List<QuickPayGoodsVo> mData;
    private QuickPayResultDetailAdapter adapter;
    private String realPay, response;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_pay_info);
        // Unchecked cast; the extra must be a Serializable list of QuickPayGoodsVo, since both the
        // adapter and setData use it.
        mData = (List<QuickPayGoodsVo>) getIntent().getSerializableExtra("data");
        realPay = getIntent().getStringExtra("realPay");
        response = getIntent().getStringExtra("response");
        findViewById(R.id.titlebar_btn_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebar_textview)).setText("结账");
        tvCount = (TextView) findViewById(R.id.tv_count);
        tvReal = (TextView) findViewById(R.id.tv_real);
        tvYuanJia = (TextView) findViewById(R.id.tv_yuanjia);
        ivQrCode = (ImageView) findViewById(R.id.iv_qr_code);
        lvInfo = (ListView) findViewById(R.id.lv_info);

        adapter = new QuickPayResultDetailAdapter(this, mData);
        lvInfo.setAdapter(adapter);

        setData();

    }

    private void setData() {
        double totalPrice = 0;
        int totalCount = 0;
        // Example: items priced "12.5" with count 2 and "3" with count 1 give totalPrice 28.0 and
        // totalCount 3.
        for (int i = 0; i < mData.size(); i++) {
            double count = mData.get(i).count;
            // pref_price is read with Double.parseDouble, so it must be a numeric string.
            totalPrice += Double.parseDouble(mData.get(i).pref_price) * count;
            totalCount += mData.get(i).count;
        }

        String countStr = "选择了" + totalCount + "件商品";
        // The prefix and suffix are three characters each, so offsets 3 and length minus 3 bound
        // the digits of totalCount.
        StringUtil.setDiffColorString(this, tvCount, countStr, R.color.pink, 3, countStr.length() - 3);
        tvReal.setText("￥" + realPay);
        // totalPrice is concatenated as a double, so 28 shows as "￥28.0".
        tvYuanJia.setText("￥" + totalPrice);
        tvYuanJia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);


        // Errors in parsing the response or starting the image load are caught and printed,
        // leaving the QR view empty.
        try {
            String qrcode = JSONObject.parseObject(response).getJSONObject("data").getString("qrcode");
            Picasso.with(this).load(qrcode).into(ivQrCode);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_btn_left:
                finish();
                break;
        }
    }
}
