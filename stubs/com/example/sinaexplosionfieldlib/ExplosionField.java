/*
 * Small working replacement for the explosion-field library the games call (no registry serves it):
 * only the members the app uses, written from its callers. attach lays a transparent view over an
 * activity; explode breaks a view's picture into square pieces that burst out, fall and fade, and
 * hides the view.
 */
package com.example.sinaexplosionfieldlib;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ExplosionField extends View {

    private static final int GRID = 12;
    private static final long DURATION = 1000L;

    private final List<float[]> pieces = new ArrayList<>();   // x, y, speedX, speedY, size, alpha, red, green, blue
    private final Paint paint = new Paint();
    private final Random random = new Random();

    public ExplosionField(Activity activity) {
        super(activity);
    }

    public static ExplosionField attach(Activity activity) {
        ViewGroup root = activity.findViewById(Window.ID_ANDROID_CONTENT);
        ExplosionField field = new ExplosionField(activity);
        root.addView(field, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return field;
    }

    public void explode(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        if (width > 0 && height > 0) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            int[] here = new int[2];
            int[] there = new int[2];
            getLocationInWindow(here);
            view.getLocationInWindow(there);
            float size = Math.max(width, height) / (float) GRID;
            List<float[]> burst = new ArrayList<>();
            for (int row = 0; row < GRID; row++) {
                for (int column = 0; column < GRID; column++) {
                    int x = Math.min(width - 1, (int) ((column + 0.5f) * width / GRID));
                    int y = Math.min(height - 1, (int) ((row + 0.5f) * height / GRID));
                    int colour = bitmap.getPixel(x, y);
                    if ((colour >>> 24) == 0) continue;
                    burst.add(new float[]{there[0] - here[0] + x, there[1] - here[1] + y,
                            (random.nextFloat() - 0.5f) * width * 2, -random.nextFloat() * height * 1.5f,
                            size * (0.5f + random.nextFloat()), 255,
                            (colour >> 16) & 0xff, (colour >> 8) & 0xff, colour & 0xff});
                }
            }
            bitmap.recycle();
            pieces.addAll(burst);
            animate(burst);
        }
        view.setVisibility(View.INVISIBLE);
    }

    private void animate(List<float[]> burst) {
        float[][] start = new float[burst.size()][];
        for (int i = 0; i < start.length; i++) start[i] = burst.get(i).clone();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(DURATION);
        animator.addUpdateListener(animation -> {
            float t = animation.getAnimatedFraction();
            float gravity = getHeight() * 2f;
            for (int i = 0; i < start.length; i++) {
                float[] piece = burst.get(i);
                piece[0] = start[i][0] + start[i][2] * t;
                piece[1] = start[i][1] + start[i][3] * t + gravity * t * t / 2;
                piece[5] = 255 * (1 - t);
            }
            if (t >= 1f) pieces.removeAll(burst);
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (float[] piece : pieces) {
            paint.setARGB((int) piece[5], (int) piece[6], (int) piece[7], (int) piece[8]);
            float half = piece[4] / 2;
            canvas.drawRect(piece[0] - half, piece[1] - half, piece[0] + half, piece[1] + half, paint);
        }
    }
}
