/*
 * Shows the courier companies from the packaged express_ids and express_names arrays. Tapping a
 * row returns that entry as "data" with RESULT_OK and closes the screen; the back button closes it
 * with no result.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnotix.android.qcgjl.shop.adapter.MapListAdapter;
import com.ixnotix.android.qcgjl.shop.vo.ExpressVo;
import com.ixnotix.android.qcgjl.shop.vo.MapVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择快递公司：公司列表随应用打包（express_ids / express_names），
 * 选中的公司以ExpressVo放在结果的"data"里返回给发件页面。
 */
public class KuaidiComActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	private List<MapVo> mDatas = new ArrayList<MapVo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_list);
		((TextView) findViewById(R.id.titlebar_textview)).setText("选择快递公司");
		findViewById(R.id.titlebar_btn_left).setOnClickListener(this);
		String[] ids = getResources().getStringArray(R.array.express_ids);
		String[] names = getResources().getStringArray(R.array.express_names);
		// The two arrays are paired by index, so express_names must have at least as many entries
		// as express_ids, or this loop throws.
		for (int i = 0; i < ids.length; i++) {
			ExpressVo vo = new ExpressVo();
			vo.setId(ids[i]);
			vo.setName(names[i]);
			mDatas.add(vo);
		}
		ListView list = (ListView) findViewById(R.id.list);
		list.setAdapter(new MapListAdapter(this, mDatas));
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent data = new Intent();
		// The list has no header row, so position indexes mDatas directly.
		data.putExtra("data", mDatas.get(position));
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void onClick(View v) {
		// Only the title bar back button is registered with this listener, so any click here
		// closes the screen.
		finish();
	}
}
