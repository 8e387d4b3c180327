/*
 * Holds a static table of boost durations in milliseconds, indexed 1 to 8; slot 0 stays zero.
 */
package com.brinolio.sieutocdo.global;

public class BoostData
{
	/**
	 * Boost time in milliseconds
	 */
	public static final long[] BoostTime = new long[9];
	
	static {
		BoostTime[1] = 8 * 100;
		BoostTime[2] = 17 * 100;
		BoostTime[3] = 30 * 100;
		BoostTime[4] = 60 * 100;
		BoostTime[5] = 100 * 100;
		BoostTime[6] = 200 * 100;
		BoostTime[7] = 300 * 100;
		BoostTime[8] = 400 * 100;
	}
}
