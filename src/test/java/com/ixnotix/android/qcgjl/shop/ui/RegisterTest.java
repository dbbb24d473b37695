/*
 * Covers sign-up through RegisterActivity and RegisterMessageActivity against ShopServer. The
 * first step creates the user with status "0" once an SMS code is given. The second step fills in
 * a name and picks a store through the area, brand and store screens, which all finish together
 * and return to the info screen. fillFirstStep is shared by the tests: a null code uses the
 * server's real code, and any other value is sent as it is.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import shopserver.ShopServer;
import shopserver.ShopTestKit;

/** Registering from the login screen's link: SMS code, then name and store picked by area and brand. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    static {
        ShopTestKit.startServer();
    }

    private static final String MOBILE = "13912345678";

    @Before
    public void setUp() {
        ShopServer.reset();
        // What a device has: the app's data folder CityDb copies raw/city into (a stale copy goes).
        File dir = new File("/data/data/" + RuntimeEnvironment.getApplication().getPackageName());
        dir.mkdirs();
        new File(dir, "city.db").delete();
    }

    /**
     * Returns the controller, not only the activity, so a test can drive the screen's lifecycle
     * later. next() is for callers that need only the activity.
     */
    private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        return open(from, cls).get();
    }

    private RegisterActivity fillFirstStep(String code) {
        LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
        load.findViewById(R.id.load_tv_register).performClick();
        RegisterActivity screen = next(load, RegisterActivity.class);
        ((EditText) screen.findViewById(R.id.register_et_phone)).setText(MOBILE);
        screen.findViewById(R.id.register_bt_code).performClick();
        // The code is read from the server only after the sent toast appears, so lastCode has a
        // value by then.
        ShopTestKit.waitFor(() -> "验证码已发送到手机上,请注意查收!".equals(ShadowToast.getTextOfLatestToast()), 5000);
        ((EditText) screen.findViewById(R.id.register_et_code)).setText(code == null ? ShopServer.lastCode(MOBILE) : code);
        ((EditText) screen.findViewById(R.id.register_et_password)).setText("abc123");
        ((EditText) screen.findViewById(R.id.register_et_password_ok)).setText("abc123");
        // The method returns right after the tap without waiting, so each test waits for its own
        // outcome: the screen finishing on success, or a toast on failure.
        screen.findViewById(R.id.register_bt_next).performClick();
        return screen;
    }

    private static void clickRow(ListView list, int position) {
        // A freshly built row view is passed along with the position as both position and id, so a
        // click handler reading any of the three gets a usable value.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void registrationWithTheSmsCodeCreatesAnUnreviewedAccount() {
        RegisterActivity first = fillFirstStep(null);
        ShopTestKit.waitFor(first::isFinishing, 5000);
        JSONObject user = ShopServer.state().find("users", "mobile", MOBILE);
        // After the first step the account exists with status "0" before any name or store is
        // given.
        assertEquals("0", user.getString("status"));

        ActivityController<RegisterMessageActivity> infoShown = open(first, RegisterMessageActivity.class);
        RegisterMessageActivity info = infoShown.get();
        // The info screen is paused while the picker screens run and resumed afterwards, and only
        // after the resume does it show the chosen store.
        infoShown.pause();
        ((EditText) info.findViewById(R.id.ed_name)).setText("王小丽");
        info.findViewById(R.id.rv_store_check).performClick();
        SelectAreaActivity area = next(info, SelectAreaActivity.class);
        area.findViewById(R.id.tv_beijing).performClick();
        clickRow((ListView) area.findViewById(R.id.area_list), 0); // 东城区
        ActivitySearchBrand brand = next(area, ActivitySearchBrand.class);
        ListView brands = ((com.handmark.pulltorefresh.library.PullToRefreshListView) brand.findViewById(R.id.lv_brand)).getRefreshableView();
        // The count must exceed 2 because the pull header takes row 0, and row 2 is the brand
        // picked next.
        ShopTestKit.waitFor(() -> brands.getAdapter().getCount() > 2, 5000);
        clickRow(brands, 2); // 青禾运动 (row 0 is the pull header)
        SelectStoreActivity store = next(brand, SelectStoreActivity.class);
        ListView stores = store.findViewById(R.id.list);
        ShopTestKit.waitFor(() -> stores.getAdapter().getCount() > 0, 5000);
        clickRow(stores, 0);
        ShopTestKit.waitFor(() -> store.isFinishing() && brand.isFinishing() && area.isFinishing(), 5000); // "selectok"

        infoShown.resume();
        // The store label joins the brand name and the store name with a space.
        assertEquals("青禾运动 东城店", ((TextView) info.findViewById(R.id.tv_store_name)).getText().toString());
        info.findViewById(R.id.register_message_bt_next).performClick();
        ShopTestKit.waitFor(info::isFinishing, 5000);
        // Finishing the info step starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        assertEquals("王小丽", user.getString("name"));
        assertEquals("110101", user.getString("area_code"));
        assertEquals("3", user.getString("shop_id"));
        // The same user object read after the first step is asserted again here, and it now shows
        // the name, area code 110101 and shop id 3 from the pickers, with status still "0".
        assertEquals("0", user.getString("status"));
    }

    @Test
    public void wrongCodeIsRefusedWithTheServersMessage() {
        RegisterActivity first = fillFirstStep("000000");
        // A wrong code brings the server's message as a toast, and the test waits for it because
        // it arrives asynchronously.
        ShopTestKit.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertNull(ShopServer.state().find("users", "mobile", MOBILE));
        // On a refused code no user is created and the first screen stays open.
        assertTrue(!first.isFinishing());
    }

    @Test
    public void areaPickerListsTheDistrictsOfTheCityFromRawCity() {
        SelectAreaActivity area = Robolectric.buildActivity(SelectAreaActivity.class).setup().get();
        ListView list = area.findViewById(R.id.area_list);
        area.findViewById(R.id.tv_guangzhou).performClick();
        // Tapping Guangzhou loads its four districts from the raw city data, and the first one is
        // checked by name.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("荔湾区", ((com.ixnotix.android.qcgjl.shop.vo.SelectCityVo) list.getAdapter().getItem(0)).getName());
    }
}
