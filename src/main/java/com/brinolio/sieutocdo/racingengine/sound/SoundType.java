package com.brinolio.sieutocdo.racingengine.sound;

/**
 * Simple class represents sound effect and background music sound type also
 * each sound may map to a raw resource id
 */
public class SoundType {

	/**
	 * Set by SoundManagerImpl. It is a SoundPool id for effects and an index into the player array
	 * for music.
	 */
	private int _soundId;
	private int _rawId;
	private boolean _isEffect;
	private float _volume;

	/**
	 * 
	 * @param rawId
	 *            raw resource id
	 * @param isEffect
	 *            true if sound effect, false if background music
	 */
	public SoundType(int rawId, boolean isEffect) {
		this(rawId, isEffect, 1.0f);
	}

	/**
	 * The same volume is used for both the left and right channels.
	 */
	public SoundType(int rawId, boolean isEffect, float volume) {
		this._rawId = rawId;
		this._isEffect = isEffect;
		_volume = volume;
	}

	public int getResId() {
		return this._rawId;
	}

	public boolean isEffect() {
		return this._isEffect;
	}

	public void setSoundId(int soundId) {
		_soundId = soundId;
	}

	public float volume() {
		return _volume;
	}

	public int getSoundId() {
		return this._soundId;
	}
}
