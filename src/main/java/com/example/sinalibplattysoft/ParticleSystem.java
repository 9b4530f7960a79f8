package com.example.sinalibplattysoft;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableKt;

import com.example.sinalibplattysoft.initializers.ParticleInitializer;
import com.example.sinalibplattysoft.initializers.RotationInitializer;
import com.example.sinalibplattysoft.initializers.RotationSpeedInitializer;
import com.example.sinalibplattysoft.initializers.ScaleInitializer;
import com.example.sinalibplattysoft.initializers.SpeedModuleAndRangeInitializer;
import com.example.sinalibplattysoft.modifiers.AlphaModifier;
import com.example.sinalibplattysoft.modifiers.ParticleModifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * A burst of particles drawn from one drawable over the activity's content. The setters configure
 * the particles (speeds in dp per millisecond), oneShot emits them from the centre of a view; each
 * lives timeToLive milliseconds.
 */
public class ParticleSystem {

    private final ViewGroup parentView;
    private final Bitmap image;
    private final int maxParticles;
    private final long timeToLive;
    private final float dpToPx;
    private final Random random = new Random();
    private final List<ParticleInitializer> initializers = new ArrayList<>();
    private final List<ParticleModifier> modifiers = new ArrayList<>();
    private final List<Particle> activeParticles = new ArrayList<>();

    public ParticleSystem(Activity activity, int maxParticles, int drawableRedId, long timeToLive) {
        this.parentView = activity.findViewById(android.R.id.content);
        Drawable drawable = ContextCompat.getDrawable(activity, drawableRedId);
        this.image = DrawableKt.toBitmap(drawable, Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), null);
        this.maxParticles = maxParticles;
        this.timeToLive = timeToLive;
        this.dpToPx = activity.getResources().getDisplayMetrics().density;
    }

    public ParticleSystem setSpeedRange(float speedMin, float speedMax) {
        initializers.add(new SpeedModuleAndRangeInitializer(dpToPx * speedMin, dpToPx * speedMax, 0, 360));
        return this;
    }

    public ParticleSystem setRotationSpeedRange(float minRotationSpeed, float maxRotationSpeed) {
        initializers.add(new RotationSpeedInitializer(minRotationSpeed, maxRotationSpeed));
        return this;
    }

    public ParticleSystem setInitialRotationRange(int minAngle, int maxAngle) {
        initializers.add(new RotationInitializer(minAngle, maxAngle));
        return this;
    }

    public ParticleSystem setScaleRange(float minScale, float maxScale) {
        initializers.add(new ScaleInitializer(minScale, maxScale));
        return this;
    }

    public ParticleSystem setFadeOut(long milliseconds, Interpolator interpolator) {
        modifiers.add(new AlphaModifier(255, 0, timeToLive - milliseconds, timeToLive, interpolator));
        return this;
    }

    /** Emits numParticles (at most maxParticles) from the centre of emitter, all at once. */
    public void oneShot(View emitter, int numParticles) {
        if (parentView == null) {
            return;
        }
        int[] parent = new int[2], location = new int[2];
        parentView.getLocationInWindow(parent);
        emitter.getLocationInWindow(location);
        float x = location[0] - parent[0] + emitter.getWidth() / 2f;
        float y = location[1] - parent[1] + emitter.getHeight() / 2f;
        for (int i = 0; i < Math.min(numParticles, maxParticles); i++) {
            Particle particle = new Particle(image);
            for (ParticleInitializer initializer : initializers) {
                initializer.initialize(particle, random);
            }
            particle.configure(timeToLive, x, y, modifiers);
            particle.activate(0);
            activeParticles.add(particle);
        }
        ParticleField field = new ParticleField(parentView.getContext());
        parentView.addView(field, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ValueAnimator animator = ValueAnimator.ofInt(0, (int) timeToLive).setDuration(timeToLive);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            long now = (int) animation.getAnimatedValue();
            for (int i = activeParticles.size() - 1; i >= 0; i--) {
                if (!activeParticles.get(i).update(now)) {
                    activeParticles.remove(i);
                }
            }
            field.invalidate();
            if (activeParticles.isEmpty() || now >= timeToLive) {
                animation.cancel();
                parentView.removeView(field);
            }
        });
        animator.start();
    }

    private class ParticleField extends View {
        ParticleField(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            for (Particle particle : activeParticles) {
                particle.draw(canvas);
            }
        }
    }
}
