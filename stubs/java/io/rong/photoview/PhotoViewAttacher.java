// Stand-in for the PhotoView attacher shipped in the RongCloud IM kit 2.x: makes an ImageView zoomable
// (pinch to zoom, drag to move, double tap to fit again); a single tap still clicks the view.
package io.rong.photoview;

import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class PhotoViewAttacher implements View.OnTouchListener {
    private final ImageView view;
    private final ImageView.ScaleType fitType;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaler;
    private final GestureDetector gestures;

    public PhotoViewAttacher(ImageView imageView) {
        view = imageView;
        fitType = imageView.getScaleType();
        scaler = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // Zoom is unclamped here, while the library keeps it between its minimum and
                // maximum scale.
                matrix.postScale(d.getScaleFactor(), d.getScaleFactor(), d.getFocusX(), d.getFocusY());
                return true;
            }
        });
        gestures = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Drags are unbounded here, while the library stops them at the image's edges.
                matrix.postTranslate(-dx, -dy);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The library's double tap steps through zoom levels instead.
                view.setScaleType(fitType);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return view.performClick();
            }
        });
        view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (view.getScaleType() != ImageView.ScaleType.MATRIX) {
            matrix.set(view.getImageMatrix());
            view.setScaleType(ImageView.ScaleType.MATRIX);
        }
        scaler.onTouchEvent(event);
        gestures.onTouchEvent(event);
        if (view.getScaleType() == ImageView.ScaleType.MATRIX) view.setImageMatrix(matrix);
        return true;
    }
}
