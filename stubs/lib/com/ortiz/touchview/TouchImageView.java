// Stand-in for TouchImageView (not served by any registry): an ImageView that zooms with a pinch or a
// double tap and pans while zoomed.
package com.ortiz.touchview;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

public class TouchImageView extends AppCompatImageView {
    private static final float MAX_ZOOM = 4f;
    private static final float DOUBLE_TAP_ZOOM = 2.5f;

    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private float zoom = 1f;
    private ScaleType unzoomedScaleType;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (zoom > 1f) {
                    zoomBy(1f / zoom, e.getX(), e.getY());
                } else {
                    zoomBy(DOUBLE_TAP_ZOOM, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (zoom > 1f) {
                    Matrix matrix = new Matrix(getImageMatrix());
                    // The pan is not kept within the image edges here; the real view clamps it.
                    matrix.postTranslate(-distanceX, -distanceY);
                    setImageMatrix(matrix);
                }
                return true;
            }
        });
    }

    /** Scales the shown image about (x, y), keeping the zoom between 1 (the unzoomed fit) and MAX_ZOOM. */
    private void zoomBy(float factor, float x, float y) {
        float target = Math.max(1f, Math.min(MAX_ZOOM, zoom * factor));
        if (target == 1f) {
            zoom = 1f;
            if (unzoomedScaleType != null) {
                setScaleType(unzoomedScaleType);
                unzoomedScaleType = null;
            }
            return;
        }
        Matrix matrix = new Matrix(getImageMatrix());
        if (unzoomedScaleType == null) {
            unzoomedScaleType = getScaleType();
            setScaleType(ScaleType.MATRIX);
        }
        matrix.postScale(target / zoom, target / zoom, x, y);
        setImageMatrix(matrix);
        zoom = target;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While zoomed, a drag pans the image instead of swiping a surrounding pager.
        getParent().requestDisallowInterceptTouchEvent(zoom > 1f);
        super.onTouchEvent(event);
        return true;
    }
}
