/*
 * Drives the shop app's order screens against the local ShopServer and checks both what the
 * screens show and what the server state records. Each test resets the server and signs in, then
 * builds each screen from the intent the previous one started, and next() asserts that intent's
 * target class. Results of screens started for a result are handed back by hand with
 * receiveResult. Server rows are read through order() while holding the state's monitor, and
 * waitFor polls until asynchronous loads settle. The tests cover order 2002 being grabbed and
 * shipped, goods order 2001 being confirmed, unpaid order 2003 being repriced, and the date filter
 * on coupon orders.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.soundcloud.android.crop.CropImageActivity;
import com.ixnotix.android.qcgjl.shop.fragment.OrderFragment;
import com.ixnotix.android.qcgjl.shop.view.OrderHeadView;
import com.ixnotix.android.qcgjl.shop.vo.OrderCouponVo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import shopserver.ShopServer;
import shopserver.ShopTestKit;

/** Grabbing and shipping an online order, confirming a goods order, lowering an unpaid order's price, the date filter. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the shipping photo is decoded into an ImageView
public class OrderTest {

    static {
        // Runs when the class loads, before any setUp, so every test in the class finds the server
        // already started.
        ShopTestKit.startServer();
    }

    @Before
    public void setUp() {
        // The reset comes before signIn, so both the sign-in and every later lookup see the seeded
        // data and not changes left by an earlier test.
        ShopServer.reset();
        Activity login = ShopTestKit.signIn();
        // The login screen goes on to the main screen; that start is not this test's.
        ShopTestKit.waitFor(() -> shadowOf(login).getNextStartedActivity() != null, 5000);
    }

    /**
     * Finds the order row whose "no" field matches, while holding the state object's monitor, so
     * the lookup never interleaves with other code that synchronizes on that object.
     */
    private static JSONObject order(String no) {
        synchronized (ShopServer.state()) {
            return ShopServer.state().find("orders", "no", no);
        }
    }

    /**
     * Each call consumes one started intent from the activity. It asserts the intent's target,
     * then builds the screen with that same intent and runs setup on it, so the screen receives
     * its extras.
     */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The screen's own adapter behind the pull-to-refresh list's header. */
    static ListAdapter items(ListView list) {
        // Unwrapping drops the header rows, so index 0 is the first data row and getCount counts
        // only data rows. The raw list adapter still counts the headers, and the date-filter test
        // reads its head view at raw position 1.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    @Test
    public void grabbedOrderLeavesTheGrabListAndIsShippedWithCourierAndNumber() {
        // The controller is kept rather than just its activity, so the list can later be paused
        // and resumed to make it reload.
        org.robolectric.android.controller.ActivityController<GrabSingleActivity> grabList =
                Robolectric.buildActivity(GrabSingleActivity.class).setup();
        ListView list = grabList.get().getListView().getRefreshableView();
        ShopTestKit.waitFor(() -> items(list).getCount() == 2, 5000);
        // Row 1 of the two grab-list rows is the order that the later server checks identify as
        // 2002.
        items(list).getView(1, null, list).findViewById(R.id.button).performClick();
        GrabOrderDetailActivity detail = next(grabList.get(), GrabOrderDetailActivity.class);
        TextView confirm = detail.findViewById(R.id.bottom_confirm);
        // The detail screen loads asynchronously, so the test waits for the button to get its grab
        // label before tapping it.
        ShopTestKit.waitFor(() -> "抢单".contentEquals(confirm.getText()), 5000);
        ShopTestKit.userPause();
        confirm.performClick();
        ShopTestKit.waitFor(() -> "发货".contentEquals(confirm.getText()), 5000);
        // Once the button shows the shipping label, the server has stored status 2 for the order.
        assertEquals(2, order("2002").getIntValue("status"));
        grabList.pause().resume();
        // The resume makes the list fetch again, and the grabbed order drops out of it, taking the
        // count from 2 to 1.
        ShopTestKit.waitFor(() -> items(list).getCount() == 1, 5000);

        // After the grab the same button opens the shipping screen instead.
        confirm.performClick();
        FaJianActivity ship = next(detail, FaJianActivity.class);
        ship.findViewById(R.id.submit).performClick();
        // Submitting with no courier chosen is refused with a toast, before any other field is
        // checked.
        assertEquals("请选择快递公司", ShadowToast.getTextOfLatestToast());
        ship.findViewById(R.id.fajian_lay_gongsi).performClick();
        KuaidiComActivity companies = next(ship, KuaidiComActivity.class);
        ListView names = companies.findViewById(R.id.list);
        names.performItemClick(null, 0, 0);
        // The company list sets its result on itself, and the test relays that result to the
        // shipping screen through the intent the shipping screen started for a result.
        shadowOf(ship).receiveResult(shadowOf(ship).getNextStartedActivityForResult().intent,
                shadowOf(companies).getResultCode(), shadowOf(companies).getResultIntent());
        assertEquals("顺丰速运", ((TextView) ship.findViewById(R.id.fajian_gongsi)).getText().toString());
        ((EditText) ship.findViewById(R.id.fajian_no)).setText("SF1234567890");
        // The photo: chosen from the device's pictures (the picker's answer is a file here), then cropped.
        ship.findViewById(R.id.fajian_lay_pic).performClick();
        // In the photo dialog, this option asks for an existing picture; the picker's answer is
        // then faked as a file URI written by picture().
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_picture).performClick();
        shadowOf(ship).receiveResult(shadowOf(ship).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(ship))));
        // Accepting the picture makes the shipping screen start the crop screen for a result. The
        // crop screen is built from that intent and its result is relayed back.
        Intent cropIntent = shadowOf(ship).getNextStartedActivityForResult().intent;
        Activity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        shadowOf(ship).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        ship.findViewById(R.id.submit).performClick();
        // Submitting uploads and saves asynchronously, so the test waits for the shipping screen
        // to finish before reading the server.
        ShopTestKit.waitFor(ship::isFinishing, 5000);
        JSONObject express = order("2002").getJSONObject("express");
        assertEquals(3, order("2002").getIntValue("status"));
        assertEquals("顺丰速运", express.getString("name"));
        assertEquals("SF1234567890", express.getString("tracking_number"));
        // The uploaded photo is stored under the server's files/ folder, and the express record
        // keeps that path.
        assertTrue(express.getString("photo").startsWith(ShopServer.root() + "files/"));
    }

    /** A picture in the device's pictures folder. */
    private static File picture(Activity a) {
        // Writes into the app's own external pictures folder, which needs no storage permission.
        // An IOException is rethrown unchecked so the test fails at this point.
        File f = new File(a.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "parcel.jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A 120×80 ARGB bitmap is compressed as JPEG at quality 90, so the file is a small,
            // valid image for the cropper to open.
            Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return f;
    }

    /** The order list of the home grid's "查看订单" screen: tab 0 coupon orders, tab 1 goods orders. */
    private static OrderFragment tab(OrderActivity screen, int page) {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so the tab
        // for a given page index is found by building that tag.
        OrderFragment f = (OrderFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.activity_order_vp + ":" + page);
        // The test waits until the tab has at least one data row, so callers can read rows right
        // away.
        ShopTestKit.waitFor(() -> items(f.getListView().getRefreshableView()).getCount() > 0, 5000);
        return f;
    }

    /**
     * getView with a null convertView builds a new row from the adapter's current data, not the
     * row shown on screen, so each call reflects the latest load.
     */
    private static View row(OrderFragment f, int index) {
        ListView list = f.getListView().getRefreshableView();
        return items(list).getView(index, null, list);
    }

    @Test
    public void goodsOrderIsConfirmedAndShowsItsBonus() {
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        OrderFragment goods = tab(orders, 1);
        // Before the confirmation, the money cell of wrapped row 1 shows the unconfirmed label
        // rather than an amount.
        assertEquals("未确认", ((TextView) row(goods, 1).findViewById(R.id.item_money)).getText().toString());
        ListView list = goods.getListView().getRefreshableView();
        // performItemClick takes list positions, which count the header rows, unlike the wrapped
        // index used by row().
        list.performItemClick(null, 2, 0);
        GoodsOrderDetailActivity detail = next(orders, GoodsOrderDetailActivity.class);
        TextView confirm = detail.findViewById(R.id.bottom_confirm);
        // The test waits until the detail screen has loaded and labelled the confirm button.
        ShopTestKit.waitFor(() -> "确认收货".contentEquals(confirm.getText()), 5000);
        // The order already shows a finished status before the goods are confirmed.
        assertEquals("已完成", text(detail, R.id.order_goods_status));
        confirm.performClick();
        // The confirmation section is hidden until the server answers, so its visibility marks the
        // moment the confirmation is done.
        ShopTestKit.waitFor(() -> detail.findViewById(R.id.order_coupon_confirm_lay).getVisibility() == View.VISIBLE, 5000);
        assertEquals("￥8.00", text(detail, R.id.order_coupon_money));
        assertEquals(order("2001").getString("prized_date"), text(detail, R.id.order_coupon_confirm_time));
        synchronized (ShopServer.state()) {
            // The balance is the seeded 1280.50, the figure WalletTest waits for, plus the 8.00
            // bonus, which gives 1288.50.
            assertEquals("1288.50", ShopServer.state().find("users", "id", 1).getString("account_balance"));
        }
        // The list hears of it and shows the bonus in the order's row.
        ShopTestKit.waitFor(() -> "奖金\n￥8.00".contentEquals(((TextView) row(goods, 1).findViewById(R.id.item_money)).getText()), 5000);
    }

    /**
     * Each row is an included layout with the same child ids, so the row is found by its own id
     * first and then its right-hand text.
     */
    private static String text(Activity a, int rowId) {
        return ((TextView) a.findViewById(rowId).findViewById(R.id.textview_right)).getText().toString();
    }

    @Test
    public void loweringAnUnpaidOrdersAmountIsStored() {
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        OrderFragment goods = tab(orders, 1);
        // List position 1 opens the unpaid order, which the later check identifies as 2003.
        goods.getListView().getRefreshableView().performItemClick(null, 1, 0);
        NoPayGoodsOrderDetailActivity detail = next(orders, NoPayGoodsOrderDetailActivity.class);
        ShopTestKit.waitFor(() -> "待支付".equals(text(detail, R.id.order_grap_status)), 5000);
        detail.findViewById(R.id.bottom_confirm).performClick();
        EditOrderPriceActivity edit = next(detail, EditOrderPriceActivity.class);
        // The repricing screen shows the old price of 199 formatted with two decimals.
        assertEquals("￥199.00", ((TextView) edit.findViewById(R.id.tv_old_order_price)).getText().toString());
        edit.findViewById(R.id.commit).performClick();
        // Committing with an empty amount is refused with a toast, before any dialog appears.
        assertEquals("请输入现支付金额", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.et_input_newprice)).setText("150");
        edit.findViewById(R.id.commit).performClick();
        // The commit asks for confirmation first, and the dialog's right button sends the new
        // price.
        ShadowDialog.getLatestDialog().findViewById(R.id.right).performClick();
        ShopTestKit.waitFor(edit::isFinishing, 5000);
        // The typed "150" is stored as "150.00".
        assertEquals("150.00", order("2003").getString("order_price"));
        // The repricing screen's result reaches the detail screen only through this relay, and
        // only then does the detail show the new amount.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent,
                shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("现支付金额：￥150.00", ((TextView) detail.findViewById(R.id.yunfei)).getText().toString());
    }

    @Test
    public void dateFilterNarrowsTheCouponOrders() {
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        OrderFragment coupons = tab(orders, 0);
        // The seed holds three coupon orders, and the count here excludes the header rows.
        assertEquals(3, items(coupons.getListView().getRefreshableView()).getCount());
        ListView list = coupons.getListView().getRefreshableView();
        // Here the raw adapter is read, not the unwrapped one, so position 1 is the head view
        // carrying the summary line.
        OrderHeadView head = (OrderHeadView) list.getAdapter().getView(1, null, list);
        assertEquals("按交易时间倒序排列，共3笔订单,退款1单", head.tvCount.getText().toString());
        head.performClick();
        DateShaiXuanActivity filter = next(orders, DateShaiXuanActivity.class);
        pick(filter, R.id.rl_start, 2026, 12, 1);
        pick(filter, R.id.rl_end, 2026, 11, 30);
        // A start of 2026-12-01 after an end of 2026-11-30 is refused with a toast, and the end
        // stays unset.
        assertEquals("开始时间不能大于结束时间", ShadowToast.getTextOfLatestToast());
        pick(filter, R.id.rl_end, 2026, 12, 5);
        // The end field shows the day without zero padding, with the weekday in brackets and the
        // time as "0:0".
        assertEquals("2026-12-5(星期六)  0:0", ((TextView) filter.findViewById(R.id.tv_end)).getText().toString());
        filter.findViewById(R.id.tv_ok).performClick();
        shadowOf(orders).receiveResult(shadowOf(orders).getNextStartedActivityForResult().intent,
                shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        // The list reloads with the chosen range when the screen gets the result, and three orders
        // narrow to one.
        ShopTestKit.waitFor(() -> items(list).getCount() == 1, 5000);
        // The summary line switches from its sort text to the chosen range written with padded
        // dates, and the refund count drops to 0.
        assertEquals("2026-12-01 00:00 ~ 2026-12-05 00:00，共1笔订单,退款0单", head.tvCount.getText().toString());
        assertEquals("满200减50券", ((OrderCouponVo) items(list).getItem(0)).getCoupon_name());
    }

    /** Opens the start or end wheel, turns it to the day at 0:00 and confirms. */
    private static void pick(DateShaiXuanActivity filter, int field, int year, int month, int day) {
        filter.findViewById(field).performClick();
        // The field opens a popup window, and its content is taken from the most recent popup the
        // application recorded.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ViewGroup wheels = pop.findViewById(R.id.wheel_time_picker);
        int[] values = {year, month, day, 0, 0};
        // The wheel picker's first five children are filled in order with year, month, day, hour
        // and minute, and month is given as shown (12 for December). For example, pick(filter,
        // R.id.rl_end, 2026, 12, 5) sets {2026, 12, 5, 0, 0}.
        for (int i = 0; i < values.length; i++) ((NumberPicker) wheels.getChildAt(i)).setValue(values[i]);
        // The chosen values reach the screen's field only when the ensure button confirms them.
        pop.findViewById(R.id.tv_ensure).performClick();
    }
}
