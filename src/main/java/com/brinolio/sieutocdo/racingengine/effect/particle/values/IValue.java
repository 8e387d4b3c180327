/*
 * Source of float values, one per nextValue call, for particle effect settings.
 */
package com.brinolio.sieutocdo.racingengine.effect.particle.values;

public interface IValue {

	public float nextValue();
}
