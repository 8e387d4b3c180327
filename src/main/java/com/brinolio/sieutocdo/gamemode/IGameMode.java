/*
 * Sets the contract every game mode follows: setup through init and asset loading, updateGameLoop
 * each frame, restart, pause and activity lifecycle hooks, a touch-mask query, and engine messages
 * handled through onMessage.
 */
package com.brinolio.sieutocdo.gamemode;

import com.brinolio.sieutocdo.racingengine.messagesystem.GameMessage;
import com.brinolio.sieutocdo.racingengine.scene.SceneManager;

public interface IGameMode {
	public int getModeId();

	public void init();

	public void createCharacter();

	public void addCharacterToScene(SceneManager scene);

	public void updateGameLoop();

	public void restartGame();

	public float getMinSpeed();

	public void registerTexture();

	public void loadBaseTexture();

	public void dispose();
	
	public boolean isNeedMaskTouchEvent();
	
	public void pause();
	
	public void resume();
	
	public void activityPause();

	public void activityResume();

	public void onMessage(GameMessage msg);
	
}
