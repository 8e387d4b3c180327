package com.brinolio.sieutocdo.racingengine.core.system;

/**
 * Stopwatch that adds up frame deltas given in nanoseconds (Time.getNanoSeconds()).
 */
public class AndTimer extends Time {

	public AndTimer() {
	}

	public void update(long deltaNanoSeconds) {
		_nanoSeconds += deltaNanoSeconds;
	}

	public void reset() {
		_nanoSeconds = 0;
	}
}
