/*
 * Checks the emitter's shared comparator orders particles by depth from the camera, farthest
 * first, even with many equal depths, and that an emitted particle's velocity is the emitter
 * direction scaled by its speed.
 */
package com.brinolio.sieutocdo.racingengine.effect.particle;

import static org.junit.Assert.assertEquals;

import com.brinolio.sieutocdo.racingengine.Racing;
import com.brinolio.sieutocdo.racingengine.effect.particle.values.MaxMinValue;
import com.brinolio.sieutocdo.racingengine.effect.particle.values.VarianceValue;
import com.brinolio.sieutocdo.racingengine.math.Vector3f;
import com.brinolio.sieutocdo.racingengine.scene.SceneManager;
import com.brinolio.sieutocdo.racingengine.scene.camera.PerspectiveCamera;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;

public class ParticleEmitterTest {

	@Test
	public void particlesAtRepeatedDepthsSortFarthestFirst() {
		// A global scene and camera are set up first; the expected order is by depth from this
		// camera.
		Racing.scene = new SceneManager();
		PerspectiveCamera camera = new PerspectiveCamera();
		// at the origin, looking along +y: a particle's depth is its y
		camera.setView(new Vector3f(0, 100, 0), new Vector3f());
		Racing.scene.getRenderManager().setCamera(camera);
		ArrayList<Particle> particles = new ArrayList<Particle>();
		for (int i = 0; i < 32; i++) {
			Particle particle = new Particle();
			// y cycles 0, 1, 2, giving eleven particles at 0, eleven at 1 and ten at 2, so the
			// sort sees many ties.
			particle.position.set(0, i % 3, 0);
			particles.add(particle);
		}
		Collections.sort(particles, ParticleEmitter.comp);
		for (int i = 0; i < 32; i++) {
			// Indices 0–9 hold the ten at y 2, 10–20 the eleven at y 1 and 21–31 the eleven at y
			// 0.
			assertEquals(i < 10 ? 2 : i < 21 ? 1 : 0, particles.get(i).position.y, 0);
		}
	}

	@Test
	public void aDownwardVelocityShootsParticlesDown() {
		ParticleEmitter emitter = new ParticleEmitter();
		emitter.velocity = new Vector3f(0, -1, 0);
		emitter.lifeValue = new VarianceValue(1, 0);
		emitter.sizeValue = new MaxMinValue(1, 1);
		emitter.speedValue = new MaxMinValue(5, 5);
		emitter.angleValue = new VarianceValue(0, 0);
		emitter.emitterParticle();
		// Speed 5 along (0,-1,0), with no angle spread, gives (0,-5,0).
		Vector3f v = emitter._particles.get(0).velocity;
		assertEquals(0, v.x, 1e-4f);
		assertEquals(-5, v.y, 1e-4f);
		assertEquals(0, v.z, 1e-4f);
	}
}
