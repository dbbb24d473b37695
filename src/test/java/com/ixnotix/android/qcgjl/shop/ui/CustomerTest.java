/*
 * Tests for looking up a customer's code by phone number and for inviting a contact, run against
 * an in-process shop server. Each test resets the server's data and signs in before it starts. The
 * first test searches a known number and checks the code that comes back, then searches an unknown
 * number and checks the toast. The second test installs a fake phone book and waits for the main
 * screen to store the invitation code. It then checks the invitation screen and its QR dialog,
 * opens the contact search from there, and checks that only the contact who is not yet a user gets
 * a stored invitation.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import shopserver.ShopServer;
import shopserver.ShopTestKit;

/** A customer's code looked up by phone number; inviting a contact from the phone book. */
@RunWith(RobolectricTestRunner.class)
public class CustomerTest {

    static {
        // Runs once when the class loads, before Robolectric builds any activity, so the server is
        // already up for every test; setUp clears its data instead of restarting it.
        ShopTestKit.startServer();
    }

    /** The device's phone book: two contacts, one of them already a user of the app. */
    public static class Contacts extends ContentProvider {
        /**
         * Ignores the uri, selection, arguments and sort order and returns the same two rows on
         * every call. Each row's values are placed by position, so the projection the app passes
         * must have exactly two columns, name then number, or addRow throws
         * IllegalArgumentException.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            // This number contains spaces, yet the test later finds the stored invitation under
            // 13900000099, so the spaces must be dropped somewhere before the request is stored.
            c.addRow(new Object[]{"Amy", "139 0000 0099"});
            // This is the same number the login tests use for the seeded account, which makes this
            // contact one who cannot be invited.
            c.addRow(new Object[]{"Bob", "13800000000"});
            return c;
        }

        /**
         * The remaining methods are required by the abstract ContentProvider and do nothing;
         * returning true from onCreate marks the provider as loaded.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() {
        // The reset comes first so that the sign-in runs against freshly seeded data and nothing
        // written by an earlier test carries over.
        ShopServer.reset();
        ShopTestKit.signIn();
    }

    @Test
    public void customersCodeComesBackForAKnownNumberAndAnUnknownOneIsRefused() {
        // setup() takes the activity through create, start and resume, so its views exist when
        // they are looked up.
        UserCodeActivity screen = Robolectric.buildActivity(UserCodeActivity.class).setup().get();
        EditText phone = screen.findViewById(R.id.phone);
        phone.setText("13900000001");
        screen.findViewById(R.id.search).performClick();
        TextView code = screen.findViewById(R.id.code);
        // The reply arrives asynchronously, so the assertions wait for the code view to be
        // non-empty, with 5000 as the limit.
        ShopTestKit.waitFor(() -> code.getText().length() > 0, 5000);
        assertEquals("60012345", code.getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.code_lay).getVisibility());

        // A second search on the same screen, this time for a number the server has no customer
        // for; the reply is a toast instead of a code.
        phone.setText("13900000002");
        screen.findViewById(R.id.search).performClick();
        // ShadowToast returns null until a toast has been shown in this test, so a non-null value
        // means the refusal has arrived.
        ShopTestKit.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        assertEquals("该手机号尚未注册为顾客", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void invitingAContactIsStored() {
        // Registers Contacts under the contacts authority, so any query the app sends to
        // ContactsContract gets the two fixed rows.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // The main screen loads the user's profile (with the invitation code) after login.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The invitation screen is built only once the stored profile holds SHOP01, because the
        // code view is asserted straight after its setup without any waiting.
        ShopTestKit.waitFor(() -> "SHOP01".equals(com.ixnotix.android.qcgjl.shop.vo.UserInfo.loadUser(main).getInvite_code()), 5000);
        InvitationActivity invite = Robolectric.buildActivity(InvitationActivity.class).setup().get();
        TextView code = invite.findViewById(R.id.invite_usercode);
        assertEquals("SHOP01", code.getText().toString());
        // 二维码邀请, once the page has the QR code: the code's image and the invitation code.
        ShopTestKit.waitFor(() -> {
            // The click is repeated on each poll until the latest dialog contains the text view,
            // so clicks made before the QR code is ready do not fail the test.
            invite.findViewById(R.id.activity_invite_erweima).performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.textView) != null;
        }, 5000);
        Dialog qr = ShadowDialog.getLatestDialog();
        assertEquals("我的邀请码:SHOP01", ((TextView) qr.findViewById(R.id.textView)).getText().toString());
        ImageView image = qr.findViewById(R.id.image);
        // Picasso batches its replies on a delay of the (paused) clock: let the clock run.
        ShopTestKit.waitFor(() -> {
            // Each pass moves the paused clock forward 50 ms and runs the tasks that are due; the
            // loop ends once the image view holds a drawable.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return image.getDrawable() != null;
        }, 5000);
        qr.dismiss();
        invite.findViewById(R.id.activity_invite_tongxunlu).performClick();
        // getNextStartedActivity takes the intent the click recorded, so the contact search is
        // built with whatever extras the invitation screen put on it.
        Intent next = shadowOf(invite).getNextStartedActivity();
        ContectSearchActivity contacts = Robolectric.buildActivity(ContectSearchActivity.class, next).setup().get();
        ListView list = contacts.findViewById(R.id.contect_list);
        // The server answers which contacts may be invited; Bob is a user already.
        ShopTestKit.waitFor(() -> "0".equals(((com.ixnotix.android.qcgjl.shop.vo.ContectBean) list.getAdapter().getItem(0)).getStatus()), 5000);
        // Clicking the contact who is already a user must leave no invitation stored for that
        // number.
        list.performItemClick(null, 1, 1);
        assertEquals(null, ShopServer.state().find("invitations", "mobile", "13800000000"));
        // Clicking the first contact sends the invitation; the toast is awaited before the server
        // state is read, and the stored row carries the user's invitation code.
        list.performItemClick(null, 0, 0);
        ShopTestKit.waitFor(() -> "邀请已发送".equals(ShadowToast.getTextOfLatestToast()), 5000);
        JSONObject stored = ShopServer.state().find("invitations", "mobile", "13900000099");
        assertNotNull(stored);
        assertEquals("SHOP01", stored.getString("code"));
    }
}
