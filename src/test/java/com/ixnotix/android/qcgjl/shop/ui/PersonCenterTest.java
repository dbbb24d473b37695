package com.ixnotix.android.qcgjl.shop.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.soundcloud.android.crop.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import shopserver.ShopServer;
import shopserver.ShopTestKit;

/** Editing the profile from the 我的 tab: a new avatar and the manager flag, stored and shown again. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the legacy host cannot decode the cropped file ImageView.setImageURI shows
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
        ActivityController<MainActivity> mainShown = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("position", 3)).setup();
        MainActivity main = mainShown.get();
        PersonCenterActivity_new screen = openProfile(main);
        assertTrue(((CheckBox) screen.findViewById(R.id.dianzhang_check_box)).isChecked());

        // A reviewed account confirms first: the change sends the profile back for review.
        screen.findViewById(R.id.dianzhang_lay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogRightBtn).performClick();

        // New avatar: picked from the gallery, then cropped.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        screen.findViewById(R.id.rl_head).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_picture).performClick();
        ShadowActivity shown = shadowOf(screen);
        ShadowActivity.IntentForResult pick = shown.getNextStartedActivityForResult();
        shown.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        ShadowActivity.IntentForResult crop = shown.getNextStartedActivityForResult();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        shown.receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        screen.findViewById(R.id.title_left).performClick();
        ShopTestKit.waitFor(screen::isFinishing, 5000);
        JSONObject user = ShopServer.state().find("users", "mobile", "13800000000");
        assertEquals("0", user.getString("supervisor"));
        assertTrue(user.getString("avatar").endsWith(".jpg"));

        // The screen asked the main screen to reload the profile; reopened, it shows the change.
        ShopTestKit.waitFor(() -> user.getString("avatar").equals(
                new com.ixnotix.android.qcgjl.shop.util.SharedPreferencesUtil(main, "userInfo").getString("acatar")), 5000);
        PersonCenterActivity_new again = openProfile(main);
        assertFalse(((CheckBox) again.findViewById(R.id.dianzhang_check_box)).isChecked());
        assertEquals("待审核", ((TextView) again.findViewById(R.id.tv_status)).getText().toString());
    }
}
