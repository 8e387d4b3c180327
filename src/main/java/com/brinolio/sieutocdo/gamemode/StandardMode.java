/*
 * Endless scoring mode. Each frame, updateGameLoopImpl turns moto speed into distance and score,
 * flags a new high score once per run, and steps up a level each time range passes another
 * multiple of GameConstants.LEVEL_LONGTH. Levels come from Levels.ALL_LEVELS while the index is
 * inside that table; past the end, currentLevel is raised in place so difficulty keeps growing.
 * restartGameImpl zeroes the shared counters and reapplies level 0 before the base restart.
 */
package com.brinolio.sieutocdo.gamemode;

import com.brinolio.sieutocdo.SharedPrefs;
import com.brinolio.sieutocdo.controller.GameSceneController;
import com.brinolio.sieutocdo.data.driver.Driver;
import com.brinolio.sieutocdo.data.driver.ScoreBoostDatas;
import com.brinolio.sieutocdo.gameentity.Moto;
import com.brinolio.sieutocdo.global.GameConstants;
import com.brinolio.sieutocdo.global.GeometryConstant;
import com.brinolio.sieutocdo.global.Level;
import com.brinolio.sieutocdo.global.Levels;
import com.brinolio.sieutocdo.global.Shared;
import com.brinolio.sieutocdo.racingengine.Racing;
import com.brinolio.sieutocdo.racingengine.math.FastMath;
import com.brinolio.sieutocdo.ui.widget.Boost;

public class StandardMode extends BaseMode {
	/**
	 * Per instance, unlike the static counter in SingleTutorialMode.
	 */
	private int LevelCount = 0;

	/**
	 * Filled from the table with set() and incremented in place once the table is exhausted;
	 * getMinSpeed reports from it.
	 */
	private Level currentLevel = new Level();
	private boolean isNewHighScore;

	public StandardMode() {
		name = "Standard Mode";
		modeId = Modes.STANDARD_MODE_ID;
	}

	@Override
	protected void updateGameLoopImpl() {
		super.updateGameLoopImpl();

		// Speed is multiplied by elapsed hours. The result goes into range after KM_TO_M, and into
		// score after ×3600, which turns it back into speed times seconds. For example, speed 100
		// for 1 s at BoostLevel 1 with a 20% score boost gives 100 × 2 × 1.2 = 240 points.
		final float deltaRange = moto.velocity.length() * Racing.game.getDeltaTime().getHours();
		Shared.range = Shared.range + GeometryConstant.KM_TO_M * deltaRange;

		final int scoreBoostLevel = Driver.getInstance().getScoreBoostLevel();
		final float percent = ScoreBoostDatas.getInstance().getBoost(scoreBoostLevel) / 100f;
		Shared.score = Shared.score + deltaRange * 60 * 60 * (Boost.BoostLevel + 1) * (percent + 1);

		// Shows the banner at most once per run; restartGameImpl clears the flag.
		if (!isNewHighScore) {
			if (Shared.score > SharedPrefs.getBestScore()) {
				gamePanel.showNewHighScore();
				isNewHighScore = true;
			}
		}

		Shared.speed = (int) moto.velocity.length();

		// Only one level is advanced per frame, even if range jumps past several multiples at
		// once.
		if (Shared.range > GameConstants.LEVEL_LONGTH * (LevelCount + 1)) {
			LevelCount++;
			updateLevel(false);
		}
	}

	@Override
	public void restartGameImpl() {
		Shared.range = 0;
		Shared.score = 0;
		LevelCount = 0;
		isNewHighScore = false;
		updateLevel(true);
		super.restartGameImpl();
	}

	public float getMinSpeed() {
		return currentLevel.minVelocity;
	}

	private void updateLevel(final boolean restart) {
		updateLevelImpl(restart);
	}

	protected void updateLevelImpl(final boolean restart) {
		if (restart == true)
			road.restart();
		else {
			road.turnScene();
			GameSceneController.getInstance().showSpeedUp();
		}

		// Inside the table, the level's values are used as they stand, and max speed gets the
		// boost addition.
		if (LevelCount < Levels.ALL_LEVELS.length) {
			Moto.MaxSpeed = Levels.ALL_LEVELS[LevelCount].maxVelocity
					+ getBoostSpeedAddition();
			Moto.MinSpeed = Levels.ALL_LEVELS[LevelCount].minVelocity;

			carManager.updateLevel(Levels.ALL_LEVELS[LevelCount]);
			currentLevel.set(Levels.ALL_LEVELS[LevelCount]);
		} else {
			// Past the table, one carCount slot chosen from a random index gains a car, but only
			// while LevelCount is under 40. Turn probability and both speeds still rise at every
			// level: max speed by 20 and min speed by 10.
			if (LevelCount < 40) {
				// add more car
				final int index = (int) (FastMath.nextRandomFloat() * 5);
				currentLevel.carCount[index]++;
			}

			currentLevel.turnProbability += 0.1;
			currentLevel.maxVelocity += 20;
			currentLevel.minVelocity += 10;

			// increase speed
			Moto.MaxSpeed = currentLevel.maxVelocity + getBoostSpeedAddition();
			Moto.MinSpeed = currentLevel.minVelocity;

			carManager.updateLevel(currentLevel);
		}

		// Publishes the level number to the scene controller.
		GameSceneController.getInstance().LevelCount = LevelCount;
	}
}
