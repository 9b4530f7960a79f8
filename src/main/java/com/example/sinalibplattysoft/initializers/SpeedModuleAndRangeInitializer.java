/*
 * Sets a particle's starting velocity from a random magnitude and a random direction in degrees,
 * and turns the particle so it faces that direction. The constructor first lifts negative angles
 * by whole turns and orders the pair, so initialize always sees minAngle no greater than maxAngle.
 */
package com.example.sinalibplattysoft.initializers;

import com.example.sinalibplattysoft.Particle;

import java.util.Random;

public class SpeedModuleAndRangeInitializer implements ParticleInitializer {

    public float minVelocity;
    public float maxVelocity;
    public int minAngle;
    public int maxAngle;


    public SpeedModuleAndRangeInitializer(float minVelocity, float maxVelocity, int minAngle, int maxAngle) {
        this.minVelocity = minVelocity;
        this.maxVelocity = maxVelocity;
        this.minAngle = minAngle;
        this.maxAngle = maxAngle;
        // Adding 360 until non-negative: -90 becomes 270, -400 becomes 320; angles above 360 are
        // kept as given.
        while (this.minAngle < 0) {
            this.minAngle += 360;
        }
        while (this.maxAngle < 0) {
            this.maxAngle += 360;
        }
        // The swap keeps nextInt's bound positive. For input -90 and 90 the angles become 270 and
        // 90, then swap to 90 and 270, so draws cover 90 to 269 degrees.
        if (this.minAngle > this.maxAngle) {
            int i = this.minAngle;
            this.minAngle = this.maxAngle;
            this.maxAngle = i;
        }
    }


    @Override
    public void initialize(Particle particle, Random random) {
        float velocity = minVelocity + random.nextFloat() * (maxVelocity - minVelocity);
        // maxAngle is exclusive, so for 0 and 180 the angle falls between 0 and 179.
        int angle = (maxAngle != minAngle) ? (minAngle + random.nextInt(maxAngle - minAngle)) : minAngle;
        double angleInRad = Math.toRadians(angle);
        particle.speedX = (float) (velocity * Math.cos(angleInRad));
        particle.speedY = (float) (velocity * Math.sin(angleInRad));
        // Adds a quarter turn to the travel angle, so a particle moving at 0 degrees gets rotation
        // 90.
        particle.rotation = 90 + angle;
    }
}
