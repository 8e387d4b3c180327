/*
 * Keeps one root collision object and a list of others, refreshing them through update and testing
 * them through checkColl. The root is first tested against two road bounds on x, then against each
 * other object, and finally each unordered pair of others is checked once. setRoot must be called
 * before update, checkColl or setCallbackState, since these dereference root.
 */
package com.brinolio.sieutocdo.racingengine.physics.collision;

import com.brinolio.sieutocdo.racingengine.math.Ray;

import java.util.ArrayList;

public class CollManager {
	public Ray roadLeft;
	public Ray roadRight;
	public CollObject root;
	
	public float left = 0, right = 0;
	
	private boolean callbackState = true;
	
	CollObject other = null;
	
	private ArrayList<CollObject> others = new ArrayList<CollObject>();
	
	private int nextId = 0;
	
	public void update() {
		root.update();
		
		for (int i = 0; i < others.size(); i++) {
			other = others.get(i);
			other.update();
		}
	}
	
	public boolean checkColl() {
		// A center outside [left, right] counts as leaving the road: the OBB callback fires with a
		// null partner, and the object checks are skipped.
		if (root.OBB.center.x < left || root.OBB.center.x > right) {
			root.callbackOBB(root, null);
			return true;
		}
		
		// The looser AABB rectangle is tested against the boundary lines first, and only when it
		// straddles one is the OBB tested.
		if (CollDetector.checkOBBWithX(root.AABB, left) || CollDetector.checkOBBWithX(root.AABB, right)) {
			root.callbackAABB(root, null);
			if (CollDetector.checkOBBWithX(root.OBB, left) || CollDetector.checkOBBWithX(root.OBB, right)) {
				root.callbackOBB(root, null);
				return true;
			}
		}		
		
		for (int i = 0; i < others.size(); i++) {
			CollObject other = others.get(i);
			root.check(other);
		}
		
		for (int i = 0; i < others.size(); i++) {
			CollObject other = others.get(i);
			// j starts at i + 1, so each pair is checked once and no object is checked against
			// itself; for example, three others give the pairs (0,1), (0,2) and (1,2).
			for (int j = i + 1; j < others.size(); j++) {
				CollObject other2 = others.get(j);
				other.check(other2);
			}
		}
		
		return false;
	}
	
	public boolean checkColl(CollObject object) {
		for (int i = 0; i < others.size(); i++) {
			// Skips the object itself by id and stops at the first overlap found.
			if (object.id != others.get(i).id) {
				boolean state = object.check(others.get(i));
				if (state == true) return true;
			}
		}
		return false;
	}
	
	public void setRoot(CollObject root) {
		this.root = root;
	}
	
	public void setCallbackState(boolean state) {
		
		root.setCallbackEnabled(state);
		
		for (int i = 0; i < others.size(); i++) {
			CollObject other = others.get(i);
			other.setCallbackEnabled(state);
		}
		if (state != callbackState)
			callbackState = state;
	}
	
	public boolean getCallbackState() {
		return callbackState;
	}
	
	public void addCollObject(CollObject object) {
		
		others.add(object);
		
		// Each added object gets a new id, so ids stay distinct after removals.
		object.id = nextId++;
		
	}
	
	public void removeCollObject(CollObject object) {
		
		others.remove(object);
		
	}
}
