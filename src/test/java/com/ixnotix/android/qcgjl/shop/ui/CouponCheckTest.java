/*
 * Drives coupon screens against the test server and checks both what they show and the server's
 * state afterwards. Each test starts from a reset server and a signed-in user, so a coupon used in
 * one test is fresh in the next. The code helper searches every coupon's codes in that state to
 * read back a single code record. The first two tests cover checking a customer's code, the third
 * the list of coupons to give and paying for a sold one.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static shopserver.ShopTestKit.next;
import static shopserver.ShopTestKit.text;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zbar.lib.CaptureActivity;
import com.zbar.lib.JieZhangCouponActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;
import shopserver.ShopTestKit;

/** Verifying a customer's coupon (scanned or typed) and giving a brand coupon (free, or sold by UnionPay). */
@RunWith(RobolectricTestRunner.class)
public class CouponCheckTest {

    static {
        ShopTestKit.startServer();
    }

    @Before
    public void setUp() {
        ShopServer.reset();
        ShopTestKit.signIn();
    }

    /**
     * Returns null when no coupon has that number; a caller then fails with a NullPointerException
     * rather than an assertion message.
     */
    private static JSONObject code(String no) {
        for (Object c : ShopServer.state().list("coupons")) {
            for (Object x : ((JSONObject) c).getJSONArray("codes")) {
                if (no.equals(((JSONObject) x).getString("coupon_no"))) return (JSONObject) x;
            }
        }
        return null;
    }

    @Test
    public void scannedCodeIsConfirmedAndMarkedUsed() {
        Robolectric.buildActivity(MainActivity.class).setup().get();
        CaptureActivity scan = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        ((EditText) scan.findViewById(android.R.id.edit)).setText("880011223344");
        // Submits the code typed into the capture screen's text field, so no camera is involved.
        scan.findViewById(android.R.id.button1).performClick();
        // The capture screen opens ConfirmActivity by action, and the test builds it from that
        // same intent.
        Intent intent = next("com.ixnotix.android.qcgjl.shop.ui.ConfirmActivity");
        ConfirmActivity confirm = Robolectric.buildActivity(ConfirmActivity.class, intent).setup().get();
        assertEquals("满200减50元券", text(confirm, R.id.tv_coupon_name));
        assertEquals("李先生", text(confirm, R.id.tv_consumer));
        confirm.findViewById(R.id.tv_confirm).performClick();
        // tv_result becoming visible marks the server's reply as handled.
        ShopTestKit.waitFor(() -> confirm.findViewById(R.id.tv_result).getVisibility() == View.VISIBLE, 5000);
        assertEquals("验券成功", ShadowToast.getTextOfLatestToast());
        assertFalse(confirm.findViewById(R.id.tv_confirm).isEnabled());
        // Checks the server state, not just the screen: the code's used flag is now 1.
        assertEquals("1", code("880011223344").getString("used"));
    }

    @Test
    public void typedCodesAreRefusedWithTheServersMessage() {
        ShoudongCheckActivity check = Robolectric.buildActivity(ShoudongCheckActivity.class).setup().get();
        EditText edit = check.findViewById(R.id.shoudngcheck_et);
        edit.setText("http://example.com/q");
        check.findViewById(R.id.shoudngcheck_bt).performClick();
        // Asserted with no wait, so this refusal happens on the device before any request.
        assertEquals("券码非本店可验证券码", ShadowToast.getTextOfLatestToast());
        edit.setText("123");
        check.findViewById(R.id.shoudngcheck_bt).performClick();
        // Each reply is awaited by the toast count reaching 2 and then 3, one more per submission.
        ShopTestKit.waitFor(() -> ShadowToast.shownToastCount() == 2, 5000);
        assertEquals("券码不存在或非本店券码", ShadowToast.getTextOfLatestToast());
        // A code used before: refused at lookup, and the accept route refuses a second use too.
        edit.setText("880011223366");
        check.findViewById(R.id.shoudngcheck_bt).performClick();
        ShopTestKit.waitFor(() -> ShadowToast.shownToastCount() == 3, 5000);
        assertEquals("该券已于2026-12-10 15:20:00使用", ShadowToast.getTextOfLatestToast());
        // A used code leaves the manual screen open for another try.
        assertFalse(check.isFinishing());
        // Builds ConfirmActivity straight from an intent with the used code, to check that the
        // accept route refuses as well, apart from the lookup.
        Intent again = new Intent("com.ixnotix.android.qcgjl.shop.ui.ConfirmActivity").putExtra("code", "880011223366");
        ConfirmActivity confirm = Robolectric.buildActivity(ConfirmActivity.class, again).setup().get();
        confirm.findViewById(R.id.tv_confirm).performClick();
        ShopTestKit.waitFor(() -> confirm.findViewById(R.id.tv_result).getVisibility() == View.VISIBLE, 5000);
        assertEquals("该券已于2026-12-10 15:20:00使用，不能重复验券", text(confirm, R.id.tv_result));
        // After a refusal the confirm button stays enabled, unlike the success case above.
        assertTrue(confirm.findViewById(R.id.tv_confirm).isEnabled());
    }

