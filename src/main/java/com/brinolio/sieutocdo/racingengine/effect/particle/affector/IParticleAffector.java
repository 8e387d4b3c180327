/*
 * Contract for per-step particle updates, given the particle and elapsed time dt.
 */
package com.brinolio.sieutocdo.racingengine.effect.particle.affector;

import com.brinolio.sieutocdo.racingengine.effect.particle.Particle;

public interface IParticleAffector {
	
	void affect(Particle particle, float dt);

}
