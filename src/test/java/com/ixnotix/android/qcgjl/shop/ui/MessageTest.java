/*
 * Robolectric tests of push messages from a local shop server: the message list, the 消息 dot on the
 * main screen, and the screen a tapped notification opens. Each test starts with a reset server
 * and a signed-in user. push waits until the login has stored this device's JPush id on user 1,
 * then makes the server push a message to that user. openNotification taps the newest notification
 * the app posted, and ShopTestKit.next picks the started screen of the named class. The extras'
 * type and id choose the screen; a push with no extras opens the message list.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixnotix.android.qcgjl.shop.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import cn.jpush.android.api.JPushInterface;
import shopserver.ShopServer;
import shopserver.ShopTestKit;
import shopserver.SystemRoutes;

/**
 * Pushed messages: in the message list (read, then deleted), and through the JPush stand-in (the
 * 消息 dot, the notification opened to its screen or to the list).
 */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    static {
        ShopTestKit.startServer();
    }

    @Before
    public void setUp() {
        ShopServer.reset();
        ShopTestKit.signIn();
    }

    /** The backend pushes to the seed user, once the login has registered this device's push id. */
    private static JSONObject push(String title, JSONObject extras) {
        String id = JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication());
        ShopTestKit.waitFor(() -> {
            synchronized (ShopServer.state()) {
                // Polls user 1's stored registration under the state lock until it equals this
                // device's id.
                return id.equals(ShopServer.state().find("users", "id", 1).getString("registration"));
            }
        }, 5000);
        synchronized (ShopServer.state()) {
            return SystemRoutes.push(ShopServer.state(), 1, title, "请及时处理", extras);
        }
    }

    /** Taps the notification last shown, as the user would in the notification shade. */
    private static void openNotification() throws Exception {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        ShopTestKit.waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty(), 5000);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // The last notification in the list is the newest; sending its content intent does what a
        // tap would.
        shown.get(shown.size() - 1).contentIntent.send();
    }

    @Test
    public void pushedMessageIsListedMarkedReadAndDeleted() {
        JSONObject pushed = push("订单提醒", null);
        MessageActivity screen = Robolectric.buildActivity(MessageActivity.class).setup().get();
        ListView list = screen.getListView().getRefreshableView();
        // More than two entries means the pushed message has arrived; it is row 1.
        ShopTestKit.waitFor(() -> list.getAdapter().getCount() > 2, 5000);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("订单提醒", ((TextView) row.findViewById(R.id.item_title)).getText().toString());
        // An unread message shows the item_has_read marker.
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_has_read).getVisibility());

        list.performItemClick(row, 1, 0);
        // Tapping the row marks the message read, so readstatus becomes "1" in the returned
        // record.
        ShopTestKit.waitFor(() -> "1".equals(pushed.getString("readstatus")), 5000);

        ShopTestKit.userPause();
        // A long press opens a menu whose first item deletes. The list then drops back to two
        // entries or fewer, and the server record is gone.
        list.getOnItemLongClickListener().onItemLongClick(list, row, 1, 0);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(menu).clickOnItem(0);
        ShopTestKit.waitFor(() -> list.getAdapter().getCount() <= 2, 5000);
        synchronized (ShopServer.state()) {
            assertNull(ShopServer.state().find("messages", "id", pushed.getString("id")));
        }
    }

    @Test
    public void pushedOrderLightsTheMessageDotAndOpensTheOrderThenTheMainScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = main.findViewById(R.id.radio1);
        // showPoint is a field on the tab view, read by reflection; there is no dot before the
        // push.
        assertFalse((Boolean) ReflectionHelpers.getField(tab, "showPoint"));

        JSONObject extras = new JSONObject();
        extras.put("type", "grab_order");
        extras.put("id", "2002");
        push("新的线上订单", extras);
        ShopTestKit.waitFor(() -> (Boolean) ReflectionHelpers.getField(tab, "showPoint"), 5000);
        // The pushed title is also kept in the "push" preferences.
        assertEquals("新的线上订单", new SharedPreferencesUtil(main, "push").getString("title"));

        openNotification();
        Intent opened = ShopTestKit.next(GrabOrderDetailActivity.class.getName());
        // backMain makes the order screen open the main screen when the user leaves it, as the
        // last lines check.
        assertTrue(opened.getBooleanExtra("backMain", false));
        GrabOrderDetailActivity order = Robolectric.buildActivity(GrabOrderDetailActivity.class, opened).setup().get();
        TextView confirm = order.findViewById(R.id.bottom_confirm);
        // The order loads asynchronously; the bottom button shows 抢单 once it has loaded.
        ShopTestKit.waitFor(() -> "抢单".contentEquals(confirm.getText()), 5000);

        order.findViewById(R.id.titlebar_btn_left).performClick();
        assertTrue(order.isFinishing());
        ShopTestKit.next(MainActivity.class.getName());
    }

    @Test
    public void pushedCouponOrderStaysOpenThroughAConfigurationChangeThenLeadsToTheMainScreen() throws Exception {
        JSONObject extras = new JSONObject();
        extras.put("type", "coupon_order");
        extras.put("id", "1001");
        push("优惠券订单", extras);
        openNotification();
        ActivityController<CouponOrderDetailActivity> shown = Robolectric.buildActivity(CouponOrderDetailActivity.class,
                ShopTestKit.next(CouponOrderDetailActivity.class.getName())).setup();
        ShopTestKit.waitFor(() -> "满200减50券".equals(ShopTestKit.text(shown.get(), R.id.coupon_name)), 5000);

        // The night mode is switched on: the screen is made anew, and the main screen is not opened over it.
        Configuration night = new Configuration(shown.get().getResources().getConfiguration());
        night.uiMode = Configuration.UI_MODE_TYPE_NORMAL | Configuration.UI_MODE_NIGHT_YES;
        // Set aside the screens opened so far, the sign-in's main screen among them.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        shown.configurationChange(night);
        // Recreating the screen must not start the main screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        shown.get().findViewById(R.id.titlebar_btn_left).performClick();
        // The main screen starts only once the screen has been left and destroyed.
        shown.pause().stop().destroy();
        ShopTestKit.next(MainActivity.class.getName());
    }

    @Test
    public void pushNamingNoScreenOpensTheMessageList() throws Exception {
        push("系统通知", null);
        openNotification();
        ShopTestKit.next(MessageActivity.class.getName());
    }
}
