/*
 * Contract for playing sound types and for stopping or releasing playback.
 */
package com.brinolio.sieutocdo.racingengine.sound;

/**
 * Sound manager interface
 */
public interface SoundManager {

	void playSound(SoundType type);

	void stopAll();

	void releaseAll();

	void stopBackground(SoundType type);

}
