/*
 * Robolectric tests of the goods library screen against a local shop server. Each starts from a
 * reset server, a signed-in user and a library whose first page has loaded. Rows are found by
 * goods number in the grid's adapter and built as fresh item views for every tap or read, so they
 * reflect the adapter's current data. Server records are read under the state lock. The tests
 * cover the count label, the series filter, number search and the detail screen, the price editor,
 * the recommend screen with its QR, and the share popup, whose result is checked in the log.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.ixnotix.android.qcgjl.shop.vo.GoodsLibVo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;
import shopserver.ShopTestKit;

/** The goods library: list and search, detail, price edit, recommending goods with a QR, sharing. */
@RunWith(RobolectricTestRunner.class)
public class GoodsLibTest {

    static {
        ShopTestKit.startServer();
    }

    private GoodsLibActivity screen;
    private GridView grid;

    @Before
    public void setUp() {
        ShopServer.reset();
        ShopTestKit.signIn();
        open();
    }

    private void open() {
        screen = Robolectric.buildActivity(GoodsLibActivity.class).setup().get();
        grid = ((PullToRefreshGridView) screen.findViewById(R.id.view_pulltorefresh_listview)).getRefreshableView();
        // Waits up to five seconds for at least one row, so every test starts with the list
        // loaded.
        ShopTestKit.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0, 5000);
    }

    private int rowOf(String no) {
        ListAdapter a = grid.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            // Matches the number exactly; an absent number fails the test with an AssertionError
            // instead of returning -1.
            if (no.equals(((GoodsLibVo.GoodsItemsBean) a.getItem(i)).no)) return i;
        }
        throw new AssertionError("no row " + no);
    }

    private View row(String no) {
        return grid.getAdapter().getView(rowOf(no), null, grid);
    }

    private Intent next() {
        return shadowOf(screen).getNextStartedActivity();
    }

    private JSONObject goods(String no) {
        synchronized (ShopServer.state()) {
            return ShopServer.state().find("goods", "no", no);
        }
    }

    @Test
    public void libraryListsFiltersBySeriesSearchesAndShowsDetail() {
        int onShelf = grid.getAdapter().getCount();
        // The count in the label equals the number of rows loaded before any filter.
        assertEquals("上架商品(" + onShelf + ")", ((TextView) screen.findViewById(R.id.radio_all)).getText().toString());
        assertEquals("￥239.00", ((TextView) row("SG1701").findViewById(R.id.tv_pref_price)).getText().toString());

        screen.findViewById(R.id.radio_goods_class).performClick();
        // The series list opens in a popup; position 1 is the series that holds only SG1702.
        ListView series = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_brand_series_list);
        series.performItemClick(null, 1, 1);
        ShopTestKit.waitFor(() -> grid.getAdapter().getCount() == 1, 5000);
        assertEquals("秋冬系列", ((TextView) screen.findViewById(R.id.tv_show_brand_series)).getText().toString());
        assertEquals("SG1702", ((GoodsLibVo.GoodsItemsBean) grid.getAdapter().getItem(0)).no);

        screen.findViewById(R.id.titlebar_btn_right).performClick();
        // Searching with an empty box is refused with a toast.
        assertEquals("货号不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_search_view)).setText("纯棉");
        screen.findViewById(R.id.titlebar_btn_right).performClick();
        // Waits until the list shrinks, then checks that every remaining name contains the term.
        ShopTestKit.waitFor(() -> grid.getAdapter().getCount() < onShelf, 5000);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            assertTrue(((GoodsLibVo.GoodsItemsBean) grid.getAdapter().getItem(i)).name.contains("纯棉"));
        }
        assertEquals(2, grid.getAdapter().getCount());

        // Tapping the image, not the whole row, opens the detail screen.
        row("SG1701").findViewById(R.id.goods_img).performClick();
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, next()).setup().get();
        // The detail loads asynchronously; a non-empty name marks that it has finished.
        ShopTestKit.waitFor(() -> ((TextView) detail.findViewById(R.id.tv_name)).length() > 0, 5000);
        assertEquals("纯棉白衬衫", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("SG1701", ((TextView) detail.findViewById(R.id.tv_goods_no)).getText().toString());
    }

    @Test
    public void priceEditIsStoredAndShown() {
        screen.findViewById(R.id.lay_price).performClick();
        // Without a ticked goods item the price editor does not open.
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        row("SG1702").findViewById(R.id.cb_goods).performClick();
        screen.findViewById(R.id.lay_price).performClick();
        EditGoodsPriceActivity edit = Robolectric.buildActivity(EditGoodsPriceActivity.class, next()).setup().get();
        ListView list = edit.findViewById(R.id.lv_goods_list);
        View item = list.getAdapter().getView(0, null, list);
        ((EditText) item.findViewById(R.id.et_input_newprice)).setText("0");
        edit.findViewById(R.id.tv_save).performClick();
        assertEquals("销售价格不能为0，请重新修改", ShadowToast.getTextOfLatestToast());
        // A price of zero is refused and the editor stays open.
        assertFalse(edit.isFinishing());
        ((EditText) item.findViewById(R.id.et_input_newprice)).setText("329");
        // The app keeps GET answers for a second; the user takes longer than that, so the list
        // the save refreshes is fetched anew.
        ShopTestKit.userPause();
        edit.findViewById(R.id.tv_save).performClick();
        ShopTestKit.waitFor(edit::isFinishing, 5000);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The typed 329 is stored as 329.00.
        assertEquals("329.00", goods("SG1702").getString("pref_price"));
        // The grid reloads asynchronously after the save, so the test polls the row's bean before
        // building its view again.
        ShopTestKit.waitFor(() -> "329.00".equals(((GoodsLibVo.GoodsItemsBean) grid.getAdapter().getItem(rowOf("SG1702"))).pref_price), 5000);
        assertEquals("￥329.00", ((TextView) row("SG1702").findViewById(R.id.tv_pref_price)).getText().toString());
    }

    @Test
    public void recommendingTwoGoodsReturnsAQrForThem() {
        row("SG1701").findViewById(R.id.cb_goods).performClick();
        row("SG1702").findViewById(R.id.cb_goods).performClick();
        // img_jia adds one more of SG1702, so three pieces of two different goods are chosen.
        row("SG1702").findViewById(R.id.img_jia).performClick();
        screen.findViewById(R.id.lay_recommend).performClick();
        // The recommend screen itself: the started list still holds the sign-in's main screen.
        Intent shown = ShopTestKit.next(ReommendGoodsActivity.class.getName());
        ReommendGoodsActivity rec = Robolectric.buildActivity(ReommendGoodsActivity.class, shown).setup().get();
        assertEquals("选择了3件商品", ((TextView) rec.findViewById(R.id.tv_goods_num)).getText().toString());
        assertEquals("￥957.00", ((TextView) rec.findViewById(R.id.tv_pref_price)).getText().toString());
        JSONObject stored;
        synchronized (ShopServer.state()) {
            stored = ShopServer.state().list("recommends").getJSONObject(0);
        }
        JSONArray items = stored.getJSONArray("items");
        // The stored recommend holds one item per goods, so the extra piece does not add a third
        // entry.
        assertEquals(2, items.size());
        String qr = ((com.ixnotix.android.qcgjl.shop.vo.RecommendGoodsVo) shown.getSerializableExtra("data")).getQrcode();
        // The QR handed to the screen must be the server's QR link for this recommend's page,
        // found through its stored id.
        assertEquals(ShopServer.qrUrl(ShopServer.root() + "recommend/" + stored.get("id")), qr);
        assertEquals(2, ((ListView) rec.findViewById(R.id.list_goods)).getAdapter().getCount());
    }

    @Test
    public void sharingHandsTheServersShareDataToTheShareStandIn() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Registers a package under that name with Robolectric's package manager before sharing.
        // ShadowLog is then cleared so only this share's log entries are searched.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        ShadowLog.clear();
        row("SG1701").findViewById(R.id.share_icon).performClick();
        ShopTestKit.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null, 5000);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // share_sina is hidden in this setup.
        assertEquals(View.GONE, popup.getContentView().findViewById(R.id.share_sina).getVisibility());
        popup.getContentView().findViewById(R.id.share_wechat).performClick();
        String link = ShopServer.root() + "h5/goods/SG1701";
        boolean shared = false;
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("OnekeyShare")) {
            // Sharing counts as done when an INFO entry under the OnekeyShare tag carries both the
            // goods title and its h5 link.
            shared |= l.type == Log.INFO && l.msg.contains("title=纯棉白衬衫") && l.msg.contains("url=" + link);
        }
        assertTrue(shared);
    }
}
