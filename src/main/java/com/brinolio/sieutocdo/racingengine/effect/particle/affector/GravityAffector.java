/*
 * Adds gravity times dt to a particle's velocity through a pooled temp vector; gravity (0,-10,0)
 * with dt 0.1 lowers velocity.y by 1.
 */
package com.brinolio.sieutocdo.racingengine.effect.particle.affector;

import com.brinolio.sieutocdo.racingengine.effect.particle.Particle;
import com.brinolio.sieutocdo.racingengine.math.Vector3f;

public class GravityAffector implements IParticleAffector {
	
	public Vector3f gravity;

	@Override
	public void affect(Particle particle, float dt) {
		Vector3f dv = Vector3f.getTemp();
		gravity.scale(dt, dv);
		particle.velocity.add(dv);
		Vector3f.releaseTemp(dv);
	}

}
