/*
 * Startup scene that uses a plain SceneView and shows the shared game menu window by default.
 */
package com.brinolio.sieutocdo.ui.scene;

import com.brinolio.sieutocdo.racingengine.ui.Window;
import com.brinolio.sieutocdo.racingengine.ui.scene.SceneView;
import com.brinolio.sieutocdo.ui.SceneFactory;
import com.brinolio.sieutocdo.ui.WindowFactory;

public class CoverScene
    extends BaseScene
{

    public CoverScene()
    {
    }

    @Override
    protected SceneView initSceneView()
    {
        SceneView sceneView = new SceneView(this);
        // Uses the same key SceneFactory uses to create this scene, so its registered name matches
        // later lookups.
        this.name = SceneFactory.COVER_SCENE;
        return sceneView;
    }

    @Override
    public Window getDefaultWindow()
    {
        return WindowFactory.getInstance().getWindow(WindowFactory.GAME_MENU);
    }
}
