/*
 * Shows a recommended-goods summary passed in the intent's serializable "data" extra. It displays
 * the item count with the number highlighted, the preferential price, the original price struck
 * through, a QR code image and an adapter-backed item list. Only the left title button is wired,
 * and it closes the screen.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ixnotix.android.qcgjl.shop.adapter.ReommendGoodsAdapter;
import com.ixnotix.android.qcgjl.shop.vo.RecommendGoodsVo;

public class ReommendGoodsActivity extends BaseActivity implements View.OnClickListener {

	private RecommendGoodsVo data;
	private TextView tv_goods_num;
	private TextView tv_pref_price;
	private TextView tv_price;
	private ImageView img_qrcode;
	private ListView list_goods;
	private ReommendGoodsAdapter mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend);
		initTitle();
		initView();
		// The extra must be present, since setData dereferences it without a null check; the views
		// are bound first because setData writes into them.
		data = (RecommendGoodsVo) getIntent().getSerializableExtra("data");
		setData();
	}
	
	private void initView() {
		tv_goods_num = (TextView) findViewById(R.id.tv_goods_num);
		tv_pref_price = (TextView) findViewById(R.id.tv_pref_price);
		tv_price = (TextView) findViewById(R.id.tv_price);
		img_qrcode = (ImageView) findViewById(R.id.img_qrcode);
		list_goods = (ListView) findViewById(R.id.list_goods);
		list_goods.setOverScrollMode(View.OVER_SCROLL_NEVER);
	}

	private void initTitle() {
		findViewById(R.id.titlebar_btn_left).setOnClickListener(this);
		((TextView) findViewById(R.id.titlebar_textview)).setText("推荐商品");
	}
	
	private void setData() {
		String str = "选择了" + data.getCount() + "件商品";
		SpannableStringBuilder stringBuilder = new SpannableStringBuilder(str);
		ForegroundColorSpan span1 = new ForegroundColorSpan(getResources().getColor(R.color.pink));
		// The fixed text has three characters before the count and three after, so the span covers
		// just the number: for 12 the string is 8 long and the span runs 3 to 5.
		stringBuilder.setSpan(span1, 3, str.length()-3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_goods_num.setText(stringBuilder);
		tv_pref_price.setText("￥" + data.getPref_price());
		tv_price.setText("￥" + data.getPrice());
		tv_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		// The same drawable is the placeholder while loading and the fallback if the QR image
		// fails.
		Picasso.with(this).load(data.getQrcode()).error(R.drawable.brand_fail_image).placeholder(R.drawable.brand_fail_image).into(img_qrcode);
		mAdapter = new ReommendGoodsAdapter(this, data.getItems());
		list_goods.setAdapter(mAdapter);
	}
	
	@Override
	public void onClick(View v) {
		finish();
	}

}
