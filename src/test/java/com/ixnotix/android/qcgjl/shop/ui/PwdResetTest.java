/*
 * Walks the forgot-password path from the login screen: it opens the reset screen from the link,
 * requests an SMS code, and reads that code back from ShopServer.lastCode. It then types the new
 * password twice, submits, and logs in with it on the same login screen. Success is judged by the
 * toast, the reset screen finishing, and UserToken.checkLogin turning true while the login screen
 * finishes.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.ixnotix.android.qcgjl.shop.net.util.UserToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;
import shopserver.ShopTestKit;

/** Resetting a forgotten password from the login screen's link, then logging in with the new one. */
@RunWith(RobolectricTestRunner.class)
public class PwdResetTest {

    static {
        ShopTestKit.startServer();
    }

    private static final String MOBILE = "13800000000";

    @Before
    public void setUp() {
        // The reset restores the seeded account for MOBILE with its old password before each test.
        ShopServer.reset();
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void resetPasswordLetsTheAccountLogInWithTheNewOne() {
        LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
        load.findViewById(R.id.load_tv_forget).performClick();
        Intent intent = shadowOf(load).getNextStartedActivity();
        assertEquals(PwdResetActivity.class.getName(), intent.getComponent().getClassName());
        PwdResetActivity reset = Robolectric.buildActivity(PwdResetActivity.class, intent).setup().get();
        type(reset, R.id.resetpassword_et_phone, MOBILE);
        reset.findViewById(R.id.resetpassword_bt_code).performClick();
        // The code is issued asynchronously, so the test polls until the server has recorded one
        // for this number before typing it.
        ShopTestKit.waitFor(() -> ShopServer.lastCode(MOBILE) != null, 5000);
        type(reset, R.id.resetpassword_et_code, ShopServer.lastCode(MOBILE));
        type(reset, R.id.resetpassword_et_password, "newpw789");
        type(reset, R.id.resetpassword_et_password_ok, "newpw789");
        reset.findViewById(R.id.resetpassword_bt_reset).performClick();
        // The reset is accepted only once the screen finishes, and the toast is checked after
        // that.
        ShopTestKit.waitFor(reset::isFinishing, 5000);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());

        // The same login activity is reused, so the login runs on the screen the reset flow
        // started from.
        type(load, R.id.load_et_phone, MOBILE);
        type(load, R.id.load_et_password, "newpw789");
        load.findViewById(R.id.load_bt_login).performClick();
        // Both conditions must hold: a stored login, and the login screen closing as it moves on.
        ShopTestKit.waitFor(() -> UserToken.checkLogin(load) && load.isFinishing(), 5000);
    }
}
