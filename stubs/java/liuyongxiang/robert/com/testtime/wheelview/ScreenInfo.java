// Stand-in for the wheel date picker's ScreenInfo: the screen's size in pixels.
package liuyongxiang.robert.com.testtime.wheelview;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenInfo {

    private final DisplayMetrics dm = new DisplayMetrics();

    public ScreenInfo(Activity activity) {
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
    }

    public int getHeight() {
        return dm.heightPixels;
    }
}
