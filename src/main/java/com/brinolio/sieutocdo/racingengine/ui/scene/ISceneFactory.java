/*
 * Declares scene lookup by type string, plus registering and disposing of scenes.
 */
package com.brinolio.sieutocdo.racingengine.ui.scene;

public interface ISceneFactory {

	Scene getScene(String type);

	void registerScene(Scene scene);

	boolean disposeScene(Scene scene);

	Scene getRegisteredScene(String type);
}
