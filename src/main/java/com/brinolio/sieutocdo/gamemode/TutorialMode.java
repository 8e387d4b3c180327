/*
 * Combines the tutorial and standard play in one mode. mInTutorial chooses between tutorialLoop
 * and standardLoop, and between tutorialUpdatLevel and standardUpdateLevel. The tutorial reuses
 * SingleTutorialMode's SpeedUp, Boost, Tilt and End states; reaching End pauses the mode and stops
 * all sounds. endTutorial then clears mInTutorial, saves the finished flag, resumes and restarts,
 * so the restart takes the standard path. The pause handler is overridden so BACK is ignored while
 * held at End.
 */
package com.brinolio.sieutocdo.gamemode;

import com.brinolio.sieutocdo.GameActivity;
import com.brinolio.sieutocdo.SharedPrefs;
import com.brinolio.sieutocdo.controller.GameSceneController;
import com.brinolio.sieutocdo.data.driver.Driver;
import com.brinolio.sieutocdo.data.driver.ScoreBoostDatas;
import com.brinolio.sieutocdo.gameentity.Car;
import com.brinolio.sieutocdo.gameentity.CarManager;
import com.brinolio.sieutocdo.gameentity.Moto;
import com.brinolio.sieutocdo.global.GameConstants;
import com.brinolio.sieutocdo.global.GeometryConstant;
import com.brinolio.sieutocdo.global.Level;
import com.brinolio.sieutocdo.global.Levels;
import com.brinolio.sieutocdo.global.Shared;
import com.brinolio.sieutocdo.global.Sounds;
import com.brinolio.sieutocdo.racingengine.Racing;
import com.brinolio.sieutocdo.racingengine.core.system.Time;
import com.brinolio.sieutocdo.racingengine.math.FastMath;
import com.brinolio.sieutocdo.racingengine.math.Vector3f;
import com.brinolio.sieutocdo.ui.widget.Boost;
import com.brinolio.sieutocdo.ui.widget.TutorialPanel;

public class TutorialMode extends BaseMode {
    /**
     * Starts true; only endTutorial clears it.
     */
    private boolean mInTutorial = true;

    private SingleTutorialMode.TutorialState tutorialState;
    private TutorialPanel mTutorialPanel;

    private Car tutorialCar;
    private long accLastTime = 0;
    /**
     * Number of range thresholds crossed. It is shared by both loops, but the step size differs:
     * 2000 in the tutorial, LEVEL_LONGTH in standard play. restartGameImpl zeroes it.
     */
    private int levelCount = 0;

    private boolean isNewHighScore;
    private Level currentLevel = new Level();

    public TutorialMode() {
        name = "Tutorial Mode";
        modeId = Modes.TUTORIAL_MODE_ID;
    }

    public void init() {
        super.init();

        // The null check stops a repeat init from adding a second panel; size and layout are still
        // redone on every call.
        if (mTutorialPanel == null) {
            mTutorialPanel = new TutorialPanel();
            gamePanel.addChild(mTutorialPanel);
        }
        mTutorialPanel.setWidthHeight(gamePanel.getWidth(), gamePanel.getHeight());
        mTutorialPanel.layout();
    }

    private void setTutorialState(SingleTutorialMode.TutorialState state) {
        // Repeated calls with the same state do nothing, so the Tilt pickup is spawned only once
        // per entry.
        if (tutorialState == state) return;

        tutorialState = state;
        mTutorialPanel.setState(state);
        switch (this.tutorialState) {
            case Tilt:
                tutorialCar = carManager.addCar(CarManager.CarType.Pickup);

                final Vector3f motoV = moto.velocity;
                final Vector3f motoT = moto.getSceneNode().getLocalTranslation();
                final Vector3f transV = Vector3f.getTemp();
                final Vector3f velocityV = Vector3f.getTemp();
                // For example, a moto at y=100 with vy=30 gets a pickup at y=550 moving at vy=10,
                // so it is overtaken from behind.
                transV.set(motoT.x, motoT.y + motoV.y * 15, 0);
                velocityV.set(0, motoV.y - 20f, 0);
                tutorialCar.locate(Car.CarLocateMode.FRONT, false, transV, velocityV);
                Vector3f.releaseTemp(velocityV);
                Vector3f.releaseTemp(transV);

                collManager.update();
                break;
            case End:
                carManager.removeCar(tutorialCar);
                GameActivity.playSound(Sounds.TutorialEnd);
                // The mode stays paused at End until endTutorial switches it back to Runing.
                switchModeState(ModeState.Pause);
                GameActivity.stopAllSound();

                break;
        }
    }

    @Override
    public void updateGameLoopImpl() {
        super.updateGameLoopImpl();

        if (mInTutorial) {
            tutorialLoop();
        } else {
            standardLoop();
        }
    }

    private void tutorialLoop() {
        // At End, range, score and state checks all stop until endTutorial changes the path.
        if (tutorialState == SingleTutorialMode.TutorialState.End) return;

        // Unlike standardLoop, range and score here are not gated on the PLAYING state.
        Shared.range += moto.velocity.length() * Racing.game.getDeltaTime().getSeconds();
        Shared.score += moto.velocity.length() * Racing.game.getDeltaTime().getSeconds() * (Boost.BoostLevel + 1);
        Shared.speed = (int) moto.velocity.length();

        // Tutorial thresholds fall every 2000 of range. Crossing one only turns the scene, because
        // tutorialUpdatLevel always applies Levels.TUTORIAL.
        if (Shared.range > 2000.0f * (levelCount + 1)) {
            levelCount++;
            updateLevel(false);
        }

        final Time spanTime = Racing.game.getDeltaTime();
        switch (tutorialState) {
            case SpeedUp:
                if (Shared.acceleration) {
                    accLastTime += spanTime.getMilliSeconds();
                } else {
                    accLastTime = 0;
                }

                // Requires more than 500 ms of unbroken acceleration; accLastTime is reset
                // whenever acceleration is released.
                if (accLastTime > 500) {
                    setTutorialState(SingleTutorialMode.TutorialState.Boost);
                }
                break;
            case Boost:
                if (Boost.BoostLevel >= 3) {
                    setTutorialState(SingleTutorialMode.TutorialState.Tilt);
                }
                break;
            case Tilt:
                // The Tilt step ends when TutorialPanel's static CarOverTaked flag becomes true.
                if (TutorialPanel.CarOverTaked) {
                    setTutorialState(SingleTutorialMode.TutorialState.End);
                }
                break;
        }
    }

