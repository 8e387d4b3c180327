/*
 * Runs the first race with no saved progress, so the tutorial is not yet marked done, and follows
 * its steps through the help textures the game lists after "tutorial=" in its description. Holding
 * the touch moves the tutorial on from the first help to the second and then to the tilt step;
 * tilting past the pickup brings the end screen, which holds the race until b_start_a saves the
 * tutorial as done and starts a normal race. Other tests check that pause_a does nothing here
 * while BACK still pauses, and that the composition mode hands play to a standard race on the
 * tutorial's end message.
 */
package com.brinolio.sieutocdo.gamemode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brinolio.sieutocdo.controller.GameSceneController;
import com.brinolio.sieutocdo.global.Shared;
import com.brinolio.sieutocdo.racingengine.messagesystem.GameMessage;
import com.brinolio.sieutocdo.racingengine.math.Vector3f;
import com.brinolio.sieutocdo.ui.widget.TutorialPanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 12: the first race teaches speed up, boost and tilt, and its end button starts the race. */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

	private static boolean shows(Ride ride, String help) {
		// The list must match whole, order included, so a step with one texture more or less does
		// not count.
		return ride.game.describe().contains("tutorial=[" + help + "]");
	}

	@Test
	public void firstRaceWalksTheStepsAndTheEndButtonSavesItAsDone() throws Exception {
		Ride ride = Ride.launch().race();
		assertTrue(ride.until(2000, () -> shows(ride, "help_1, help_1_touch, help_1_pointer")));
		assertTrue(GameSceneController.getInstance().isInTutorialMode());

		ride.game.press(240, 600);
		// Holding the touch moves the first help on to the second, with the touch pointer still
		// shown.
		assertTrue(ride.game.describe(), ride.until(4000, () -> shows(ride, "help_2, help_1_touch, help_1_pointer")));
		assertTrue(ride.game.describe(), ride.until(8000, () -> shows(ride, "help3_bg, line, phone_new, help_3")));
		// The pickup to overtake comes up ahead in the moto's own lane.
		Vector3f moto = Ride.moto();
		boolean ahead = false;
		for (int i = 0; i < Ride.mode().carManager.getSceneNode().getChildCount(); i++) {
			Vector3f car = Ride.mode().carManager.getSceneNode().getChild(i).getLocalTranslation();
			ahead |= car.y > moto.y && Math.abs(car.x - moto.x) < 1f;
		}
		assertTrue(ahead);

		// Tilting right moves the moto off the pickup's lane to pass it.
		ride.game.tilt(-2).run(300);
		ride.game.tilt(0);
		assertTrue(ride.game.describe(), ride.until(8000, () -> shows(ride, "help3_bg, b_start_a")));
		assertTrue(TutorialPanel.CarOverTaked);
		// The end screen pauses the mode, and the tutorial is not yet saved as done.
		assertEquals(BaseMode.ModeState.Pause, Ride.mode().getModeState());
		int score = Ride.score();
		ride.game.run(300);
		assertEquals("the end screen holds the race", score, Ride.score());
		assertFalse(Ride.config().getBoolean("novice_tutorial", false));
		// BACK has no pause to undo here: the end screen stays.
		ride.game.back();
		assertTrue(ride.game.describe(), shows(ride, "help3_bg, b_start_a"));
		assertEquals("[GamePanel]", ride.game.windows().toString());
		assertEquals(score, Ride.score());

		ride.game.release();
		// The end button saves the tutorial as done and starts a new race, whose score is lower
		// than the one held on the end screen.
		ride.tap("b_start_a");
		assertTrue(Ride.config().getBoolean("novice_tutorial", false));
		assertFalse(GameSceneController.getInstance().isInTutorialMode());
		assertFalse(ride.game.describe(), ride.game.describe().contains("tutorial="));
		assertEquals(BaseMode.ModeState.Runing, Ride.mode().getModeState());
		assertTrue(Ride.score() < score);
		score = Ride.score();
		ride.game.run(300);
		assertTrue("the race goes on", Ride.score() > score && Shared.speed >= 60);
	}

	@Test
	public void pauseButtonIsIgnoredInTheTutorialButBackPausesIt() throws Exception {
		Ride ride = Ride.launch().race();
		// pause_a is ignored in the tutorial: no PausePanel comes up and the mode keeps running.
		ride.tap("pause_a");
		assertEquals("[GamePanel]", ride.game.windows().toString());
		assertEquals(BaseMode.ModeState.Runing, Ride.mode().getModeState());

		// BACK still opens PausePanel, and a second BACK resumes with the tutorial still going.
		ride.game.back();
		assertEquals("PausePanel", ride.game.topWindow());
		int score = Ride.score();
		ride.game.run(300);
		assertEquals(score, Ride.score());
		ride.game.back();
		assertTrue(ride.until(1000, () -> "GamePanel".equals(ride.game.topWindow())));
		ride.game.run(300);
		assertTrue(Ride.score() > score);
		assertTrue(GameSceneController.getInstance().isInTutorialMode());
	}

	@Test
	public void theCompositionModeGoesOnAsAStandardRaceWhenItsTutorialEnds() throws Exception {
		Ride.launch().race();
		// The mode is built directly on the race just started; init and restartGame come before
		// the message it handles.
		TutorialCompositionMode mode = new TutorialCompositionMode();
		mode.init();
		mode.restartGame();
		// The tutorial's end message (type 4, id 7) hands play to the standard sub-mode.
		mode.onMessage(GameMessage.obtainMessage(4, 7, null));
		mode.updateGameLoop();
		// A speed of at least 60 after one loop shows the standard race has taken over.
		assertTrue(Shared.speed >= 60);
	}
}
