/*
 * An image view that clips its drawing to a rounded rectangle covering the whole view, with the
 * corner radius taken from the radius field (18 by default). onDraw rebuilds the rectangle from
 * the current size, resets the reused Path and clips before the image is drawn.
 */
package com.jalvotia.entertainment.kids_animal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RoundRectCornerImageView extends AppCompatImageView {

    public float  radius = 18.0f;
    public Path   path;
    public RectF  rect;

    public RoundRectCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundRectCornerImageView(Context context) {
        super(context);
        init();
    }

    private void init() {
        path = new Path();
    }

    @Override
    public void onDraw(Canvas canvas) {
        rect = new RectF(0, 0, this.getWidth(), this.getHeight());
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }

    /**
     * Does not invalidate the view, so the new radius appears at the next redraw.
     */
    public void setRadius(float radius) {
        this.radius = radius;
    }
}
