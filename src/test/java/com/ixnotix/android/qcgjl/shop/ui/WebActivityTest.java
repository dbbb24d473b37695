package com.ixnotix.android.qcgjl.shop.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.ixnotix.android.qcgjl.shop.util.AndroidJsInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import shopserver.ShopServer;
import shopserver.ShopTestKit;

/** An H5 page in WebActivity: the URL given is loaded with the app's bridge, which can close it. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    static {
        ShopTestKit.startServer();
    }

    @Test
    public void loadsTheGivenUrlWithTheBridgeAndThePageClosesIt() {
        String url = ShopServer.root() + "h5/help.html";
        Intent intent = new Intent().putExtra("url", url).putExtra("title", "帮助");
        WebActivity screen = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        ShadowWebView web = shadowOf((WebView) screen.findViewById(R.id.webview));
        // The screen appends an updateTime query to the URL, so only the prefix is compared.
        assertTrue(web.getLastLoadedUrl().startsWith(url + "?updateTime="));
        // The bridge is registered under the name "qcgj".
        AndroidJsInterface bridge = (AndroidJsInterface) web.getJavascriptInterface("qcgj");
        // The test calls the close method directly, as the page's script would.
        bridge.qcgjClosePage();
        assertTrue(screen.isFinishing());
    }
}
