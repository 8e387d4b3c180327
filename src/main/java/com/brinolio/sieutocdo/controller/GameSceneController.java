/*
 * Singleton that owns the current game mode and the game state, and passes the frame update,
 * restarts and activity lifecycle events on to that mode. A mode change is requested with
 * setGameMode, which only records the id. restartRun applies the id on the next start or restart
 * by calling setGameModeImpl. That method disposes the old mode, clears the scene, picks or builds
 * the mode object, and runs init between the LOADING_MODEL and PAUSE states. update advances the
 * mode only while the state is PLAYING. The GamePanel reference is fetched in setGameModeImpl, so
 * the score, face and warning helpers need that call to have run first.
 */
package com.brinolio.sieutocdo.controller;

import com.brinolio.sieutocdo.GameActivity;
import com.brinolio.sieutocdo.SharedPrefs;
import com.brinolio.sieutocdo.data.driver.Driver;
import com.brinolio.sieutocdo.gameentity.Car;
import com.brinolio.sieutocdo.gamemode.IGameMode;
import com.brinolio.sieutocdo.gamemode.Modes;
import com.brinolio.sieutocdo.gamemode.SingleTutorialMode;
import com.brinolio.sieutocdo.gamemode.StandardMode;
import com.brinolio.sieutocdo.gamemode.TutorialMode;
import com.brinolio.sieutocdo.global.Shared;
import com.brinolio.sieutocdo.global.Sounds;
import com.brinolio.sieutocdo.racingengine.Racing;
import com.brinolio.sieutocdo.ui.WindowFactory;
import com.brinolio.sieutocdo.ui.widget.FaceWidget;
import com.brinolio.sieutocdo.ui.window.GamePanel;

public class GameSceneController {
    private static GameSceneController INSTANCE = new GameSceneController();

    public enum GameState {
        LOADING_TEXTURE, LOADING_MODEL, PAUSE, STOP, PLAYING
    }

    private GameSceneController() {
    }

    public static GameSceneController getInstance() {
        return INSTANCE;
    }

    /**
     * Starts at STOP, so update does nothing until start or restart sets PLAYING.
     */
    private GameState mGameState = GameState.STOP;

    public int LevelCount = 0;

    public boolean needCreatModels = true;

    // Mode ids: 0 standard, 2 tutorial, 4 single tutorial
    private IGameMode mCurrentMode = null;

    /**
     * Returns -1 when no mode exists yet. On the first run, restartRun then sees a difference from
     * any non-negative requested id and creates the mode.
     */
    public int getCurrentModeId() {
        return mCurrentMode != null ? mCurrentMode.getModeId() : -1;
    }

    /**
     * A single tutorial always counts as tutorial. The regular tutorial mode is asked whether its
     * tutorial phase is still active, and any other mode gives false. The cast relies on the mode
     * with TUTORIAL_MODE_ID being a TutorialMode.
     */
    public boolean isInTutorialMode() {
        if (getCurrentModeId() == Modes.SINGLE_TUTORIAL_MODE_ID) {
            return true;
        } else {
            if (getCurrentModeId() == Modes.TUTORIAL_MODE_ID) {
                return ((TutorialMode) mCurrentMode).isInTutorial();
            }
        }
        return false;
    }

    /**
     * Only TutorialMode instances are told to end. A null mode or any other mode is ignored.
     */
    public void endTutorial() {
        if (mCurrentMode == null)
            return;
        if (mCurrentMode instanceof TutorialMode) {
            TutorialMode mode = (TutorialMode) mCurrentMode;
            mode.endTutorial();
        }
    }

    public IGameMode getCurrentGameMode() {
        return mCurrentMode;
    }

    /**
     * Requested mode id, which restartRun applies only when it differs from the current one.
     * Defaults to 0.
     */
    private int newMode = 0;

    /**
     * Takes effect on the next restart or start, not immediately. Note that start overwrites this
     * value.
     */
    public void setGameMode(int mode) {
        newMode = mode;
    }

