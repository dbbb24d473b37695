/*
 * Tests for publishing discounts from the discount list screen and its editor, each run after a
 * server reset and a sign-in. The tab helper finds the list of one tab by the FaBuType stored in
 * its fragment's arguments. rows joins that list's discount names, so a test can wait until the
 * list shows a given state. pickDate drives the editor's date dialog. The tests cover a new
 * discount going under review, a failed discount showing its reason and being resubmitted, and the
 * editor refusing incomplete input before any request is sent.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import android.support.v4.app.Fragment;

import com.ixnotix.android.qcgjl.shop.constant.FaBuType;
import com.ixnotix.android.qcgjl.shop.fragment.DiscountItemVo;
import com.ixnotix.android.qcgjl.shop.fragment.FaBuFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;
import shopserver.ShopTestKit;

/** Publishing a discount: the editor, its checks, and a rejected one sent back for review. */
@RunWith(RobolectricTestRunner.class)
public class FabuDiscountTest {

    static {
        // Starts the shared server once for the class; setUp only resets its data.
        ShopTestKit.startServer();
    }

    @Before
    public void setUp() {
        ShopServer.reset();
        ShopTestKit.signIn();
    }

    /** The list of one tab. */
    private ListView tab(FabuDiscountListActivity list, FaBuType type) {
        // Matches on the fragment's "type" argument by identity, which holds because each enum
        // constant is a single instance. Any fragment without arguments would make this throw
        // NullPointerException.
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            // getRefreshableView unwraps the pull-to-refresh wrapper to reach its inner ListView.
            if (f.getArguments().getSerializable("type") == type) return ((FaBuFragment) f).getListView().getRefreshableView();
        }
        // When no fragment has that type, the test fails with the type as the message.
        throw new AssertionError(type);
    }

    /**
     * Builds the discount names, each followed by '|', skipping entries the adapter returns as
     * null. For example, two discounts A and B give "A|B|", and an empty list gives "", which the
     * second test relies on to see the failed tab emptied.
     */
    private String rows(ListView lv) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            Object o = lv.getAdapter().getItem(i);
            if (o != null) b.append(((DiscountItemVo) o).getName()).append('|');
        }
        return b.toString();
    }

    /**
     * m is a month numbered from 1, while updateDate expects one numbered from 0, so 12 becomes
     * 11. idle() runs the main-looper tasks posted by the positive button, so the date view is
     * filled in before the method returns.
     */
    private void pickDate(FaBuDiscountActivity editor, int view, int y, int m, int d) {
        editor.findViewById(view).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(y, m - 1, d);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void discountCreatedInTheEditorAppearsUnderReview() {
        FabuDiscountListActivity list = Robolectric.buildActivity(FabuDiscountListActivity.class).setup().get();
        // Waiting for the seeded discount under review means the tab's first load is done before
        // the editor is opened.
        ShopTestKit.waitFor(() -> rows(tab(list, FaBuType.UN_REVIEWED)).contains("会员日全场八折"), 5000);
        list.findViewById(R.id.tv_fabu).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        FaBuDiscountActivity editor = Robolectric.buildActivity(FaBuDiscountActivity.class, next).setup().get();
        ((EditText) editor.findViewById(R.id.et_discount_name)).setText("周末满200减30");
        RadioGroup types = editor.findViewById(R.id.rg_discount_type);
        // Selects the first discount type; the third test shows that submitting without a type is
        // refused.
        types.getChildAt(0).performClick();
        pickDate(editor, R.id.tv_start_date, 2026, 12, 19);
        pickDate(editor, R.id.tv_end_date, 2026, 12, 20);
        ((EditText) editor.findViewById(R.id.et_discount_description)).setText("周末两天全场满200减30");
        ShopTestKit.userPause();
        editor.findViewById(R.id.btn_submit).performClick();

        // The editor finishes itself after a successful submit, so isFinishing marks the end of
        // the request.
        ShopTestKit.waitFor(editor::isFinishing, 5000);
        JSONObject stored = ShopServer.state().find("discounts", "name", "周末满200减30");
        // A new discount is stored with status "-1", and the picked 2026, 12, 19 is stored as
        // 2026-12-19.
        assertEquals("-1", stored.getString("status"));
        assertEquals("2026-12-19", stored.getString("start_date"));
        assertEquals("2026-12-20", stored.getString("end_date"));
        // startsWith requires the new discount to be listed ahead of the seeded one.
        ShopTestKit.waitFor(() -> rows(tab(list, FaBuType.UN_REVIEWED)).startsWith("周末满200减30|"), 5000);
        // After the publish, the list screen is expected to show its pager's second page, index 1.
        assertEquals(1, ((android.support.v4.view.ViewPager) list.findViewById(R.id.quan_fabu_vp)).getCurrentItem());
    }

    @Test
    public void failedDiscountShowsItsReasonAndResubmittedGoesBackUnderReview() {
        FabuDiscountListActivity list = Robolectric.buildActivity(FabuDiscountListActivity.class).setup().get();
        // The failed tab holds exactly one seeded discount.
        ListView failed = tab(list, FaBuType.FAIL);
        ShopTestKit.waitFor(() -> rows(failed).equals("买一送一|"), 5000);
        // Position 1 is the first data row, after the list's header; the click starts the reason
        // screen, and the list activity's shadow records that intent.
        failed.performItemClick(null, 1, 0);
        FabuFailedActivity reason = Robolectric.buildActivity(FabuFailedActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        ShopTestKit.waitFor(() -> ((TextView) reason.findViewById(R.id.reason)).length() > 0, 5000);
        assertEquals("活动说明不完整，请写明参加活动的款式", ((TextView) reason.findViewById(R.id.reason)).getText().toString());
        // The time view shows the start and end dates joined by '~'.
        assertEquals("2026-05-01~2026-05-31", ((TextView) reason.findViewById(R.id.time)).getText().toString());

        // The bottom button opens the editor for the same discount.
        reason.findViewById(R.id.bottom).performClick();
        Intent next = shadowOf(reason).getNextStartedActivity();
        FaBuDiscountActivity editor = Robolectric.buildActivity(FaBuDiscountActivity.class, next).setup().get();
        EditText description = editor.findViewById(R.id.et_discount_description);
        // The editor fills its fields from the server asynchronously, so a non-empty description
        // signals that loading is done.
        ShopTestKit.waitFor(() -> description.length() > 0, 5000);
        assertEquals("买一送一", ((EditText) editor.findViewById(R.id.et_discount_name)).getText().toString());
        description.setText("T恤、衬衫两款买一送一");
        ShopTestKit.userPause();
        editor.findViewById(R.id.btn_submit).performClick();
        ShopTestKit.waitFor(editor::isFinishing, 5000);
        // Activities built separately by Robolectric do not pass results to each other, so the
        // editor's result code is handed to the reason screen by hand; the reason screen then
        // finishes.
        shadowOf(reason).receiveResult(next, shadowOf(editor).getResultCode(), null);
        assertTrue(reason.isFinishing());

        // The resubmission updates the existing record with id "3" and sets its status back to
        // "-1".
        JSONObject stored = ShopServer.state().find("discounts", "id", "3");
        assertEquals("-1", stored.getString("status"));
        assertEquals("T恤、衬衫两款买一送一", stored.getString("description"));
        // Both lists refresh: the failed tab empties and the discount moves to the top of the
        // under-review tab.
        ShopTestKit.waitFor(() -> rows(failed).isEmpty() && rows(tab(list, FaBuType.UN_REVIEWED)).startsWith("买一送一|"), 5000);
    }

    @Test
    public void emptyRequiredFieldIsRefusedBeforeAnyRequest() {
        // Built without an intent, so the editor starts empty, as for a new discount.
        FaBuDiscountActivity editor = Robolectric.buildActivity(FaBuDiscountActivity.class).setup().get();
        ((EditText) editor.findViewById(R.id.et_discount_name)).setText("清仓特价");
        // With only the name filled in, the type is the first check to fail. The toast is read
        // straight after the click, so the check runs before any request.
        editor.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择折扣类型", ShadowToast.getTextOfLatestToast());
        ((RadioGroup) editor.findViewById(R.id.rg_discount_type)).getChildAt(1).performClick();
        pickDate(editor, R.id.tv_start_date, 2026, 12, 20);
        // The end date is one day before the start date, so the next submit trips the date-order
        // check.
        pickDate(editor, R.id.tv_end_date, 2026, 12, 19);
        editor.findViewById(R.id.btn_submit).performClick();
        assertEquals("结束日期不能早于开始日期", ShadowToast.getTextOfLatestToast());
        // After both refusals nothing has been stored and the editor is still open.
        assertNull(ShopServer.state().find("discounts", "name", "清仓特价"));
        assertFalse(editor.isFinishing());
    }
}
