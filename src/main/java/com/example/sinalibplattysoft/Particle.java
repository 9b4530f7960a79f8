package com.example.sinalibplattysoft;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.example.sinalibplattysoft.modifiers.ParticleModifier;

import java.util.List;

/**
 * One image of a particle system: the initializers set its starting fields, update moves it for the
 * time since it was activated and the modifiers then adjust it; draw paints it.
 */
public class Particle {

    public Bitmap image;
    public float currentX;
    public float currentY;
    public float scale = 1f;
    public int alpha = 255;
    public float rotation;
    public float rotationSpeed;
    public float speedX;
    public float speedY;
    public float accelerationX;
    public float accelerationY;

    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint();
    private float initialX;
    private float initialY;
    private float initialRotation;
    private long timeToLive;
    private long startingMillisecond;
    private List<ParticleModifier> modifiers;

    public Particle(Bitmap image) {
        this.image = image;
    }

    /** Places the particle's centre on the emitter point and starts its life at startingMillisecond. */
    public void activate(long startingMillisecond, long timeToLive, float emitterX, float emitterY,
                         List<ParticleModifier> modifiers) {
        this.startingMillisecond = startingMillisecond;
        this.timeToLive = timeToLive;
        this.modifiers = modifiers;
        initialX = emitterX - image.getWidth() / 2f;
        initialY = emitterY - image.getHeight() / 2f;
        currentX = initialX;
        currentY = initialY;
        initialRotation = rotation;
    }

    /** Returns false once the particle has outlived its time to live. */
    public boolean update(long milliseconds) {
        long realMilliseconds = milliseconds - startingMillisecond;
        if (realMilliseconds > timeToLive) {
            return false;
        }
        currentX = initialX + speedX * realMilliseconds + accelerationX * realMilliseconds * realMilliseconds;
        currentY = initialY + speedY * realMilliseconds + accelerationY * realMilliseconds * realMilliseconds;
        rotation = initialRotation + rotationSpeed * realMilliseconds / 1000f;
        for (ParticleModifier modifier : modifiers) {
            modifier.apply(this, realMilliseconds);
        }
        return true;
    }

    public void draw(Canvas canvas) {
        float halfWidth = image.getWidth() / 2f;
        float halfHeight = image.getHeight() / 2f;
        matrix.reset();
        matrix.postRotate(rotation, halfWidth, halfHeight);
        matrix.postScale(scale, scale, halfWidth, halfHeight);
        matrix.postTranslate(currentX, currentY);
        paint.setAlpha(alpha);
        canvas.drawBitmap(image, matrix, paint);
    }
}
