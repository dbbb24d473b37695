/*
 * Shows a web page in a WebViewFragment found in the layout, loading the URL from the "url" extra.
 * The "title" extra is written to the title bar each time a page finishes loading, not when the
 * screen opens. The right-hand button shares the page: the "share" extra is parsed as JSON into a
 * ShareVo and shown in a share dialog.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixnotix.android.qcgjl.shop.fragment.WebViewFragment;
import com.ixnotix.android.qcgjl.shop.util.L;
import com.ixnotix.android.qcgjl.shop.util.ShareUtil;
import com.ixnotix.android.qcgjl.shop.vo.ShareVo;

public class CommonWebActivity extends BaseActivity implements View.OnClickListener {

	private WebViewFragment web;
	private String share;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_web);
		// The fragment must be declared in activity_common_web with id fragment1; it is used
		// straight away below.
		web = (WebViewFragment) getSupportFragmentManager().findFragmentById(R.id.fragment1);
		String url = getIntent().getStringExtra("url");
		final String title = getIntent().getStringExtra("title");
		share = getIntent().getStringExtra("share");
		String transBar = getIntent().getStringExtra("transBar");
		web.setWebView(url);
		findViewById(R.id.titlebar_btn_left).setOnClickListener(this);
		findViewById(R.id.titlebar_btn_right).setOnClickListener(this);
		final TextView titleMid = (TextView) findViewById(R.id.titlebar_textview);
		// The title is set from the page-finish callback, so it stays blank until the first page
		// has loaded.
		web.setOnPageFinish(new WebViewFragment.onPageFinish() {
			@Override
			public void onPageFinish(WebView webView, String url) {
				titleMid.setText(title);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_btn_left:
			finish();
			break;
		case R.id.titlebar_btn_right:
			L.e(share);
			// With no share extra, or an empty one, tapping the button does nothing except log the
			// value.
			if (!TextUtils.isEmpty(share)) {
				ShareVo shareVo = JSONObject.parseObject(share, ShareVo.class);
				ShareUtil.getNomalOnekeyShare(CommonWebActivity.this, shareVo).show();
			}
			break;
		default:
			break;
		}
	}
}
