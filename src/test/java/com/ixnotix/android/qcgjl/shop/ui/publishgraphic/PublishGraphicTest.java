/*
 * Robolectric tests drive the article publishing flow against a local shop server, with one seeded
 * article already listed. Each test starts on the article list and opens the editor through the
 * list's menu and the gallery picker. Child screens are worked by building the activity the parent
 * just started, letting a callback use it, waiting until it finishes, and handing its result back
 * to the parent by hand. Checks then read the server's stored articles, the list's titles or the
 * latest toast. The list screen is shared in a field and rebuilt when a test needs a fresh load.
 */
package com.ixnotix.android.qcgjl.shop.ui.publishgraphic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnotix.android.qcgjl.shop.ui.R;
import com.ixnotix.android.qcgjl.shop.ui.SelectPicActivity;
import com.ixnotix.android.qcgjl.shop.vo.ArticleDbVo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import shopserver.ShopServer;
import shopserver.ShopTestKit;

/** Publishing an article from the article list, and a draft kept on the phone. */
@RunWith(RobolectricTestRunner.class)
public class PublishGraphicTest {

    static {
        // The server starts once, when the class loads, before any test; setUp resets it so each
        // test begins from the same server state.
        ShopTestKit.startServer();
    }

    /**
     * Built in setUp and rebuilt by the draft test; titles, newArticle and the result hand-offs
     * all act on whichever instance is current.
     */
    private PublishGraphicListActivity list;

    @Before
    public void setUp() throws Exception {
        ShopServer.reset();
        ShopTestKit.signIn();
        // One photo in the gallery the picker lists.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // A 40 by 30 RGB image with one pixel set, written as shirt.png; the draft test checks a
        // paragraph picture path ends with that name, and the publish test checks these bytes are
        // left untouched.
        BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        img.setRGB(5, 5, 0xff8800);
        ImageIO.write(img, "png", new File(dir, "shirt.png"));
        list = Robolectric.buildActivity(PublishGraphicListActivity.class).setup().get();
        // The list loads from the server asynchronously, so the test waits until the seeded
        // article shows; acting earlier could work an empty list.
        ShopTestKit.waitFor(() -> titles().contains("今夏流行的三种穿搭"), 5000);
    }

