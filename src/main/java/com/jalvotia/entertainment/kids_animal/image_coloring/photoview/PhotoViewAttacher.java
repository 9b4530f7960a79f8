package com.jalvotia.entertainment.kids_animal.image_coloring.photoview;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Zoom for the colouring picture: fits the bitmap into the view, and two fingers pinch to zoom
 * (1x to 4x) and move the picture. One-finger touches are left to the view itself (a tap fills).
 */
public class PhotoViewAttacher implements ScaleGestureDetector.OnScaleGestureListener {

    private static final float MAX_SCALE = 4f;

    private final ImageView imageView;
    private final Bitmap bitmap;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private boolean multiTouch;
    private float lastFocusX, lastFocusY;

    public PhotoViewAttacher(ImageView imageView, Bitmap bitmap) {
        this.imageView = imageView;
        this.bitmap = bitmap;
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), this);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        fit();
        imageView.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> fit());
        imageView.setOnTouchListener((v, event) -> onTouch(event));
    }

    /** The fit-centre matrix for the current view size, the zoom kept on top of it. */
    private void fit() {
        float viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        float viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        baseMatrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        apply();
    }

    private void apply() {
        Matrix matrix = new Matrix(baseMatrix);
        matrix.postConcat(zoomMatrix);
        imageView.setImageMatrix(matrix);
    }

    private boolean onTouch(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            multiTouch = false;
        } else if (action == MotionEvent.ACTION_POINTER_DOWN) {
            multiTouch = true;
        }
        scaleDetector.onTouchEvent(event);
        // Once a second finger came down, the gesture is a zoom: its last lift must not fill.
        return multiTouch;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        lastFocusX = detector.getFocusX();
        lastFocusY = detector.getFocusY();
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        float current = values[Matrix.MSCALE_X];
        float factor = Math.max(1f / current, Math.min(detector.getScaleFactor(), MAX_SCALE / current));
        zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
        zoomMatrix.postTranslate(detector.getFocusX() - lastFocusX, detector.getFocusY() - lastFocusY);
        lastFocusX = detector.getFocusX();
        lastFocusY = detector.getFocusY();
        apply();
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}
