// Stand-in for xUtils 2's BitmapUtils: display() hands the image on to Picasso.
package com.lidroid.xutils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class BitmapUtils {

    private final Context context;

    public BitmapUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public void display(ImageView view, String url) {
        display(view, url, null);
    }

    public void display(ImageView view, String url, BitmapDisplayConfig config) {
        // Picasso rejects an empty path; null just clears the view.
        RequestCreator request = Picasso.with(context).load(TextUtils.isEmpty(url) ? null : url);
        if (config != null && config.getLoadFailedDrawable() != null) {
            request.error(config.getLoadFailedDrawable());
        }
        request.into(view);
    }
}
