/*
 * Plays whole races through the Ride helper: each test seeds the "config" preferences, launches
 * the game, taps through the title and garage into a race, then presses, releases, tilts, pauses
 * or backs out, and checks the race state, the window stack, the score and what the Driver and the
 * preferences hold afterwards. Expected coin totals add coinsFor(score) to 1000. Waits go by
 * wall-clock time through Ride.until and Ride.steer, and traffic is random, so every wait is
 * bounded and the overtaking test may ride up to twice more.
 */
package com.brinolio.sieutocdo.gamemode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.brinolio.sieutocdo.SharedPrefs;
import com.brinolio.sieutocdo.controller.GameSceneController;
import com.brinolio.sieutocdo.controller.GameSceneController.GameState;
import com.brinolio.sieutocdo.data.driver.Driver;
import com.brinolio.sieutocdo.gameentity.Moto;
import com.brinolio.sieutocdo.gameentity.MotoConfigureData;
import com.brinolio.sieutocdo.global.Shared;
import com.brinolio.sieutocdo.racingengine.BaseGame;
import com.brinolio.sieutocdo.racingengine.Racing;
import com.brinolio.sieutocdo.racingengine.math.Vector3f;
import com.brinolio.sieutocdo.racingengine.messagesystem.MessageManager;
import com.brinolio.sieutocdo.racingengine.scene.Node;
import com.brinolio.sieutocdo.racingengine.scene.SceneNode;
import com.brinolio.sieutocdo.ui.widget.Boost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

/** Jobs 11, 13 to 17: a race from the garage to its results, and what the prefs keep of it. */
@RunWith(RobolectricTestRunner.class)
public class RaceTest {

	/**
	 * The score raised to the power 1.5, divided by 10000 and truncated: a score of 40000 gives
	 * 8,000,000 / 10000 = 800 coins, 120000 gives 4156, and any score up to 2154 gives 0.
	 */
	private static int coinsFor(int score) {
		return (int) (Math.pow(score, 1.5) / 10000);
	}

	@Test
	public void startButtonBuildsTheRaceWithTheChosenMotoAndSavesIt() throws Exception {
		// Owns motos 1 and 2 (bits 0 and 1), tutorial done.
		Ride ride = Ride.launch("car_own", 3, "novice_tutorial", true);
		ride.tap("play_a").tap("b_you");
		// In the garage, with b_you picked, the selection is not yet stored; the key stays absent
		// until the race starts.
		assertEquals("saved when a race starts", -1, Ride.config().getInt("selected_moto", -1));
		ride.race();
		// "GameScene [GamePanel]" is exactly 21 characters, so the scene and its only window are
		// compared whole.
		assertEquals("GameScene [GamePanel]", ride.game.describe().substring(0, 21));
		assertEquals(GameState.PLAYING, GameSceneController.getInstance().getGameState());
		assertEquals(0, GameSceneController.getInstance().getCurrentModeId());
		BaseMode mode = Ride.mode();
		// b_you picks the second moto: its uniqueID is 2, while the saved index checked below is
		// 1.
		assertEquals(2, mode.moto.getConfigureData().uniqueID);
		assertSame("rider on the moto", mode.moto.getSceneNode(), mode.man.getSceneNode().getParent());
		assertTrue(mode.road.getSceneNode().getChildCount() > 0);
		SceneNode cars = mode.carManager.getSceneNode();
		assertEquals(3, cars.getChildCount());
		for (int i = 0; i < cars.getChildCount(); i++) {
			// Every car starts at least 1500 ahead of the moto along y.
			assertTrue(cars.getChild(i).getLocalTranslation().y >= Ride.moto().y + 1500);
		}
		assertEquals(1, Ride.config().getInt("selected_moto", -1));
		ride.game.run(300);
		assertTrue(Ride.score() > 0 && Shared.speed >= 60);
	}

	@Test
	public void holdingSpeedsUpBuildsBoostAndScoresOvertakes() throws Exception {
		Ride ride = Ride.launch("novice_tutorial", true).race();
		int speed = Shared.speed;
		// The held touch at 240,600 speeds the moto up, and holding it long enough fills at least
		// one boost level.
		ride.game.press(240, 600).run(1000);
		assertTrue(Shared.speed > speed);
		assertTrue(Boost.BoostLevel >= 1);
		// Traffic is random: three cars abreast now and then leave no way past, and the rider
		// rides again.
		for (int race = 1; !overtakes(ride); race++) {
			// A ride that ends without an overtake must have crashed to its results, and only two
			// rides again are allowed before the test fails.
			assertTrue(ride.game.describe(), race < 3 && ride.results());
			// From the results the rider goes back to the garage and starts again, and the finger
			// is pressed again for the new race.
			ride.tap("btn_continue_normal").race().game.press(240, 600);
		}
		assertEquals(BaseMode.ModeState.Runing, Ride.mode().getModeState());
		assertTrue(Shared.range > 0);

		// The autopilot may have lifted the finger; the release below ends a held finger.
		ride.game.press(240, 600).run(300);
		speed = Shared.speed;
		// Lifting the finger drops boost back to level 0 and slows the moto.
		ride.game.release().run(500);
		assertEquals(0, Boost.BoostLevel);
		assertTrue(Shared.speed < speed);
	}

