/*
 * Gives a particle a random rotation speed drawn evenly between minSpeed and maxSpeed.
 */
package com.example.sinalibplattysoft.initializers;

import com.example.sinalibplattysoft.Particle;

import java.util.Random;

public class RotationSpeedInitializer implements ParticleInitializer {

    public float minSpeed;
    public float maxSpeed;


    public RotationSpeedInitializer(float minSpeed, float maxSpeed) {
        this.minSpeed = minSpeed;
        this.maxSpeed = maxSpeed;
    }


    @Override
    public void initialize(Particle particle, Random random) {
        // For -1 and 1, a draw of 0.25 gives -1 + 0.25 * 2 = -0.5.
        particle.rotationSpeed = minSpeed + random.nextFloat() * (maxSpeed - minSpeed);
    }
}
