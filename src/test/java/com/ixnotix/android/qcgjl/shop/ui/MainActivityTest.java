/*
 * Tests for starting the app, switching the main screen's four tabs, and logging out from the
 * settings screen. setUp only resets the server, so the first test starts logged out, while the
 * others sign in themselves. open builds whatever activity an intent names, which lets a test
 * follow the chain of started screens. openMain waits until the balance shows, and text gathers
 * all the texts under a view so a test can check what a page displays.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixnotix.android.qcgjl.shop.constant.OrderType;
import com.ixnotix.android.qcgjl.shop.net.util.UserToken;
import com.ixnotix.android.qcgjl.shop.vo.HomeItemVo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;
import shopserver.ShopTestKit;

/** The start: the launcher, the login, the main screen's four tabs, and logging out from the settings. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static {
        // Starts the shared server once for the class; every test resets its data.
        ShopTestKit.startServer();
    }

    @Before
    public void setUp() {
        // No sign-in here, because the first test needs to start with nobody logged in.
        ShopServer.reset();
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * The balance text containing 1280.50 is taken as the sign that the main screen has finished
     * loading its data.
     */
    private static MainActivity openMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShopTestKit.waitFor(() -> ((TextView) main.findViewById(R.id.main_money)).getText().toString().contains("1280.50"), 5000);
        return main;
    }

    @Test
    public void freshStartLogsInToTheHomeTabWithBalanceAndGrid() throws Exception {
        // Finds the launcher activity the way the system does, by querying for MAIN and LAUNCHER
        // within the app's package and taking the first match.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        Activity first = open(launch.setClassName(found.activityInfo.packageName, found.activityInfo.name));
        // With nobody logged in, the launcher screen finishes at once and starts the login screen.
        assertTrue(first instanceof MainActivity && first.isFinishing());

        Activity login = open(shadowOf(first).getNextStartedActivity());
        assertTrue(login instanceof LoadActivity);
        ((EditText) login.findViewById(R.id.load_et_phone)).setText("13800000000");
        ((EditText) login.findViewById(R.id.load_et_password)).setText("123456");
        login.findViewById(R.id.load_bt_login).performClick();
        ShopTestKit.waitFor(() -> login.isFinishing(), 5000);

        Activity main = open(shadowOf(login).getNextStartedActivity());
        TextView balance = (TextView) main.findViewById(R.id.main_money);
        ShopTestKit.waitFor(() -> balance.getText().toString().contains("1280.50"), 5000);
        assertTrue(balance.isShown());
        GridView grid = (GridView) main.findViewById(R.id.gridView1);
        // The seed account is an anchor, so the live entry follows the eight others.
        assertEquals(9, grid.getAdapter().getCount());
        assertEquals(HomeItemVo.Live, grid.getAdapter().getItem(8));
        assertTrue(text(grid).contains("送品牌券") && text(grid).contains("快速结账") && text(grid).contains("直播"));
        // No toast appeared at any point from launch through to the main screen.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachTabShowsItsFragment() {
        ShopTestKit.signIn();
        MainActivity main = openMain();
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.radiogroup_main);
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        // The expected text for tabs 0 to 3, in order; the fourth tab shows the account's phone
        // number.
        String[] shows = {"送品牌券", "消息", OrderType.values()[0].getName(), "13800000000"};
        for (int i = 0; i < 4; i++) {
            tabs.getChildAt(i).performClick();
            ShopTestKit.waitFor(() -> true, 0);
            assertEquals(i, pager.getCurrentItem());
            Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
            // The page of the selected tab must be marked visible to the user.
            assertTrue(page.getUserVisibleHint());
            String shown = shows[i];
            ShopTestKit.waitFor(() -> text(page.getView()).contains(shown), 5000);
        }
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logOutFromSettingsReturnsToLoginAndClearsTheToken() throws Exception {
        ShopTestKit.signIn();
        MainActivity main = openMain();
        String token = UserToken.getUserToken(main).getToken();
        // The left title button opens the settings screen.
        main.findViewById(R.id.title_left).performClick();
        Activity set = open(shadowOf(main).getNextStartedActivity());
        assertTrue(set instanceof SetActivity);

        set.findViewById(R.id.set_logout).performClick();
        // Logging out asks for confirmation, and the right button confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogRightBtn).performClick();
        assertEquals(LoadActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
        assertFalse(UserToken.checkLogin(set));
        // Both the settings and the main screen finish, so neither is left open once the login
        // screen is showing.
        assertTrue(set.isFinishing() && main.isFinishing());
        // The server drops the old token asynchronously, so the test waits for it.
        ShopTestKit.waitFor(() -> ShopServer.state().userByToken(token) == null, 5000);
    }

    /** All texts shown under v, joined. */
    private static String text(View v) {
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('\n');
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) b.append(text(((android.view.ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }
}
