/*
 * Shows one AccountVo record passed as the "data" extra. A header built from accont_item shows its
 * date, signed amount and a fixed title above a ListView backed by CheckDetailListViewAdapter over
 * the data list. initData must run before initView, because the header reads vo and amount.
 * initView finally formats the record's useDate as yyyy/MM/dd and passes it to
 * callCouponUseLogDetail.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnotix.android.qcgjl.shop.adapter.CheckDetailListViewAdapter;
import com.ixnotix.android.qcgjl.shop.util.StringUtil;
import com.ixnotix.android.qcgjl.shop.util.TimeUtil;
import com.ixnotix.android.qcgjl.shop.vo.AccountVo;
import com.ixnotix.android.qcgjl.shop.vo.ItemCouponUseLogs;

import java.util.ArrayList;
import java.util.List;

public class YanShouDetialActivity extends BaseActivity implements View.OnClickListener {

    private ListView list;
    CheckDetailListViewAdapter adapter;
    /**
     * The same list instance is given to the adapter, so it starts empty and entries added to it
     * are what the adapter shows.
     */
    List<ItemCouponUseLogs> data = new ArrayList<ItemCouponUseLogs>();
    private MyApplication app;
    private AccountVo vo;
    /**
     * Boxed, so the comparison in initView unboxes it.
     */
    private Double amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yanshou_detial);
        app = (MyApplication)getApplication();

        initData();
        initView();
    }

    private void initData() {
        // Expects the "data" extra to hold a serialized AccountVo.
        vo = (AccountVo)getIntent().getSerializableExtra("data");
        amount = vo.getAmount();
    }

    private void initTittle() {
        Button tittle_left = (Button)findViewById(R.id.titlebar_btn_left);
        Button tittle_right = (Button)findViewById(R.id.titlebar_btn_right);
        TextView tittle_mid = (TextView)findViewById(R.id.titlebar_textview);
        tittle_left.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the right button's space, so the centered title does
        // not shift.
        tittle_right.setVisibility(View.INVISIBLE);
        tittle_mid.setVisibility(View.VISIBLE);
        tittle_left.setText("返回");
        tittle_mid.setText("详情");
        tittle_left.setOnClickListener(this);
    }

    private void initView() {
        initTittle();
        View v = getLayoutInflater().inflate(R.layout.accont_item, null);
        // Hides the item divider, since the row is used here as a standalone header.
        v.findViewById(R.id.item_line).setVisibility(View.GONE);
        TextView dateTv = (TextView)v.findViewById(R.id.account_date);
        TextView money = (TextView)v.findViewById(R.id.account_money);
        // The amount is enlarged to 25sp so it stands out in the header.
        money.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
        TextView title = (TextView)v.findViewById(R.id.account_tittle);

        dateTv.setText(vo.getMonthAndDay());
        try {
            // Only positive amounts get an explicit plus, e.g. 12.5 becomes "+" followed by
            // formatPrice(12.5); zero and negatives are shown as formatted. Any exception,
            // including unboxing a null amount, leaves the money text unset.
            if (amount > 0) {
                money.setText("+" + StringUtil.formatPrice(amount));
            } else {
                money.setText(StringUtil.formatPrice(amount));
            }
        } catch (Exception e) {
        }
        title.setText("验券奖金");

        list = (ListView)findViewById(R.id.yanquandetail_listview);

        // The header is added before setAdapter, which older ListView versions require.
        list.addHeaderView(v);
        adapter = new CheckDetailListViewAdapter(this, data);
        list.setAdapter(adapter);

        // useDate is parsed as a long and formatted with the pattern yyyy/MM/dd before being
        // passed on.
        callCouponUseLogDetail(TimeUtil.longTodate(Long.parseLong(vo.getUseDate()), "yyyy/MM/dd"));
    }

    private void callCouponUseLogDetail(String useDate) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_btn_left:
                finish();
                break;
            default:
                break;
        }
    }
}
