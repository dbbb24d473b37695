package com.ixnotix.android.qcgjl.shop.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.util.AndroidJsInterface;

/**
 * 显示 H5 页面的 WebView，页面加载完时回调 onPageFinish
 */
public class WebViewFragment extends Fragment {

    private WebView webView;
    private String url;
    private onPageFinish pageFinish;

    public interface onPageFinish {
        void onPageFinish(WebView view, String url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview, container, false);
        webView = (WebView) view.findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        // Page scripts reach Java through the object named "qcgj"; the name must match what the H5
        // pages call.
        webView.addJavascriptInterface(new AndroidJsInterface(getActivity()), "qcgj");
        // Setting a WebViewClient makes links load inside this WebView instead of being handed to
        // a browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The listener is optional and is called for every page that finishes loading in
                // this view, not just the first.
                if (pageFinish != null) {
                    pageFinish.onPageFinish(view, url);
                }
            }
        });
        // A WebChromeClient is needed for JavaScript dialogs such as alert to appear.
        webView.setWebChromeClient(new WebChromeClient());
        // This loads a url that was given to setWebView before the view existed.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        return view;
    }

    /**
     * 加载页面；视图还没建好时记下，建好后加载
     */
    public void setWebView(String url) {
        // The url is stored even when the view exists, so a recreated view reloads the last page.
        this.url = url;
        if (webView != null && !TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    public void setOnPageFinish(onPageFinish l) {
        this.pageFinish = l;
    }
}
