// Stand-in for GalleryFinal's ThemeConfig: the two check-mark colours the app's picker grid uses.
package cn.finalteam.galleryfinal;

import android.graphics.Color;

/**
 * Holds two check-mark colours; DEFAULT serves when GalleryFinal has no CoreConfig.
 */
public class ThemeConfig {

    public static final ThemeConfig DEFAULT = new ThemeConfig(Color.rgb(0xd2, 0xd2, 0xd7), Color.rgb(0xff, 0x57, 0x22));

    private final int checkNornalColor;
    private final int checkSelectedColor;

    public ThemeConfig(int checkNornalColor, int checkSelectedColor) {
        this.checkNornalColor = checkNornalColor;
        this.checkSelectedColor = checkSelectedColor;
    }

    public int getCheckNornalColor() {
        return checkNornalColor;
    }

    public int getCheckSelectedColor() {
        return checkSelectedColor;
    }
}
