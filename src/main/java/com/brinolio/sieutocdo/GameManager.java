/*
 * Advances the game model each frame and handles its input and texture setup. updateModel handles
 * queued messages first, then moves tweens forward in seconds and the UI scene and scene views in
 * milliseconds, all from the same frame delta. handleMessage passes every message to the UI scene
 * manager and reports it as handled. The activity calls registerSensorListener and
 * unregisterSensorListener in pairs from onResume and onPause. registerTextures builds five
 * texture groups, fills each from its array, then registers all of them.
 */
package com.brinolio.sieutocdo;

import android.content.Context;
import android.hardware.SensorListener;
import android.hardware.SensorManager;
import android.os.Handler;

import com.brinolio.sieutocdo.global.SenListener;
import com.brinolio.sieutocdo.global.Shared;
import com.brinolio.sieutocdo.racingengine.BaseGame;
import com.brinolio.sieutocdo.racingengine.Racing;
import com.brinolio.sieutocdo.racingengine.core.system.Time;
import com.brinolio.sieutocdo.racingengine.messagesystem.GameMessage;
import com.brinolio.sieutocdo.racingengine.messagesystem.MessageManager;
import com.brinolio.sieutocdo.racingengine.scene.SceneManager;
import com.brinolio.sieutocdo.racingengine.texture.TextureGroup;
import com.brinolio.sieutocdo.racingengine.texture.TextureManager;

public class GameManager extends BaseGame implements
		MessageManager.IMessageHandler {

	private GameActivity _gameActivity;
	private Handler _handler;
	private SensorManager _sensorMgr;
	private SensorListener _sensorListener;
	public TextureGroup scenesTexGroup = null;
	public TextureGroup carsTexGroup = null;
	public TextureGroup motosTexGroup = null;
	public TextureGroup manTexGroup = null;
	public TextureGroup selectMotoTexGroup = null;

	/**
	 * @param uiHandler
	 *            Handler for receiving UI related messages
	 */
	public GameManager(GameActivity gameContainer, Handler uiHandler) {
		_gameActivity = gameContainer;
		_handler = uiHandler;
		// Shared.handler is global, so a GameManager built later replaces this value for all
		// readers.
		Shared.handler = uiHandler;
	}

	public SceneManager getSceneManager() {
		return Racing.scene;
	}

	@Override
	protected void updateModel() {
		Time delta = getDeltaTime();

		// Messages are handled before tweens and scene views update, so their effects show in this
		// same frame.
		Racing.messageManager.handleMessages();
		Racing.tweenManager.update(delta.getSeconds());
		Racing.uiSceneManager.updateModel(delta.getMilliSeconds());
		Racing.sceneViewManager.update(delta.getMilliSeconds());
	}

	/**
	 * Clears the root scene nodes before switching the UI to "CoverScene", so no scene nodes stay
	 * behind under the menu.
	 */
	public void returnMenu() {
		Racing.scene.clearRootSceneNodes();
		Racing.uiSceneManager.switchTo("CoverScene");
	}

	/**
	 * Creates a new SenListener on each call and stores it, so the next unregister removes the
	 * most recent listener. The accelerometer is read at the game delay rate.
	 */
	public void registerSensorListener() {

		_sensorMgr = (SensorManager) (_gameActivity
				.getSystemService(Context.SENSOR_SERVICE));
		_sensorListener = new SenListener();
		_sensorMgr.registerListener(_sensorListener,
				SensorManager.SENSOR_ACCELEROMETER,
				SensorManager.SENSOR_DELAY_GAME);
	}

	/**
	 * Needs registerSensorListener to have run first; otherwise _sensorMgr is null and this
	 * throws.
	 */
	public void unregisterSensorListener() {
		_sensorMgr.unregisterListener(_sensorListener);
	}

	public void showAdView() {
	}

	public void hideAdView() {
	}

	/**
	 * All five groups are parsed before any is registered. Calling this again replaces the public
	 * group fields that other code reads.
	 */
	public void registerTextures() {
		scenesTexGroup = new TextureGroup("ScenesTexGroup");
		TextureManager.getInstance().parseTextureArray(
				TextureGroups.SCENES_TEXTURES, scenesTexGroup);

		carsTexGroup = new TextureGroup("CarsTexGroup");
		TextureManager.getInstance().parseTextureArray(
				TextureGroups.CAR_TEXTURES, carsTexGroup);

		motosTexGroup = new TextureGroup("MotosTexGroup");
		TextureManager.getInstance().parseTextureArray(
				TextureGroups.MOTO_TEXTURES, motosTexGroup);

		manTexGroup = new TextureGroup("ManTexGroup");
		TextureManager.getInstance().parseTextureArray(
				TextureGroups.MAN_TEXTURES, manTexGroup);

		selectMotoTexGroup = new TextureGroup("SelectMotoTexGroup");
		TextureManager.getInstance().parseTextureArray(
				TextureGroups.SELECT_MOTO_TEXTURES, selectMotoTexGroup);

		scenesTexGroup.register();
		carsTexGroup.register();
		motosTexGroup.register();
		manTexGroup.register();
		selectMotoTexGroup.register();
	}

	@Override
	public boolean handleMessage(GameMessage message) {
		Racing.uiSceneManager.handleMessage(message);
		// Returns true for every message, whatever the UI scene manager does with it.
		return true;
	}
}
