/*
 * Sets a particle's starting speed by drawing its x and y parts separately, each evenly within its
 * own range.
 */
package com.example.sinalibplattysoft.initializers;

import com.example.sinalibplattysoft.Particle;

import java.util.Random;

public class SpeeddByComponentsInitializer implements ParticleInitializer {

    public float minVelocityX;
    public float maxVelocityX;
    public float minVelocityY;
    public float maxVelocityY;


    public SpeeddByComponentsInitializer(float minVelocityX, float maxVelocityX, float minVelocityY, float maxVelocityY) {
        this.minVelocityX = minVelocityX;
        this.maxVelocityX = maxVelocityX;
        this.minVelocityY = minVelocityY;
        this.maxVelocityY = maxVelocityY;
    }


    @Override
    public void initialize(Particle particle, Random random) {
        // The two parts use separate draws, so x and y vary independently: for x in [-1, 1] a draw
        // of 0.75 gives 0.5.
        particle.speedX = minVelocityX + random.nextFloat() * (maxVelocityX - minVelocityX);
        particle.speedY = minVelocityY + random.nextFloat() * (maxVelocityY - minVelocityY);
    }

}
