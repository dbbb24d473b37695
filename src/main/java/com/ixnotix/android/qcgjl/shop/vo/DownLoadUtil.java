/*
 * Hands a URL to Android's system DownloadManager and returns the id that the system assigns to
 * the queued download.
 */
package com.ixnotix.android.qcgjl.shop.vo;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

/**
 * Description:使用系统下载
 */
public class DownLoadUtil {

    Context context;

    public DownLoadUtil(Context context) {
        this.context = context;
    }

    /**
     * The returned id identifies the enqueued request to DownloadManager, for example to query its
     * state later.
     */
    public long downLoad(String url) {

        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // VISIBLE_NOTIFY_COMPLETED keeps the notification shown while downloading and after the
        // download finishes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        return downloadManager.enqueue(request);
    }

}
