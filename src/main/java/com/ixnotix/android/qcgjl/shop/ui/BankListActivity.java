/*
 * Shows a list of banks passed in as JSON and returns the tapped one to the caller. onCreate
 * parses the list into array, which also backs the adapter, so a row position indexes straight
 * into it. A tap sends that Bank back as the result; the back button just finishes.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixnotix.android.qcgjl.shop.adapter.CommonAdapter;
import com.ixnotix.android.qcgjl.shop.util.ViewHolder;
import com.ixnotix.android.qcgjl.shop.vo.Bank;

import java.util.List;

public class BankListActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
	private ListView list;
	List<Bank> array;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_list);
		TextView title = (TextView) findViewById(R.id.titlebar_textview);
		title.setText("选择银行");
		findViewById(R.id.titlebar_btn_left).setOnClickListener(this);
		list = (ListView) findViewById(R.id.list);
		String data = getIntent().getStringExtra("data");
		// The "data" extra must be a JSON object whose own "data" field holds the array, e.g.
		// {"data":[...]}; that inner text is parsed into Bank objects.
		array = JSONArray.parseArray(JSONObject.parseObject(data).getString("data"), Bank.class);
		list.setAdapter(new CommonAdapter<Bank>(this, array, R.layout.item_bank) {

			@Override
			public void convert(ViewHolder helper, Bank item, int position) {
				helper.setText(R.id.text1, item.getName());
			}
		});
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent data = new Intent();
		// Passing the Bank as an extra requires it to be Serializable or Parcelable; the caller
		// reads it under "data" with RESULT_OK.
		data.putExtra("data", array.get(position));
	    setResult(RESULT_OK,data);  
	    finish();  
	}

	@Override
	public void onClick(View v) {
			finish();
	}
}
