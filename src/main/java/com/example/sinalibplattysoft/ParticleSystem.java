/*
 * Runs a particle burst over an activity. The constructor decodes one bitmap and fills a pool of
 * Particles that share it, the setters queue initializers and modifiers, and oneShot takes
 * particles from the pool, initializes and activates them at the emitter, and adds a full-size
 * ParticleField to the content view. A ValueAnimator then drives Particle.update with the elapsed
 * milliseconds and redraws the field each frame; when it ends, the particles return to the pool
 * and the field is removed. The setters must come before oneShot, because initializers run only as
 * particles are taken.
 */
package com.example.sinalibplattysoft;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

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
 * A burst of up to maxParticles copies of one drawable that live timeToLive ms each. oneShot emits
 * them from the centre of a view and draws them in a view laid over the activity's content until the
 * last one dies. Speeds are in dp per millisecond.
 */
public class ParticleSystem {

    /**
     * The content frame: the overlay is added to it, and emitter positions are measured against
     * it.
     */
    private final ViewGroup parentView;
    private final Random random = new Random();
    /**
     * Idle particles. Overlapping bursts draw from this one pool, so together they never exceed
     * maxParticles.
     */
    private final List<Particle> particles = new ArrayList<>();
    private final List<Particle> activeParticles = new ArrayList<>();
    private final List<ParticleInitializer> initializers = new ArrayList<>();
    private final List<ParticleModifier> modifiers = new ArrayList<>();
    private final long timeToLive;
    private final float dpToPxScale;

    public ParticleSystem(Activity activity, int maxParticles, int drawableResId, long timeToLive) {
        this.parentView = activity.findViewById(android.R.id.content);
        this.timeToLive = timeToLive;
        // Horizontal dpi over 160. At 320 xdpi it is 2, so a speed range of 0.1 to 0.3 dp/ms is
        // passed on as 0.2 to 0.6 px/ms.
        this.dpToPxScale = activity.getResources().getDisplayMetrics().xdpi / 160f;
        Bitmap image = BitmapFactory.decodeResource(activity.getResources(), drawableResId);
        for (int i = 0; i < maxParticles; i++) {
            particles.add(new Particle(image));
        }
    }

    public ParticleSystem setSpeedRange(float speedMin, float speedMax) {
        initializers.add(new SpeedModuleAndRangeInitializer(speedMin * dpToPxScale, speedMax * dpToPxScale, 0, 360));
        return this;
    }

    public ParticleSystem setScaleRange(float minScale, float maxScale) {
        initializers.add(new ScaleInitializer(minScale, maxScale));
        return this;
    }

    /** Degrees per second. */
    public ParticleSystem setRotationSpeedRange(float minRotationSpeed, float maxRotationSpeed) {
        initializers.add(new RotationSpeedInitializer(minRotationSpeed, maxRotationSpeed));
        return this;
    }

    public ParticleSystem setInitialRotationRange(int minAngle, int maxAngle) {
        initializers.add(new RotationInitializer(minAngle, maxAngle));
        return this;
    }

    /** Fades each particle out over its last milliseconds. */
    public ParticleSystem setFadeOut(long milliseconds, Interpolator interpolator) {
        // With timeToLive 1000 and milliseconds 300, the modifier gets 700 and 1000 as its start
        // and end times.
        modifiers.add(new AlphaModifier(255, 0, timeToLive - milliseconds, timeToLive, interpolator));
        return this;
    }

    public void oneShot(View emitter, int numParticles) {
        int[] location = new int[2];
        int[] parentLocation = new int[2];
        emitter.getLocationInWindow(location);
        parentView.getLocationInWindow(parentLocation);
        // For example, an emitter at window position (100, 300) that is 60 by 40 in size, with the
        // content frame at (0, 80), gives the point (130, 240).
        float emitterX = location[0] - parentLocation[0] + emitter.getWidth() / 2f;
        float emitterY = location[1] - parentLocation[1] + emitter.getHeight() / 2f;
        List<Particle> burst = new ArrayList<>();
        // Stops when the pool runs out, so a burst can be smaller than numParticles.
        for (int i = 0; i < numParticles && !particles.isEmpty(); i++) {
            Particle particle = particles.remove(0);
            // Initializers run before activate, because activate records the current rotation as
            // the starting angle.
            for (ParticleInitializer initializer : initializers) {
                initializer.initialize(particle, random);
            }
            // A start time of 0 matches the animator's first value, so update receives each
            // particle's age directly.
            particle.activate(0, timeToLive, emitterX, emitterY, modifiers);
            burst.add(particle);
            activeParticles.add(particle);
        }
        ParticleField field = new ParticleField(parentView.getContext(), burst);
        parentView.addView(field, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ValueAnimator animator = ValueAnimator.ofInt(0, (int) timeToLive);
        animator.setDuration(timeToLive);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            long time = ((Integer) animation.getAnimatedValue()).longValue();
            // Walks backwards so that removing index i does not shift the entries still to be
            // visited.
            for (int i = burst.size() - 1; i >= 0; i--) {
                if (!burst.get(i).update(time)) {
                    Particle dead = burst.remove(i);
                    activeParticles.remove(dead);
                    particles.add(dead);
                }
            }
            field.postInvalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Returns whatever is left in the burst to the pool; clearing burst also empties
                // the list that the field draws.
                activeParticles.removeAll(burst);
                particles.addAll(burst);
                burst.clear();
                parentView.removeView(field);
            }
        });
        animator.start();
    }

    private static class ParticleField extends View {
        private final List<Particle> particles;

        /**
         * Keeps the burst list itself rather than a copy, so removals made by the animator appear
         * on the next draw.
         */
        ParticleField(Context context, List<Particle> particles) {
            super(context);
            this.particles = particles;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            for (Particle particle : particles) {
                particle.draw(canvas);
            }
        }
    }
}
