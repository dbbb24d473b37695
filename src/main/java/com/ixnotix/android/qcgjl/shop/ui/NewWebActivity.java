/*
 * Opens the page given in the "url" extra inside a WebView with JavaScript on and an
 * AndroidJsInterface object exposed to page scripts as "qcgj". The current time in milliseconds is
 * appended as an updateTime query parameter, so each load asks for a distinct URL. The back key
 * walks the WebView history before it closes the activity. With no URL, the WebView is never set
 * up or loaded.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixnotix.android.qcgjl.shop.util.AndroidJsInterface;
import com.ixnotix.android.qcgjl.shop.util.L;
import com.ixnotix.android.qcgjl.shop.util.StringUtil;

import java.util.Date;

public class NewWebActivity extends BaseActivity {


	private String urlString = null;

	private WebView wv = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_web);

		Intent intent = getIntent();
		if (intent != null) {
			urlString = intent.getStringExtra("url");
		}

		initView();

		initEvent();

	}

	private void initView() {
		wv = (WebView) findViewById(R.id.webview);
	}

	private void initEvent() {
		// Only a non-empty URL gets settings, clients or a load; otherwise the page stays blank.
		if (!TextUtils.isEmpty(urlString)) {
			setWebView();
		}
	}

	private void setWebView() {
		WebSettings webSettings = wv.getSettings();
		// With overview mode and wide viewport both on, the page is laid out at its own width and
		// then scaled to fit the screen.
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setJavaScriptEnabled(true);
		wv.addJavascriptInterface(new AndroidJsInterface(this), "qcgj");

		wv.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				L.i(url);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description,
										String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});

		wv.setWebChromeClient(new WebChromeClient());

		if (!StringUtil.isEmpty(urlString)) {
			// The separator depends on whether a query string already exists. "page?a=1" becomes
			// "page?a=1&updateTime=<millis>", and "page" becomes "page?updateTime=<millis>".
			if (urlString.contains("?")) {
				wv.loadUrl(urlString + "&updateTime=" + new Date().getTime());
			} else {
				wv.loadUrl(urlString + "?updateTime=" + new Date().getTime());
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// wv is assigned in initView on every start, so this check works even when no URL was
		// loaded; canGoBack is then false.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {
			wv.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
