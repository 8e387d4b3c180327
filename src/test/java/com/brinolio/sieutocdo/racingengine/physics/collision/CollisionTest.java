/*
 * Builds car-sized collision objects and checks overlap through the collision manager after a
 * removal, and directly between a cloned object and another car.
 */
package com.brinolio.sieutocdo.racingengine.physics.collision;

import static org.junit.Assert.assertTrue;

import com.brinolio.sieutocdo.racingengine.math.Vector3f;
import com.brinolio.sieutocdo.racingengine.physics.PhysicsNode;

import org.junit.Test;

public class CollisionTest {

	/** a 20x60 car (AABB 40x80) at x, y */
	private static CollObject<PhysicsNode> car(float x, float y) {
		CollObject<PhysicsNode> car = new CollObject<PhysicsNode>(40, 80, 20, 60);
		// The AABB and OBB are positioned separately, so both are moved to the same point to keep
		// the two boxes together.
		car.AABB.setPostion(new Vector3f(x, y, 0));
		car.OBB.setPostion(new Vector3f(x, y, 0));
		return car;
	}

	@Test
	public void anObjectAddedAfterARemovalMeetsTheOthers() {
		CollManager manager = new CollManager();
		CollObject<PhysicsNode> passed = car(0, 0);
		CollObject<PhysicsNode> ahead = car(0, 500);
		manager.addCollObject(passed);
		manager.addCollObject(ahead);
		// The manager's list is changed by a removal before the next add, so this checks that the
		// later object is still tested against what remains.
		manager.removeCollObject(passed);

		// placed right onto the car ahead
		CollObject<PhysicsNode> placed = car(0, 510);
		// Its centre is 10 from the car ahead, well inside the 80-high AABB, so the two must
		// overlap.
		manager.addCollObject(placed);
		assertTrue(manager.checkColl(placed));
	}

	@Test
	public void aCloneMeetsWhatTheOriginalMeets() {
		CollObject<PhysicsNode> clone = car(0, 0).clone();
		// The two cars' centres are 10 apart, so the clone must carry its boxes over and report
		// the overlap.
		assertTrue(clone.check(car(0, 10)));
	}
}
