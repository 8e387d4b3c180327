package com.brinolio.sieutocdo.racingengine.physics.collision;

import com.brinolio.sieutocdo.racingengine.physics.PhysicsNode;

/**
 * Pairs a coarse AABB with a precise OBB. The callbacks are empty hooks for subclasses.
 */
public class CollObject<T extends PhysicsNode> implements Cloneable {
	public int id;
	public CollType collType;
	
	public T node = null;
	
	private boolean callbackEnabled = true;
	private boolean collEnabled = true;
	private boolean collState;
	
	public CollRectangle AABB, OBB;
	
	
	public CollObject(float widthAABB, float heightAABB, float widthOBB,
			float heightOBB) {
		AABB = new CollRectangle(widthAABB, heightAABB);
		OBB = new CollRectangle(widthOBB, heightOBB);
	}
	
	public void callbackAABB(CollObject<T> A, CollObject<T> B) {}
	
	public void callbackOBB(CollObject<T> A, CollObject<T> B) {}
	
	public void update() {}
	
	public void bindNode(T node) {
		this.node = node;
	}
	
	/**
	 * @param B the other object
	 * @return true if the OBBs overlap
	 */
	public boolean check(CollObject<T> B) {
		// Kiem tra enable
		if (!collEnabled) return false;
		
		// Kiem tra AABB de xet check OBB
		// Ko phai chi phi 2 object khong colli, chi xet OBB luc co AABB
		if (AABB.checkAABB(B.AABB)) {			
			// Kiem tra OBB va return ket qua de biet la co check OBB de return 
			// ket qua neu can
			if (CollDetector.checkOBB(OBB, B.OBB)) {
				if (callbackEnabled)
					callbackOBB(this, B);
				collState = true;
				return true;
			} else {
				if (callbackEnabled)
					callbackAABB(this, B);
			}
		}
		
		collState = false;
		return false;
	}
	
	public boolean getCollState() {
		return collState;
	}
	
	public void setCallbackEnabled(boolean state) {
		callbackEnabled = state;
	}
	
	public void setCollEnabled(boolean state) {
		collEnabled = state;
	}
	
	public boolean getCallbackEnabled() {
		return callbackEnabled;
	}
	
	public boolean getCollEnabled() {
		return collEnabled;
	}
	
	@Override
	public CollObject<T> clone() {		
		CollObject<T> clone = null;
		try {
			// The clone is shallow and shares the rectangles.
			clone = (CollObject<T>) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}		
		return clone;
	}
}
