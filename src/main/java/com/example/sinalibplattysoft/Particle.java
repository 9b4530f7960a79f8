package com.example.sinalibplattysoft;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.example.sinalibplattysoft.modifiers.ParticleModifier;

import java.util.List;

/**
 * One particle: the initializers set its starting fields, update moves it along for the time since it
 * was started and the modifiers change it on the way.
 */
public class Particle {

    public float currentX, currentY;
    public float scale = 1f;
    public int alpha = 255;
    public float rotation, rotationSpeed;
    public float speedX, speedY;
    public float accelerationX, accelerationY;

    private final Bitmap image;
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint();
    private float initialX, initialY, initialRotation;
    private long timeToLive, startingMillisecond;
    private List<ParticleModifier> modifiers;

    public Particle(Bitmap image) {
        this.image = image;
    }

    public void configure(long timeToLive, float emitterX, float emitterY, List<ParticleModifier> modifiers) {
        this.timeToLive = timeToLive;
        this.modifiers = modifiers;
        initialX = emitterX - image.getWidth() / 2f;
        initialY = emitterY - image.getHeight() / 2f;
        currentX = initialX;
        currentY = initialY;
        initialRotation = rotation;
    }

    public void activate(long startingMillisecond) {
        this.startingMillisecond = startingMillisecond;
    }

    /** False once the particle has lived its time. */
    public boolean update(long milliseconds) {
        long t = milliseconds - startingMillisecond;
        if (t > timeToLive) {
            return false;
        }
        currentX = initialX + speedX * t + accelerationX * t * t;
        currentY = initialY + speedY * t + accelerationY * t * t;
        rotation = initialRotation + rotationSpeed * t / 1000;
        for (ParticleModifier modifier : modifiers) {
            modifier.apply(this, t);
        }
        return true;
    }

    public void draw(Canvas canvas) {
        float halfWidth = image.getWidth() / 2f, halfHeight = image.getHeight() / 2f;
        matrix.reset();
        matrix.postRotate(rotation, halfWidth, halfHeight);
        matrix.postScale(scale, scale, halfWidth, halfHeight);
        matrix.postTranslate(currentX, currentY);
        paint.setAlpha(alpha);
        canvas.drawBitmap(image, matrix, paint);
    }
}
