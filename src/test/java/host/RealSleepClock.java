package host;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * The host's clock: as on a device, SystemClock.sleep on a background thread waits for real (the
 * app's banner thread sleeps in a loop); on the main thread it moves Robolectric's clock on.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class RealSleepClock extends ShadowPausedSystemClock {

    @Implementation
    protected static void sleep(long millis) {
        // On the main thread, advancing Robolectric's clock makes delayed tasks due without
        // blocking the test.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
            return;
        }
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the sleeping loop's thread can still see it.
            Thread.currentThread().interrupt();
        }
    }
}
