/*
 * Keeps a registry of Scene objects keyed by name, and creates missing scenes through the
 * subclass's createScene hook. Every public method synchronizes on the factory, so the lookup,
 * creation and registration in getScene run as one step. At most one scene is kept per name.
 */
package com.brinolio.sieutocdo.ui;

import com.brinolio.sieutocdo.racingengine.ui.scene.ISceneFactory;
import com.brinolio.sieutocdo.racingengine.ui.scene.Scene;

import java.util.HashMap;

public abstract class BaseSceneFactory implements ISceneFactory
{
    private HashMap<String, Scene> _registeredScenes = new HashMap<String, Scene>();

    @Override
    public synchronized void registerScene(Scene scene)
    {
        // A second scene with the same name is rejected instead of overwriting the first.
        if (_registeredScenes.containsKey(scene.getName()))
            throw new RuntimeException("already registered a scene name: " + scene.getName());
        _registeredScenes.put(scene.getName(), scene);
    }

    @Override
    public synchronized boolean disposeScene(Scene scene)
    {
        // Removal goes by name, so any scene registered under that name is dropped. Returns false
        // when none was registered.
        return _registeredScenes.remove(scene.getName()) != null;
    }

    @Override
    public synchronized Scene getRegisteredScene(String sceneName)
    {
        return _registeredScenes.get(sceneName);
    }

    @Override
    public synchronized Scene getScene(String sceneName)
    {
        Scene scene = getRegisteredScene(sceneName);
        if (scene == null)
        {
            scene = createScene(sceneName);
            registerScene(scene);
        }
        return scene;
    }

    /**
     * This is called only for names that are not yet registered. The returned scene's getName must
     * equal sceneName, or the next getScene call misses, creates another scene and fails
     * registration.
     */
    protected abstract Scene createScene(String sceneName);
}
