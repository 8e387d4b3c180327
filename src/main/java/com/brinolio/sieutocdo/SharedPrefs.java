/*
 * Keeps the player's settings and progress in static fields mirrored into the private
 * SharedPreferences file named config. ensureInit() must run first: it stores the Context, loads
 * every value with its default and passes the coin, car, crystal and strength values to Driver.
 * Until then, getters return Java defaults and every save method throws NullPointerException on
 * the null context. Each save updates the cached field and then commits the key, so getters never
 * reread the file. Rating prompts are timed in seconds since the epoch.
 */
package com.brinolio.sieutocdo;

import android.content.Context;
import android.content.SharedPreferences;

import com.brinolio.sieutocdo.data.driver.Driver;

public class SharedPrefs {

	private static final String CONFIG_FILE_NAME = "config";
	private static final String CONFIG_SOUND_ENABLED_KEY = "sound_enabled";
	private static final String CONFIG_NOVICE_TUTORIAL_KEY = "novice_tutorial";
	private static final String CONFIG_COIN_COUNT_KEY = "coin_count";
	private static final String CONFIG_CAR_OWN_KEY = "car_own";
	private static final String CONFIG_BEST_SCORE_KEY = "best_score";
	private static final String CONFIG_SELECTED_MOTO_KEY = "selected_moto";
	private static final String CONFIG_CRYSTAL_COUNT_KEY = "crystal_count";
	private static final String CONFIG_STRENGTH_COUNT_KEY = "strength_count";
	private static final String CONFIG_STRENGTH_SAVE_TIME_KEY = "strength_save_time";
	private static final String CONFIG_RATE_IT_KEY = "rate_it";
	private static final String CONFIG_LAST_RATE_WINDOW_TIME_KEY = "last_rate_window_time";
	/**
	 * Minimum gap between rating prompts in seconds: 2 * 24 * 3600 = 172800, two days, compared
	 * against second-based timestamps rather than milliseconds.
	 */
	private static final long RATE_DISTANCE = 2 * 24 * 3600;

	private static Context _context;
	private static boolean soundEnabled;
	private static boolean noviceTutorial;
	private static int coinCount;
	private static int carOwn;
	private static int bestScore;
	private static int selectedMotoIndex;
	private static int crystalCount;
	private static int strengthCount;
	private static long strengthSaveTime;
	private static boolean isRated;
	private static long lastRateWindowTime;

	public static void ensureInit(Context context) {
		// The Context has to be kept because every savePreference call opens the file through it.
		_context = context;

		SharedPreferences config = _context.getSharedPreferences(
				CONFIG_FILE_NAME, Context.MODE_PRIVATE);

		soundEnabled = config.getBoolean(CONFIG_SOUND_ENABLED_KEY, true);
		noviceTutorial = config.getBoolean(CONFIG_NOVICE_TUTORIAL_KEY, false);
		coinCount = config.getInt(CONFIG_COIN_COUNT_KEY, 1000);
		carOwn = config.getInt(CONFIG_CAR_OWN_KEY, 1);
		crystalCount = config.getInt(CONFIG_CRYSTAL_COUNT_KEY, 5);
		strengthCount = config.getInt(CONFIG_STRENGTH_COUNT_KEY, 20);
		strengthSaveTime = config.getLong(CONFIG_STRENGTH_SAVE_TIME_KEY, -1);
		bestScore = config.getInt(CONFIG_BEST_SCORE_KEY, 20000);
		selectedMotoIndex = config.getInt(CONFIG_SELECTED_MOTO_KEY, 0);
		isRated = config.getBoolean(CONFIG_RATE_IT_KEY, false);
		lastRateWindowTime = config.getLong(
				CONFIG_LAST_RATE_WINDOW_TIME_KEY, 0);

		// Driver receives these values only here; later save calls update this class's copies and
		// the file but never call Driver again.
		Driver.getInstance().init(coinCount, carOwn, crystalCount, strengthCount, strengthSaveTime);
	}

	// ////////////////////
	// Sound Option Setting
	public static void saveSoundOption(boolean enabled) {
		soundEnabled = enabled;
		savePreference(CONFIG_FILE_NAME, CONFIG_SOUND_ENABLED_KEY, enabled);
	}

	public static boolean getSoundOption() {
		return soundEnabled;
	}

