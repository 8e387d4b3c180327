/*
 * Gameplay scene that shows the game panel by default and hands key messages and other non-touch
 * messages to the current game mode held by GameSceneController.
 */
package com.brinolio.sieutocdo.ui.scene;

import com.brinolio.sieutocdo.controller.GameSceneController;
import com.brinolio.sieutocdo.gamemode.IGameMode;
import com.brinolio.sieutocdo.racingengine.messagesystem.GameMessage;
import com.brinolio.sieutocdo.racingengine.ui.Window;
import com.brinolio.sieutocdo.racingengine.ui.scene.SceneView;
import com.brinolio.sieutocdo.ui.SceneFactory;
import com.brinolio.sieutocdo.ui.WindowFactory;

public class GameScene extends BaseScene {

    public GameScene() {
    }

    @Override
    protected SceneView initSceneView() {
        SceneView sceneView = new SceneView(this);
        // Matches the GAME_SCENE key, so the registered name equals the lookup name.
        this.name = SceneFactory.GAME_SCENE;
        return sceneView;
    }

    @Override
    public Window getDefaultWindow() {
        return WindowFactory.getInstance().getWindow(WindowFactory.GAME_PANEL);
    }

    /**
     * Every key message is reported as handled, even when no game mode is active and the message
     * is dropped.
     */
    @Override
    protected boolean handleKeyMessage(GameMessage msg) {
        IGameMode gameMode = GameSceneController.getInstance().getCurrentGameMode();
        if (gameMode != null) {
            gameMode.onMessage(msg);
        }
        return true;
    }

    /**
     * Replaces the base routing, so logic messages skip handleLogicMessage and reach the game mode
     * like any other non-touch, non-key message.
     */
    @Override
    protected boolean handleMessageImpl(GameMessage msg) {
        IGameMode gameMode = GameSceneController.getInstance().getCurrentGameMode();
        if (gameMode != null) {
            gameMode.onMessage(msg);
        }
        return true;
    }
}
