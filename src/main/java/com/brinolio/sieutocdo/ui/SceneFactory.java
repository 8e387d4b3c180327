/*
 * Game-specific scene factory that maps each of its three scene names to a newly built scene and
 * exposes one shared instance.
 */
package com.brinolio.sieutocdo.ui;

import com.brinolio.sieutocdo.racingengine.ui.scene.Scene;
import com.brinolio.sieutocdo.ui.scene.CoverScene;
import com.brinolio.sieutocdo.ui.scene.GameScene;
import com.brinolio.sieutocdo.ui.scene.SelectMotoScene;

public class SceneFactory extends BaseSceneFactory
{
  /**
   * Created when the class loads, so getInstance needs no lazy setup.
   */
  private static SceneFactory INSTANCE = new SceneFactory();


  /**
   * These strings are the createScene keys and also the names that each scene's initSceneView
   * assigns.
   */
  public static final String COVER_SCENE = "CoverScene";  //开机画面
  public static final String GAME_SCENE = "GameScene";  //游戏
  public static final String SELECT_MOTO_SCENE = "SelectMotoScene";  //选择赛车


    @Override
    protected Scene createScene(String sceneName)
    {
        Scene scene = null;
        // Any other name falls through and yields null.
        if (COVER_SCENE.equals(sceneName))
            scene = new CoverScene();

        else if (GAME_SCENE.equals(sceneName))
            scene = new GameScene();

        else if (SELECT_MOTO_SCENE.equals(sceneName))
            scene = new SelectMotoScene();

        return scene;
    }

  public static synchronized SceneFactory getInstance()
  {
      return INSTANCE;
  }
}
