/*
 * Contract that updates a particle's state for a given time.
 */
package com.example.sinalibplattysoft.modifiers;

import com.example.sinalibplattysoft.Particle;

public interface ParticleModifier {

    void apply(Particle p, long t);

}
