/*
 * Changes a particle's scale from startScale to endScale over a time window, shaped by an
 * interpolator. No constructor is shown, so the caller must set every public field, including
 * duration and valueIncrement, consistently with the others.
 */
package com.example.sinalibplattysoft.modifiers;

import android.view.animation.Interpolator;

import com.example.sinalibplattysoft.Particle;

public class ScaleModifier implements ParticleModifier {

    public float startScale;
    public float endScale;
    public long endTime;
    public long startTime;
    /**
     * A long, so the division below is carried out in float only because elapsedTime is already a
     * float.
     */
    public long duration;

    public float valueIncrement;

    public Interpolator interpolator;


    @Override
    public void apply(Particle particle, long time) {
        if (time < startTime) {
            particle.scale = startScale;
        } else if (time > endTime) {
            particle.scale = endScale;
        } else {
            float elapsedTime = 1.0f * (time - startTime);
            float interpolatedTime = interpolator.getInterpolation(elapsedTime / duration);
            // With startScale 1, valueIncrement 1 and progress 0.5, the result is scale 1.5.
            particle.scale = startScale + valueIncrement * interpolatedTime;
        }
    }
}
