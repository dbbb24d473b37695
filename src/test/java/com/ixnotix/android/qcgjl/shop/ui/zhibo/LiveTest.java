/*
 * Robolectric tests of the live streaming flow against a local shop server, plus the IM client the
 * live room listens to. The main test walks the whole path: home grid entry, create screen with
 * title and goods picked in a child screen, the live screen once the create screen resumes, a head
 * count message pushed through the IM client, sharing and stopping. Each step is checked both on
 * screen and in the server's stored live record, read by polling because the app talks to the
 * server off the test thread. The other tests cover the create screen's input checks and hiding
 * the entry for a user who is not an anchor.
 */
package com.ixnotix.android.qcgjl.shop.ui.zhibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixnotix.android.qcgjl.shop.ui.MainActivity;
import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.vo.HomeItemVo;
import com.ixnotix.android.qcgjl.shop.vo.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;
import shopserver.ShopServer;
import shopserver.ShopTestKit;

/** Live streaming from the home grid: create with goods, stream, room count, close; the entry only for anchors. */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {

    static {
        // The server starts once per class load; setUp resets it so each test begins from the same
        // server state.
        ShopTestKit.startServer();
    }

    /**
     * Set only by homeItems; tests that never call it leave it null.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        ShopServer.reset();
    }

    /** Signs in, opens the main screen once the user info is in, and lists the home grid's items. */
    private List<HomeItemVo> homeItems() {
        ShopTestKit.signIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home grid is read only after the stored user's status becomes "1", so the items
        // reflect the loaded user info.
        ShopTestKit.waitFor(() -> "1".equals(UserInfo.loadUser(main).getStatus()), 5000);
        GridView grid = main.findViewById(R.id.gridView1);
        List<HomeItemVo> items = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) items.add((HomeItemVo) grid.getAdapter().getItem(i));
        return items;
    }

    @Test
    public void anchorStreamsALiveWithTwoGoodsAndClosingEndsIt() {
        // Looks up the Live entry's index instead of assuming a fixed place, since which items the
        // grid holds depends on the user.
        int position = homeItems().indexOf(HomeItemVo.Live);
        GridView grid = main.findViewById(R.id.gridView1);
        grid.performItemClick(null, position, position);
        Intent next = shadowOf(main).getNextStartedActivity();
        // The controller is kept so the create screen can be paused and resumed later, standing in
        // for a return from the share screen.
        ActivityController<CreateLiveActivity> create = Robolectric.buildActivity(CreateLiveActivity.class, next).setup();
        CreateLiveActivity screen = create.get();
        ((EditText) screen.findViewById(R.id.et_zhibo_title)).setText("春装上新");

        screen.findViewById(R.id.view_goods).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        SelectZhiBoGoodsActivity picker = Robolectric.buildActivity(SelectZhiBoGoodsActivity.class, pick).setup().get();
        GridView goods = ((com.handmark.pulltorefresh.library.PullToRefreshGridView) picker.findViewById(R.id.view_pulltorefresh_gridview)).getRefreshableView();
        ShopTestKit.waitFor(() -> goods.getAdapter().getCount() == 2, 5000);
        // The test expects these two taps to leave both listed goods chosen, so the returned
        // result makes the create screen read 2 goods.
        picker.findViewById(R.id.title_right).performClick();
        picker.findViewById(R.id.select_goods_complete).performClick();
        ShadowActivity shadowPicker = shadowOf(picker);
        shadowOf(screen).receiveResult(pick, shadowPicker.getResultCode(), shadowPicker.getResultIntent());
        assertEquals("选择了2件商品", ((TextView) screen.findViewById(R.id.et_select_goods)).getText().toString());

        screen.findViewById(R.id.rb_weibo).performClick();
        screen.findViewById(R.id.btn_start_zhibo).performClick();
        // Back from the share screen: the live screen opens. The started-screen list is the whole
        // app's and still holds the MainActivity the login screen started in signIn, so wait for
        // the live screen itself, not for any started screen.
        ShopTestKit.waitFor(() -> {
            // Each poll pauses and resumes the create screen, as if the user came back from
            // sharing; the live screen is started only after that return.
            create.pause().resume();
            Intent started = shadowOf(screen).peekNextStartedActivity();
            return started != null && started.getComponent() != null
                    && LiveActivity.class.getName().equals(started.getComponent().getClassName());
        }, 5000);
        JSONObject live;
        // Reads the lives list while holding the state object's lock, the same lock the last test
        // takes before changing a user.
        synchronized (ShopServer.state()) {
            live = ShopServer.state().list("lives").getJSONObject(0);
        }
        assertEquals("春装上新", live.getString("title"));
        // Goods ids are stored in the order the picker listed them.
        assertEquals("[\"SG1701\",\"SG1702\"]", live.getJSONArray("goods").toJSONString());

        ActivityController<LiveActivity> liveController = Robolectric.buildActivity(LiveActivity.class, shadowOf(screen).getNextStartedActivity()).setup();
        LiveActivity liveScreen = liveController.get();
        assertEquals("正在直播中", ((TextView) liveScreen.findViewById(R.id.zhibo_status)).getText().toString());
        // Polls the stored live until its beats count rises above zero, relying on this object
        // showing later server changes; the longer 10000 ms limit allows for the live screen's
        // first report.
        ShopTestKit.waitFor(() -> live.getIntValue("beats") > 0, 10000);
        // The IM server tells the room its head count.
        TextMessage count = TextMessage.obtain("3");
        // The extra marks the text as a head count, so the screen shows "3" as "3人" instead of
        // treating it as chat.
        count.setExtra("chatRoomNumber");
        RongIMClient.getInstance().receive("admin", Conversation.ConversationType.CHATROOM, live.getString("chatroom_id"), count);
        ShopTestKit.waitFor(() -> "3人".equals(((TextView) liveScreen.findViewById(R.id.tv_show_users_count)).getText().toString()), 5000);

        // 分享 opens the share popup; 朋友圈 shares the live and closes it.
        liveScreen.findViewById(R.id.iv_do_share).performClick();
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        share.getContentView().findViewById(R.id.share_friends).performClick();
        // Choosing 朋友圈 must also dismiss the popup.
        assertFalse(share.isShowing());

        liveScreen.findViewById(R.id.record_stop).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming in the stop dialog finishes the screen at once, while the server's status
        // turns to ended asynchronously.
        dialog.findViewById(R.id.right).performClick();
        assertTrue(liveScreen.isFinishing());
        ShopTestKit.waitFor(() -> "ended".equals(live.getString("status")), 5000);
        // Drives the live screen through the rest of its lifecycle so it ends before the next
        // test.
        liveController.pause().stop().destroy();
    }

    @Test
    public void createRefusesAnEmptyTitleAndAMissingGoodsChoice() {
        // Built with no intent and no sign-in: both refusals come from local checks that need
        // neither.
        CreateLiveActivity screen = Robolectric.buildActivity(CreateLiveActivity.class).setup().get();
        screen.findViewById(R.id.btn_start_zhibo).performClick();
        assertEquals("直播标题不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_zhibo_title)).setText("春装上新");
        screen.findViewById(R.id.btn_start_zhibo).performClick();
        assertEquals("请选择要直播的商品", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nonAnchorSeesNoLiveEntry() {
        // Setting the user's anchor flag to "0" before sign-in removes the Live entry from the
        // home grid.
        synchronized (ShopServer.state()) {
            ShopServer.state().find("users", "id", 1).put("anchor", "0");
        }
        assertFalse(homeItems().contains(HomeItemVo.Live));
    }
}
