/*
 * Shows one picture full screen, loaded by Picasso from a local file path or from a URL, depending
 * on the "isFile" extra. Optional extras set the title text and a right-hand button. Once the
 * image loads, a PhotoViewAttacher is attached to the image view. The left button closes with no
 * result; the right button closes with RESULT_OK.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.ixnotix.android.qcgjl.shop.util.StringUtil;

import io.rong.photoview.PhotoViewAttacher;

import java.io.File;

public class BigPicActivity extends BaseActivity implements View.OnClickListener {
	private ImageView img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_big_pic);
		img = (ImageView) findViewById(R.id.pic);
		String pic = getIntent().getStringExtra("pic");
		boolean isFile = getIntent().getBooleanExtra("isFile", false);
		String title_right = getIntent().getStringExtra("title_right");
		String title_mid = getIntent().getStringExtra("title_mid");
		if (!TextUtils.isEmpty(title_right)) {
			Button title_right_button = (Button) findViewById(R.id.titlebar_btn_right);
			title_right_button.setText(title_right);
			// The right button gets a listener only when "title_right" text is supplied.
			title_right_button.setOnClickListener(this);
		}
		if (!TextUtils.isEmpty(title_mid)) {
			TextView tmp_title_mid = (TextView) findViewById(R.id.titlebar_textview);
			tmp_title_mid.setText(title_mid);
		}
		// The attacher is added only after a successful load; a failed load leaves a plain
		// ImageView.
		Callback callback = new Callback() {
			@Override
			public void onSuccess() {
				new PhotoViewAttacher(img);
			}

			@Override
			public void onError() {
			}
		};
		if (!StringUtil.isEmpty(pic)) {
			RequestCreator requestCreator;
			if (isFile) {
				requestCreator = Picasso.with(this).load(new File(pic));
			} else {
				requestCreator = Picasso.with(this).load(pic);
			}
			// Two requests come from the same creator: fetch drives the callback and into displays
			// the image in img.
			requestCreator.fetch(callback);
			requestCreator.into(img);
		}
		initTitle();
	}

	private void initTitle() {
		findViewById(R.id.titlebar_btn_left).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.titlebar_btn_right) {
			// Only the right button sets RESULT_OK; the back button leaves the default cancelled
			// result.
			setResult(RESULT_OK);
		}
		finish();
	}

}
