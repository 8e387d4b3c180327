/*
 * Global registry of engine singletons as public static fields: the activity, game, graphics, GL
 * handle and the managers for windows, scenes, files, messages, sound, textures, UI scenes and
 * tweens. Nothing is assigned here, so every field starts null. BaseActivity null-checks game and
 * graphics, but BaseGraphics and BaseActivity's event handlers use game, textureManager and
 * messageManager directly.
 */
package com.brinolio.sieutocdo.racingengine;

import aurelienribon.tweenengine.TweenManager;

import com.brinolio.sieutocdo.racingengine.file.FileManager;
import com.brinolio.sieutocdo.racingengine.messagesystem.MessageManager;
import com.brinolio.sieutocdo.racingengine.scene.SceneManager;
import com.brinolio.sieutocdo.racingengine.sound.SoundManager;
import com.brinolio.sieutocdo.racingengine.texture.TextureManager;
import com.brinolio.sieutocdo.racingengine.ui.IWindowFactory;
import com.brinolio.sieutocdo.racingengine.ui.scene.SceneViewManager;
import com.brinolio.sieutocdo.racingengine.ui.scene.UISceneManager;

import javax.microedition.khronos.opengles.GL10;

public class Racing {
    public static IWindowFactory windowFactory;
    public static BaseActivity app;
    public static BaseGame game;
    public static BaseGraphics graphics;
    public static GL10 gl;
    public static SceneManager scene;
    public static FileManager fileManager;
    public static MessageManager messageManager;
    public static SoundManager sondManager;
    public static TextureManager textureManager;
    public static SceneViewManager sceneViewManager;
    public static UISceneManager uiSceneManager;
    public static TweenManager tweenManager;
}
