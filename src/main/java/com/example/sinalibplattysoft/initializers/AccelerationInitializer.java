/*
 * Sets a particle's starting acceleration from a random magnitude in [minVelocity, maxVelocity)
 * and a random whole-degree direction, splitting it into x and y parts with cosine and sine.
 */
package com.example.sinalibplattysoft.initializers;

import com.example.sinalibplattysoft.Particle;

import java.util.Random;

public class AccelerationInitializer implements ParticleInitializer {

    public float minVelocity;
    public float maxVelocity;
    public int minAngle;
    public int maxAngle;


    public AccelerationInitializer(float minVelocity, float maxVelocity, int minAngle, int maxAngle) {
        this.minVelocity = minVelocity;
        this.maxVelocity = maxVelocity;
        this.minAngle = minAngle;
        this.maxAngle = maxAngle;
    }


    @Override
    public void initialize(Particle particle, Random random) {
        // nextInt needs a positive bound, so a differing maxAngle must exceed minAngle; the bound
        // is exclusive, so 0 and 90 yield 0 to 89 degrees.
        int angle = (maxAngle != minAngle) ? (minAngle + random.nextInt(maxAngle - minAngle)) : minAngle;
        // Degrees become radians by hand, for example 90 * PI / 180 = PI / 2.
        float angleInRad = (float) (angle * Math.PI / 180);
        // nextFloat is in [0, 1), so for 2 and 6 a draw of 0.5 gives speed 4.
        float speed = minVelocity + random.nextFloat() * (maxVelocity - minVelocity);
        particle.accelerationX = (float) (speed * Math.cos(angleInRad));
        particle.accelerationY = (float) (speed * Math.sin(angleInRad));
    }

}
