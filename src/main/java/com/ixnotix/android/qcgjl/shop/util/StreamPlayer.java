package com.ixnotix.android.qcgjl.shop.util;

import android.view.SurfaceView;

/**
 * Every concrete StreamPlayer implements at least the following methods
 */
public interface StreamPlayer {
    /**
     * Surface the stream is drawn on.
     */
    void setView(SurfaceView view);
    void setStreamListener(StreamListener listener);
    void setUrl(String url);
    void play();
    void pause();
    void stop();
}