    /**
     * Joins the cover titles of the list's ArticleVo rows with a trailing bar and skips any other
     * adapter items. A draft without a title plus the seeded article gives "null|今夏流行的三种穿搭|",
     * because StringBuilder writes a null String as "null".
     */
    private String titles() {
        ListView lv = ((PullToRefreshListView) list.findViewById(R.id.view_pulltorefresh_listview)).getRefreshableView();
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            Object o = lv.getAdapter().getItem(i);
            if (o instanceof ArticleDbVo.ArticleVo) b.append(((ArticleDbVo.ArticleVo) o).cover.title).append('|');
        }
        return b.toString();
    }

    /** Opens the screen `from` has just started, lets `use` work it, and hands its result back. */
    private <T extends Activity> T child(Activity from, Class<T> cls, Consumer<T> use) {
        // Fails at once if the parent started any screen other than cls.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), started.getComponent().getClassName());
        T screen = Robolectric.buildActivity(cls, started).setup().get();
        use.accept(screen);
        // Waits up to 5000 ms, since the child may finish only after asynchronous work.
        ShopTestKit.waitFor(screen::isFinishing, 5000);
        // A separately built activity does not return its result to its parent by itself in
        // Robolectric, so its result code and intent are delivered to the parent's
        // onActivityResult here.
        shadowOf(from).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return screen;
    }

    /**
     * Selects grid position 1, which these tests treat as the single gallery photo, and confirms,
     * so the picker finishes with that choice.
     */
    private void pickThePhoto(SelectPicActivity picker) {
        ((GridView) picker.findViewById(R.id.gv_pic)).performItemClick(null, 1, 0);
        picker.findViewById(R.id.tv_confirm).performClick();
    }

    /**
     * Returns a callback for child that fills the editor text and taps complete, so the content
     * screen finishes with its text as result.
     */
    private Consumer<EditContentActivity> type(String text) {
        return screen -> {
            ((EditText) screen.findViewById(R.id.et_content)).setText(text);
            screen.findViewById(R.id.tv_complete).performClick();
        };
    }

    /** The editor for a new article, begun from the list's menu with the photo from the gallery. */
    private EditGraphicActivity newArticle() {
        // The publish button opens a popup menu; its album item starts the photo picker.
        list.findViewById(R.id.tv_fabu).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.tv_xiangce).performClick();
        child(list, SelectPicActivity.class, this::pickThePhoto);
        // Once the picker's result reaches the list, the list starts the article editor; that
        // intent is built into the editor returned here.
        Intent started = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(EditGraphicActivity.class, started).setup().get();
    }

    /** Clicks view `id` in row `position` of the editor's paragraph list. */
    private void clickInRow(EditGraphicActivity editor, int position, int id) {
        // Takes the row view straight from the adapter, so the click reaches the listener the
        // adapter binds whether or not the list has laid that row out.
        ListView lv = editor.findViewById(R.id.listview);
        lv.getAdapter().getView(position, null, lv).findViewById(id).performClick();
    }

    @Test
    public void articleWithTextPictureAndGoodsIsPublishedAndListed() throws Exception {
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "shirt.png");
        // Read before the cover is chosen, so the later comparison proves the gallery file was not
        // rewritten by cropping.
        byte[] original = Files.readAllBytes(photo.toPath());
        EditGraphicActivity editor = newArticle();
        editor.findViewById(R.id.iv_main_image).performClick();
        child(editor, SelectPicActivity.class, this::pickThePhoto);
        // The cover is cropped from a copy; the photo in the gallery stays as it was.
        assertArrayEquals(original, Files.readAllBytes(photo.toPath()));
        editor.findViewById(R.id.tv_choice_title).performClick();
        child(editor, EditContentActivity.class, type("白衬衫的三种穿法"));
        // The add button followed by the text choice appends a text paragraph; row 0 then holds
        // this text and row 1 the photo from newArticle, matching the stored contents order
        // checked below.
        editor.findViewById(R.id.iv_add_btn).performClick();
        editor.findViewById(R.id.rl_wenzi_view).performClick();
        child(editor, EditContentActivity.class, type("简单的白衬衫配什么都好看。"));
        clickInRow(editor, 1, R.id.tv_item_guanlian);
        // The goods grid fills asynchronously; once both goods show, tapping the first one's image
        // and then the checked count confirms the choice.
        child(editor, GoodsActivity.class, goods -> {
            GridView grid = ((PullToRefreshGridView) goods.findViewById(R.id.view_pulltorefresh_listview)).getRefreshableView();
            ShopTestKit.waitFor(() -> grid.getAdapter().getCount() == 2, 5000);
            grid.getAdapter().getView(0, null, grid).findViewById(R.id.goods_img).performClick();
            goods.findViewById(R.id.tv_checked_count).performClick();
        });
        ShopTestKit.userPause();
        editor.findViewById(R.id.tv_fabu).performClick();
        ShopTestKit.waitFor(editor::isFinishing, 5000);
        Intent done = shadowOf(editor).getResultIntent();
        // The list started the editor, so the editor's own intent serves as the request intent
        // when its result goes back to the list.
        shadowOf(list).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(), done);

        // The new article must come first, ahead of the seeded one.
        ShopTestKit.waitFor(() -> titles().startsWith("白衬衫的三种穿法|今夏流行的三种穿搭|"), 5000);
        // The result's graphic_id extra is the server's id for the stored article.
        JSONObject stored = ShopServer.state().find("articles", "id", done.getStringExtra("graphic_id"));
        assertEquals("白衬衫的三种穿法", stored.getString("title"));
        // Both the cover and the paragraph photo must have been uploaded, so their stored
        // addresses point into the server's files path.
        assertTrue(stored.getString("cover").contains("/files/"));
        JSONArray contents = JSON.parseArray(stored.getString("contents"));
        assertEquals(2, contents.size());
        assertEquals("简单的白衬衫配什么都好看。", contents.getJSONObject(0).getString("title"));
        // The text paragraph carries no picture, stored as an empty string; the photo paragraph
        // carries the chosen goods id.
        assertEquals("", contents.getJSONObject(0).getString("pic"));
        assertTrue(contents.getJSONObject(1).getString("pic").contains("/files/"));
        assertEquals("1702", contents.getJSONObject(1).getString("goodsid"));
    }

    @Test
    public void draftKeptLocallyReopensWithItsParagraphs() {
        EditGraphicActivity editor = newArticle();
        editor.findViewById(R.id.iv_add_btn).performClick();
        editor.findViewById(R.id.rl_wenzi_view).performClick();
        child(editor, EditContentActivity.class, type("先写一段，晚上再配图。"));
        // Leaving the editor asks whether to keep the draft; the positive button keeps it on the
        // phone.
        editor.findViewById(R.id.titlebar_btn_left).performClick();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper's queued tasks so the work started by the dialog click completes
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.isFinishing());
        // Still only the seeded article on the server, so keeping a draft sends nothing.
        assertEquals(1, ShopServer.state().list("articles").size());

        list = Robolectric.buildActivity(PublishGraphicListActivity.class).setup().get();
        // The fresh list shows the draft first; it has no title, so titles renders it as "null".
        ShopTestKit.waitFor(() -> titles().equals("null|今夏流行的三种穿搭|"), 5000);
        ((PullToRefreshListView) list.findViewById(R.id.view_pulltorefresh_listview)).getRefreshableView().performItemClick(null, 1, 0);
        EditGraphicActivity reopened = Robolectric.buildActivity(EditGraphicActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        ListView paragraphs = reopened.findViewById(R.id.listview);
        // The reopened draft restores both paragraphs in their original order, text then photo.
        assertEquals(2, paragraphs.getAdapter().getCount());
        EditGraphicVo text = (EditGraphicVo) paragraphs.getAdapter().getItem(0);
        EditGraphicVo photo = (EditGraphicVo) paragraphs.getAdapter().getItem(1);
        assertEquals("先写一段，晚上再配图。", text.content);
        assertTrue(photo.picture.endsWith("shirt.png"));
    }

    @Test
    public void articleWithoutTitleOrCoverIsRefusedBeforeAnyRequest() {
        EditGraphicActivity editor = newArticle();
        // Each tap with a missing field only shows a toast; the server's single seeded article and
        // the still open editor show no request went out.
        editor.findViewById(R.id.tv_fabu).performClick();
        assertEquals("请先输入文章的标题吧！", ShadowToast.getTextOfLatestToast());
        editor.findViewById(R.id.tv_choice_title).performClick();
        child(editor, EditContentActivity.class, type("没有封面的文章"));
        editor.findViewById(R.id.tv_fabu).performClick();
        assertEquals("请先选择1张封面照片吧！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShopServer.state().list("articles").size());
        assertFalse(editor.isFinishing());
    }
}
