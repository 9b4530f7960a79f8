/*
 * Draws three layers on every onDraw: a white sheet, the optional picture scaled to fit and
 * centred, and a bitmap layer that holds the strokes. Touches draw only into the stroke layer
 * through layerCanvas, using the single shared brush Paint. The eraser switches that Paint to a
 * clearing mode, so erased strokes reveal the picture and the sheet again. getBitmap runs the same
 * drawing into a new bitmap to export what the screen shows.
 */
package com.jalvotia.entertainment.kids_animal.image_painting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The painting canvas: a white sheet, an optional picture fitted on it, and above them a layer the
 * finger draws on with a round brush. The eraser clears that layer, so the picture shows again.
 */
public class DrawingView extends View {

    private final Paint brush = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Recreated, empty, on every size change, so earlier strokes do not survive a resize.
     */
    private Bitmap layer;
    private Canvas layerCanvas;
    private Bitmap picture;
    private final RectF pictureRect = new RectF();
    /**
     * The previous touch point; each move or lift draws a segment from here.
     */
    private float lastX, lastY;

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        brush.setColor(Color.BLACK);
        brush.setStyle(Paint.Style.STROKE);
        brush.setStrokeJoin(Paint.Join.ROUND);
        brush.setStrokeCap(Paint.Cap.ROUND);
        brush.setStrokeWidth(20);
    }

    public void setColor(int color) {
        brush.setColor(color);
    }

    public void setBrushSize(float size) {
        brush.setStrokeWidth(size);
    }

    public float getBrushSize() {
        return brush.getStrokeWidth();
    }

    public void setErase(boolean erase) {
        // CLEAR turns the pixels the brush covers in the layer transparent. Null returns the brush
        // to normal drawing.
        brush.setXfermode(erase ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
    }

    /** The picture to paint over, fitted into the view. */
    public void setPicture(Bitmap picture) {
        this.picture = picture;
        fitPicture();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        layerCanvas = new Canvas(layer);
        fitPicture();
    }

    private void fitPicture() {
        // Before layout the width is 0; onSizeChanged calls this again once the size is known.
        if (picture == null || getWidth() == 0) return;
        // The smaller ratio fits the whole picture. For example, a 1000x800 view and a 500x500
        // picture give min(2, 1.6) = 1.6, a size of 800x800, and a rect of (100, 0, 900, 800).
        float scale = Math.min(getWidth() / (float) picture.getWidth(), getHeight() / (float) picture.getHeight());
        float width = picture.getWidth() * scale;
        float height = picture.getHeight() * scale;
        pictureRect.set((getWidth() - width) / 2, (getHeight() - height) / 2, (getWidth() + width) / 2, (getHeight() + height) / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        if (picture != null) canvas.drawBitmap(picture, null, pictureRect, null);
        if (layer != null) canvas.drawBitmap(layer, 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before the first layout there is no layer, so touches are refused.
        if (layerCanvas == null) return false;
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A dot on down, drawn with the round cap, so a tap without moving still leaves a
                // mark.
                layerCanvas.drawPoint(x, y, brush);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                layerCanvas.drawLine(lastX, lastY, x, y, brush);
                if (event.getActionMasked() == MotionEvent.ACTION_UP) performClick();
                break;
            // Other actions, such as a second finger, are consumed without drawing, and the last
            // point is left unchanged.
            default:
                return true;
        }
        lastX = x;
        // Saved after drawing, so the next segment starts where this one ended.
        lastY = y;
        invalidate();
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** The painting as it looks: sheet, picture and strokes in one bitmap. */
    public Bitmap getBitmap() {
        Bitmap result = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        // draw runs onDraw into the new bitmap, so erased areas come out as the white sheet or the
        // picture and are never transparent.
        draw(new Canvas(result));
        return result;
    }
}
