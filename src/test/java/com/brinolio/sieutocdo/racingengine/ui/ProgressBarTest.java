/*
 * Builds a 200x10 ProgressBar and checks that a value of 0 leaves both the filled drawable and its
 * frame at zero width.
 */
package com.brinolio.sieutocdo.racingengine.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProgressBarTest {

	@Test
	public void aNewBarSetToZeroDrawsNothingFilled() {
		ProgressBar bar = new ProgressBar(200, 10);
		bar.setValue(0);
		assertEquals(0, bar.mDrawable.getWidth(), 0);
		assertEquals(0, bar.mDrawableFrame.getWidth(), 0);
	}
}
