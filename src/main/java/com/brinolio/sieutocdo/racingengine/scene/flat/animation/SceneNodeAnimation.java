/*
 * Plain BaseAnimation that holds a FlatSceneNode target, set and read through accessors.
 */
package com.brinolio.sieutocdo.racingengine.scene.flat.animation;

import com.brinolio.sieutocdo.racingengine.scene.flat.FlatSceneNode;

public class SceneNodeAnimation extends BaseAnimation {
	/**
	 * Null until setTarget is called.
	 */
	protected FlatSceneNode target;

	public SceneNodeAnimation(float duration, int repeatCount) {
		super(duration, repeatCount);
	}

	public FlatSceneNode getTarget() {
		return target;
	}

	public void setTarget(FlatSceneNode target) {
		this.target = target;
	}

	/**
	 * Does nothing in this class.
	 */
	public void act() {
	}

}
