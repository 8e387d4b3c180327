/*
 * Samples a value around a mean by adding a scaled Gaussian draw.
 */
package com.brinolio.sieutocdo.racingengine.effect.particle.values;

import com.brinolio.sieutocdo.racingengine.math.FastMath;

public class VarianceValue implements IValue {

public float mean, variance;
	
	public VarianceValue(final float mean, final float variance) {
		this.mean = mean;
		this.variance = variance;
	}
	
	@Override
	public float nextValue() {
		// The variance field multiplies the draw directly, so mean 10, variance 2 and a draw of -1
		// give 8.
		return mean+variance*FastMath.nextGaussian();
	}
}
