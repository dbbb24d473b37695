package com.ixnotix.android.qcgjl.shop.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixnotix.android.qcgjl.shop.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import shopserver.ShopServer;
import shopserver.ShopTestKit;

/** Editing the profile from the 我的 tab: the manager flag, stored and shown again, sent back for review. */
@RunWith(RobolectricTestRunner.class)
public class PersonCenterTest {

    static {
        ShopTestKit.startServer();
    }

    @Before
    public void setUp() {
        ShopServer.reset();
        File dir = new File("/data/data/" + RuntimeEnvironment.getApplication().getPackageName());
        dir.mkdirs();
        new File(dir, "city.db").delete();
    }

    /** Taps the profile row of the 我的 tab and opens the screen it starts. */
    private static PersonCenterActivity_new openProfile(MainActivity main) {
        main.findViewById(R.id.person_lay).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PersonCenterActivity_new.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PersonCenterActivity_new.class, intent).setup().get();
    }

    @Test
    public void profileChangeIsStoredAndShownWhenTheScreenReopens() throws Exception {
        ShopTestKit.signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("position", 3)).setup().get();
        // Another app's file in the shared Temp folder on the card.
        File shared = new File(Environment.getExternalStorageDirectory(), "Temp/notes.txt");
        shared.getParentFile().mkdirs();
        shared.createNewFile();
        PersonCenterActivity_new screen = openProfile(main);
        assertTrue(((CheckBox) screen.findViewById(R.id.dianzhang_check_box)).isChecked());

        // A reviewed account confirms first: the change sends the profile back for review.
        screen.findViewById(R.id.dianzhang_lay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogRightBtn).performClick();

        ShopTestKit.userPause();
        screen.findViewById(R.id.title_left).performClick();
        ShopTestKit.waitFor(screen::isFinishing, 5000);
        JSONObject user = ShopServer.state().find("users", "mobile", "13800000000");
        assertEquals("0", user.getString("supervisor"));
        assertTrue(shared.exists());

        // The screen asked the main screen to reload the profile; reopened, it shows the change.
        ShopTestKit.waitFor(() -> "0".equals(
                new SharedPreferencesUtil(main, "userInfo").getString("supervisor")), 5000);
        PersonCenterActivity_new again = openProfile(main);
        assertFalse(((CheckBox) again.findViewById(R.id.dianzhang_check_box)).isChecked());
        assertEquals("待审核", ((TextView) again.findViewById(R.id.tv_status)).getText().toString());
    }
}
