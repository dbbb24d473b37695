/*
 * Callback contract passed to StreamPlayer.setStreamListener; onError receives one of two
 * StreamError values.
 */
package com.ixnotix.android.qcgjl.shop.util;

public interface StreamListener {
    void onPrepared();
    void onCompletion();
    void onError(StreamError streamError);

    public static enum StreamError {
        ERROR_UNKNOWN,
        ERROR_SERVER_DIED
    }
}
