// Stand-in for the record lib's CameraGLSurfaceView: the camera preview is a device, so this is a
// plain view standing where the preview would be drawn.
package com.ksy.recordlib.service.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CameraGLSurfaceView extends View {

    public CameraGLSurfaceView(Context context) {
        super(context);
    }

    public CameraGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
