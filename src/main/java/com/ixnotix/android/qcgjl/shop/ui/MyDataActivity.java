/*
 * Shows one month of earnings: three bonus totals, six category amounts and a chart drawn by
 * DataView. The shared Date time holds the selected month. setDate shows it as a label and
 * requests data with a "yyyy-MM" date parameter, and each response fills the text views and the
 * chart. The left arrow steps back one month. The right arrow steps forward but never past today,
 * and it is hidden while the current month is shown.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixnotix.android.qcgjl.shop.net.util.DialogHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.HttpRequest;
import com.ixnotix.android.qcgjl.shop.net.util.UrlUtil;
import com.ixnotix.android.qcgjl.shop.util.StringUtil;
import com.ixnotix.android.qcgjl.shop.util.TimeUtil;
import com.ixnotix.android.qcgjl.shop.view.DataView;
import com.ixnotix.android.qcgjl.shop.vo.MyDataVo;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MyDataActivity extends BaseActivity implements View.OnClickListener {
	DataView circleView;
	/**
	 * The selected month. The arrow handlers change this one Date in place.
	 */
	Date time;
	private TextView dateTextView;
	private TextView money_day, money_week,money_month;
	private TextView money_fabu, money_songquan, money_yanquan, money_yaoqing,money_goods,money_fabu_goods;
	private MyDataVo mData;
	private View right_img ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_data);
		initTitle();
		initView();
		time = new Date();
		setDate(time);
	}

	/**
	 * The six values are parsed as floats in the same order as the colours below, so index i in
	 * the data matches colour i.
	 */
	private void setCircleViewData(MyDataVo data) {
		float fabu = Float.parseFloat(data.getDiscount());
		float songquan = Float.parseFloat(data.getGive_coupon());
		float yanquan = Float.parseFloat(data.getCheck_coupon());
		float yaoqing = Float.parseFloat(data.getInvitation());
		float goods = Float.parseFloat(data.getGoods());
		float fabu_goods = Float.parseFloat(data.getThird_goods());
		float[] d = null;
		int[] c = null;
		// If every category is zero, a single segment of 100 in the empty colour is drawn.
		if (fabu == 0 && songquan == 0 && yanquan == 0 && yaoqing == 0 && goods == 0 && fabu_goods == 0) {
			d = new float[] { 100 };
			c = new int[] { getResColor(R.color.my_data_empty_color) };
		} else {
			d = new float[] { fabu, songquan, yanquan, yaoqing,goods,fabu_goods };
			c = new int[] { getResColor(R.color.my_data_fabu_color), getResColor(R.color.my_data_songquan_color),
					getResColor(R.color.my_data_yanquan_color), getResColor(R.color.my_data_yaoqing_color),getResColor(R.color.my_data_goods_color),getResColor(R.color.my_data_fabu_goods_color) };
		}
		circleView.setDrawData(d, c);

	}

	private void initView() {
		dateTextView = (TextView) findViewById(R.id.my_data_date);
		money_day = (TextView) findViewById(R.id.my_data_day_money_tv);
		money_fabu = (TextView) findViewById(R.id.my_data_fabu_money_tv);
		money_month = (TextView) findViewById(R.id.my_data_month_money_tv);
		findViewById(R.id.my_data_left_img).setOnClickListener(this);
		right_img = findViewById(R.id.my_data_right_img);
		right_img.setOnClickListener(this);
		// The screen opens on the current month, so forward navigation starts hidden.
		right_img.setVisibility(View.GONE);
		money_songquan = (TextView) findViewById(R.id.my_data_songquan_money_tv);
		money_week = (TextView) findViewById(R.id.my_data_week_money_tv);
		money_yanquan = (TextView) findViewById(R.id.my_data_yanquan_money_tv);
		money_yaoqing = (TextView) findViewById(R.id.my_data_yaoqing_money_tv);
		money_goods = (TextView) findViewById(R.id.my_data_goods_money_tv);
		money_fabu_goods = (TextView) findViewById(R.id.my_data_fabu_goods_money_tv);
		circleView = (DataView) findViewById(R.id.dataView1);
	}

	private void initTitle() {
		findViewById(R.id.titlebar_btn_left).setOnClickListener(this);
		Button title_right = ((Button) findViewById(R.id.titlebar_btn_right));
		title_right.setOnClickListener(this);
		title_right.setText("明细");
		((TextView) findViewById(R.id.titlebar_textview)).setText("我的数据");
	}

	private void setData(MyDataVo data) {
		money_day.setText(StringUtil.formatPrice(data.getDay_bonus()));
		money_week.setText(StringUtil.formatPrice(data.getWeek_bonus()));
		money_month.setText(StringUtil.formatPrice(data.getMonth_bonus()));
		money_fabu.setText(formatPrice(data.getDiscount()));
		money_songquan.setText(formatPrice(data.getGive_coupon()));
		money_yanquan.setText(formatPrice(data.getCheck_coupon()));
		money_yaoqing.setText(formatPrice(data.getInvitation()));
		money_goods.setText(formatPrice(data.getGoods()));
		money_fabu_goods.setText(formatPrice(data.getThird_goods()));
		setCircleViewData(data);
	}

	/**
	 * Empty input gives "0.00". Other values get an explicit sign and grouping with two to three
	 * decimals: "1234.5" gives "+1,234.50", "-3" gives "-3.00", "2.125" gives "+2.125" and "0"
	 * gives "0.00". Text that cannot be parsed falls back to "0.00".
	 */
	public String formatPrice(String s) {
		String price = null;
		if (StringUtil.isEmpty(s)) {
			price = "0.00";
		} else {
			try {
				double price_s = Double.parseDouble(s);
				DecimalFormat df = new DecimalFormat("#,##0.00#");
				if (price_s > 0) {
					price = "+" + df.format((price_s));
				}else if (price_s < 0) {
					// the sign is added here, so format the magnitude
					price = "-" + df.format((-price_s));

				}else{
					price = df.format((price_s));
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
				price = "0.00";
			}

		}
		return price;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_btn_left:
			finish();
			break;
		case R.id.titlebar_btn_right:
			startActivity(new Intent(this, DataDetailActivity.class));
			break;
		case R.id.my_data_left_img:
			// The day is set to 1 before the month changes, so a month-end day cannot overflow.
			// Moving from 31 March to "31 February" would roll over to early March instead of
			// February.
			time.setDate(1);
			time.setMonth(time.getMonth() - 1);
			// After stepping back, a later month exists, so forward navigation is shown.
			right_img.setVisibility(View.VISIBLE);
			setDate(time);
			break;
		case R.id.my_data_right_img:
			// The step keeps day 1, which was set by the earlier backward step. tem is the first
			// of last month, so time is later than tem only when it is in the current month or
			// beyond. For example, with today in mid-May and time at 1 April, the step gives 1
			// May, which is after tem (1 April), so the arrow hides. 1 May is also before now, so
			// May is loaded.
			time.setMonth(time.getMonth() + 1);
			Date tem = new Date();
			tem.setDate(1);
			tem.setMonth(tem.getMonth()-1);
			if(time.compareTo(tem)>0){
				right_img.setVisibility(View.GONE);
			}
			// A step past the current moment is undone without reloading, so the month shown stays
			// the same.
			if(time.compareTo(new Date())>0){
				time.setMonth(time.getMonth()-1);
			}else{
				setDate(time);
			}
			
			break;
		default:
			break;
		}
	}

	private void setDate(Date time) {
		// The Date's milliseconds are divided by 1000 because the value is passed as seconds for
		// the month label.
		String str = TimeUtil.longTodate(time.getTime() / 1000, "yyyy年MM月");
		dateTextView.setText(str);
		getData(time);
	}

	private void getData(Date time) {
		// The month is sent as the "date" query parameter in "yyyy-MM" form, for example
		// "2020-03".
		String date = TimeUtil.longTodate(time.getTime() / 1000, "yyyy-MM");
		Map<String, String> map = new HashMap<String, String>();
		map.put("date", date);
		HttpRequest.HttpAction result = new DialogHttpAction(this) {
			@Override
			public void onErrcodeIs0(String response) {
				// Each response replaces mData and refreshes every amount and the chart.
				mData = JSONObject.parseObject(JSONObject.parseObject(response).getString("data"), MyDataVo.class);
				setData(mData);
			}
		};
		HttpRequest.getWithToken(UrlUtil.MY_DATA, map, result, this);
	}
}
