/*
 * Spawns, moves, ages and draws billboard particles as a scene node. Each update may sort the live
 * particles by camera depth, then returns expired ones to the Particle pool, runs the affectors
 * and moves the rest. It then spawns new particles up to particleCount and writes one quad per
 * particle into the node's attribute. Spawn settings are public fields that must be set before the
 * first update, because emitterParticle reads lifeValue, sizeValue, speedValue, angleValue and
 * velocity without null checks.
 */
package com.brinolio.sieutocdo.racingengine.effect.particle;

import com.brinolio.sieutocdo.racingengine.Racing;
import com.brinolio.sieutocdo.racingengine.core.Mesh;
import com.brinolio.sieutocdo.racingengine.effect.particle.affector.IParticleAffector;
import com.brinolio.sieutocdo.racingengine.effect.particle.filler.MeshFiller;
import com.brinolio.sieutocdo.racingengine.effect.particle.filler.SimpleEntityFiller;
import com.brinolio.sieutocdo.racingengine.effect.particle.values.MaxMinValue;
import com.brinolio.sieutocdo.racingengine.effect.particle.values.VarianceValue;
import com.brinolio.sieutocdo.racingengine.math.Color4f;
import com.brinolio.sieutocdo.racingengine.math.FastMath;
import com.brinolio.sieutocdo.racingengine.math.Matrix4f;
import com.brinolio.sieutocdo.racingengine.math.Quaternion;
import com.brinolio.sieutocdo.racingengine.math.Vector3f;
import com.brinolio.sieutocdo.racingengine.model.SimpleEntity;
import com.brinolio.sieutocdo.racingengine.scene.Entity;
import com.brinolio.sieutocdo.racingengine.scene.NodeAttribute;
import com.brinolio.sieutocdo.racingengine.scene.SceneNode;
import com.brinolio.sieutocdo.racingengine.scene.camera.Camera;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ParticleEmitter extends SceneNode {
	public enum BillboardType {
		Default, FaceVelocity, FixAxis, FaceCamera,
	}

	public enum DirectionType {
		CONE, OUTWARD,
	}

	/**
	 * Sets one numbered parameter, and each implementation decides which storage the index maps
	 * to.
	 */
	public interface IParms {
		void setValue(int index, float x);
	}

	public enum DistributionType {
		RECT, CYLINDER, SPHERE,
	}

	/**
	 * Index 0 to 3 set x, y, z and ring; any other index is ignored. For RECT, x, y and z are
	 * per-axis extents. For CYLINDER and SPHERE, the outer radius is the length of (x, y) or (x,
	 * y, z), and ring is the inner radius.
	 */
	public class DistributionParms implements IParms {
		public float x, y, z;
		public float ring;

		@Override
		public void setValue(int index, float x) {
			switch (index) {
			case 0:
				this.x = x;
				break;
			case 1:
				this.y = x;
				break;
			case 2:
				this.z = x;
				break;
			case 3:
				this.ring = x;
			}
		}
	}

	public class CustomPathParms implements IParms {
		public float[] values = new float[8];

		@Override
		public void setValue(int index, float x) {
			// The index goes straight into the 8-slot array, so any index outside 0..7 throws
			// ArrayIndexOutOfBoundsException.
			this.values[index] = x;
		}
	}

	public enum CustomPathType {
		STANDARD, HELIX, FLIES, ORBIT,
	}

	public float cycles;
	public float timeOffset;
	public float fadeIndexFraction;
	public float fadeInFraction;
	public float fadeOutFraction;
	public BillboardType billboardType;
	public Camera camera;
	public Vector3f upAxis;
	public Vector3f velocity;
	public Color4f color = new Color4f(Color4f.White);
	public Color4f fadeColor = new Color4f(1f, 1f, 1f, 0f);
	public MaxMinValue sizeValue;

	public MaxMinValue rotationValue;
	public MaxMinValue rotationSpeedValue;
	public VarianceValue lifeValue;
	public MaxMinValue speedValue;
	public MaxMinValue aspectValue;
	public float deadTime;

	public DistributionType distributionType;
	public DistributionParms distributionParms;
	public boolean randomDistribution;

	public DirectionType directionType;
	public float directionParms;

	public CustomPathType customPathType;
	public CustomPathParms customPathParms;

	public VarianceValue angleValue;

	public boolean isFrameTexture = false;
	public int frameU = 1;
	public int frameV = 1;
	public int frameCount = 1;
	public float frameRate = 0;

	protected ArrayList<Particle> _particles;
	protected ArrayList<IParticleAffector> _affectors;

	/**
	 * Cap on live particles, and spawning stops once the list reaches it.
	 */
	public int particleCount;
	public float spawnBunching;
	public boolean isSortParticles=true;
	/**
	 * Spawn rate per second; zero switches emitterParticles to refilling up to particleCount on
	 * every update.
	 */
	public float particleCountPreSec = 0;
	/**
	 * Time left over after the last spawn, carried into the next frame so short frames still add
	 * up to spawns.
	 */
	protected float lastDt = 0;

	/**
	 * Scratch half-axes of the current particle's quad, overwritten for each particle in
	 * renderToTarget.
	 */
	protected Vector3f up = new Vector3f();
	protected Vector3f left = new Vector3f();
	/**
	 * Orders particles by depth along the active camera's view direction, farthest first; equal
	 * keys compare as equal.
	 */
	static Comparator<Particle> comp = new Comparator<Particle>() {
		public int compare(Particle object1, Particle object2) {
			float key1 = getKey(object1);
			float key2 = getKey(object2);
			return Float.compare(key2, key1);
		}

		// Signed depth along the render manager's activated camera, not this emitter's camera
		// field, which only gates whether sorting runs. For example, direction (0,0,-1) with the
		// camera at the origin gives a particle at z = -10 the key 10.
		private float getKey(Particle particle) {
			Vector3f toCamera = Vector3f.getTemp();
			Camera c = Racing.scene.getRenderManager().getActivatedCamera();
			particle.position.subtract(c.getWorldTransform(), toCamera);
			float key = c.getDirection().dot(toCamera);
			Vector3f.releaseTemp(toCamera);
			return key;
		}

	};

	/**
	 * Defaults give a box spawn volume, cone directions and camera-independent Default billboards,
	 * while the value generators stay null until assigned.
	 */
	public ParticleEmitter() {
		super();
		billboardType = BillboardType.Default;
		distributionType = DistributionType.RECT;
		distributionParms = new DistributionParms();
		directionType = DirectionType.CONE;
		directionParms = 0;
		customPathType = CustomPathType.STANDARD;
		customPathParms = new CustomPathParms();
		_particles = new ArrayList<Particle>();
		_affectors = new ArrayList<IParticleAffector>();
		type = SceneNodeType.Emitter;
	}

	public void emitterParticles(float dt) {
		if (particleCountPreSec != 0) {
			// Seconds between spawns, e.g. 0.1 at 10 per second.
			float dtPreParticle = 1f / particleCountPreSec;
			float total = dt + lastDt;
			// Trace: dt 0.25 plus a carried 0.02 gives 0.27, which spawns twice and carries 0.07.
			while (total > dtPreParticle) {
				if (_particles.size() >= particleCount) {
					// Returning at the cap skips the store below, so lastDt keeps its value from
					// before this frame.
					return;
				}
				emitterParticle();
				total -= dtPreParticle;
			}
			lastDt = total;
		} else {
			// Fill mode; when the list is already over the cap the difference is negative and
			// nothing spawns.
			int size = particleCount - _particles.size();
			for (int i = 0; i < size; i++) {
				emitterParticle();
			}
		}

	}

	/**
	 * Draws life and speed, starts at full size, places the particle in the distribution volume
	 * moved into world space, tilts velocity by a random cone angle at a random azimuth, then
	 * appends it.
	 */
	public void emitterParticle() {
		Particle particle = Particle.getTemp();
		particle.totalLife = lifeValue.nextValue();
		particle.age = 0;
		// Size starts at max and shrinks toward min over the life in updateParticle.
		particle.size = sizeValue.max;
		if (rotationValue != null) {
			particle.angle = rotationValue.nextValue();
		}
		float speed = speedValue.nextValue();

		boolean in3d = true;

		if (in3d) {
			Vector3f distributionVector = Vector3f.getTemp();
			if (distributionType == DistributionType.RECT) {
				// Each axis is scaled by a signed random factor, e.g. x = 2 spreads local x around
				// -2..2.
				distributionVector.x = distributionParms.x * FastMath.nextSignedRandomFloat();
				distributionVector.y = distributionParms.y * FastMath.nextSignedRandomFloat();
				distributionVector.z = distributionParms.z * FastMath.nextSignedRandomFloat();
			} else if (distributionType == DistributionType.CYLINDER) {
				// The radius is drawn linearly between ring and the length of (x, y), e.g. x = 3,
				// y = 4, ring = 1 gives r in 1..5; height along z works as in RECT.
				float maxR = FastMath.sqrt(FastMath.sqr(distributionParms.x) + FastMath.sqr(distributionParms.y));
				float angle = FastMath.nextRandomFloat() * 3.1415927f * 2;
				float r = FastMath.nextRandomFloat() * (maxR - distributionParms.ring) + distributionParms.ring;
				distributionVector.x = FastMath.cos(angle) * r;
				distributionVector.y = FastMath.sin(angle) * r;
				distributionVector.z = distributionParms.z * FastMath.nextSignedRandomFloat();
			} else if (distributionType == DistributionType.SPHERE) {
				// Two independent random angles pick the direction in spherical form, with angle2
				// measured from the z axis.
				float maxR = FastMath.sqrt(FastMath.sqr(distributionParms.x) + FastMath.sqr(distributionParms.y)
						+ FastMath.sqr(distributionParms.z));
				float r = FastMath.nextRandomFloat() * (maxR - distributionParms.ring) + distributionParms.ring;

				float angle1 = FastMath.nextRandomFloat() * 3.1415927f * 2;
				float angle2 = FastMath.nextRandomFloat() * 3.1415927f * 2;
				distributionVector.x = FastMath.cos(angle1) * FastMath.sin(angle2) * r;
				distributionVector.y = FastMath.sin(angle1) * FastMath.sin(angle2) * r;
				distributionVector.z = FastMath.cos(angle2) * r;
			}
			// Transforming by the world matrix makes the spawn volume follow the node's position
			// and orientation.
			getWorldMatrix().multiply(distributionVector, particle.position);
			Vector3f.releaseTemp(distributionVector);

			// get a vector perpendicular to velocityaxis, use it as zero angle
			Quaternion q = Quaternion.getTemp();
			// A random rotation about velocity picks the azimuth of the tilt.
			q.fromAngleAxis(FastMath.nextRandomFloat() * 3.1415927f * 2, velocity);

			Vector3f usev = Vector3f.getTemp();
			Vector3f zeroAnglev = Vector3f.getTemp();

			// A cross product with a parallel vector would be zero, so X is used when velocity
			// lies along Y.
			if (velocity.x != 0 || velocity.z != 0) {
				velocity.cross(Vector3f.Y, zeroAnglev);
			} else {
				velocity.cross(Vector3f.X, zeroAnglev);
			}
			// Normalized so that the rotated result usev is a unit axis for the cone rotation.
			zeroAnglev.normalize();
			q.mult(zeroAnglev, usev);

			// Tilt away from velocity; an angle of 0 sends every particle straight along velocity.
			float cone = angleValue.nextValue();
			
			q.fromAngleAxis(cone, usev);
			// Normalizing leaves speed as the only source of the final magnitude.
			q.mult(velocity, usev).normalize();

			// Only the rotation of the world matrix is applied, so the node's translation does not
			// bend the direction; zeroAnglev is reused as the output.
			Matrix4f mat = Matrix4f.getTemp();
			getWorldMatrix().getRotation(mat);
			mat.multiply(usev, zeroAnglev);
			Matrix4f.releaseTemp(mat);
			particle.velocity.set(zeroAnglev).scale(speed);

			Vector3f.releaseTemp(usev);
			Vector3f.releaseTemp(zeroAnglev);
			Quaternion.releaseTemp(q);

		} else {
			float angle = angleValue.nextValue();
			float vx = FastMath.cos(angle)*speed;
			float vy = FastMath.sin(angle)*speed;
			particle.velocity.set(vx, vy, 0);
		}

		_particles.add(particle);
	}

	@Override
	public void update(long ldt) {
		// Sorting happens before removal, so the indices below follow the sorted order.
		if (isSortParticles&&camera != null) {
			Collections.sort(_particles, ParticleEmitter.comp);
		}
		float dt = (float) ldt / 1000;
		int size = _particles.size();
		// Walking from the end lets removal by index leave the unvisited particles in place.
		for (int i = size - 1; i >= 0; i--) {
			Particle particle = _particles.get(i);
			// A totalLife of zero or less is removed on its first update, so updateParticle never
			// divides by a non-positive life.
			if (particle.age >= particle.totalLife) {
				_particles.remove(i);
				Particle.releaseTemp(particle);
			} else {
				updateParticle(particle, i, dt);
			}
			// Age grows after the move, so updateParticle sees the age from before this frame and
			// a new particle starts at 0.
			particle.age += dt;
		}
		// Particles spawned here are drawn this frame before they have moved.
		emitterParticles(dt);
		renderToTarget();
	}

	/**
	 * The attribute must be non-null. Its write position is reset before and after the loop, and
	 * only SimpleEntity and Entity attributes receive quads.
	 */
	public void renderToTarget() {
		if (attribute.getType()==NodeAttribute.NodeAttributeType.SimpleEntity) {
			SimpleEntity entity = (SimpleEntity) attribute;
			entity.postionZero();
		}
		int size = _particles.size();
		for (int i = 0; i < size; i++) {
			Particle particle = _particles.get(i);
			// calc up,left

			if (billboardType==BillboardType.FaceCamera) {
				// FaceCamera, FixAxis and FaceVelocity read camera, so it must be set for those
				// types.
				up.set(camera.getUp()).scale(particle.size / 2);
				left.set(camera.getLeft()).scale(particle.size / 2);
			} else if (billboardType==BillboardType.Default) {
				// World-aligned X/Y quad, e.g. size 2 gives left (-1,0,0) and up (0,1,0) whatever
				// the camera does.
				left.set(-particle.size / 2, 0, 0);
				up.set(0, particle.size / 2, 0);
			} else if (billboardType==BillboardType.FixAxis) {

				// upAxis is used at its given length, so that length and the cross product's
				// length scale the quad.
				up.set(upAxis);
				up.cross(camera.getDirection(), left);

				up.scale(particle.size / 2);
				left.scale(particle.size / 2);
			} else if (billboardType==BillboardType.FaceVelocity) {
				// left is perpendicular to the camera up and velocity, and up is perpendicular to
				// velocity and left; both are normalized before scaling.
				camera.getUp().cross(particle.velocity, left).normalize();
				particle.velocity.cross(left, up).normalize();

				up.scale(particle.size / 2);
				left.scale(particle.size / 2);
			}

			// Spins the quad in its own plane about up × left. Each vector is copied into axis
			// first, so mult reads the old value while writing the new one.
			if (particle.angle != 0) {
				Vector3f axis = Vector3f.getTemp();
				up.cross(left, axis);

				Quaternion quat = Quaternion.getTemp();
				quat.fromAngleAxis(particle.angle, axis);

				axis.set(up);
				quat.mult(axis, up);
				axis.set(left);
				quat.mult(axis, left);
				Quaternion.releaseTemp(quat);
				Vector3f.releaseTemp(axis);
			}
			if (attribute.getType()==NodeAttribute.NodeAttributeType.SimpleEntity) {
				SimpleEntity entity = (SimpleEntity) attribute;
				// Frame-texture variants also pass the frame grid size frameU by frameV.
				if (isFrameTexture) {
					SimpleEntityFiller.putParticle(_particles.get(i), up, left, frameU, frameV, entity);
				} else {
					SimpleEntityFiller.putParticle(_particles.get(i), up, left, entity);
				}
			}
			else if (attribute.getType()==NodeAttribute.NodeAttributeType.Entity) {
				Mesh mesh = ((Entity) attribute).getMesh();
				if (isFrameTexture) {
					MeshFiller.putParticle(i, particle, up, left, frameU, frameV, mesh);
				} else {
					MeshFiller.putParticle(i, particle, up, left, mesh);
				}
			}

		}
		if (attribute.getType()==NodeAttribute.NodeAttributeType.SimpleEntity) {
			SimpleEntity entity = (SimpleEntity) attribute;
			entity.postionZero();
			// Six vertices per particle, e.g. 40 particles render 240 vertices.
			entity.setRenderVerticesCount(size*6);
		} else if (attribute.getType()==NodeAttribute.NodeAttributeType.Entity) {
			Mesh mesh = ((Entity) attribute).getMesh();
			mesh.getVertices().postionZero();
		}
	}

	/**
	 * Affectors run first, in list order, then position moves by velocity·dt, e.g. (0,5,0) over
	 * 0.02 s moves it 0.1 up.
	 */
	protected void updateParticle(Particle particle, int index, float dt) {
		int size = _affectors.size();
		for (int i = 0; i < size; i++) {
			IParticleAffector affector = _affectors.get(i);
			affector.affect(particle, dt);
		}
		Vector3f dp = Vector3f.getTemp();
		particle.velocity.scale(dt, dp);
		particle.position.add(dp);
		Vector3f.releaseTemp(dp);
		float lifeFraction = (particle.age / particle.totalLife);
		// Size shrinks linearly, e.g. max 4 and min 1 at half life give 2.5, while color blends
		// toward fadeColor, which defaults to transparent white.
		particle.size = sizeValue.max - (sizeValue.max - sizeValue.min) * lifeFraction;
		particle.color.interpolate(color, fadeColor, lifeFraction);
		if (isFrameTexture) {
			// Cycles through each frame once over the particle's life, e.g. 16 frames at lifeFraction 0.5
			// gives frame 8.
			particle.frameIndex = (int) (frameCount * lifeFraction);
		}
	}
}
