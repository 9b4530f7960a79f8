/*
 * Fades a particle's alpha from startAlpha to endAlpha between startTime and endTime, shaped by an
 * interpolator. The constructor derives duration and valueIncrement once, so changing the public
 * start or end fields later leaves those two stale.
 */
package com.example.sinalibplattysoft.modifiers;

import android.view.animation.Interpolator;

import com.example.sinalibplattysoft.Particle;

public class AlphaModifier implements ParticleModifier {

    public int startAlpha;
    public int endAlpha;
    public long startTime;
    public long endTime;
    /**
     * Held as float so elapsed time divided by it gives a fractional progress.
     */
    public float duration;
    public float valueIncrement;
    public Interpolator interpolator;


    public AlphaModifier(int startAlpha, int endAlpha, long startTime, long endTime, Interpolator interpolator) {
        this.startAlpha = startAlpha;
        this.endAlpha = endAlpha;
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = endTime - startTime;
        this.valueIncrement = endAlpha - startAlpha;
        this.interpolator = interpolator;
    }


    @Override
    public void apply(Particle particle, long time) {
        // Before the window the start value holds and after it the end value, so the interpolator
        // only sees progress from 0 to 1.
        if (time < startTime) {
            particle.alpha = startAlpha;
        } else if (time > endTime) {
            particle.alpha = endAlpha;
        } else {
            // At exactly endTime this branch still runs, passing progress 1.0 to the interpolator.
            float elapsedTime = 1.0f * (time - startTime);
            float interpolatedTime = interpolator.getInterpolation(elapsedTime / duration);
            // Truncates toward zero: 255 to 0 over 0 to 1000 with linear progress 0.5 at time 500
            // gives 127.5, stored as 127.
            particle.alpha = (int) (startAlpha + valueIncrement * interpolatedTime);
        }
    }
}
