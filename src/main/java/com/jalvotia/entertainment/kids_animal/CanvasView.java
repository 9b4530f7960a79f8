/*
 * Draws expanding, fading circles on an image view, spawned at random spots and at touch points.
 * Three worker threads share the drops list under its own lock. A spawn thread adds batches at a
 * rate set by rainSpeed, a physics thread grows each drop and removes fully faded ones, and a
 * render thread requests a redraw about every 25 ms and refreshes an optional count label on the
 * handler's thread. A starter thread waits until the view has a size before starting the three,
 * and detaching from the window ends all loops.
 */
package com.jalvotia.entertainment.kids_animal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;
import java.util.Iterator;

public class CanvasView extends AppCompatImageView {
    /**
     * Guarded by synchronizing on the list itself. Touches, spawning, physics and onDraw all take
     * this lock.
     */
    public final ArrayList<Drop> drops = new ArrayList<>();
    public Handler handler;
    public Paint paint;
    public Thread physicsThread;
    public Thread renderThread;
    public Thread spawnThread;
    public TextView countLabel;
    public long lastFrameTime;
    /**
     * Holds 1/100 of the value given to setRainSpeed and scales both the spawn interval and the
     * batch size.
     */
    public float rainSpeed = 1.0f;
    /**
     * Written by the physics thread under the drops lock and read by updateCountLabel.
     */
    public int dropCount = 0;
    public boolean sizeReady = false;
    /**
     * volatile so the worker loops see the flag set on the main thread and exit.
     */
    private volatile boolean detached = false;

    public CanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CanvasView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // A Handler built without a looper binds to the constructing thread's looper, and
        // updateCountLabel is posted to it so the TextView is touched on that thread.
        this.handler = new Handler();
        Paint paint = new Paint();
        this.paint = paint;
        paint.setColor(Color.argb(255, 127, 127, 255));
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(2.0f);
        this.paint.setAntiAlias(true);
        this.physicsThread = new Thread(() -> runPhysics());
        this.renderThread = new Thread(() -> renderLoop());
        this.spawnThread = new Thread(() -> {
            spawnLoop();
        });
        new Thread(() -> {
            startThreadsWhenReady();
        }).start();
    }

    @Override // androidx.appcompat.widget.AppCompatImageView, android.widget.ImageView, android.view.View
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (this.drops) {
            // Iterates backwards so that removing an entry does not shift entries not yet visited.
            for (int i = this.drops.size() - 1; i >= 0; i--) {
                Drop drop = this.drops.get(i);
                // Opacity falls linearly with size: size 0 gives 255, size 50 gives 127, and past
                // size 100 the value goes negative.
                float alpha = 255.0f - (drop.size * 2.55f);
                if (alpha < 0.0f) {
                    // The removed drop is still drawn once this frame, with alpha 0.
                    this.drops.remove(i);
                    alpha = 0.0f;
                }
                if (alpha > 255.0f) {
                    alpha = 255.0f;
                }
                this.paint.setAlpha((int) alpha);
                canvas.drawCircle(drop.posX, drop.posY, drop.size, this.paint);
            }
        }
    }

    @Override // android.view.View
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.sizeReady = true;
    }

    @Override // android.view.View
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.detached = true;
        this.physicsThread.interrupt();
        this.renderThread.interrupt();
        this.spawnThread.interrupt();
    }

    @Override // android.view.View
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        Drop drop = new Drop();
        drop.posX = x;
        drop.posY = y;
        drop.size = (float) (Math.random() * 10.0d);
        drop.speed = (float) ((Math.random() * 2.0d) + 1.0d);
        synchronized (this.drops) {
            this.drops.add(drop);
        }
        // Each touch event adds one drop at its position, including moves, and the superclass
        // result is returned.
        return super.onTouchEvent(event);
    }

    public final void runPhysics() {
        this.lastFrameTime = System.currentTimeMillis();
        while (!this.detached) {
            try {
                long timeElapsed = System.currentTimeMillis() - this.lastFrameTime;
                synchronized (this.drops) {
                    Iterator<Drop> it = this.drops.iterator();
                    while (it.hasNext()) {
                        Drop drop = it.next();
                        // Growth is 0.05 × speed per elapsed ms. With 10 ms and speed 2, size
                        // grows by 1 per tick, so a drop reaches size 100 after about 2000 / speed
                        // ms, roughly 0.7 to 2 s.
                        drop.size += (float) (timeElapsed * 0.05d * drop.speed);
                        // Uses the same cutoff as onDraw, removing a drop once its size passes
                        // 100.
                        if (255.0f - (drop.size * 2.55f) < 0.0f) {
                            it.remove();
                        }
                    }
                    this.dropCount = this.drops.size();
                }
                this.lastFrameTime = System.currentTimeMillis();
                Thread.sleep(10L);
            } catch (InterruptedException e) {
                // An interrupt from setRainSpeed or from detaching only cuts the sleep short. The
                // loop ends only through the detached flag.
                e.printStackTrace();
            }
        }
    }

    public void setRainSpeed(int speed) {
        // Values below 1 clamp to 1, so rainSpeed never reaches zero and the spawn interval stays
        // finite; 50 gives 0.5.
        if (speed < 1) {
            speed = 1;
        }
        this.rainSpeed = speed / 100.0f;
        // Wakes the spawn loop so the new speed applies at once
        this.spawnThread.interrupt();
    }

    public final void updateCountLabel() {
        TextView textView = this.countLabel;
        if (textView != null) {
            textView.setText("Drops Count: " + this.dropCount);
        }
    }

    public final void renderLoop() {
        while (!this.detached) {
            try {
                // postInvalidate may be called off the main thread, and onDraw then runs on the UI
                // thread.
                postInvalidate();
                this.handler.post(() -> updateCountLabel());
                Thread.sleep(25L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public final void spawnLoop() {
        while (!this.detached) {
            try {
                double randomSpeed = Math.random() * 100.0d;
                // rainSpeed is read once per pass. The sleep is (100 + r) / rainSpeed ms with r in
                // [0, 100), so at 0.5 it lasts 200 to 400 ms.
                float f = this.rainSpeed;
                spawnDrops();
                Thread.sleep((int) ((100.0f / f) + (randomSpeed / f)));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public final void startThreadsWhenReady() {
        // Polls every 100 ms so spawnDrops never places drops while getWidth and getHeight are
        // still zero.
        while (!this.sizeReady && !this.detached) {
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // If the view detaches before it is sized, the worker threads are never started.
        if (this.detached) {
            return;
        }
        this.physicsThread.start();
        this.renderThread.start();
        this.spawnThread.start();
    }

    public final void spawnDrops() {
        // The batch holds up to 40 × rainSpeed drops, truncated. At 0.5 that is 0 to 19, and at
        // 0.01, from setRainSpeed(1) or less, it is always 0.
        int count = (int) ((Math.random() * 2.0d) * this.rainSpeed * 20.0d);
        for (int i = 0; i < count; i++) {
            Drop drop = new Drop();
            drop.posX = (float) (Math.random() * getWidth());
            drop.posY = (float) (Math.random() * getHeight());
            drop.size = (float) (Math.random() * 10.0d);
            drop.speed = (float) ((Math.random() * 2.0d) + 1.0d);
            // The lock is taken per drop, so onDraw and physics can interleave with a batch.
            synchronized (this.drops) {
                this.drops.add(drop);
            }
        }
    }
}
