/*
 * Robolectric tests that drive goods publishing end to end against a local shop server. They cover
 * the tabbed list, the publishing form, and the colour, size and photo pickers the form starts for
 * results. Each test begins from a reset server, a signed-in user, a fresh tab screen and two
 * photos written to the app's pictures folder. The helpers chain together: openForm starts the
 * form from the tabs, and pickColour, pickSize and pickPictures each run a picker and hand its
 * result back to the form. Server records are read under the state lock, and drafts are checked
 * through the device database and the drafts tab.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static shopserver.ShopTestKit.text;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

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

import cn.finalteam.galleryfinal.PhotoSelectActivity;
import shopserver.ShopServer;
import shopserver.ShopTestKit;

/** Publishing goods with pictures, colour and size; drafts kept on the device and submitted later. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FabuGoodsTest {

    static {
        // Started once per class in a static block, before any setUp or test runs.
        ShopTestKit.startServer();
    }

    /**
     * Replaced in the drafts test, so shownIn always looks at whichever tab screen is current.
     */
    private FabuGoodsActivity tabs;

    @Before
    public void setUp() throws Exception {
        ShopServer.reset();
        ShopTestKit.signIn();
        tabs = Robolectric.buildActivity(FabuGoodsActivity.class).setup().get();
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Writes two photos, the most any test picks; the widths 40 and 41 make the two images
        // differ.
        for (int i = 0; i < 2; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, "photo" + i + ".jpg"))) {
                Bitmap.createBitmap(40 + i, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
    }

    private DoFabuGoodsActivity openForm() {
        tabs.findViewById(R.id.tv_fabu).performClick();
        // The form is built from the intent the tab screen queued, so it gets whatever extras the
        // publish button put there.
        return Robolectric.buildActivity(DoFabuGoodsActivity.class, shadowOf(tabs).getNextStartedActivity()).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Runs the screen the form started for a result, and hands the result back. */
    private static <T extends Activity> void forResult(DoFabuGoodsActivity form, Class<T> cls, java.util.function.Consumer<T> use) {
        // Builds the picker from the intent the form queued, then feeds the picker's result code
        // and intent back through receiveResult. That is what the form's onActivityResult would
        // see on a device. The picker must finish itself inside use, as the assertion checks.
        Intent started = shadowOf(form).getNextStartedActivity();
        T screen = Robolectric.buildActivity(cls, started).setup().get();
        ShopTestKit.waitFor(() -> true, 100);
        use.accept(screen);
        assertTrue(screen.isFinishing());
        shadowOf(form).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private static void pickColour(DoFabuGoodsActivity form, String colour) {
        form.findViewById(R.id.rl_goods_color).performClick();
        forResult(form, GoodsColorActivity.class, c -> {
            EditText input = c.findViewById(R.id.et_input);
            input.setText(colour);
            input.onEditorAction(EditorInfo.IME_ACTION_DONE);
            c.findViewById(R.id.tv_save).performClick();
        });
    }

    private static void pickSize(DoFabuGoodsActivity form, int option) {
        form.findViewById(R.id.rl_goods_size).performClick();
        forResult(form, SelectGoodsSizeNewActivity.class, s -> {
            GridView grid = s.findViewById(R.id.lv_goods_size);
            // The size grid fills asynchronously, so the test waits for its adapter before tapping
            // the option's checkbox. Option 1 comes out as size M and option 2 as L in these
            // tests.
            ShopTestKit.waitFor(() -> grid.getAdapter() != null, 5000);
            grid.getAdapter().getView(option, null, grid).findViewById(R.id.cb).performClick();
            s.findViewById(R.id.tv_fabu).performClick();
        });
    }

    /** Taps the "+" picture, picks the album, ticks the photos in the picker and confirms. */
    private static void pickPictures(DoFabuGoodsActivity form, int n) {
        GridView pics = form.findViewById(R.id.gv_show_goods_picture);
        int before = pics.getAdapter().getCount();
        // The last cell is the add cell: with before cells, it sits at index before - 1.
        pics.getAdapter().getView(before - 1, null, pics).findViewById(R.id.iv_goods_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_picture).performClick();
        // The picker intent is read from the application-wide queue, not from the form's queue.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PhotoSelectActivity picker = Robolectric.buildActivity(PhotoSelectActivity.class, started).setup().get();
        // The picker's list is found by type and its confirm button by its label.
        ListView list = findView(picker.getWindow().getDecorView(), ListView.class, null);
        // Ticks the first n photos by position.
        for (int i = 0; i < n; i++) list.performItemClick(list.getChildAt(i), i, i);
        findView(picker.getWindow().getDecorView(), Button.class, "确定").performClick();
        // Waits until the form's grid has grown by exactly n cells.
        ShopTestKit.waitFor(() -> pics.getAdapter().getCount() == before + n, 5000);
    }

    private static <V extends View> V findView(View v, Class<V> cls, String text) {
        // Searches depth-first, and the first match in child order wins. text is compared only
        // when it is non-null, and then the matched view is cast to TextView, so cls must be a
        // TextView type such as Button.
        if (cls.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) return cls.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V found = findView(((ViewGroup) v).getChildAt(i), cls, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void fillPrices(DoFabuGoodsActivity form) {
        type(form, R.id.et_input_goods_price, "300");
        type(form, R.id.et_input_goods_discount, "8");
        type(form, R.id.et_input_goods_discount_price, "240");
    }

    private static JSONObject lastPublished() {
        synchronized (ShopServer.state()) {
            // Returns the newest record, the list's last element, read while the state lock is
            // held so the list cannot change between size() and the read.
            return ShopServer.state().list("third_goods").getJSONObject(ShopServer.state().list("third_goods").size() - 1);
        }
    }

    @Test
    public void goodsWithTwoPicturesAColourAndASizeArePublishedAndAwaitReview() {
        DoFabuGoodsActivity form = openForm();
        // Switches the form to its advanced mode, which shows the number, name and colour fields.
        form.findViewById(R.id.titlebar_btn_right).performClick();
        type(form, R.id.et_input_goods_no, "NEW001");
        type(form, R.id.et_input_goods_name, "法式碎花连衣裙");
        fillPrices(form);
        // A whole-number discount typed in its field gives the discount price.
        form.findViewById(R.id.et_input_goods_discount).requestFocus();
        type(form, R.id.et_input_goods_discount, "7");
        assertEquals("210.00", text(form, R.id.et_input_goods_discount_price));
        pickColour(form, "米白色");
        pickSize(form, 1);
        assertEquals("米白色", text(form, R.id.tv_show_goods_color));
        assertEquals("M", text(form, R.id.tv_show_goods_size));
        pickPictures(form, 2);
        // A lone dot counts as a discount price of zero and is refused with a toast.
        type(form, R.id.et_input_goods_discount_price, ".");
        form.findViewById(R.id.tv_fabu).performClick();
        assertEquals("商品折扣价格不能为0", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_input_goods_discount_price, "240");
        ShopTestKit.userPause(); // past the app's one-second cache of GET answers, so the lists reload anew
        form.findViewById(R.id.tv_fabu).performClick();
        // Publishing is asynchronous; the form finishes once the server has accepted it.
        ShopTestKit.waitFor(form::isFinishing, 5000);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        JSONObject g = lastPublished();
        assertEquals("法式碎花连衣裙", g.getString("name"));
        assertEquals("米白色", g.getString("color"));
        assertEquals("M", g.getString("size"));
        assertEquals(2, g.getJSONArray("imgs").size());
        // Status 2 is the state listed on tab 1, awaiting review.
        assertEquals(2, g.getIntValue("status"));

        assertTrue(shownIn(1, "法式碎花连衣裙"));
    }

    /** Whether the list on the tab (0 passed, 1 unreviewed, 2 fail) shows the name, after it reloads. */
    private boolean shownIn(int tab, String name) {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so the tab
        // index selects the page fragment.
        View page = tabs.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_fabu_goods + ":" + tab).getView();
        // Polls for up to five seconds until some text on the page contains name.
        ShopTestKit.waitFor(() -> findText(page, name), 5000);
        return true;
    }

    private static boolean findText(View v, String text) {
        // Adapter views are searched through their adapters, with every item view built fresh, so
        // rows that are not laid out count too. Their laid-out children are not searched a second
        // time.
        if (v instanceof AdapterView) {
            AdapterView<?> a = (AdapterView<?>) v;
            for (int i = 0; a.getAdapter() != null && i < a.getAdapter().getCount(); i++) {
                if (findText(a.getAdapter().getView(i, null, (ViewGroup) v), text)) return true;
            }
            return false;
        }
        // Matches substrings, so a label such as "原价: ￥300.00" is found inside longer text.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (findText(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Fills a draft (named ones in the advanced mode, with number, name and colour) and keeps it for later. */
    private void saveDraft(String name) {
        DoFabuGoodsActivity form = openForm();
        // With null the form stays in simple mode, with no number, name or colour: only prices,
        // size option 2 (L) and one photo.
        if (name != null) {
            form.findViewById(R.id.titlebar_btn_right).performClick();
            type(form, R.id.et_input_goods_no, "D001");
            type(form, R.id.et_input_goods_name, name);
            pickColour(form, "藏青色");
        }
        fillPrices(form);
        pickSize(form, 2);
        pickPictures(form, 1);
        // Saves the draft locally instead of publishing; the form finishes at once.
        form.findViewById(R.id.tv_later).performClick();
        assertTrue(form.isFinishing());
    }

    @Test
    public void draftsAreKeptShownAfterReopeningAndSubmitted() {
        saveDraft("羊毛开衫");
        saveDraft(null);
        saveDraft(null);
        int before;
        // Counted after the drafts were saved: drafts stay on the device, so this is the server's
        // count before any of them is sent.
        synchronized (ShopServer.state()) {
            before = ShopServer.state().list("third_goods").size();
        }

        // A fresh tab screen, so the drafts are read back as they would be on reopening the app.
        tabs = Robolectric.buildActivity(FabuGoodsActivity.class).setup().get();
        tabs.findViewById(R.id.rb_caogao_rb3).performClick();
        // On the drafts tab the bottom button becomes 一键发布, which publishes in a batch.
        assertEquals("一键发布", text(tabs, R.id.tv_fabu));
        // The 300 typed by fillPrices shows as 300.00.
        assertTrue(shownIn(3, "原价: ￥300.00"));
        // A reopened draft opens in the simple mode, its number, name and colour hidden; 高级 shows them and 发布 sends them.
        ListView list = tabs.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_fabu_goods + ":3").getView().findViewById(R.id.lv_caogao);
        // Position 0 is the named draft, the first one saved.
        list.performItemClick(null, 0, 0);
        DoFabuGoodsActivity form = Robolectric.buildActivity(DoFabuGoodsActivity.class, shadowOf(tabs).getNextStartedActivity()).setup().get();
        assertFalse(form.findViewById(R.id.et_input_goods_name).isShown());
        form.findViewById(R.id.titlebar_btn_right).performClick();
        assertEquals("羊毛开衫", text(form, R.id.et_input_goods_name));
        form.findViewById(R.id.tv_fabu).performClick();
        ShopTestKit.waitFor(form::isFinishing, 5000);
        assertEquals("羊毛开衫", lastPublished().getString("name"));

        // The list went on to the goods awaiting review: back on the drafts, the other two, ticked, are published at once.
        tabs.findViewById(R.id.rb_caogao_rb3).performClick();
        // Check-all ticks the two drafts left after the first one was published.
        tabs.findViewById(R.id.cb_check_all).performClick();
        tabs.findViewById(R.id.tv_fabu).performClick();
        com.ixnotix.android.qcgjl.shop.util.LocalFabuGoodsDbUtil drafts = new com.ixnotix.android.qcgjl.shop.util.LocalFabuGoodsDbUtil(tabs);
        ShopTestKit.waitFor(() -> drafts.findAll().isEmpty(), 5000); // kept until the server took them
        assertEquals("2件商品已发布，0件商品发布失败", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_result)).getText().toString());
        // One draft was published on its own and two in the batch, so the count is before + 3.
        assertEquals(before + 3, ShopServer.state().list("third_goods").size());
        JSONObject g = lastPublished();
        // The newest record is a simple-mode draft: size option 2 (L), discount price 240 from
        // fillPrices, and one photo.
        assertEquals("L", g.getString("size"));
        assertEquals("240", g.getString("pref_price"));
        assertEquals(1, g.getJSONArray("imgs").size());
    }

    @Test
    public void aRefusedGoodsItemIsEditedAndSentForReviewAgain() {
        // Tab 2 lists refused goods, and 灯芯绒长裤 is among them in the server's data.
        tabs.findViewById(R.id.rb_weitongguo_rb2).performClick();
        assertTrue(shownIn(2, "灯芯绒长裤"));
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) tabs.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_fabu_goods + ":2").getView()
                .findViewById(R.id.view_pulltorefresh_listview)).getRefreshableView();
        list.performItemClick(null, 1, 1);
        DoFabuGoodsActivity form = Robolectric.buildActivity(DoFabuGoodsActivity.class, shadowOf(tabs).getNextStartedActivity()).setup().get();
        GridView pics = form.findViewById(R.id.gv_show_goods_picture);
        // The saved pictures load into the grid asynchronously, so the test waits for 2 cells.
        ShopTestKit.waitFor(() -> pics.getAdapter().getCount() == 2, 5000);
        assertEquals("图片不清晰，请重新上传", text(form, R.id.tv_show_fail_info));
        assertEquals("459.00", text(form, R.id.et_input_goods_price));
        type(form, R.id.et_input_goods_discount_price, "380");
        form.findViewById(R.id.tv_fabu).performClick();
        ShopTestKit.waitFor(form::isFinishing, 5000);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        JSONObject g;
        synchronized (ShopServer.state()) {
            // The edit updated record id 2 rather than adding a new one, and moved it back to
            // status 2, awaiting review.
            g = ShopServer.state().find("third_goods", "id", 2);
        }
        assertEquals("380", g.getString("pref_price"));
        assertEquals(2, g.getIntValue("status"));
        assertTrue(g.getJSONArray("imgs").getString(0).contains("/files/u"));
    }

    @Test
    public void missingRequiredFieldsAreRefusedBeforeSending() {
        DoFabuGoodsActivity form = openForm();
        // The checks run in a fixed order: price first, then size. The name is required only once
        // the advanced mode shows it.
        form.findViewById(R.id.tv_fabu).performClick();
        assertEquals("请输入商品价格", ShadowToast.getTextOfLatestToast());
        fillPrices(form);
        form.findViewById(R.id.tv_fabu).performClick();
        assertEquals("请输入商品尺码", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.titlebar_btn_right).performClick();
        form.findViewById(R.id.tv_fabu).performClick();
        assertEquals("请输入商品名称", ShadowToast.getTextOfLatestToast());
        assertTrue(!form.isFinishing());
    }
}
