/*
 * Tests for the "my data" screens, each run after a server reset and a sign-in whose activity
 * serves as the context for direct requests. post sends an app request and returns the reply's
 * "data" object, and the first test uses it to create a verification, a sale and figures to
 * display. The test then follows the chain from the month's screen to the detail tabs, then to one
 * item, then to one day. It reaches each next screen through follow, and clickRow and firstRow
 * wait for the lists to load. The second test checks the order of the shops on the ranking
 * screen's "All" tab.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static shopserver.ShopTestKit.text;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixnotix.android.qcgjl.shop.fragment.DataDetailFragment;
import com.ixnotix.android.qcgjl.shop.fragment.WeekRankingFragment;
import com.ixnotix.android.qcgjl.shop.net.util.BaseHttpAction;
import com.ixnotix.android.qcgjl.shop.net.util.HttpRequest;
import com.ixnotix.android.qcgjl.shop.net.util.UrlUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import shopserver.ShopServer;
import shopserver.ShopTestKit;

/** My data: the month's figures and the detail down to one day; the sales ranking. */
@RunWith(RobolectricTestRunner.class)
public class MyDataTest {

    static {
        ShopTestKit.startServer();
    }

    /**
     * The activity returned by signIn; it is the context and token holder for the direct requests
     * in post.
     */
    private Activity login;

    @Before
    public void setUp() {
        ShopServer.reset();
        // Resets first so that the sign-in and the figures start from seeded data only.
        login = ShopTestKit.signIn();
    }

    /** A request of the app's, as the assistant's earlier work; returns the reply's data. */
    private JSONObject post(String url, String... kv) {
        // kv alternates keys and values; an odd count throws ArrayIndexOutOfBoundsException on the
        // last key.
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put(kv[i], kv[i + 1]);
        final String[] reply = new String[1];
        HttpRequest.postWithToken(url, map, new BaseHttpAction(login) {
            @Override
            public void onErrcodeIs0(String response) {
                reply[0] = response;
            }
        }, login);
        // Only the success callback fills the reply, so a refused request leaves it null and the
        // wait runs out.
        ShopTestKit.waitFor(() -> reply[0] != null, 5000);
        return JSONObject.parseObject(reply[0]).getJSONObject("data");
    }

    /**
     * Takes the intent that the previous screen started, checks that it names cls, and builds that
     * activity with it.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /**
     * index counts data rows from 0. The adapter holds two more entries than there are data rows,
     * so the wait needs more than index + 2 entries and the click goes to index + 1; for index 0,
     * that means at least 3 entries and a click on position 1.
     */
    private static void clickRow(ListView list, int index) {
        ShopTestKit.waitFor(() -> list.getAdapter().getCount() > index + 2, 5000);
        list.performItemClick(null, index + 1, 0);
    }

    @Test
    public void verifiedAndGivenCouponsShowInTheMonthAndTheDay() {
        // Verifies a customer's code of coupon 901 (bonus 5.00) and sells coupon 902 (bonus 2.00).
        post(UrlUtil.ACCEPT, "code", "880011223344");
        // The checkout takes the QR URL the server builds for coupon 902 and returns an order
        // number, which the payment then uses with a card's auth code.
        String no = post(UrlUtil.UNION_PAY_CHECKOUT, "qrcode", ShopServer.qrUrl("coupon:902")).getString("no");
        post(UrlUtil.UNION_PAY, "no", no, "auth_code", "6222021234567890123");

        MyDataActivity data = Robolectric.buildActivity(MyDataActivity.class).setup().get();
        ShopTestKit.waitFor(() -> text(data, R.id.my_data_yanquan_money_tv).equals("+5.00"), 5000);
        assertEquals("+2.00", text(data, R.id.my_data_songquan_money_tv));
        // The day's total is 5.00 for the verification plus 2.00 for the coupon sold, 7.00.
        assertTrue(text(data, R.id.my_data_day_money_tv).startsWith("7.00"));

        // The right title button opens the detail screen.
        data.findViewById(R.id.titlebar_btn_right).performClick();
        FragmentActivity detail = follow(data, DataDetailActivity.class);
        clickRow(tab(detail, "CHECK_COUPON"), 0);
        DetailActivity coupon = follow(detail, DetailActivity.class);
        assertEquals("满200减50元券", coupon.setTitle());
        // Opens the first day of that coupon.
        clickRow(coupon.getListView().getRefreshableView(), 0);
        View row = firstRow(follow(coupon, DetailDaliyActivity.class));
        assertEquals("李先生", ((TextView) row.findViewById(R.id.item_daliy_user)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.item_daliy_code)).getText().toString().contains("【880011223344】"));