	// //////////////
	// Tutorial state
	public static void saveTutorialFinishedState(boolean finished) {
		noviceTutorial = finished;
		savePreference(CONFIG_FILE_NAME, CONFIG_NOVICE_TUTORIAL_KEY, finished);
	}

	public static boolean getTutorialFinishedState() {
		return noviceTutorial;
	}

	// ////////////
	// Coin count
	public static void saveCoinCount(int coins) {
		coinCount = coins;
		savePreference(CONFIG_FILE_NAME, CONFIG_COIN_COUNT_KEY, coins);
	}

	public static int getCoinCount() {
		return coinCount;
	}

	// ////////////
	// Car own
	public static void saveCarOwn(int carOwn) {
		SharedPrefs.carOwn = carOwn;
		savePreference(CONFIG_FILE_NAME, CONFIG_CAR_OWN_KEY, carOwn);
	}

	public static int getCarOwn() {
		return carOwn;
	}

	// //////////////////
	// Get best score
	public static int getBestScore() {
		return bestScore;
	}

	// //////////////////
	// Save best score
	public static void setBestScore(int _bestScore) {
		// Stores whatever value it is given without comparing it to the current best.
		bestScore = _bestScore;
		savePreference(CONFIG_FILE_NAME, CONFIG_BEST_SCORE_KEY, _bestScore);
	}

	public static int getSelectedMotoIndex() {
		return selectedMotoIndex;
	}

	public static void setSelectedMotoIndex(int _selectedMotoIndex) {
		selectedMotoIndex = _selectedMotoIndex;
		savePreference(CONFIG_FILE_NAME, CONFIG_SELECTED_MOTO_KEY,
				selectedMotoIndex);
	}

	// //////////
	// Crystal
	public static void saveCrystalCount(int count) {
		crystalCount = count;
		savePreference(CONFIG_FILE_NAME, CONFIG_CRYSTAL_COUNT_KEY, count);
	}

	public static int getCrystalCount() {
		return crystalCount;
	}

	// //////////
	// Strength
	public static void saveStrengthInfo(int strength, long time) {
		// The count and the time go out in two separate commits rather than one editor
		// transaction.
		strengthCount = strength;
		strengthSaveTime = time;
		savePreference(CONFIG_FILE_NAME, CONFIG_STRENGTH_COUNT_KEY, strength);
		savePreference(CONFIG_FILE_NAME, CONFIG_STRENGTH_SAVE_TIME_KEY, time);
	}

	public static int getStrengthCount() {
		return strengthCount;
	}

	public static long getStrengthSaveTime() {
		return strengthSaveTime;
	}

	public static boolean isNeedRate() {
		// Example: with lastRateWindowTime = 1,000,000 and now = 1,172,801 the gap is 172,801 >
		// 172,800, so a prompt is due unless already rated; a gap of exactly 172,800 is not
		// enough. With the default 0, the first check after install is true.
		long curTime = System.currentTimeMillis() / 1000;
		return (!isRated && ((curTime - lastRateWindowTime) > RATE_DISTANCE));
	}

	public static void saveLastRateWindowTime() {
		// Stored in seconds to match isNeedRate(), so the next prompt becomes due once more than
		// two days have passed since this call.
		long curTime = System.currentTimeMillis() / 1000;
		lastRateWindowTime = curTime;
		savePreference(CONFIG_FILE_NAME, CONFIG_LAST_RATE_WINDOW_TIME_KEY,
				curTime);
	}

	public static void saveRated() {
		// Once saved, isNeedRate() returns false for good, since no shown code clears this flag.
		isRated = true;
		savePreference(CONFIG_FILE_NAME, CONFIG_RATE_IT_KEY, true);
	}

	// //////////
	// Private functions
	private static void savePreference(String file, String key, int value) {
		// Each overload reopens the preferences by name on every call; commit() writes
		// synchronously and its boolean success result is ignored.
		SharedPreferences config = _context.getSharedPreferences(file, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = config.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	private static void savePreference(String file, String key, long value) {
		SharedPreferences config = _context.getSharedPreferences(file, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = config.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	private static void savePreference(String file, String key, boolean value) {
		SharedPreferences config = _context.getSharedPreferences(file, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = config.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	@SuppressWarnings("unused")
	private static void savePreference(String file, String key, String value) {
		SharedPreferences config = _context.getSharedPreferences(file, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = config.edit();
		editor.putString(key, value);
		editor.commit();
	}
}
