package com.brinolio.sieutocdo.racingengine.ui.widget.scrollview;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class VelocityTrackerTest {
	@Test
	public void velocityComesFromTheRecentPointsOnly() {
		VelocityTracker tracker = VelocityTracker.obtain();
		// an earlier drag, long over
		tracker.addPoint(0, 0, 1000);
		// These points end 4 s before the next drag and must not count toward its velocity.
		tracker.addPoint(500, 500, 1010);

		// this drag: 30 px right and 60 px down in 60 ms
		tracker.addPoint(100, 400, 5000);
		tracker.addPoint(110, 380, 5020);
		tracker.addPoint(130, 340, 5060);
		// Units of 1000 give pixels per second: 30 px in 60 ms is 500, and -60 px in 60 ms is
		// -1000.
		tracker.computeCurrentVelocity(1000);
		assertEquals(500, tracker.getXVelocity(), 1e-2f);
		assertEquals(-1000, tracker.getYVelocity(), 1e-2f);

		// the finger rests before lifting: nothing within the horizon moved
		tracker.addPoint(130, 340, 5300);
		tracker.computeCurrentVelocity(1000);
		assertEquals(0, tracker.getXVelocity(), 0);
		assertEquals(0, tracker.getYVelocity(), 0);
	}
}
