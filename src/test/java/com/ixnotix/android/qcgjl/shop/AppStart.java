/*
 * Launches the app the way the system would and records where it ends up. start resolves the
 * package's launcher activity, builds it through Robolectric, then keeps building each activity
 * reported as started next until none is left. The last screen's visible texts, or hints where a
 * text is empty, are printed depth first, and its window is drawn to target/start.png.
 */
package com.ixnotix.android.qcgjl.shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import shopserver.ShopTestKit;

/**
 * The program's start (mvn -B test -Pstart): the backend stand-in, then the manifest's launcher
 * activity started as Android would; the screen it settles on is printed and saved as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    static {
        // Runs once when the class loads, so the server is up before the test builds any activity.
        ShopTestKit.startServer();
    }

    @Test
    public void start() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // Takes the first launcher match; the package filter keeps other apps' launchers out.
        Activity screen = start(main.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name));
        // Follow the screens the app opens by itself (e.g. the login screen when nobody is logged in).
        for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null; ) {
            screen = start(next);
        }
        System.out.println("[AppStart] screen: " + screen.getClass().getName());
        print(screen.getWindow().getDecorView());
        View root = screen.getWindow().getDecorView();
        // A view not yet laid out can measure 0 by 0, and Bitmap.createBitmap rejects zero sizes,
        // hence the floor of one pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[AppStart] saved " + png.getAbsolutePath());
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        // The intent must name an explicit component; one carrying only an action would fail here.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup drives the activity through create, start and resume, so it is showing before the
        // next started activity is looked for.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        ShopTestKit.waitFor(() -> true, 0);
        return activity;
    }

    private static void print(View v) {
        // A hidden view hides its whole subtree, so children of a gone or invisible group are
        // skipped.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            CharSequence hint = ((TextView) v).getHint();
            if (text != null && text.length() > 0) System.out.println("[AppStart] text: " + text);
            else if (hint != null && hint.length() > 0) System.out.println("[AppStart] hint: " + hint);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }
}
