/*
 * Tests for the login screen, each built fresh after a server reset. The login helper fills in the
 * phone and password fields and clicks login, leaving each test to wait for its own outcome. The
 * tests cover a successful login, a wrong password, an empty phone number, and a request made with
 * an expired token that must still succeed and leave a new token saved.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.ixnotix.android.qcgjl.shop.net.util.BaseHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.HttpRequest;
import com.ixnotix.android.qcgjl.shop.net.util.UrlUtil;
import com.ixnotix.android.qcgjl.shop.net.util.UserToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;
import shopserver.ShopTestKit;

/** Logging in from the login screen, the server's refusal, and the token refresh behind every request. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    static {
        ShopTestKit.startServer();
    }

    /**
     * A new login screen for each test, built in setUp after the reset.
     */
    private LoadActivity screen;

    @Before
    public void setUp() {
        ShopServer.reset();
        screen = Robolectric.buildActivity(LoadActivity.class).setup().get();
    }

    /**
     * Does not wait, because success, a server refusal and a local refusal each finish in a
     * different way.
     */
    private void login(String mobile, String password) {
        ((EditText) screen.findViewById(R.id.load_et_phone)).setText(mobile);
        ((EditText) screen.findViewById(R.id.load_et_password)).setText(password);
        screen.findViewById(R.id.load_bt_login).performClick();
    }

    @Test
    public void loginStoresTheTokenAndOpensTheMainScreen() {
        login("13800000000", "123456");
        // checkLogin turns true once a token has been saved, which marks the end of the login
        // request.
        ShopTestKit.waitFor(() -> UserToken.checkLogin(screen), 5000);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // The seeded account's id is "1".
        assertEquals("1", UserToken.getUserToken(screen).getId());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        login("13800000000", "654321");
        ShopTestKit.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(!UserToken.checkLogin(screen) && !screen.isFinishing());
    }

    @Test
    public void emptyFieldIsRefusedBeforeAnyRequest() {
        login("", "123456");
        // The toast is read straight after the click, so the empty field is caught before any
        // request.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void staleTokenIsRefreshedAndTheRequestResent() {
        login("13800000000", "123456");
        ShopTestKit.waitFor(() -> UserToken.checkLogin(screen), 5000);
        String stale = UserToken.getUserToken(screen).getToken();
        // Invalidates the tokens on the server while the app still holds the old one.
        ShopServer.expireTokens();
        // A one-element array lets the anonymous callback store the reply, because a lambda or
        // inner class can only capture effectively final locals.
        final String[] reply = new String[1];
        HttpRequest.getWithToken(UrlUtil.USER_INFO, null, new BaseHttpAction(screen) {
            @Override
            public void onErrcodeIs0(String response) {
                reply[0] = response;
            }
        }, screen);
        ShopTestKit.waitFor(() -> reply[0] != null, 5000);
        // The reply contains the account's number only if the request was resent after the
        // refresh, and the saved token must no longer match the stale one.
        assertTrue(reply[0].contains("13800000000"));
        assertNotEquals(stale, UserToken.getUserToken(screen).getToken());
    }
}
