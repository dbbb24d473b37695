/*
 * Loads the "url" extra into a WebView with JavaScript on and an AndroidJsInterface exposed as
 * "qcgj", showing the "title" extra in the title bar. onCreate reads the extras, initView binds
 * the views, and initEvent sets up the web view only when a URL exists. urlString, initEvent and
 * setWebView are protected, so subclasses can change what loads. A progress dialog shows from page
 * start until the page finishes or fails, and Back walks the page history before closing.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.ixnotix.android.qcgjl.shop.util.AndroidJsInterface;
import com.ixnotix.android.qcgjl.shop.util.L;
import com.ixnotix.android.qcgjl.shop.util.StringUtil;

import java.util.Date;

public class WebActivity extends BaseActivity {
   /**
    * Both stay null unless the intent carries a non-empty url.
    */
   protected String title;
   protected String urlString = null;
   protected WebView wv = null;
   private Button btnBack;
   private TextView tvTitle;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      setContentView(R.layout.webview_activity);
      Intent intent = getIntent();
      if (intent != null) {
         // The title is read only when a url is present; without one, nothing loads and the title
         // bar keeps its laid-out text.
         if (!TextUtils.isEmpty(intent.getStringExtra("url"))) {
            urlString = intent.getStringExtra("url");
            title = intent.getStringExtra("title");
         }
      }
      initView();
      initEvent();
   }

   private void initView() {
      btnBack = (Button) findViewById(R.id.titlebar_btn_left);
      btnBack.setVisibility(View.VISIBLE);
      tvTitle = (TextView) findViewById(R.id.titlebar_textview);
      tvTitle.setVisibility(View.VISIBLE);
      if (!TextUtils.isEmpty(title)) {
         tvTitle.setText(title);
      }
      wv = (WebView) findViewById(R.id.webview);
   }

   protected void initEvent() {
      if (!TextUtils.isEmpty(urlString)) {
         setWebView();
      }
      btnBack.setOnClickListener(new View.OnClickListener() {

         @Override
         public void onClick(View v) {
            finish();
         }
      });
   }

   /**
    * Ignores empty titles, so the current title stays in place.
    */
   protected void setTitle(String title) {
      if (!TextUtils.isEmpty(title))
         tvTitle.setText(title);
   }

   protected void setWebView() {
      WebSettings webSettings = wv.getSettings();
      // Wide viewport together with overview mode fits wide pages to the screen width.
      webSettings.setLoadWithOverviewMode(true);
      webSettings.setUseWideViewPort(true);
      webSettings.setJavaScriptEnabled(true);
      // Page scripts can reach this object under the name qcgj.
      wv.addJavascriptInterface(new AndroidJsInterface(this), "qcgj");
      wv.setWebViewClient(new WebViewClient() {

         @Override
         public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Each page start opens a non-cancelable dialog; onPageFinished or onReceivedError
            // dismisses it.
            startProgressDialog("", false);
            L.i(url);
            super.onPageStarted(view, url, favicon);
         }

         @Override
         public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            stopProgressDialog();
         }

         @Override
         public void onReceivedError(WebView view, int errorCode, String description, String errUrl) {
            super.onReceivedError(view, errorCode, description, errUrl);
            stopProgressDialog();
         }
      });
      wv.setWebChromeClient(new WebChromeClient());
      if (!StringUtil.isEmpty(urlString)) {
         // Timestamp parameter keeps the page from being served from cache
         if (urlString.contains("?")) {
            wv.loadUrl(urlString + "&updateTime=" + new Date().getTime());
         } else {
            wv.loadUrl(urlString + "?updateTime=" + new Date().getTime());
         }
      }
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      // Back is consumed while the WebView has history; once it has none, default handling closes
      // the activity.
      if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {
         wv.goBack();
         return true;
      }
      return super.onKeyDown(keyCode, event);
   }
}
