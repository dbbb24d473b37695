package shopserver;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Shared test helper: starts the backend stand-in and waits for replies on the main looper. (Not
 * named Test*: surefire would take a class named so for a test.)
 */
public final class ShopTestKit {

    /**
     * Starts the server (once) and points the app at it. Call it from a static initializer or
     * {@code @BeforeClass}, before anything loads the app's UrlUtil.
     */
    public static String startServer() {
        String base = ShopServer.start();
        System.setProperty("shop.api.base", base);
        return base;
    }

    /** Logs the seed account in through the login screen, as a user would; returns the finished screen. */
    public static android.app.Activity signIn() {
        com.ixnotix.android.qcgjl.shop.ui.LoadActivity screen =
                org.robolectric.Robolectric.buildActivity(com.ixnotix.android.qcgjl.shop.ui.LoadActivity.class).setup().get();
        ((android.widget.EditText) screen.findViewById(com.ixnotix.android.qcgjl.shop.ui.R.id.load_et_phone)).setText("13800000000");
        ((android.widget.EditText) screen.findViewById(com.ixnotix.android.qcgjl.shop.ui.R.id.load_et_password)).setText("123456");
        screen.findViewById(com.ixnotix.android.qcgjl.shop.ui.R.id.load_bt_login).performClick();
        // Login completes off the main thread; waitFor idles the looper until the token counts as
        // logged in.
        waitFor(() -> com.ixnotix.android.qcgjl.shop.net.util.UserToken.checkLogin(screen), 5000);
        return screen;
    }

    /** The app keeps GET replies for a second (HttpRequest); a user filling a form takes longer than that. */
    public static void userPause() {
        try {
            // 1100 ms is just past the one-second GET cache, so the next GET reaches the server.
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the main looper until cond holds; fails the test after ms milliseconds. */
    public static void waitFor(BooleanSupplier cond, long ms) {
        // Measured on the wall clock, because replies come from real background threads.
        long end = System.currentTimeMillis() + ms;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            // The condition is checked once even when ms is 0, before any timeout.
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out after " + ms + " ms");
            try {
                // A short sleep leaves background threads time to post their replies.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The text of the TextView with this id on the screen. */
    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits for the screen (class or action) to be started; skips the others started before it. */
    public static Intent next(String screen) {
        Intent[] next = new Intent[1];
        waitFor(() -> {
            // Each intent returned here is taken off Robolectric's queue, so screens skipped while
            // looking are gone for later calls.
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Matches either the action or the component class name; intents that have neither are
            // skipped.
            if (i != null && (screen.equals(i.getAction()) || i.getComponent() != null && screen.equals(i.getComponent().getClassName()))) next[0] = i;
            return next[0] != null;
        }, 5000);
        // Never null here: waitFor fails the test first.
        return next[0];
    }
}
