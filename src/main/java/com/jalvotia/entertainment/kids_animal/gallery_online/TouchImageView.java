/*
 * Pinch-zooms the picture about the point between the fingers while keeping the layout's own fit
 * at 1x. The scale detector's callback does all the zooming and owns the shared state: the running
 * scale, the zoom matrix and the scale type to restore. onTouchEvent feeds every event to the
 * detector first, then decides whether the view or its parent handles the touch.
 */
package com.jalvotia.entertainment.kids_animal.gallery_online;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The gallery page's picture: pinch to zoom between 1x and 4x about the fingers; back at 1x the
 * picture shows as the layout fits it.
 */
public class TouchImageView extends AppCompatImageView {
    private final Matrix zoom = new Matrix();
    private float scale = 1f;
    /**
     * Saved only when zoom leaves 1x, so the scale type can be restored when zoom returns to
     * exactly 1x.
     */
    private ScaleType fitType;

    private final ScaleGestureDetector detector;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // Clamps the running scale to 1x..4x. For example, at 3.5x a factor of 1.5 would
                // give 5.25, which is clamped to 4, so the matrix is then scaled by 4/3.5.
                float next = Math.max(1f, Math.min(4f, scale * d.getScaleFactor()));
                if (next == scale) return true;
                if (scale == 1f && next > 1f) {
                    fitType = getScaleType();
                    // Starts from the matrix the fit scale type produced, so the first zoom step
                    // grows the fitted picture instead of jumping.
                    zoom.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                zoom.postScale(next / scale, next / scale, d.getFocusX(), d.getFocusY());
                scale = next;
                if (scale == 1f) setScaleType(fitType);
                else setImageMatrix(zoom);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        if (event.getPointerCount() > 1 || scale > 1f) {
            // Only a zoomed picture keeps the parent from stealing the gesture. At 1x, a
            // two-finger touch is consumed but the parent may still intercept.
            getParent().requestDisallowInterceptTouchEvent(scale > 1f);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