    public void setGameModeImpl(int mode) {
        // Fetched on each switch, so the panel helpers below only work after the first mode has
        // been set.
        gamePanel = (GamePanel) WindowFactory.getInstance().getWindow("GamePanel");
        
        if (mCurrentMode != null) {
            mCurrentMode.dispose();
        }
        // Root nodes and frame listeners are cleared after the old mode is disposed, so the new
        // mode's init builds on an empty scene.
        Racing.scene.clearRootSceneNodes();
        Racing.scene.clearFrameListener();
        switch (mode) {
            case Modes.STANDARD_MODE_ID:
                // When the requested id equals the current one, the just-disposed instance is kept
                // and init runs on it again. An id matching no case also leaves the current mode
                // in place.
                if (mCurrentMode == null || mCurrentMode.getModeId() != mode) {
                    mCurrentMode = new StandardMode();
                }
                break;
            case Modes.TUTORIAL_MODE_ID:
                if (mCurrentMode == null || mCurrentMode.getModeId() != mode) {
                    mCurrentMode = new TutorialMode();
                }
                break;
            case Modes.SINGLE_TUTORIAL_MODE_ID:
                if (mCurrentMode == null || mCurrentMode.getModeId() != mode) {
                    mCurrentMode = new SingleTutorialMode();
                }
                break;
        }
        // Leaves the state at PAUSE after init. restartRun is what moves it on to PLAYING.
        setGameState(GameState.LOADING_MODEL);
        mCurrentMode.init();
        setGameState(GameState.PAUSE);
    }

    public void update() {
        if (mGameState == GameState.PLAYING) {
            if (mCurrentMode != null) {
                mCurrentMode.updateGameLoop();
            }
        }
    }

    /**
     * Resets the score boost level before the run restarts. start does not do this.
     */
    public void restart() {
        Driver.getInstance().resetBoostLevel();
        restartRun();
    }

    /**
     * Sets STOP first, so update skips the game loop while the mode is switched and restarted.
     * setGameModeImpl leaves PAUSE behind, which is then replaced with PLAYING.
     */
    private void restartRun() {
        setGameState(GameSceneController.GameState.STOP);
        if (newMode != getCurrentModeId()) {
            setGameModeImpl(newMode);
        }
        mCurrentMode.restartGame();
        setGameState(GameState.PLAYING);
    }

    /**
     * Chooses the tutorial mode until the saved tutorial-finished flag is true, and the standard
     * mode after that. Any earlier setGameMode request is overridden.
     */
    public void start() {
        if (SharedPrefs.getTutorialFinishedState() == false) {
            newMode = Modes.TUTORIAL_MODE_ID;
        } else {
            newMode = Modes.STANDARD_MODE_ID;
        }
        restartRun();
    }

    public void setGameState(GameState state) {
        mGameState = state;
    }

    public GameState getGameState() {
        return mGameState;
    }

    /**
     * Adds a flat 100 to the shared score, but the popup shown at the car's lane uses (LevelCount
     * + 1) * 10. For example, LevelCount 0 shows 10 and LevelCount 2 shows 30.
     */
    public void addOverTakeScore(Car car) {
        GameActivity.playSound(Sounds.Overtake);
        Shared.score += 100;
        gamePanel.showScore(car.getTrafficLane(), (LevelCount + 1) * 10);
    }

    /**
     * Assigned only in setGameModeImpl, so it stays null until a mode has been set.
     */
    private GamePanel gamePanel;

    public void showScore(int postion, int s) {
        gamePanel.showScore(postion, s);
    }

    public void showSpeedUp() {
        gamePanel.showSpeedUp();
    }

    public void showFace(FaceWidget.FaceMode mode) {
        gamePanel.showFace(mode);
    }

    public void showWarning() {
        gamePanel.showWarning();
    }

    public GamePanel getGamePanel() {
        return gamePanel;
    }

    /**
     * Gives 0 when no mode exists.
     */
    public float getMinSpeed() {
        return mCurrentMode != null ? mCurrentMode.getMinSpeed() : 0;
    }

    public float XAcc;

    public void setXAcc(float xAcc) {
        this.XAcc = xAcc;
    }

    /**
     * Sounds are always stopped. With a mode and a state other than STOP, the state becomes PAUSE
     * and the mode is notified; otherwise the state is forced to STOP.
     */
    public void onActivityPause() {
        GameActivity.stopAllSound();
        if (mCurrentMode != null && getGameState() != GameState.STOP) {
            setGameState(GameSceneController.GameState.PAUSE);
            mCurrentMode.activityPause();
        } else {
            setGameState(GameState.STOP);
        }
    }

    /**
     * Any state other than STOP goes straight to PLAYING, including PAUSE.
     */
    public void onActivityResume() {
        if (mCurrentMode != null && getGameState() != GameState.STOP) {
            setGameState(GameSceneController.GameState.PLAYING);
            mCurrentMode.activityResume();
        }
    }

    /**
     * STOP halts update before the UI switches to the scene named "SelectMotoScene".
     */
    public void returnToSelectMotoPanel() {
        this.setGameState(GameState.STOP);
        Driver.getInstance().resetBoostLevel();
        Racing.uiSceneManager.switchTo("SelectMotoScene");
    }

}
