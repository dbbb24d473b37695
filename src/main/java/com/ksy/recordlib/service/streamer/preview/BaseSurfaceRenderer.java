/*
 * Abstract GLSurfaceView renderer for camera preview. On surface creation it sets up GL state,
 * builds the preview filter and creates the texture. On each size change it records the display
 * size in CameraSharedData. On each frame it clears, rebuilds the preview filter if needed and
 * asks the PreviewCallback to draw textureId. configure must run before the surface is created,
 * because onSurfaceCreated calls glContext.init(). frameStatus holds the callback's last return
 * value, and isPrepared compares it with textureId.
 */
package com.ksy.recordlib.service.streamer.preview;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.ksy.recordlib.service.core.KSYStreamerConfig;
import com.ksy.recordlib.service.hardware.gl.GlContext;
import com.ksy.recordlib.service.hardware.filter.GlFilterSetup;
import com.ksy.recordlib.service.hardware.ksyfilter.BaseFilter;
import com.ksy.recordlib.service.hardware.ksyfilter.FilterGroup;
import com.ksy.recordlib.service.hardware.ksyfilter.KSYImageFilter;
import com.ksy.recordlib.service.hardware.ksyfilter.SurfaceFilter;
import com.ksy.recordlib.service.hardware.ksyfilter.TextureFilter;
import com.ksy.recordlib.service.streamer.PreviewCallback;
import com.ksy.recordlib.service.streamer.camera.CameraSharedData;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public abstract class BaseSurfaceRenderer extends BaseFilter implements GLSurfaceView.Renderer {

    protected PreviewCallback listener;
    /**
     * volatile so a write from one thread is visible to readers on another, such as the GL render
     * thread.
     */
    protected volatile boolean ready;
    protected volatile boolean stopped;
    protected boolean configured;
    protected int textureId;
    protected int frameCount;
    /**
     * Public, and overwritten with the listener's return value on every drawn frame.
     * onSurfaceCreated resets it to -10.
     */
    public int frameStatus = -10;
    protected int targetWidth;
    protected int targetHeight;
    protected KSYStreamerConfig streamerConfig;
    protected GlContext glContext;
    protected final float[] mvpMatrix = new float[16];
    protected KSYImageFilter previewFilter;
    protected SurfaceFilter mainFilter;
    protected TextureFilter leftFilter;
    protected TextureFilter rightFilter;

    /**
     * Also copies the target size from CameraSharedData at call time, so later changes there are
     * not picked up. textureId stays -1 until onSurfaceCreated assigns a real one.
     */
    protected void configure(KSYStreamerConfig streamerConfig) {
        textureId = -1;
        this.streamerConfig = streamerConfig;
        targetWidth = CameraSharedData.targetWidth;
        targetHeight = CameraSharedData.targetHeight;
        configured = false;
        glContext = new GlContext();
    }

    public BaseSurfaceRenderer() {
        // filterGroup comes from BaseFilter and is created once per renderer. onSurfaceCreated
        // initialises it and release frees it.
        filterGroup = new FilterGroup();
    }

    public void setListener(PreviewCallback listener) {
        this.listener = listener;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isPrepared() {
        // Trace: after configure, textureId is -1 and frameStatus is -10, so this is already true
        // once a listener is set. It turns false only when the listener returns the texture id.
        return listener != null && textureId != frameStatus;
    }

    public void release() {
        if (previewFilter != null) {
            previewFilter.release();
        }
        if (filterGroup != null) {
            filterGroup.release();
        }
        // These three filters are nulled after release, so a repeated release call skips them.
        if (mainFilter != null) {
            mainFilter.release();
            mainFilter = null;
        }
        if (leftFilter != null) {
            leftFilter.release();
            leftFilter = null;
        }
        if (rightFilter != null) {
            rightFilter.release();
            rightFilter = null;
        }
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    public SurfaceFilter getMainFilter() {
        return mainFilter;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isStopped() {
        return stopped;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // The filter is rebuilt when dirty is set or none exists yet. It is then resized to the
        // stored display size, since onSurfaceChanged may have run before this filter existed.
        if (dirty || previewFilter == null) {
            previewFilter = buildFilter(previewFilter, 0);
            previewFilter.onSizeChanged(CameraSharedData.displayWidth, CameraSharedData.displayHeight);
        }
        // Reset to 0 in onSurfaceCreated, so it counts the frames drawn on the current surface.
        frameCount++;
        if (listener != null) {
            // The listener does the actual texture rendering. Its return value becomes
            // frameStatus, which isPrepared later reads.
            frameStatus = listener.onDrawFrame(textureId, CameraSharedData.displayWidth, CameraSharedData.displayHeight);
        }

    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        Log.d("BaseSurfaceRenderer", "onSurfaceChanged " + width + "x" + height);
        // Stored in the shared CameraSharedData statics. onDrawFrame reads them back for the
        // listener and for filter resizing.
        CameraSharedData.displayHeight = height;
        CameraSharedData.displayWidth = width;
        if (listener != null) {
            listener.onSizeChanged(width, height);
        }
        if (previewFilter != null)
            previewFilter.onSizeChanged(width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // GLSurfaceView calls this on the GL thread whenever the context is created, so the
        // filters and texture id are recreated for the new context and the counters reset.
        GlFilterSetup.setup();
        glContext.init();
        previewFilter = buildFilter(previewFilter, 0);
        textureId = TextureLoader.createTextureId();
        frameCount = 0;
        frameStatus = -10;

        if (listener != null) {
            // The listener first receives the camera preview size. The onSurfaceChanged call that
            // follows then reports the display size.
            listener.onSizeChanged(CameraSharedData.previewWidth, CameraSharedData.previewHeight);
        }
        if (filterGroup != null) {
            filterGroup.init();
        }

    }

}
