/*
 * Small working replacement for the colour-picker library ColoringActivity calls (no registry serves
 * it): only the members the app uses, written from its callers. A wheel of density rings of colour
 * dots, hue around the circle and saturation outwards; a tap picks the nearest dot.
 */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * WHEEL_TYPE only names the library's two wheel kinds, and nothing here reads it, so every wheel
 * is drawn as the same rings of dots; the library draws FLOWER and CIRCLE wheels differently.
 */
public class ColorPickerView extends View {

    public enum WHEEL_TYPE { FLOWER, CIRCLE }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int density = 10;
    private int selectedColor = Color.WHITE;
    private OnColorSelectedListener listener;

    public ColorPickerView(Context context) {
        super(context);
    }

    public void setDensity(int density) {
        this.density = Math.max(2, density);
    }

    public void setInitialColor(int color) {
        selectedColor = color;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    private float ringStep() {
        return Math.min(getWidth(), getHeight()) / 2f / (density + 0.5f);
    }

    private int colorAt(int ring, int dot, int dots) {
        return Color.HSVToColor(new float[]{360f * dot / dots, (float) ring / (density - 1), 1f});
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = ringStep();
        for (int ring = 0; ring < density; ring++) {
            int dots = Math.max(1, ring * 6);
            for (int dot = 0; dot < dots; dot++) {
                double angle = 2 * Math.PI * dot / dots;
                paint.setColor(colorAt(ring, dot, dots));
                canvas.drawCircle(getWidth() / 2f + (float) (ring * step * Math.cos(angle)),
                        getHeight() / 2f + (float) (ring * step * Math.sin(angle)), step * 0.4f, paint);
            }
        }
        paint.setColor(selectedColor);
        canvas.drawRect(0, 0, step, step, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) return true;
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        int ring = Math.min(density - 1, Math.round((float) Math.hypot(dx, dy) / ringStep()));
        int dots = Math.max(1, ring * 6);
        double angle = (Math.atan2(dy, dx) + 2 * Math.PI) % (2 * Math.PI);
        selectedColor = colorAt(ring, (int) Math.round(angle / (2 * Math.PI) * dots) % dots, dots);
        if (listener != null) listener.onColorSelected(selectedColor);
        invalidate();
        return true;
    }
}
