/*
 * Moves a particle by a fixed acceleration scaled by the square of the given time.
 */
package com.example.sinalibplattysoft.modifiers;

import com.example.sinalibplattysoft.Particle;

public class AccelerationModifier implements ParticleModifier {

    public float accelerationX;

    public float accelerationY;


    @Override
    public void apply(Particle particle, long time) {
        // Adds to the current position on each call; with accelerationX 0.001 and time 100 the
        // shift is 0.001 * 100 * 100 = 10.
        particle.currentX += accelerationX * time * time;
        particle.currentY += accelerationY * time * time;
    }

}
