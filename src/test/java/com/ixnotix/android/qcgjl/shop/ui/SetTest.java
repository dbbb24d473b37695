/*
 * Exercises SetActivity's update check and its customer-service call. check() writes an id, a
 * status and a log into the server's "version" object while holding its lock, taps the update row,
 * and waits past the progress dialog to the update dialog. Status 0 gives a dialog that can be
 * dismissed, whose positive button downloads the package and starts an installer intent. Status 1
 * gives a dialog that cannot be dismissed. The service row asks for confirmation in a dialog, then
 * starts ACTION_DIAL with the servicecall string.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import shopserver.ShopServer;
import shopserver.ShopTestKit;

/** The settings screen: checking for a newer version, and calling customer service. */
@RunWith(RobolectricTestRunner.class)
public class SetTest {

    static {
        ShopTestKit.startServer();
    }

    private SetActivity screen;

    @Before
    public void setUp() {
        ShopServer.reset();
        // The test signs in before building the screen, so the settings screen starts with a
        // logged-in user.
        ShopTestKit.signIn();
        screen = Robolectric.buildActivity(SetActivity.class).setup().get();
    }

    /** Puts a version with the given code and status on the server and checks for updates. */
    private AlertDialog check(int id, int status) {
        // The version record is changed while holding the state's monitor, the same lock the other
        // readers in these tests take.
        synchronized (ShopServer.state()) {
            JSONObject v = ShopServer.state().obj("version");
            v.put("id", id);
            v.put("status", status);
            v.put("log", "修复了一些问题");
        }
        screen.findViewById(R.id.set_update).performClick();
        // The check shows its progress first, then the update's dialog.
        ShopTestKit.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog), 5000);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void newerVersionOffersTheDownload() {
        AlertDialog dialog = check(42, 0);
        assertEquals("修复了一些问题", shadowOf(dialog).getMessage().toString());
        assertTrue(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The install screen comes once the download is written; screens started before it are passed over.
        Intent[] install = new Intent[1];
        // Each getNextStartedActivity call consumes one intent. The loop keeps draining them into
        // install[0] until one carries the package MIME type.
        ShopTestKit.waitFor(() -> (install[0] = shadowOf(screen).getNextStartedActivity()) != null
                && "application/vnd.android.package-archive".equals(install[0].getType()), 5000);
        // The intent's file path must point to a non-empty download.
        assertTrue(new java.io.File(install[0].getData().getPath()).length() > 0);
    }

    @Test
    public void forcedVersionCannotBeDismissed() {
        AlertDialog dialog = check(42, 1);
        assertFalse(shadowOf(dialog).isCancelable());
        // With a forced version, the negative button exits instead of dismissing.
        assertEquals("退出", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void serviceCallDialsTheNumber() {
        screen.findViewById(R.id.set_service).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.dialogRightBtn).performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent's data is "tel:" followed by the servicecall resource string.
        assertEquals("tel:" + screen.getString(R.string.servicecall), dial.getData().toString());
    }
}
