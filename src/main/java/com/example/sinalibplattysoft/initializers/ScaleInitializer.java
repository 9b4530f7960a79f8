/*
 * Gives a particle a random starting scale drawn evenly between minValue and maxValue.
 */
package com.example.sinalibplattysoft.initializers;

import com.example.sinalibplattysoft.Particle;

import java.util.Random;

public class ScaleInitializer implements ParticleInitializer {

    public float minValue;
    public float maxValue;


    public ScaleInitializer(float minValue, float maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }


    @Override
    public void initialize(Particle particle, Random random) {
        // Gives values in [minValue, maxValue): 0.5 to 1.5 with a draw of 0.5 yields 1.0.
        particle.scale = minValue + random.nextFloat() * (maxValue - minValue);
    }
}
