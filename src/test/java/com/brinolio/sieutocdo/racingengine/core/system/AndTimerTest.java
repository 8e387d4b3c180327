package com.brinolio.sieutocdo.racingengine.core.system;

import static org.junit.Assert.*;

import org.junit.Test;

public class AndTimerTest {

	/** BaseMode feeds AndTimer the frame delta as getNanoSeconds() of a Time set in ms. */
	@Test
	public void timerAddsFrameDeltasInTheUnitsTimeHandsOut() {
		Time delta = new Time().setMilliSeconds(150);
		assertEquals(0.15f, delta.getSeconds(), 1e-6f);
		// 150 ms is 150 / 3,600,000 h, about 4.17e-5, so the tolerance has to be far tighter than
		// for seconds.
		assertEquals(150f / 3600000f, delta.getHours(), 1e-12f);

		AndTimer timer = new AndTimer();
		timer.update(delta.getNanoSeconds());
		// One 150 ms frame is 0.15 s, so only the second frame, at 0.3 s, passes 0.2 s.
		assertFalse(timer.getSeconds() > 0.2);
		timer.update(delta.getNanoSeconds());
		assertTrue(timer.getSeconds() > 0.2);
		assertEquals(300, timer.getMilliSeconds());

		timer.reset();
		assertEquals(0f, timer.getSeconds(), 0f);
	}
}
