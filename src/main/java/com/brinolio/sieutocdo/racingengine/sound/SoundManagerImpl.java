/*
 * Loads every SoundType when constructed. Effects go into a SoundPool; background tracks each get
 * a looping MediaPlayer. The loaded pool id or player index is written back into the SoundType
 * through setSoundId, and playSound and stopBackground later look the sound up by that id. One
 * instance is shared through getInstance, and releaseAll frees it and clears the shared reference.
 */
package com.brinolio.sieutocdo.racingengine.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

public class SoundManagerImpl implements SoundManager {
	/**
	 * At most 5 streams play at once, on the music stream, with source quality 0.
	 */
	protected SoundPool _soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC,
			0);

	private MediaPlayer[] players;
	private static SoundManagerImpl INSTANCE;

	/**
	 * Double-checked creation; the arguments are used only when no instance exists yet.
	 */
	public static SoundManagerImpl getInstance(Context ctx,
			SoundType[] sound_files) {
		if (INSTANCE == null) {
			synchronized (SoundManagerImpl.class) {
				if (INSTANCE == null) {
					INSTANCE = new SoundManagerImpl(ctx, sound_files);
				}
			}
		}

	
		return INSTANCE;
	}

	/**
	 * Returns null before the first creation and after releaseAll.
	 */
	public static SoundManagerImpl getInstance() {

		return INSTANCE;
	}

	public SoundManagerImpl(Context ctx, SoundType[] sound_files) {

		// load sound files
		int mediaPlayerCount = 0;

		// The first pass counts the background tracks so the player array has exactly that size;
		// for example, 3 effects and 2 tracks give an array of length 2 with indices 0 and 1.
		for (SoundType soundType : sound_files) {
			if (!soundType.isEffect()) {
				mediaPlayerCount++;
			}
		}

		players = new MediaPlayer[mediaPlayerCount];
		int media_index = 0;

		for (SoundType soundType : sound_files) {
			if (soundType.isEffect()) {
				int sound_id = _soundPool.load(ctx, soundType.getResId(), 1);
				soundType.setSoundId(sound_id);
			} else {

				Context applicationContext = ctx.getApplicationContext();
				MediaPlayer mMediaPlayer = MediaPlayer.create(applicationContext,
						soundType.getResId());

				// A null player is still stored at its index, so the indices stay aligned;
				// playBackground and stopBackground skip nulls.
				if (mMediaPlayer != null) {
					// may fail and return null
					mMediaPlayer.setLooping(true);
					mMediaPlayer
							.setVolume(soundType.volume(), soundType.volume());
					mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				}
				players[media_index] = mMediaPlayer;
				// For a background track the sound id is an array index, while for an effect it is
				// a SoundPool id. The same field means different things depending on isEffect.
				soundType.setSoundId(media_index);
				media_index++;
			}
		}

	}

	@Override
	public void playSound(SoundType type) {

		if (type.isEffect()) {
			// The arguments are left and right volume, priority 1, loop 0 (play once) and rate
			// 1.0.
			_soundPool.play(type.getSoundId(), type.volume(), type.volume(), 1,
					0, 1.0f);
		} else {
			// Starts the player only if it is not already playing, so repeated calls do not
			// restart the track.
			playBackground(players[type.getSoundId()]);
		}
	}

	@Override
	public void stopBackground(SoundType type) {

		if (!type.isEffect()) {
			stopBackground(players[type.getSoundId()]);
		}
	}

	/**
	 * Pauses the background players only; effects in the pool are left alone.
	 */
	@Override
	public void stopAll() {
		for (int i = players.length - 1; i >= 0; i--) {
			stopBackground(players[i]);
		}
	}

	/**
	 * Frees every player and the pool; the instance cannot play sound afterwards, so the next
	 * getInstance builds a new one.
	 */
	@Override
	public void releaseAll() {
		for (int i = players.length - 1; i >= 0; i--) {
			if (players[i] != null) {
				players[i].stop();
				players[i].release();
			}
		}
		// After the players, the pool is released too. The shared reference is cleared only when
		// it points at this instance.
		_soundPool.release();
		if (INSTANCE == this) {
			INSTANCE = null;
		}

	}

	private void playBackground(MediaPlayer mMediaPlayer) {

		try {
			if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {

				mMediaPlayer.start();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Pauses rather than stops, so the player stays prepared and a later start resumes the track
	 * from the same position.
	 */
	private void stopBackground(MediaPlayer mMediaPlayer) {

		try {
			if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
				mMediaPlayer.pause();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

}
