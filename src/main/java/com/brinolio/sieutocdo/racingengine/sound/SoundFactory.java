/*
 * Picks the sound manager from a boolean preference. When sound is enabled it returns the shared
 * SoundManagerImpl; otherwise it returns a new do-nothing manager. The preference defaults to
 * enabled when it was never written. Preferences are fetched once and cached statically.
 */
package com.brinolio.sieutocdo.racingengine.sound;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SoundFactory {

	private static final String SOUND_EFFECT_ENABLED = "sound_enabled";
	/**
	 * Filled from the first Context passed in; Contexts passed in later are not used for the
	 * lookup.
	 */
	private static SharedPreferences _preferences;

	public static SoundManager getInstance(Context ctx, SoundType[] sound_files) {
		SoundManager soundManager;
		if (isSoundEnabled(ctx)) {
			// Returns the existing singleton if there is one, in which case sound_files is not
			// used.
			soundManager = SoundManagerImpl.getInstance(ctx, sound_files);
		} else {
			soundManager = new MockSoundManager();
		}

		return soundManager;
	}

	private static void ensureInit(Context ctx) {
		if (_preferences == null) {
			_preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
		}
	}

	public static boolean isSoundEnabled(Context ctx) {

		ensureInit(ctx);
		return _preferences.getBoolean(SOUND_EFFECT_ENABLED, true);

	}

	/**
	 * Changing the setting does not affect managers that were already returned.
	 */
	public static void enableSound(Context ctx, boolean isEnable) {
		ensureInit(ctx);
		SharedPreferences.Editor editor = _preferences.edit();
		editor.putBoolean(SOUND_EFFECT_ENABLED, isEnable);
		editor.commit();
	}
}
