// Stand-in for GalleryFinal's ImageLoader interface: how the picker and the app's grid draw a photo
// file into a GFImageView (the app implements it in util/PicassoImageLoader).
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import cn.finalteam.galleryfinal.widget.GFImageView;

public interface ImageLoader {

    void displayImage(Activity activity, String path, GFImageView imageView, Drawable defaultDrawable, int width, int height);

    void clearMemoryCache();
}
