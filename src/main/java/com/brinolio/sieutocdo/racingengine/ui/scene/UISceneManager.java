/*
 * Tracks which Scene is current and drives switches between scenes. switchTo resolves a type
 * through the bound factory and passes the scene's view to Racing.sceneViewManager. Once that view
 * is shown, onViewSwitched moves newScene into currentScene and runs the loaded hook on the new
 * scene and the unloaded hook on the old one. Until then, model updates are skipped and messages
 * reach no scene.
 */
package com.brinolio.sieutocdo.racingengine.ui.scene;

import com.brinolio.sieutocdo.racingengine.Racing;
import com.brinolio.sieutocdo.racingengine.messagesystem.GameMessage;
import com.brinolio.sieutocdo.racingengine.messagesystem.MessageTypes;
import com.brinolio.sieutocdo.racingengine.util.LogUtil;

public class UISceneManager {
    private Scene currentScene;
    private Scene newScene;
    private Scene oldScene;
    private ISceneFactory sceneFactory;
    private long sceneLoadBegin;

    private static class SingletonHolder {
        public static final UISceneManager INSTANCE = new UISceneManager();
    }

    private UISceneManager() {
    }

    public static UISceneManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void bindSceneFactory(ISceneFactory factory) {
        sceneFactory = factory;
    }

    public Scene switchTo(String type) {
        // Loading is dynamic by default.
        return switchTo(type, true);
    }

    public Scene switchTo(String type, boolean isDynamic) {
        // bindSceneFactory must be called first.
        Scene scene = sceneFactory.getScene(type);
        return switchTo(scene, isDynamic);
    }

    public Scene switchTo(Scene scene, boolean isDynamic) {
        LogUtil.d(this, "Swtich to scene: ", scene);
        // Scenes are compared by reference; re-selecting the current scene starts no switch.
        if (currentScene == scene) {
            return scene;
        }
        newScene = scene;
        // Marks the start time for the elapsed-time log in onViewSwitched.
        sceneLoadBegin = System.currentTimeMillis();
        Racing.sceneViewManager.switchTo(newScene.getSceneView(), isDynamic);
        return scene;
    }

    protected void onViewSwitched() {
        oldScene = currentScene;
        currentScene = newScene;
        newScene = null;

        // The new scene's loaded hook runs before the old scene's unloaded hook.
        currentScene.onSceneLoaded();
        if (oldScene != null) {
            oldScene.onSceneUnloaded();
        }

        LogUtil.d(this, "## init scene ", currentScene, " ended: ",
                System.currentTimeMillis() - sceneLoadBegin);
    }

    public void updateModel(long dt) {
        if (Racing.sceneViewManager.isSwitched())
            currentScene.updateModel(dt);
    }

    public void handleMessage(GameMessage msg) {
        if (currentScene == null) {
            return;
        }

        // some of the old view hasn't gone
        if (!Racing.sceneViewManager.isSwitched()) {
            // During a switch, every message except a logic message is marked handled and dropped;
            // logic messages are left unhandled for others.
            if (msg.type != MessageTypes.LOGIC_MESSAGE)
                msg.isHandled = true;
        } else {
            // Every message is marked handled afterwards, whatever handleMessage returns.
            currentScene.handleMessage(msg);
            msg.isHandled = true;
        }
    }

    public Scene getCurrentScene() {
        // While a switch is in progress, the scene being switched to is reported as current.
        return !Racing.sceneViewManager.isSwitched() ? newScene : currentScene;
    }

    public Scene getNewScene() {
        return newScene;
    }

    public void onPause() {
    }

    public void onResume() {
        if (currentScene != null) {
            // Because this reruns the loaded hook, onSceneLoaded can run more than once for the
            // same scene.
            currentScene.onSceneLoaded();
        }
    }
}
