package com.brinolio.sieutocdo.racingengine.core.system;

/**
 * What the GL device offers.
 */
public class RenderCaps {
	/**
	 * OpenGL ES 1.1 guarantees at least two texture units.
	 */
	private static int _maxTextureUnits = 2;

	public static int maxTextureUnits() {
		return _maxTextureUnits;
	}
}
