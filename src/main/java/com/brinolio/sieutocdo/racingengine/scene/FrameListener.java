package com.brinolio.sieutocdo.racingengine.scene;

/**
 * Hooks with empty default bodies; subclasses override only the stages they need.
 */
public class FrameListener {

	/**
	 * Called by scene manager before transform matrix update
	 */
	public void transformUpdateBegin() {

	}

	/**
	 * Called by scene manager before render
	 */
	public void renderBegin() {

	}

	/**
	 * Called by scene manager after render
	 */
	public void renderEnd() {

	}
}
