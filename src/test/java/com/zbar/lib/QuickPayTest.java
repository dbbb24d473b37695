package com.zbar.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static shopserver.ShopTestKit.next;
import static shopserver.ShopTestKit.text;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixnotix.android.qcgjl.shop.fragment.OrderFragment;
import com.ixnotix.android.qcgjl.shop.ui.AddGoods2LibActivity;
import com.ixnotix.android.qcgjl.shop.ui.GoodsOrderDetailActivity;
import com.ixnotix.android.qcgjl.shop.ui.MainActivity;
import com.ixnotix.android.qcgjl.shop.ui.QuickPayInfoActivity;
import com.ixnotix.android.qcgjl.shop.ui.QuickPayResultActivity;
import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.ui.TuiKuanActivity;
import com.ixnotix.android.qcgjl.shop.ui.TuiKuanResultActivity;
import com.ixnotix.android.qcgjl.shop.ui.UnionPayResultActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;

import cn.finalteam.galleryfinal.PhotoSelectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;
import shopserver.ShopTestKit;

/** Quick checkout: scanned goods paid in cash or by UnionPay, an unknown product added, a refund from the orders tab. */
@RunWith(RobolectricTestRunner.class)
public class QuickPayTest {

    static {
        // Static, so the API base property is set before any test here loads the app's UrlUtil.
        ShopTestKit.startServer();
    }

    private QuickPayActivity quickPay;

    @Before
    public void setUp() {
        // The server is reset before each test, so goods and orders left by another test don't
        // change totals or the latest order.
        ShopServer.reset();
        ShopTestKit.signIn();
        quickPay = Robolectric.buildActivity(QuickPayActivity.class).setup().get();
    }

    /** Scans a goods code through the scanner screen quick checkout opens. */
    private void scan(String code) {
        quickPay.findViewById(R.id.tv_scan).performClick();
        // Clicking tv_scan starts the scanner; building it from that exact intent keeps its
        // extras, and the typed code is confirmed with button1.
        BarCodeActivity scanner = Robolectric.buildActivity(BarCodeActivity.class, next(BarCodeActivity.class.getName())).setup().get();
        ((EditText) scanner.findViewById(android.R.id.edit)).setText(code);
        scanner.findViewById(android.R.id.button1).performClick();
    }

    /** From the goods list on to the checkout screen. */
    private QuickPayResultActivity checkout() {
        quickPay.findViewById(R.id.tv_jiezhang).performClick();
        return Robolectric.buildActivity(QuickPayResultActivity.class, next(QuickPayResultActivity.class.getName())).setup().get();
    }

    /**
     * Assumes the server keeps its newest order at index 0.
     */
    private static JSONObject latestOrder() {
        return ShopServer.state().list("orders").getJSONObject(0);
    }

    @Test
    public void twoScannedGoodsArePaidInCash() {
        scan("6901234567892");
        scan("6901234567908");
        // Totals come back from the server asynchronously; the two goods are 99.00 + 199.00 =
        // 298.00 (the first alone is 99.00 in the refund test).
        ShopTestKit.waitFor(() -> "￥298.00".equals(text(quickPay, R.id.tv_total_pay)), 5000);
        assertEquals("(合计2件)", text(quickPay, R.id.tv_total_count));
        QuickPayResultActivity result = checkout();
        // The checkout screen shows the total with one decimal, unlike the two decimals on the
        // goods list.
        assertEquals("￥298.0", text(result, R.id.tv_total_pay));
        EditText price = result.findViewById(R.id.et_price);
        // A lone "." is refused as empty rather than read as zero.
        price.setText(".");
        result.findViewById(R.id.tv_guke).performClick();
        assertEquals("支付价格不能为空", ShadowToast.getTextOfLatestToast());
        price.setText("298.0");
        result.findViewById(R.id.tv_guke).performClick();
        // A valid cash price leads on to the info screen, and the server then holds the order as
        // 298.00, cash, 2 goods.
        QuickPayInfoActivity info = Robolectric.buildActivity(QuickPayInfoActivity.class, next(QuickPayInfoActivity.class.getName())).setup().get();
        assertEquals("￥298.0", text(info, R.id.tv_real));
        JSONObject order = latestOrder();
        assertEquals("298.00", order.getString("order_price"));
        assertEquals("cash", order.getString("pay_type"));
        assertEquals("2", order.getString("commodity_count"));
    }

