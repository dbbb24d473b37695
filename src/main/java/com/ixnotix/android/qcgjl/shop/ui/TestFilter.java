/*
 * Shows a bundled drawable and, on each tap, replaces it with a copy made by
 * `ColorFilterUtil.changeToGray` using the next `ColorFilter` constant. `position` counts taps and
 * is taken modulo the number of constants, so with four constants the fifth tap uses the first
 * again. Each tap works on the original `bmp`, not on the previous result.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.ixnotix.android.qcgjl.shop.util.ColorFilterUtil;

public class TestFilter extends AppCompatActivity implements View.OnClickListener{
	
	private Bitmap bmp;
	private ImageView img;
	private ColorFilterUtil.ColorFilter[] values;
	int position = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_filter);
		bmp = BitmapFactory.decodeResource(this.getResources(), R.drawable.aboutus);
		values = ColorFilterUtil.ColorFilter.values();
		img = (ImageView) findViewById(R.id.img);
		img.setImageBitmap(bmp);
		img.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		Bitmap curBmp = ColorFilterUtil.changeToGray(bmp, values[position++%values.length]);
		img.setImageBitmap(curBmp);
	}
}