    @Test
    public void giveListOpensTheCouponsQrCode() {
        SongQuanActivity list = Robolectric.buildActivity(SongQuanActivity.class).setup().get();
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.pull_listview)).getRefreshableView();
        // Counts only coupon rows by leaving out header and footer views; the list has two.
        ShopTestKit.waitFor(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 2, 5000);
        // Positions include the header rows, so position 1 is the first coupon here.
        View first = rows.getAdapter().getView(1, null, rows);
        assertEquals("满200减50", ((TextView) first.findViewById(R.id.item_songquan_name)).getText().toString());
        assertEquals("免费", ((TextView) first.findViewById(R.id.item_songquan_money)).getText().toString());
        rows.performItemClick(first, 1, 0);
        SongQuanDetailActivity detail = Robolectric.buildActivity(SongQuanDetailActivity.class, next(SongQuanDetailActivity.class.getName())).setup().get();
        ShopTestKit.waitFor(() -> "满200减50元券".equals(text(detail, R.id.coupon_name)), 5000);
        assertEquals(View.GONE, detail.findViewById(R.id.rl_guke_saoma).getVisibility());
        ImageView qr = detail.findViewById(R.id.coupon_erweima);
        // Picasso batches its replies on a delay of the (paused) clock: let the clock run.
        ShopTestKit.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return qr.getDrawable() != null;
        }, 5000);

        // A coupon sold by UnionPay: 查看订单 shows its order.
        rows.performItemClick(null, 2, 0);
        SongQuanDetailActivity sold = Robolectric.buildActivity(SongQuanDetailActivity.class, next(SongQuanDetailActivity.class.getName())).setup().get();
        ShopTestKit.waitFor(() -> "100元代金券".equals(text(sold, R.id.coupon_name)), 5000);
        // tv_saoma opens the payment screen for the sold coupon, which runs its own checkout
        // request.
        sold.findViewById(R.id.tv_saoma).performClick();
        JieZhangCouponActivity pay = Robolectric.buildActivity(JieZhangCouponActivity.class, next(JieZhangCouponActivity.class.getName())).setup().get();
        // An order number on screen means the checkout reply arrived and pay will no longer be
        // ignored.
        ShopTestKit.waitFor(() -> !text(pay, R.id.tv_order_no).isEmpty(), 5000);
        ((EditText) pay.findViewById(R.id.et_pay_code)).setText("6222021234567890123");
        pay.findViewById(R.id.tv_pay).performClick();
        UnionPayResultActivity paid = Robolectric.buildActivity(UnionPayResultActivity.class, next(UnionPayResultActivity.class.getName())).setup().get();
        paid.findViewById(R.id.tv_go_order).performClick();
        CouponOrderDetailActivity order = Robolectric.buildActivity(CouponOrderDetailActivity.class, next(CouponOrderDetailActivity.class.getName())).setup().get();
        ShopTestKit.waitFor(() -> "100元代金券".equals(text(order, R.id.coupon_name)), 5000);
        assertEquals("￥9.90", ((TextView) order.findViewById(R.id.order_coupon_pay).findViewById(R.id.textview_right)).getText().toString());
    }
}
