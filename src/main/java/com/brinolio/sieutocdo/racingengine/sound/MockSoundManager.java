/*
 * SoundManager whose every method does nothing; SoundFactory returns it when sound is disabled.
 */
package com.brinolio.sieutocdo.racingengine.sound;

public class MockSoundManager implements SoundManager {

	@Override
	public void playSound(SoundType type) {

	}

	@Override
	public void stopAll() {

	}

	@Override
	public void releaseAll() {

	}

	@Override
	public void stopBackground(SoundType type) {

	}
}
