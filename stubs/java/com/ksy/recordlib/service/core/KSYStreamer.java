// Stand-in for the record lib's KSYStreamer: camera and RTMP encoder are devices, so this keeps
// the config and push URL and reports status through the app's OnStatusListener: 1000 (init done)
// when the preview first resumes, 0 when startStream opens the stream, STATUS_STOPPED (with no
// message, so the app neither reconnects nor shows anything) when stopStream closes it.
package com.ksy.recordlib.service.core;

import android.content.Context;
import android.util.Log;

import com.ksy.recordlib.service.streamer.OnStatusListener;
import com.ksy.recordlib.service.view.CameraGLSurfaceView;

public class KSYStreamer {

    private static final String TAG = "KSYStreamer";
    public static final int STATUS_INIT_DONE = 1000;
    public static final int STATUS_OPEN_STREAM_SUCC = 0;
    /** This stand-in's own code for a stream it closed on request. */
    public static final int STATUS_STOPPED = 4000;

    private KSYStreamerConfig config;
    private String url;
    private CameraGLSurfaceView preview;
    private OnStatusListener listener;
    private int beautyFilter;
    private boolean initDone;
    private boolean streaming;
    private boolean frontCamera;
    private boolean torchOn;

    /**
     * The context is ignored, where KSYStreamer needs it for the camera and encoder.
     */
    public KSYStreamer(Context context) {
    }

    public void setConfig(KSYStreamerConfig config) {
        this.config = config;
        this.url = config.url;
    }

    public void setDisplayPreview(CameraGLSurfaceView preview) {
        this.preview = preview;
    }

    public void setBeautyFilter(int filter) {
        this.beautyFilter = filter;
    }

    public void setOnStatusListener(OnStatusListener listener) {
        this.listener = listener;
    }

    public void onResume() {
        if (preview != null && !initDone) {
            initDone = true;
            Log.i(TAG, "init " + config + " beauty=" + beautyFilter);
            report(STATUS_INIT_DONE, null);
        }
    }

    /**
     * Only logs; KSYStreamer pauses the camera preview here.
     */
    public void onPause() {
        Log.i(TAG, "preview paused" + (streaming ? ", still streaming" : ""));
    }

    public void onDestroy() {
        stopStream();
        listener = null;
        preview = null;
    }

    /** Opens the stream to the URL; false when there is no URL or it is already streaming. */
    public synchronized boolean startStream() {
        if (streaming || url == null || url.length() == 0) {
            return false;
        }
        streaming = true;
        Log.i(TAG, "streaming to " + url);
        report(STATUS_OPEN_STREAM_SUCC, null);
        return true;
    }

    public synchronized void stopStream() {
        if (!streaming) {
            return;
        }
        streaming = false;
        Log.i(TAG, "stopped streaming to " + url);
        report(STATUS_STOPPED, null);
    }

    /** The flag would also stop the camera preview, which this stand-in doesn't have. */
    public void stopStream(boolean stopPreview) {
        stopStream();
    }

    public void updateUrl(String url) {
        this.url = url;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
        if (frontCamera) {
            torchOn = false;
        }
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public void toggleTorch(boolean open) {
        torchOn = open && !frontCamera;
        Log.i(TAG, "torch " + (torchOn ? "on" : "off"));
    }

    private void report(int what, String msg) {
        if (listener != null) {
            listener.onStatus(what, 0, 0, msg);
        }
    }
}
