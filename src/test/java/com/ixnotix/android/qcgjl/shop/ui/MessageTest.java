package com.ixnotix.android.qcgjl.shop.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import shopserver.ShopServer;
import shopserver.ShopTestKit;
import shopserver.SystemRoutes;

/** A pushed message in the message list: read, then deleted. */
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

    @Test
    public void pushedMessageIsListedMarkedReadAndDeleted() {
        JSONObject pushed;
        synchronized (ShopServer.state()) {
            pushed = SystemRoutes.push(ShopServer.state(), 1, "订单提醒", "您有一笔新订单待处理");
        }
        MessageActivity screen = Robolectric.buildActivity(MessageActivity.class).setup().get();
        ListView list = screen.getListView().getRefreshableView();
        ShopTestKit.waitFor(() -> list.getAdapter().getCount() > 2, 5000);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("订单提醒", ((TextView) row.findViewById(R.id.item_title)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_has_read).getVisibility());

        list.performItemClick(row, 1, 0);
        ShopTestKit.waitFor(() -> "1".equals(pushed.getString("readstatus")), 5000);

        ShopTestKit.userPause();
        list.getOnItemLongClickListener().onItemLongClick(list, row, 1, 0);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(menu).clickOnItem(0);
        ShopTestKit.waitFor(() -> list.getAdapter().getCount() <= 2, 5000);
        synchronized (ShopServer.state()) {
            assertNull(ShopServer.state().find("messages", "id", pushed.getString("id")));
        }
    }
}
