/*
 * Runs a scripted tutorial on top of BaseMode. init attaches a TutorialPanel to the "GamePanel"
 * window, and restartGame resets that panel along with the shared range and score counters. After
 * that, updateGameLoop advances a SpeedUp, Boost, Tilt, End state machine every frame. All
 * transitions go through setState, which updates the panel; entering Tilt spawns a pickup ahead of
 * the moto, and entering End removes it and plays the end sound. init must run before restartGame
 * or setState because both use mTutorialPanel, and once End is reached the base loop is no longer
 * called.
 */
package com.brinolio.sieutocdo.gamemode;

import com.brinolio.sieutocdo.GameActivity;
import com.brinolio.sieutocdo.controller.GameSceneController;
import com.brinolio.sieutocdo.gameentity.Car;
import com.brinolio.sieutocdo.gameentity.CarManager;
import com.brinolio.sieutocdo.gameentity.Moto;
import com.brinolio.sieutocdo.global.Level;
import com.brinolio.sieutocdo.global.Levels;
import com.brinolio.sieutocdo.global.Shared;
import com.brinolio.sieutocdo.global.Sounds;
import com.brinolio.sieutocdo.racingengine.Racing;
import com.brinolio.sieutocdo.racingengine.core.system.Time;
import com.brinolio.sieutocdo.racingengine.math.Vector3f;
import com.brinolio.sieutocdo.ui.WindowFactory;
import com.brinolio.sieutocdo.ui.widget.Boost;
import com.brinolio.sieutocdo.ui.widget.TutorialPanel;
import com.brinolio.sieutocdo.ui.window.GamePanel;

public class SingleTutorialMode extends BaseMode {
	/**
	 * Static, so every instance shares it: it counts how many 2000-unit range thresholds have been
	 * crossed since the last restart.
	 */
	public static int LevelCount = 0;
	public static Level CurrentLevel = new Level();

	public enum TutorialState {
		SpeedUp, Boost, Tilt, End
	}

	private TutorialState state;
	private TutorialPanel mTutorialPanel;
	private GamePanel gamePanel;
	/**
	 * Milliseconds that acceleration has been held without a break during SpeedUp; any frame
	 * without acceleration sets it back to 0.
	 */
	private long accLastTime = 0;

	private Car tutorialCar;

	public SingleTutorialMode() {
		name = "Single Tutorial Mode";
		modeId = Modes.SINGLE_TUTORIAL_MODE_ID;
	}

	public void init() {
		super.init();

		mTutorialPanel = new TutorialPanel();
		gamePanel = (GamePanel) WindowFactory.getInstance().getWindow(
				"GamePanel");
		gamePanel.addChild(mTutorialPanel);

		mTutorialPanel.setWidthHeight(gamePanel.getWidth(),
				gamePanel.getHeight());
		mTutorialPanel.layout();
	}

	private void setState(TutorialState state) {
		// Repeated calls with the current state do nothing, so the Tilt pickup is spawned only
		// once per entry into Tilt.
		if (this.state == state) {
			return;
		}

		this.state = state;
		mTutorialPanel.setState(state);
		switch (this.state) {
		case Tilt:
			tutorialCar = carManager.addCar(CarManager.CarType.Pickup);

			final Vector3f motoV = moto.velocity;
			final Vector3f motoT = moto.getSceneNode().getLocalTranslation();
			final Vector3f transV = Vector3f.getTemp();
			final Vector3f velocityV = Vector3f.getTemp();
			// The car is placed ahead by 15 times the moto's y velocity and moves 20 slower. For
			// example, a moto at y=100 moving at vy=30 gets a car at y=550 with vy=10, so the
			// player catches up and must pass it.
			transV.set(motoT.x, motoT.y + motoV.y * 15, 0);
			velocityV.set(0, motoV.y - 20f, 0);
			tutorialCar.locate(Car.CarLocateMode.FRONT, false, transV, velocityV);
			// Both temporaries are released once locate has used them, in the reverse order they
			// were taken.
			Vector3f.releaseTemp(velocityV);
			Vector3f.releaseTemp(transV);

			collManager.update();
			break;
		case End:
			// End is only entered from Tilt in updateGameLoop, so tutorialCar here is the pickup
			// created on entering Tilt.
			carManager.removeCar(tutorialCar);
			GameActivity.playSound(Sounds.TutorialEnd);

			break;
		}
	}

	public void updateGameLoop() {
		if (state != TutorialState.End) {
			super.updateGameLoop();

			// Range and score grow only while the controller reports PLAYING; speed below is
			// refreshed regardless.
			if (GameSceneController.getInstance().getGameState() == GameSceneController.GameState.PLAYING) {
				Shared.range += moto.velocity.length()
						* Racing.game.getDeltaTime().getSeconds();
				// Score is distance scaled by (BoostLevel + 1). For example, 40 units/s for 0.5 s
				// at BoostLevel 2 adds 20 to range and 60 to score.
				Shared.score += moto.velocity.length()
						* Racing.game.getDeltaTime().getSeconds()
						* (Boost.BoostLevel + 1);
			}
			Shared.speed = (int) moto.velocity.length();

			// Thresholds fall at 2000, 4000, 6000 and so on. A range of 2100 with LevelCount 0
			// raises LevelCount to 1 and moves the next threshold to 4000.
			if (Shared.range > 2000.0f * (LevelCount + 1)) {
				LevelCount++;

				updateLevel(false);
			}

			final Time spanTime = Racing.game.getDeltaTime();
			switch (state) {
			case SpeedUp:
				if (Shared.acceleration) {
					accLastTime += spanTime.getMilliSeconds();
				} else {
					accLastTime = 0;
				}

				// Acceleration must be held for more than 500 ms without a break; letting go
				// earlier restarts the count.
				if (accLastTime > 500) {
					setState(TutorialState.Boost);
				}
				break;
			case Boost:
				if (Boost.BoostLevel >= 3) {
					setState(TutorialState.Tilt);
				}
				break;
			case Tilt:
				// The Tilt step finishes when the static CarOverTaked flag on TutorialPanel is
				// set.
				if (TutorialPanel.CarOverTaked) {
					setState(TutorialState.End);
				}
				break;
			}
		}
	}

	@Override
	public void restartGame() {
		// setState does nothing when the state is already SpeedUp, so the panel is reset here
		// directly rather than relying on the transition.
		mTutorialPanel.reset();
		setState(TutorialState.SpeedUp);

		Shared.range = 0;
		Shared.score = 0;
		LevelCount = 0;
		accLastTime = 0;

		// Restarts the road and reapplies tutorial speeds and traffic before the base restart
		// runs.
		updateLevel(true);
		super.restartGame();
	}

	public void dispose() {
		super.dispose();

		gamePanel.removeChild(mTutorialPanel);
	}

	private void updateLevel(final boolean restart) {
		if (restart == true)
			road.restart();
		else {
			road.turnScene();
			GameSceneController.getInstance().showSpeedUp();
		}

		// Every tutorial level uses Levels.TUTORIAL, so crossing a range threshold turns the scene
		// but never raises the speed limits.
		Moto.MaxSpeed = Levels.TUTORIAL.maxVelocity;
		Moto.MinSpeed = Levels.TUTORIAL.minVelocity;

		carManager.updateLevel(Levels.TUTORIAL);
	}

}
