/*
 * Gives a particle a random starting rotation in whole degrees between minAngle and maxAngle.
 */
package com.example.sinalibplattysoft.initializers;

import com.example.sinalibplattysoft.Particle;

import java.util.Random;

public class RotationInitializer implements ParticleInitializer{

    public int minAngle;
    public int maxAngle;


    public RotationInitializer(int minAngle, int maxAngle) {
        this.minAngle = minAngle;
        this.maxAngle = maxAngle;
    }


    @Override
    public void initialize(Particle particle, Random random) {
        // The equal case skips nextInt, which rejects a zero bound; for 0 and 360 the result is 0
        // to 359.
        particle.rotation = (minAngle == maxAngle) ? minAngle : minAngle + random.nextInt(maxAngle - minAngle);
    }

}
