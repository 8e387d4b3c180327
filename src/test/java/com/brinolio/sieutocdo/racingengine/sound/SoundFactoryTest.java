/*
 * Checks SoundFactory's choice of manager under Robolectric: a cached real manager while sound is
 * on, a new one after a release, and the mock once sound is disabled.
 */
package com.brinolio.sieutocdo.racingengine.sound;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.brinolio.sieutocdo.global.Sounds;

@RunWith(RobolectricTestRunner.class)
public class SoundFactoryTest {

	@Test
	public void soundOptionChoosesRealOrMockManager() {
		Context ctx = RuntimeEnvironment.getApplication();

		// The first request builds a SoundManagerImpl; the next assert shows the factory returns
		// that same instance while it lives.
		SoundManager real = SoundFactory.getInstance(ctx, Sounds.ALL_SOUNDS);
		assertTrue(real instanceof SoundManagerImpl);
		assertSame(real, SoundFactory.getInstance(ctx, Sounds.ALL_SOUNDS));
		for (SoundType sound : Sounds.ALL_SOUNDS) {
			// Building the manager assigns each effect a non-zero sound id.
			if (sound.isEffect()) {
				assertNotEquals(0, sound.getSoundId());
			}
		}

		// a released manager plays nothing: the next request gets a new one
		real.releaseAll();
		// Once released, the cached manager is not handed out again; a new instance is made.
		assertNotSame(real, SoundFactory.getInstance(ctx, Sounds.ALL_SOUNDS));

		SoundFactory.enableSound(ctx, false);
		// Switching sound off makes the factory return a MockSoundManager instead of the real one.
		assertTrue(SoundFactory.getInstance(ctx, Sounds.ALL_SOUNDS) instanceof MockSoundManager);
	}
}
