/*
 * Holds the mutable state of one particle and recycles instances through one static pool shared by
 * all callers. Callers take an instance with getTemp and hand it back with releaseTemp.
 */
package com.brinolio.sieutocdo.racingengine.effect.particle;

import com.brinolio.sieutocdo.racingengine.math.Color4f;
import com.brinolio.sieutocdo.racingengine.math.Vector3f;
import com.brinolio.sieutocdo.racingengine.util.ObjectPool;

public class Particle {
	private static final ParticlePool pool = new ParticlePool();
	
	private static final class ParticlePool extends ObjectPool {
		@Override
		public Object createInstance() {
			return new Particle();
		}
	}
	
	public Vector3f position = new Vector3f();
	public Vector3f velocity = new Vector3f();
	public float size;
	public float angle;
	public float angleVelocity;

	public Color4f color = new Color4f();

	public float age;
	public float totalLife;

	// current frame of a frame texture
	public int frameIndex;

	
	/**
	 * A popped particle keeps whatever values it last held, so the caller sets every field it
	 * reads.
	 */
	public static Particle getTemp() {
		return (Particle) pool.pop();
	}
	
	/**
	 * Once released, the particle may be handed out again by a later getTemp, so the caller must
	 * stop using it.
	 */
	public static void releaseTemp(Particle temp) {
		pool.push(temp);
	}
}
