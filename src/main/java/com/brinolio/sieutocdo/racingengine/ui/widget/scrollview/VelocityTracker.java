package com.brinolio.sieutocdo.racingengine.ui.widget.scrollview;

/**
 * Estimates the speed of a drag from the points it passed. Only points within HORIZON
 * milliseconds of the newest one count, so points of an earlier gesture, or of a pause before the
 * finger lifts, are left out without clearing the tracker.
 */
public class VelocityTracker {
	private static final int HISTORY = 10;
	private static final long HORIZON = 100;

	private final float[] xs = new float[HISTORY];
	private final float[] ys = new float[HISTORY];
	private final long[] times = new long[HISTORY];
	/** index of the newest point */
	private int newest = -1;
	private int count = 0;

	private float xVelocity;
	private float yVelocity;

	public static VelocityTracker obtain() {
		return new VelocityTracker();
	}

	/** time in milliseconds */
	public void addPoint(float x, float y, long time) {
		// Ring buffer; newest starts at -1 so the first point lands at index 0.
		newest = (newest + 1) % HISTORY;
		xs[newest] = x;
		ys[newest] = y;
		times[newest] = time;
		if (count < HISTORY)
			count++;
	}

	/**
	 * Velocity from the oldest point within the horizon to the newest one, in pixels per units
	 * milliseconds (1000 gives pixels per second); zero with fewer than two such points.
	 */
	public void computeCurrentVelocity(int units) {
		xVelocity = 0;
		yVelocity = 0;
		if (count < 2)
			return;

		int oldest = newest;
		// Walks back from the newest point. Example: points at 50, 120 and 160 ms: 50 is 110 ms
		// older than 160, so 120 is the oldest counted.
		for (int i = 1; i < count; i++) {
			int index = (newest - i + HISTORY) % HISTORY;
			if (times[newest] - times[index] > HORIZON)
				break;
			oldest = index;
		}

		long dt = times[newest] - times[oldest];
		// Points with the same time leave the velocity at zero instead of dividing by zero.
		if (dt > 0) {
			// Example: 30 px over 60 ms with units 1000 gives 500 px per second.
			xVelocity = (xs[newest] - xs[oldest]) * units / dt;
			yVelocity = (ys[newest] - ys[oldest]) * units / dt;
		}
	}

	public float getXVelocity() {
		return xVelocity;
	}

	public float getYVelocity() {
		return yVelocity;
	}
}
