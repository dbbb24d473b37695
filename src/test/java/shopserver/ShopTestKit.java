package shopserver;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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

    /** Runs the main looper until cond holds; fails the test after ms milliseconds. */
    public static void waitFor(BooleanSupplier cond, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out after " + ms + " ms");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
