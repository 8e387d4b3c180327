/*
 * Produces a value between min and max, either from a random fraction or from a fraction the
 * caller supplies.
 */
package com.brinolio.sieutocdo.racingengine.effect.particle.values;

import com.brinolio.sieutocdo.racingengine.math.FastMath;

public class MaxMinValue implements IValue {
	
public float min, max;
	
	/**
	 * Takes max first and min second, the reverse of the field order.
	 */
	public MaxMinValue(final float max, final float min) {
		this.min = min;
		this.max = max;
	}

	@Override
	public float nextValue() {
		return min+(max-min)*FastMath.nextRandomFloat();
	}
	
	public float interpolate(final float amnt) {
		// Maps a fraction onto the span linearly: min 2, max 6 and amnt 0.5 give 4.
		return min+(max-min)*amnt;
	}
}
