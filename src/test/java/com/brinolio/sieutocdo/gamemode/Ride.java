package com.brinolio.sieutocdo.gamemode;

import android.content.SharedPreferences;

import com.brinolio.sieutocdo.GameDriver;
import com.brinolio.sieutocdo.controller.GameSceneController;
import com.brinolio.sieutocdo.global.Shared;
import com.brinolio.sieutocdo.racingengine.math.Vector3f;
import com.brinolio.sieutocdo.racingengine.scene.Node;
import com.brinolio.sieutocdo.racingengine.scene.SceneNode;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** What the race tests share: a launch over saved progress, waiting, tapping and riding. */
class Ride {
	final GameDriver game;

	/** Saved progress as a previous run left it, then the launch of a new process. */
	static Ride launch(Object... prefs) throws Exception {
		SharedPreferences.Editor saved = config().edit();
		// The arguments are key/value pairs and must have even length. A Boolean value is saved as
		// a boolean, a Long as a long, and anything else must be an Integer or the cast throws. So
		// "best_score", 100 saves an int, and a long timestamp saves a long.
		for (int i = 0; i < prefs.length; i += 2) {
			if (prefs[i + 1] instanceof Boolean) {
				saved.putBoolean((String) prefs[i], (Boolean) prefs[i + 1]);
			} else if (prefs[i + 1] instanceof Long) {
				saved.putLong((String) prefs[i], (Long) prefs[i + 1]);
			} else {
				saved.putInt((String) prefs[i], (Integer) prefs[i + 1]);
			}
		}
		// Committed before the start, so the game reads these prefs as it launches.
		saved.commit();
		return new Ride(new GameDriver().start()).settle();
	}

	static SharedPreferences config() {
		// The game's own prefs file, opened private (mode 0).
		return RuntimeEnvironment.getApplication().getSharedPreferences("config", 0);
	}

	Ride(GameDriver game) {
		this.game = game;
	}

	static BaseMode mode() {
		return (BaseMode) GameSceneController.getInstance().getCurrentGameMode();
	}

	static Vector3f moto() {
		return mode().moto.getSceneNode().getLocalTranslation();
	}

	boolean until(long ms, BooleanSupplier done) {
		long end = System.currentTimeMillis() + ms;
		// Steps the game 16 at a time until done or until ms of wall-clock time pass. The
		// condition is read once more for the result.
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			game.run(16);
		}
		return done.getAsBoolean();
	}

	Ride tap(String texture) {
		game.tap(texture);
		return this;
	}

	Ride settle() {
		game.settle();
		return this;
	}

	/** Through the garage's start button (from the title, through the garage) into a race. */
	Ride race() {
		// From the title, play_a leads to the garage first.
		if ("GameMenu".equals(game.topWindow())) {
			tap("play_a");
		}
		return tap("b_start_a");
	}

	/**
	 * Steers each frame toward a lane: the one with the most room ahead, lifting a held finger
	 * while even that one is short of room; or with chase the lane of the nearest car. Rides until
	 * done, a crash, or the time is up; true when done.
	 */
	boolean steer(long ms, boolean chase, BooleanSupplier done) {
		// These are the lane centres. A car counts in a lane when it is within 110 of the centre
		// and no more than 200 behind the moto.
		float[] lanes = { -120, 0, 120 };
		float target = 0;
		boolean hold = Shared.acceleration;
		long end = System.currentTimeMillis() + ms;
		boolean reached = false;
		while (!(reached = done.getAsBoolean()) && mode().getModeState() == BaseMode.ModeState.Runing
				&& System.currentTimeMillis() < end) {
			Vector3f at = moto();
			float[] room = new float[3];
			for (int l = 0; l < 3; l++) {
				// MAX_VALUE means no car in that lane.
				room[l] = Float.MAX_VALUE;
				SceneNode cars = mode().carManager.getSceneNode();
				for (int c = 0; c < cars.getChildCount(); c++) {
					Vector3f car = ((Node) cars.getChild(c)).getLocalTranslation();
					if (car.y > at.y - 200 && Math.abs(car.x - lanes[l]) < 110) {
						room[l] = Math.min(room[l], car.y - at.y);
					}
				}
			}
			// Maps the target x to a lane index: -120 gives 0, 0 gives 1, 120 gives 2.
			int lane = Math.round(target / 120f) + 1;
			// A lane is picked again only when chasing, or when the current lane has less than
			// 2000 of room.
			if (chase || room[lane] < 2000) {
				int from = lane;
				for (int l = 0; l < 3; l++) {
					// Across the middle lane only while it is clear near the moto.
					boolean reach = Math.abs(l - from) < 2 || room[1] > 600;
					// Chasing picks the lane with the least room, where the nearest car is.
					// Otherwise the lane with the most room wins, if it can be reached.
					if (chase ? room[l] < room[lane] : reach && room[l] > room[lane]) {
						lane = l;
					}
				}
				target = lanes[lane];
			}
			// The finger is managed only when it was held at the start. It is released while the
			// lane has under 1000 of room and pressed again once it has more.
			if (!chase && hold && (room[lane] < 1000) == Shared.acceleration) {
				if (Shared.acceleration) {
					game.release();
				} else {
					game.press(240, 600);
				}
			}
			// Right side down (negative x) moves the moto to +x.
			game.tilt(Math.max(-4, Math.min(4, (at.x - target) * 0.1f)));
			game.run(16);
		}
		// Leaves the phone level for whatever follows.
		game.tilt(0);
		return reached;
	}

	/** Waits for the crash's results on the settled screen; false when GameOver did not come. */
	boolean results() {
		// 3000 covers the results' two-second delay after a crash.
		if (!until(3000, () -> game.windows().contains("GameOver"))) {
			return false;
		}
		settle();
		return true;
	}

	static int score() {
		return (int) Shared.score;
	}
}