    @Test
    public void unknownCodeIsAddedToTheLibraryAndTheList() throws IOException {
        // A code the server doesn't know sends the user to AddGoods2LibActivity, started for a
        // result.
        scan("6900000000001");
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // The scanner was started for a result too; the screen wanted comes after it.
        ShopTestKit.waitFor(() -> (started[0] = shadowOf(quickPay).getNextStartedActivityForResult()) != null
                && AddGoods2LibActivity.class.getName().equals(started[0].intent.getComponent().getClassName()), 5000);
        ShadowActivity.IntentForResult forResult = started[0];
        assertEquals(AddGoods2LibActivity.class.getName(), forResult.intent.getComponent().getClassName());
        // Built from the captured intent, so the bar code extra reaches the add screen.
        AddGoods2LibActivity add = Robolectric.buildActivity(AddGoods2LibActivity.class, forResult.intent).setup().get();
        assertEquals("6900000000001", text(add, R.id.tv_bar_code));
        add.findViewById(R.id.tv_queding).performClick();
        // Confirming without a price is refused before anything is sent.
        assertEquals("请输入价格", ShadowToast.getTextOfLatestToast());
        // A photo in the device's pictures folder, chosen through the picker.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // The picker lists files by extension, so a tiny file named .jpg is enough.
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "goods.jpg"))) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        add.findViewById(R.id.camera_icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_picture).performClick();
        PhotoSelectActivity picker = Robolectric.buildActivity(PhotoSelectActivity.class, next(PhotoSelectActivity.class.getName())).setup().get();
        // The picker lays itself out in code: a bar (title, 确定) above the photo list. Row 0 is the
        // newest file, the one just written.
        LinearLayout page = (LinearLayout) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView photos = (ListView) page.getChildAt(1);
        photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
        ((LinearLayout) page.getChildAt(0)).getChildAt(1).performClick();
        // The wait ends when tv_up_pic turns INVISIBLE, taken here as the photo being in place.
        ShopTestKit.waitFor(() -> add.findViewById(R.id.tv_up_pic).getVisibility() == View.INVISIBLE, 5000);
        ((EditText) add.findViewById(R.id.et_input_goods_price)).setText("59.00");
        add.findViewById(R.id.tv_queding).performClick();
        // Saving is asynchronous; the screen finishes only after the server accepts the goods.
        ShopTestKit.waitFor(add::isFinishing, 5000);
        JSONObject goods = ShopServer.state().find("goods", "bar_code", "6900000000001");
        assertEquals("59.00", goods.getString("pref_price"));
        assertFalse(goods.getString("logo_img").isEmpty());
        // Robolectric doesn't deliver results by itself, so the add screen's result is handed to
        // quick checkout here.
        shadowOf(quickPay).receiveResult(forResult.intent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        assertEquals("￥59.00", text(quickPay, R.id.tv_total_pay));
        assertEquals(1, ((ListView) quickPay.findViewById(R.id.lv_goods)).getAdapter().getCount());
    }

    @Test
    public void unionPayOrderIsRefundedFromTheOrdersTabWithTheShownCode() {
        // Refunds are taken 8-22 h local time, on the order's day: a zone where it is now noon.
        TimeZone zone = TimeZone.getDefault();
        // The offset is 12 minus the UTC hour: at 05:00 UTC this gives GMT+07:00, which is noon.
        // The range runs from -11 to +12, all valid GMT ids.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 12 - ZonedDateTime.now(ZoneOffset.UTC).getHour())));
        try {
            scan("6901234567892");
            ShopTestKit.waitFor(() -> "￥99.00".equals(text(quickPay, R.id.tv_total_pay)), 5000);
            QuickPayResultActivity result = checkout();
            result.findViewById(R.id.tv_saoguke).performClick();
            JieZhangActivity jiezhang = Robolectric.buildActivity(JieZhangActivity.class, next(JieZhangActivity.class.getName())).setup().get();
            ((EditText) jiezhang.findViewById(R.id.et_pay_code)).setText("6222021234567890123");
            jiezhang.findViewById(R.id.tv_pay).performClick();
            UnionPayResultActivity paid = Robolectric.buildActivity(UnionPayResultActivity.class, next(UnionPayResultActivity.class.getName())).setup().get();
            assertEquals("+99.00", text(paid, R.id.tv_total_pay));
            // A UnionPay payment closes the checkout screen.
            assertTrue(result.isFinishing());

            // 订单 tab, 商品订单: the new order on top; its detail offers the refund.
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            ((RadioGroup) main.findViewById(R.id.radiogroup_main)).getChildAt(2).performClick();
            Fragment orders = ((FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter()).getItem(2);
            // FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>; position
            // 1 is 商品订单.
            ListView list = ((OrderFragment) orders.getChildFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.activity_order_vp + ":1")).getListView().getRefreshableView();
            ShopTestKit.waitFor(() -> list.getAdapter().getCount() > 2, 5000);
            // Position 1 is taken as the newest order; the order number check below confirms it is
            // the one just paid.
            list.performItemClick(null, 1, 0);
            GoodsOrderDetailActivity detail = Robolectric.buildActivity(GoodsOrderDetailActivity.class, next(GoodsOrderDetailActivity.class.getName())).setup().get();
            TextView orderNo = detail.findViewById(R.id.order_goods_order_no).findViewById(R.id.textview_right);
            // The detail loads asynchronously; matching the paid screen's order number shows that
            // the right order opened.
            ShopTestKit.waitFor(() -> text(paid, R.id.tv_order_no).contentEquals(orderNo.getText()), 5000);
            detail.findViewById(R.id.tv_bottom_tuikuan).performClick();

            // The shown code must be retyped.
            TuiKuanActivity tuikuan = Robolectric.buildActivity(TuiKuanActivity.class, next(TuiKuanActivity.class.getName())).setup().get();
            View confirm = tuikuan.findViewById(R.id.tv_confirm);
            String shown = text(tuikuan, R.id.tv_code);
            EditText code = tuikuan.findViewById(R.id.et_code);
            assertFalse(confirm.isEnabled());
            // A wrong code that always differs from the shown one.
            code.setText(shown.equals("ABCD") ? "ABCE" : "ABCD");
            assertFalse(confirm.isEnabled());
            // The code check ignores case: only the lowercased shown code enables confirm.
            code.setText(shown.toLowerCase());
            assertTrue(confirm.isEnabled());
            // Enter on the keyboard (key down, key up) sends one refund.
            code.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            code.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
            Intent done = next(TuiKuanResultActivity.class.getName());
            assertTrue(done.getBooleanExtra("success", false));
            // Waiting past the one-second GET cache and then idling gives a second refund, if
            // Enter sent one, time to start a screen.
            ShopTestKit.userPause();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
            // The server stores is_refund as the string "1".
            assertEquals("1", latestOrder().getString("is_refund"));
            TuiKuanResultActivity refunded = Robolectric.buildActivity(TuiKuanResultActivity.class, done).setup().get();
            assertEquals("-99.00", text(refunded, R.id.tv_total_pay));
        } finally {
            // Restores the host's zone so later tests don't run shifted.
            TimeZone.setDefault(zone);
        }
    }
}
