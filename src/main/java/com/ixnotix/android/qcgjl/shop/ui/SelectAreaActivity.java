/*
 * Lists the districts of one of four cities, read from a local city database, and lets the user
 * pick one. The screen opens on code "310100", and each radio button loads its own code's
 * districts into the same list. Tapping a district stores its code in the static Constant.AREA and
 * opens ActivitySearchBrand. This screen stays open until a broadcast with action "selectok"
 * arrives.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixnotix.android.qcgjl.shop.adapter.SelectAreaAdapter;
import com.ixnotix.android.qcgjl.shop.util.CityDb;
import com.ixnotix.android.qcgjl.shop.util.Constant;
import com.ixnotix.android.qcgjl.shop.vo.SelectCityVo;

import java.util.ArrayList;

public class SelectAreaActivity extends BaseActivity implements
        RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener,
        View.OnClickListener {
    /**
     * 左侧的按钮
     */
    private Button backBtn;

    private RadioButton tv_shanghai, tv_beijing, tv_guangzhou, tv_chengdu;
    private RadioGroup radioGroup;
    private ListView area_list;

    private SelectAreaAdapter adapter;
    private final String pCode = "310100";
    private CityDb cityDb;

    ArrayList<SelectCityVo> district = null;

    /**
     * This list is handed to the adapter in initView; later city changes refill it in place
     * instead of replacing it.
     */
    ArrayList<SelectCityVo> districts = new ArrayList<SelectCityVo>();

    private IntentFilter filter;

    private BroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_area);
        initView();
        initTitle();
        // This call creates both receiver and filter, so it must run before registerReceiver.
        initReceiver();
        // The receiver is unregistered in onDestroy.
        registerReceiver(receiver, filter);
    }

    private void initReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Any broadcast with action "selectok" finishes this screen while it is
                // registered.
                finish();
            }
        };
        filter = new IntentFilter("selectok");
    }

    /**
     * 控件初始化
     */
    private void initView() {
        // The database is opened before the first query, which loads the districts for the default
        // code.
        cityDb = new CityDb(this);
        cityDb.openDatabase();
        districts = cityDb.getDistrict(pCode);

        tv_shanghai = (RadioButton) findViewById(R.id.tv_shanghai);
        tv_beijing = (RadioButton) findViewById(R.id.tv_beijing);
        tv_guangzhou = (RadioButton) findViewById(R.id.tv_guangzhou);
        tv_chengdu = (RadioButton) findViewById(R.id.tv_chengdu);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        area_list = (ListView) findViewById(R.id.area_list);

        radioGroup.setOnCheckedChangeListener(this);
        area_list.setOnItemClickListener(this);

        adapter = new SelectAreaAdapter(this, districts);
        area_list.setAdapter(adapter);
    }

    private void initTitle() {
        backBtn = (Button) findViewById(R.id.titlebar_btn_left);
        // 隐藏
        findViewById(R.id.titlebar_btn_right).setVisibility(View.GONE);
        backBtn.setOnClickListener(this);
        TextView title_mid = (TextView) findViewById(R.id.titlebar_textview);
        title_mid.setVisibility(View.VISIBLE);
        title_mid.setText("选择区域");
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A checked id that matches none of the four buttons leaves the list as it was.
        district = new ArrayList<SelectCityVo>();
        if (checkedId == tv_shanghai.getId()) {
            district = cityDb.getDistrict("310100");
            // The list passed to the adapter is cleared and refilled, then the adapter is told to
            // refresh.
            districts.clear();
            districts.addAll(district);
            adapter.notifyDataSetChanged();
        } else if (checkedId == tv_beijing.getId()) {
            district = cityDb.getDistrict("110100");
            districts.clear();
            districts.addAll(district);
            adapter.notifyDataSetChanged();
        } else if (checkedId == tv_guangzhou.getId()) {
            district = cityDb.getDistrict("440100");
            districts.clear();
            districts.addAll(district);
            adapter.notifyDataSetChanged();
        } else if (checkedId == tv_chengdu.getId()) {
            district = cityDb.getDistrict("510100");
            districts.clear();
            districts.addAll(district);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // The code is kept in a static field that other classes can read, rather than passed in
        // the intent.
        Constant.AREA = adapter.getItem(position).getCode();

        startActivity(new Intent(SelectAreaActivity.this,
                ActivitySearchBrand.class));

    }

    @Override
    public void onClick(View v) {
        // Only the back button registers this listener, so any click here closes the screen.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

}