	@Test
	public void theRearWheelRollsOnByTheDistanceOfEachFrame() throws Exception {
		Ride ride = Ride.launch("novice_tutorial", true).race();
		ride.game.run(100);
		Moto moto = Ride.mode().moto;
		Node wheel = moto.getMotoGroup().getChild(MotoConfigureData.BACK_TIRE_NAME);
		float before = wheel.getLocalRotation().toAngles(new Vector3f()).x;
		// The delta read below is the one the engine reports for this step.
		ride.game.run(0);
		// The wheel, 0.23 in radius, turns by the metres ridden in the frame, in radians.
		float roll = moto.velocity.length() * Racing.game.getDeltaTime().getHours() * 1000f / 0.23f;
		float turned = wheel.getLocalRotation().toAngles(new Vector3f()).x - before;
		// The wheel turns by minus the roll about x; the remainder modulo 2π lets the Euler angle
		// wrap around. At 100 km/h over 16 ms the roll is 100 × 16/3,600,000 × 1000 / 0.23 ≈ 1.93
		// radians.
		assertEquals(0, Math.IEEEremainder(turned + roll, 2 * Math.PI), 0.01);
	}

	/** Rides round the traffic until a car is passed, which scores 100 at once. */
	private static boolean overtakes(Ride ride) {
		// A one-element array so the lambda keeps the score it saw on its previous call.
		float[] last = { Shared.score };
		return ride.steer(6000, false, () -> {
			float step = Shared.score - last[0];
			last[0] = Shared.score;
			return step >= 100;
		});
	}

	@Test
	public void tiltMovesTheMotoSidewaysAndOffTheRoadItCrashes() throws Exception {
		Ride ride = Ride.launch("novice_tutorial", true).race();
		ride.game.tilt(-2).run(300);
		float right = Ride.moto().x;
		// Tilt -2 for 300 has to carry the moto at least 30 to the right of the middle lane.
		assertTrue("right: " + right, right > 30);
		ride.game.tilt(2).run(300);
		ride.game.tilt(0);
		assertTrue(Ride.moto().x < right);

		// Full tilt right carries the moto past the right lane at x = 120 and off the road.
		ride.game.tilt(-4);
		assertTrue(ride.until(1500, () -> Ride.mode().getModeState() == BaseMode.ModeState.Crash));
		assertTrue("past the right lane: " + Ride.moto().x, Ride.moto().x > 150);
		ride.game.tilt(0);
		assertTrue(ride.results());
	}

	@Test
	public void pauseStopsTheRaceAndResumeGoesOn() throws Exception {
		Ride ride = Ride.launch("novice_tutorial", true).race();
		ride.tap("pause_a");
		assertEquals("[GamePanel, PausePanel]", ride.game.windows().toString());
		// With PausePanel on top the score must stay frozen while frames run.
		int score = Ride.score();
		ride.game.run(300);
		assertEquals(score, Ride.score());
		ride.tap("resume_a");
		// PausePanel leaves over several frames, so the test waits for GamePanel to be on top
		// again.
		assertTrue(ride.until(1000, () -> "GamePanel".equals(ride.game.topWindow())));
		ride.game.run(300);
		assertTrue(Ride.score() > score);

		// The first BACK opens the pause panel and the second resumes, as resume_a does.
		ride.game.back();
		assertEquals("PausePanel", ride.game.topWindow());
		ride.game.back();
		assertTrue(ride.until(1000, () -> "GamePanel".equals(ride.game.topWindow())));
		assertEquals(BaseMode.ModeState.Runing, Ride.mode().getModeState());

		// Another app comes up mid-race, then the game comes back: paused until resume_a.
		ride.game.pause();
		assertEquals("PausePanel", ride.game.topWindow());
		ride.game.resume();
		score = Ride.score();
		ride.game.run(300);
		assertEquals("[GamePanel, PausePanel]", ride.game.windows().toString());
		assertEquals(score, Ride.score());
		ride.tap("resume_a");
		ride.game.run(300);
		assertTrue(Ride.score() > score);
	}

