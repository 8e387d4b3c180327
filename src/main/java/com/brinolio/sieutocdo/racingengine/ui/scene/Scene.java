/*
 * Base for a UI scene: each subclass supplies exactly one view at construction and decides how
 * game messages are handled, while the load, unload, back-key and per-frame model hooks do nothing
 * unless overridden.
 */
package com.brinolio.sieutocdo.racingengine.ui.scene;

import com.brinolio.sieutocdo.racingengine.messagesystem.GameMessage;
import com.brinolio.sieutocdo.racingengine.ui.Window;
import com.brinolio.sieutocdo.racingengine.ui.WindowManager;

public abstract class Scene {
    protected String name;

    private SceneView view;

    public Scene() {
        // initSceneView runs inside the base constructor, before any subclass field initializers,
        // so an override must not rely on those fields; returning null aborts construction.
        view = initSceneView();
        if (view == null)
            throw new RuntimeException("can't create a scene widthout a view");
    }

    public String getName() {
        return name;
    }

    protected abstract SceneView initSceneView();

    public SceneView getSceneView() {
        return view;
    }

    public WindowManager getWindowManager() {
        return view.getWindowManager();
    }

    public abstract boolean handleMessage(GameMessage msg);

    public void updateModel(long dt) {
    }

    public void dealUnprocessedBackKey() {

    }

    protected void onSceneLoaded() {
    }

    protected void onSceneUnloaded() {
    }

    public abstract Window getDefaultWindow();

    @Override
    public String toString() {
        // Keeps only the simple class name, for example a.b.MenuScene gives MenuScene.
        String name = getClass().getName();
        return name.substring(name.lastIndexOf(".") + 1);
    }
}
