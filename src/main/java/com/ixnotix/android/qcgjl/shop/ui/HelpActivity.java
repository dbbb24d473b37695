/*
 * A web screen titled "使用指南" that sets the inherited urlString to a fixed help page before calling
 * initEvent.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.os.Bundle;

public class HelpActivity extends WebActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        urlString = "http://consumer.api.shop-help.example/webapp4.3/xiyi/index.html?num=?#one?";
        setTitle("使用指南");
        initEvent();
    }
}