	@Test
	public void retryAndMenuReturnToTheGarage() throws Exception {
		Ride ride = Ride.launch("novice_tutorial", true).race();
		// Both retry_a and menu2_a from the pause panel stop the race and land in the garage.
		ride.tap("pause_a").tap("retry_a");
		assertTrue(ride.game.describe().startsWith("SelectMotoScene [SelectMoto]"));
		assertEquals(GameState.STOP, GameSceneController.getInstance().getGameState());
		ride.tap("b_start_a").tap("pause_a").tap("menu2_a");
		assertTrue(ride.game.describe().startsWith("SelectMotoScene [SelectMoto]"));
		assertEquals(GameState.STOP, GameSceneController.getInstance().getGameState());
	}

	@Test
	public void crashIntoACarCreditsTheResultsTwoSecondsLater() throws Exception {
		// A best score of 100 lets the test check that the race's score replaces it.
		Ride ride = Ride.launch("novice_tutorial", true, "best_score", 100).race();
		ride.game.press(240, 600);
		// With chase the moto steers into the nearest car's lane; done never returns true, so the
		// ride ends on the crash or after 5000.
		ride.steer(5000, true, () -> false);
		assertEquals(BaseMode.ModeState.Crash, Ride.mode().getModeState());
		long crash = System.currentTimeMillis();
		ride.game.release();
		assertTrue(ride.results());
		// The results wait about two seconds after the crash; 1700 leaves room for frame steps.
		assertTrue(System.currentTimeMillis() - crash > 1700);
		assertEquals("[GamePanel, GameOver]", ride.game.windows().toString());

		int score = Ride.score();
		assertTrue(score > 100);
		assertEquals(score, Ride.config().getInt("best_score", 0));
		assertEquals(1000 + coinsFor(score), Driver.getInstance().getCoins());
		assertEquals(1000 + coinsFor(score), Ride.config().getInt("coin_count", 0));
		assertEquals(5, Driver.getInstance().getCrystalCount());

		ride.tap("btn_continue_normal");
		assertTrue(ride.game.describe(), ride.game.describe().startsWith("SelectMotoScene [SelectMoto]"));
		assertEquals(GameState.STOP, GameSceneController.getInstance().getGameState());
	}

	@Test
	public void theResultsOfACrashAreCreditedOnce() throws Exception {
		// rate_it set keeps the rating window from opening over GameOver.
		Ride ride = Ride.launch("novice_tutorial", true, "rate_it", true).race();
		ride.game.tilt(-4);
		assertTrue(ride.until(1500, () -> Ride.mode().getModeState() == BaseMode.ModeState.Crash));
		// The score is set during the crash, so the credit is fixed: 1000 + 800 = 1800 coins.
		Shared.score = 40000;
		// Another app comes up during the crash: the results come at once, the timer adds nothing.
		ride.game.tilt(0).pause();
		assertEquals("GameOver", ride.game.topWindow());
		int coins = Driver.getInstance().getCoins();
		assertEquals(1000 + coinsFor(Ride.score()), coins);
		// Running on past two seconds lets the crash timer fire; the coins must not be credited a
		// second time.
		ride.game.resume().run(2200);
		assertEquals("[GamePanel, GameOver]", ride.game.windows().toString());
		assertEquals(coins, Driver.getInstance().getCoins());

		// The next race enters the game scene again, where GameOver was left.
		ride.tap("btn_continue_normal").tap("b_start_a");
		assertEquals("[GamePanel]", ride.game.windows().toString());
		assertEquals(coins, Driver.getInstance().getCoins());
		assertEquals(coins, Ride.config().getInt("coin_count", 0));
	}

	@Test
	public void aRaceStartedSoonAfterACrashIsNotEndedByThatCrash() throws Exception {
		// The crash timer of the first race still runs while the second race starts.
		Ride ride = Ride.launch("novice_tutorial", true).race();
		ride.game.tilt(-4);
		assertTrue(ride.until(1500, () -> Ride.mode().getModeState() == BaseMode.ModeState.Crash));
		long crash = System.currentTimeMillis();
		// The results come at once when another app comes up; the rider races again at once.
		ride.game.tilt(0).pause().resume();
		ride.tap("btn_continue_normal").tap("b_start_a");
		// The second race starts before the crash's two seconds are up, and 2500 of running then
		// carries it past that moment.
		assertTrue(System.currentTimeMillis() - crash < 2000);
		ride.game.run(2500);
		assertEquals("[GamePanel]", ride.game.windows().toString());
		assertEquals(BaseMode.ModeState.Runing, Ride.mode().getModeState());
	}

