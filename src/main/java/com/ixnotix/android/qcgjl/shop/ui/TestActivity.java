/*
 * Debug launcher that lists one row per `ActivityClass` constant followed by a final "openCamera"
 * row. Tapping a class row starts that activity; tapping the last row opens the GalleryFinal
 * multi-photo picker with this activity as the result callback. Row positions line up with the
 * enum because `mDatas` is filled in `values()` order before the extra row is appended.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		GalleryFinal.OnHanlderResultCallback {
	private List<String> mDatas;
	private ActivityClass[] classes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(android.R.layout.list_content);
		ListView list = (ListView) findViewById(android.R.id.list);
		list.setOnItemClickListener(this);
		initData();
		ListAdapter adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, android.R.id.text1,
				mDatas);
		list.setAdapter(adapter);
	}

	private void initData() {
		mDatas = new ArrayList<String>();

		classes = ActivityClass.values();
		for (int i = 0; i < classes.length; i++) {
			mDatas.add(classes[i].className);
		}
		mDatas.add("openCamera");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The extra row is always last, so with three enum constants it sits at position 3 and
		// positions 0 to 2 index `classes`.
		if (position == mDatas.size() - 1) {

			// The picker allows up to 8 photos, with camera, crop, preview, edit and rotate all
			// off, and uses request code 1.
			FunctionConfig.Builder functionConfigBuilder = new FunctionConfig.Builder();
			functionConfigBuilder.setEnableCamera(false).setEnableCrop(false).setEnablePreview(false)
					.setEnableEdit(false).setEnableRotate(false).setMutiSelectMaxSize(8);
			FunctionConfig config = functionConfigBuilder.build();
			GalleryFinal.openGalleryMuti(1, config, this);
		} else {
			Class<?> clazz = classes[position].activity;
			startActivity(new Intent(this, clazz));
		}
	}

	/**
	 * Each constant pairs the label shown in the list with the activity class it launches.
	 */
	enum ActivityClass {
		COUPON_ORDER_DETAIL("coupon_order_detail", CouponOrderDetailActivity.class), MAIN_NEW("main_new",
				MainActivity.class),FILTER("picFilter",TestFilter.class);
		String className;
		Class<?> activity;

		private ActivityClass(String className, Class<?> activity) {
			this.className = className;
			this.activity = activity;
		}
	}

	/**
	 * Picker results arrive here and in onHanlderFailure; both bodies are empty, so nothing is
	 * done with them.
	 */
	@Override
	public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
	}

	@Override
	public void onHanlderFailure(int requestCode, String errorMsg) {

	}

}
