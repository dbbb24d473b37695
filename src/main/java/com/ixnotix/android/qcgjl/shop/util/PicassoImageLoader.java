package com.ixnotix.android.qcgjl.shop.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;

import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.widget.GFImageView;

/**
 * GalleryFinal的图片加载器,用Picasso显示本地图片
 */
public class PicassoImageLoader implements ImageLoader {

    /**
     * width and height should be positive: Picasso's resize rejects negative sizes and both zero,
     * and centerCrop needs a resize. Unreadable files show defaultDrawable instead.
     */
    @Override
    public void displayImage(Activity activity, String path, GFImageView imageView, Drawable defaultDrawable, int width, int height) {
        // Thumbnails of local photos: decoded at the asked size in RGB_565 and kept out of
        // Picasso's memory cache, so a long album does not fill it.
        Picasso.with(activity)
                .load(new File(path))
                .placeholder(defaultDrawable)
                .error(defaultDrawable)
                .config(Bitmap.Config.RGB_565)
                .resize(width, height)
                .centerCrop()
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        // Nothing to clear: displayImage never stores in Picasso's memory cache.
    }
}
