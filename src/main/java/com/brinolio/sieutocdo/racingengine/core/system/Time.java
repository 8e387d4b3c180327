package com.brinolio.sieutocdo.racingengine.core.system;

/**
 * A span of time, set in milliseconds and read in any unit. Kept in nanoseconds.
 */
public class Time {
	protected long _nanoSeconds;

	public Time() {
	}

	public Time setMilliSeconds(long milliSeconds) {
		_nanoSeconds = milliSeconds * 1000000L;
		return this;
	}

	public long getNanoSeconds() {
		return _nanoSeconds;
	}

	public long getMilliSeconds() {
		return _nanoSeconds / 1000000L;
	}

	public float getSeconds() {
		return _nanoSeconds / 1000000000f;
	}

	public float getHours() {
		return _nanoSeconds / 3600000000000f;
	}
}
