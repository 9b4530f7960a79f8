/*
 * Contract that sets one group of starting values on a particle.
 */
package com.example.sinalibplattysoft.initializers;

import com.example.sinalibplattysoft.Particle;

import java.util.Random;

public interface ParticleInitializer {

    /**
     * Implementations draw all randomness from r, so one Random seeds a whole emission.
     */
    void initialize(Particle p, Random r);

}
