package com.ixnotix.android.qcgjl.shop.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.ixnotix.android.qcgjl.shop.rongcloud.RongIMUtil;
import com.ixnotix.android.qcgjl.shop.ui.MainActivity;
import com.ixnotix.android.qcgjl.shop.ui.MessageGoodListActivity;
import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.vo.RongToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import io.rong.imkit.ConversationActivity;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;
import shopserver.ShopServer;
import shopserver.ShopTestKit;

/** Chat with customers: the IM connection after login, the unread dot, and goods sent from the "商品库" plugin. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    static {
        // Started once when the class loads; setUp resets its data.
        ShopTestKit.startServer();
    }

    private MainActivity main;

    @Before
    public void setUp() {
        ShopServer.reset();
        // Disconnecting first means the user-id wait below passes only on this test's own
        // connection.
        RongIMClient.getInstance().disconnect();
        ShopTestKit.signIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShopTestKit.waitFor(() -> RongIMClient.getInstance().getCurrentUserId() != null, 5000);
    }

    /** The first row of a list, as its adapter draws it. */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void chatConnectsWithTheServersTokenAndACustomerMessageLightsTheTabDot() {
        String token = RongToken.getToken(main);
        assertEquals("1", RongToken.getUserId(main));
        // The server's token starts with the user id and a colon, here "1:".
        assertTrue(token.startsWith("1:"));
        assertEquals("1", RongIMClient.getInstance().getCurrentUserId());
        View tab = main.findViewById(R.id.radio1);
        // The tab's dot is a private field, read by reflection.
        assertFalse((Boolean) ReflectionHelpers.getField(tab, "showPoint"));

        // Simulates customer 1002 writing in a private chat.
        RongIMClient.getInstance().receive("1002", Conversation.ConversationType.PRIVATE, "1002", TextMessage.obtain("这件有M码吗"));
        ShopTestKit.waitFor(() -> (Boolean) ReflectionHelpers.getField(tab, "showPoint"), 5000);
        ListView list = main.findViewById(R.id.conversation_list);
        // The name 张先生 comes from the server's data for user 1002, and the row fills in after the
        // message arrives, so the test waits on both.
        ShopTestKit.waitFor(() -> list.getAdapter().getCount() > 0
                && "张先生".equals(((TextView) row(list, 0).findViewById(R.id.conversation_name)).getText().toString()), 5000);
        assertEquals("这件有M码吗", ((TextView) row(list, 0).findViewById(R.id.conversation_content)).getText().toString());
        assertEquals("1", ((TextView) row(list, 0).findViewById(R.id.conversation_unread)).getText().toString());
        // One unread message in total after one incoming message.
        assertEquals(1, RongIMUtil.getUnReadMessage());
    }

    @Test
    public void goodsPickedFromThePluginAreSentAsAGoodsMessage() {
        // Opens the chat with customer 1001; the conversation screen is the next one started.
        RongIMUtil.gotoRoom(main, "1001", "李女士", null);
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ArrayList<View> found = new ArrayList<>();
        // The plugin is found by its label text in the conversation screen.
        chat.getWindow().getDecorView().findViewsWithText(found, "商品库", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();

        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        MessageGoodListActivity goods = Robolectric.buildActivity(MessageGoodListActivity.class, pick.intent).setup().get();
        GridView grid = ((PullToRefreshGridView) goods.findViewById(R.id.view_pulltorefresh_listview)).getRefreshableView();
        // The server lists two goods.
        ShopTestKit.waitFor(() -> grid.getAdapter().getCount() == 2, 5000);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.item).performClick();
        // After one good is picked the counter reads 1/5.
        assertEquals("1/5", ((TextView) goods.findViewById(R.id.pic_count)).getText().toString());
        goods.findViewById(R.id.send).performClick();
        // The picked goods are handed back by hand, with the intent the plugin started.
        shadowOf(chat).receiveResult(pick.intent, shadowOf(goods).getResultCode(), shadowOf(goods).getResultIntent());

        // The message list is found by its place in the layout: the second child of the content
        // root's first child. A change to that layout breaks this lookup.
        ListView messages = (ListView) ((android.view.ViewGroup) ((android.view.ViewGroup) chat.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        ShopTestKit.waitFor(() -> messages.getAdapter().getCount() > 0, 5000);
        // The sent goods are the newest message, so they sit in the last row.
        View bubble = row(messages, messages.getAdapter().getCount() - 1);
        assertEquals("纯棉白衬衫", ((TextView) bubble.findViewById(R.id.goods_title)).getText().toString());
        assertEquals("￥239.00", ((TextView) bubble.findViewById(R.id.goods_price)).getText().toString());
        io.rong.imlib.model.Message sent = RongIMClient.getInstance()
                .getLatestMessages(Conversation.ConversationType.PRIVATE, "1001", 1).get(0);
        assertTrue(sent.getContent() instanceof CustomMessageContent);
        // SG1701 is the product id of the first good in the server's list.
        assertEquals("SG1701", ((CustomMessageContent) sent.getContent()).getContentVo().getProducutID());
    }
}