	@Test
	public void aHighScoreAsksForARatingAndTheAnswerIsKept() throws Exception {
		// The rating time is kept in seconds, so this is three days ago in epoch seconds.
		long threeDaysAgo = System.currentTimeMillis() / 1000 - 3 * 24 * 3600;
		Ride ride = Ride.launch("novice_tutorial", true, "last_rate_window_time", threeDaysAgo).race();
		// A score of 120000 credits 1000 + 4156 = 5156 coins and two extra crystals, and the
		// rating window opens over GameOver.
		crashWithScore(ride, 120000);
		assertEquals("[GamePanel, GameOver, RateWindow]", ride.game.windows().toString());
		assertEquals(1000 + coinsFor(Ride.score()), Ride.config().getInt("coin_count", 0));
		assertEquals(5 + 2, Ride.config().getInt("crystal_count", 0));
		assertEquals(Ride.score(), SharedPrefs.getBestScore());
		ride.tap("btn_later");
		assertTrue(ride.until(1000, () -> "GameOver".equals(ride.game.topWindow())));
		// btn_later stamps the current time, which leaves isNeedRate false.
		assertTrue(Ride.config().getLong("last_rate_window_time", 0) > threeDaysAgo);

		assertFalse("asked again only two days later", SharedPrefs.isNeedRate());
		ride.tap("btn_close_normal");
		assertTrue(ride.game.describe().startsWith("SelectMotoScene [SelectMoto]"));

		// The stamp is put back three days so the next race asks again, and restart reads it
		// afresh.
		Ride.config().edit().putLong("last_rate_window_time", threeDaysAgo).commit();
		ride.game.restart();
		ride.race();
		crashWithScore(ride, 40000);
		ride.tap("btn_rate");
		assertTrue(Ride.config().getBoolean("rate_it", false));
		// btn_rate sets rate_it and starts a view intent for the store.
		Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull(store);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertFalse(SharedPrefs.isNeedRate());
	}

	/** Rides off the road; the score the ride would have reached is set while it crashes. */
	private static void crashWithScore(Ride ride, float score) {
		ride.game.tilt(-4);
		assertTrue(ride.until(1500, () -> Ride.mode().getModeState() == BaseMode.ModeState.Crash));
		ride.game.tilt(0);
		// Setting the score after the crash begins fixes the credited amount whatever the ride
		// reached.
		Shared.score = score;
		assertTrue(ride.results());
	}

	@Test
	public void anEndedActivitysGameTakesNoMoreMessages() throws Exception {
		Ride ride = Ride.launch();
		BaseGame ended = Racing.game;
		ride.game.restart();
		// The handler list is private, so it is read through reflection; after restart it must
		// hold the new Racing.game and not the ended one.
		Field field = MessageManager.class.getDeclaredField("handlers");
		field.setAccessible(true);
		List<?> handlers = (List<?>) field.get(MessageManager.getInstance());
		assertFalse(handlers.contains(ended));
		assertTrue(handlers.contains(Racing.game));
	}

	@Test
	public void progressComesBackAfterARestart() throws Exception {
		// 6000 coins pay for unlocking the second moto; music_01 turns the sound off before the
		// race.
		Ride ride = Ride.launch("coin_count", 6000, "novice_tutorial", true, "rate_it", true);
		ride.tap("music_01").tap("play_a").tap("b_you").tap("btn_unlock").race();
		crashWithScore(ride, 60000);
		ride.tap("btn_continue_normal");
		String before = ride.game.describe();
		// The garage summary after the race: coins credited, six crystals, the unlocked moto
		// selected, the new best score and the sound off.
		assertTrue(before, before.contains("coins=" + (1000 + coinsFor(Ride.score())) + " crystals=6 moto=2 owned best="
				+ Ride.score() + " sound=off"));

		ride.game.restart();
		assertEquals("CoverScene [GameMenu]", ride.game.describe().substring(0, 21));
		// After restart the title screen shows, and the part of the summary from "coins=" on must
		// match the one from before the restart.
		assertEquals(before.substring(before.indexOf("coins=")), ride.game.describe().substring(ride.game.describe().indexOf("coins=")));
		assertTrue(Driver.getInstance().isUnlocked(1));
		assertEquals(1, SharedPrefs.getSelectedMotoIndex());
		assertTrue(SharedPrefs.getTutorialFinishedState());
		// The title's sound button shows the sound off.
		ride.tap("music_02");
		assertTrue(Shared.IsSoundEnabled);
	}
}
