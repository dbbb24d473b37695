// Stand-in for BackgroundBlurPopupWindow: a PopupWindow that, while showing, lays a dark colour
// over the activity behind it (over the content area, or the whole screen with the status bar after
// darkFillScreen()). It doesn't blur: the blur settings are accepted and have no effect.
package bakerj.backgroundblurpopupwindow;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class BackgroundBlurPopupWindow extends PopupWindow {

    private Activity activity;
    private View darkView;
    private int darkColor = 0x80000000;
    private boolean fillScreen;

    public BackgroundBlurPopupWindow(View contentView, int width, int height, Activity activity, boolean focusable) {
        super(contentView, width, height, focusable);
        this.activity = activity;
    }

    public void setBlurRadius(int blurRadius) {
    }

    public void setDownScaleFactor(float downScaleFactor) {
    }

    public void setDarkColor(int darkColor) {
        this.darkColor = darkColor;
    }

    /** The dark layer covers the activity's content area only (the default). */
    public void resetDarkPosition() {
        fillScreen = false;
    }

    /** The dark layer covers the whole window, status bar included. */
    public void darkFillScreen() {
        fillScreen = true;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        removeDark();
        darkView = new View(activity);
        darkView.setBackgroundColor(darkColor);
        ViewGroup host = (ViewGroup) (fillScreen ? activity.getWindow().getDecorView() : activity.findViewById(android.R.id.content));
        host.addView(darkView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        removeDark();
    }

    public void onDestroy() {
        removeDark();
        activity = null;
    }

    private void removeDark() {
        if (darkView != null && darkView.getParent() != null) {
            ((ViewGroup) darkView.getParent()).removeView(darkView);
        }
        darkView = null;
    }
}