    private void standardLoop() {
        // Range, score and the high-score check only advance while PLAYING; speed and the level
        // check below run on every frame.
        if (GameSceneController.getInstance().getGameState() == GameSceneController.GameState.PLAYING) {
            final float deltaRange = moto.velocity.length() * Racing.game.getDeltaTime().getHours();
            Shared.range = Shared.range + GeometryConstant.KM_TO_M * deltaRange;

            final int scoreBoostLevel = Driver.getInstance().getScoreBoostLevel();
            final float percent = ScoreBoostDatas.getInstance().getBoost(scoreBoostLevel) / 100f;
            // deltaRange × 3600 is speed times seconds. For example, speed 100 for 1 s at
            // BoostLevel 1 with a 20% score boost adds 100 × 2 × 1.2 = 240.
            Shared.score = Shared.score + deltaRange * 60 * 60 * (Boost.BoostLevel + 1) * (percent + 1);

            // The banner appears once per run; restartGameImpl clears isNewHighScore.
            if (!isNewHighScore) {
                if (Shared.score > SharedPrefs.getBestScore()) {
                    gamePanel.showNewHighScore();
                    isNewHighScore = true;
                }
            }
        }

        Shared.speed = (int) moto.velocity.length();

        // At most one level is advanced per frame.
        if (Shared.range > GameConstants.LEVEL_LONGTH * (levelCount + 1)) {
            levelCount++;
            updateLevel(false);
        }
    }

    @Override
    public void restartGameImpl() {
        // The panel and the step machine are reset only while in the tutorial; standard restarts
        // leave them alone.
        if (mInTutorial) {
            mTutorialPanel.reset();
            setTutorialState(SingleTutorialMode.TutorialState.SpeedUp);
            accLastTime = 0;
        }

        Shared.range = 0;
        Shared.score = 0;
        levelCount = 0;
        isNewHighScore = false;

        // updateLevel follows mInTutorial, so a restart after endTutorial applies ALL_LEVELS[0]
        // rather than Levels.TUTORIAL.
        updateLevel(true);
        super.restartGameImpl();
    }

    public void endTutorial() {
        // Must be cleared before restartGame below, or the restart would rerun the tutorial.
        mInTutorial = false;
        SharedPrefs.saveTutorialFinishedState(true);

        switchModeState(ModeState.Runing);
        GameActivity.playSound(Sounds.GearNormalLoop);
        restartGame();
    }

    @Override
    protected void handlePauseEvent() {
        // The End step holds the mode in Pause with no PausePanel to close; BACK waits for the
        // end button.
        if (!mInTutorial || tutorialState != SingleTutorialMode.TutorialState.End) {
            super.handlePauseEvent();
        }
    }

    public boolean isInTutorial() {
        return mInTutorial;
    }

    public void dispose() {
        super.dispose();

        gamePanel.removeChild(mTutorialPanel);
    }

    public float getMinSpeed() {
        // Reports 0 throughout the tutorial, whatever Levels.TUTORIAL holds.
        return mInTutorial ? 0 : currentLevel.minVelocity;
    }

    private void updateLevel(final boolean restart) {
        if (mInTutorial) {
            tutorialUpdatLevel(restart);
        } else {
            standardUpdateLevel(restart);
        }
    }

    private void tutorialUpdatLevel(final boolean restart) {
        if (restart == true)
            road.restart();
        else {
            road.turnScene();
            GameSceneController.getInstance().showSpeedUp();
        }

        // Tutorial limits are fixed and do not change as levelCount grows.
        Moto.MaxSpeed = Levels.TUTORIAL.maxVelocity;
        Moto.MinSpeed = Levels.TUTORIAL.minVelocity;

        carManager.updateLevel(Levels.TUTORIAL);
    }

    private void standardUpdateLevel(final boolean restart) {
        if (restart == true)
            road.restart();
        else {
            road.turnScene();
            GameSceneController.getInstance().showSpeedUp();
        }

        // Inside the table, the entry's values are applied and copied into currentLevel with
        // set().
        if (levelCount < Levels.ALL_LEVELS.length) {
            Moto.MaxSpeed = Levels.ALL_LEVELS[levelCount].maxVelocity + getBoostSpeedAddition();
            Moto.MinSpeed = Levels.ALL_LEVELS[levelCount].minVelocity;

            carManager.updateLevel(Levels.ALL_LEVELS[levelCount]);
            currentLevel.set(Levels.ALL_LEVELS[levelCount]);
        } else {
            // Past the table, a random carCount slot gains a car while levelCount is under 40.
            // Turn probability, max speed (+20) and min speed (+10) rise at every level.
            if (levelCount < 40) {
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

        // Publishes the level number to the scene controller in both the table and endless
        // branches.
        GameSceneController.getInstance().LevelCount = levelCount;
    }
}