        // 推荐商品: the goods of a confirmed order, and on its day the price and the customer.
        ListView goods = tab(detail, "GOODS");
        clickRow(goods, 0);
        // Builds the view for position 1, the first data row, to read the goods' name.
        assertEquals("纯棉白衬衫", ((TextView) goods.getAdapter().getView(1, null, goods).findViewById(R.id.data_item_give_coupon_name)).getText().toString());
        DetailActivity sold = follow(detail, DetailActivity.class);
        clickRow(sold.getListView().getRefreshableView(), 0);
        row = firstRow(follow(sold, DetailDaliyActivity.class));
        assertEquals("专享价 ￥ 239.00", ((TextView) row.findViewById(R.id.price)).getText().toString());
        assertEquals("钱女士", ((TextView) row.findViewById(R.id.item_daliy_user)).getText().toString());
        // 邀请: the invitee.
        clickRow(tab(detail, "INVITE"), 0);
        row = firstRow(follow(detail, DetailDaliyActivity.class));
        assertEquals("13700001005", ((TextView) row.findViewById(R.id.item_daliy_user)).getText().toString());
    }

    /** The list of the detail screen's tab of this DataType. */
    private static ListView tab(FragmentActivity detail, String type) {
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            // Compares String.valueOf the argument, so the match works whether the type is stored
            // as an enum or as a string; fragments of other classes are skipped.
            if (f instanceof DataDetailFragment && type.equals(String.valueOf(f.getArguments().get("type")))) {
                return ((DataDetailFragment) f).getListView().getRefreshableView();
            }
        }
        throw new AssertionError("no tab " + type);
    }

    /** The first row of a day's screen, once loaded. */
    private static View firstRow(DetailDaliyActivity day) {
        // Waits for more than two entries, meaning at least one data row besides the two extra
        // entries, then builds the view at position 1.
        ListView rows = day.getListView().getRefreshableView();
        ShopTestKit.waitFor(() -> rows.getAdapter().getCount() > 2, 5000);
        return rows.getAdapter().getView(1, null, rows);
    }

    @Test
    public void rankingListsTheShopsAssistantsByTheirBonus() {
        WeekRankingActivity screen = Robolectric.buildActivity(WeekRankingActivity.class).setup().get();
        // Selects the ranking screen's second tab before the fragments are searched.
        screen.findViewById(R.id.week_ranking_rb2).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200)); // the page loads 100 ms after it shows
        // If several fragments have type "All", the last one wins; if none does, all stays null
        // and the next line throws NullPointerException.
        WeekRankingFragment all = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if ("All".equals(String.valueOf(f.getArguments().get("type")))) all = (WeekRankingFragment) f;
        }
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) all.getView().findViewById(R.id.view_pulltorefresh_listview)).getRefreshableView();
        ShopTestKit.waitFor(() -> list.getAdapter().getCount() >= 5, 5000);
        StringBuilder shops = new StringBuilder();
        // Only WeekRankingVo items are counted, so any other entries in the adapter are skipped.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof com.ixnotix.android.qcgjl.shop.vo.WeekRankingVo) shops.append(((com.ixnotix.android.qcgjl.shop.vo.WeekRankingVo) item).getShop_name()).append(';');
        }
        // The order is compared exactly, so the list must keep the order in which the server ranks
        // the shops.
        assertEquals("拾光衣橱 黄浦店;拾光衣橱 东城店;青禾运动 东城店;青禾运动 徐汇店;", shops.toString());
    }
}
