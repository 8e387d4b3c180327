/*
 * Hosts the game on Android and ties its parts together. onCreate makes the window fullscreen and
 * keeps the screen on, then sets up the Facebook lifecycle helper, the menu manager and sound. It
 * creates a GameManager and fills the engine's static Racing fields, and only then registers
 * textures and creates fonts, which depend on those fields. The pause, resume and destroy
 * callbacks stop and restart the sensor, sound and game scene, and save the Driver to disk.
 * Purchase callbacks from the billing superclass add crystals by item id, while coin grants add
 * coins and refresh the moto selection panel.
 */
package com.brinolio.sieutocdo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.dmt3dads.core.IPaymentEvent;
import com.facebook.UiLifecycleHelper;
import com.elvetro.MoreExchange;
import com.brinolio.sieutocdo.billing.PurchaseOfflineActivity;
import com.brinolio.sieutocdo.controller.GameSceneController;
import com.brinolio.sieutocdo.data.driver.Driver;
import com.brinolio.sieutocdo.data.rank.FacebookHelper;
import com.brinolio.sieutocdo.data.store.ChargeInfo;
import com.brinolio.sieutocdo.global.Shared;
import com.brinolio.sieutocdo.global.Sounds;
import com.brinolio.sieutocdo.global.StoreDatas;
import com.brinolio.sieutocdo.racingengine.BaseGame;
import com.brinolio.sieutocdo.racingengine.BaseGraphics;
import com.brinolio.sieutocdo.racingengine.Racing;
import com.brinolio.sieutocdo.racingengine.file.FileManager;
import com.brinolio.sieutocdo.racingengine.messagesystem.MessageManager;
import com.brinolio.sieutocdo.racingengine.scene.flat.FlatSceneNode;
import com.brinolio.sieutocdo.racingengine.sound.SoundFactory;
import com.brinolio.sieutocdo.racingengine.sound.SoundManager;
import com.brinolio.sieutocdo.racingengine.sound.SoundType;
import com.brinolio.sieutocdo.racingengine.texture.TextureManager;
import com.brinolio.sieutocdo.racingengine.ui.Window;
import com.brinolio.sieutocdo.racingengine.ui.scene.SceneViewManager;
import com.brinolio.sieutocdo.racingengine.ui.scene.UISceneManager;
import com.brinolio.sieutocdo.ui.SceneFactory;
import com.brinolio.sieutocdo.ui.WindowFactory;
import com.brinolio.sieutocdo.ui.window.SelectMotoPanel;
import com.brinolio.sieutocdo.widget.MenuManager;

import java.util.ArrayList;

public class GameActivity extends PurchaseOfflineActivity implements
		IPaymentEvent {
	public static final String BASE64_ENCODE_KEY = "YOUR_BASE64_PUBLIC_KEY";
	public static final int PURCHASE_REQUEST_CODE = 1028;

	/**
	 * Passes the public key and request code to the billing superclass, which is built before any
	 * field below is set.
	 */
	public GameActivity() {
		super(BASE64_ENCODE_KEY, PURCHASE_REQUEST_CODE);
	}

	protected boolean userNameState = false;

	/**
	 * Looks the window up by the name "SelectMoto" on every call rather than caching it.
	 */
	public Window getDefaultWindow() {
		return WindowFactory.getInstance().getWindow("SelectMoto");
	}

	/**
	 * iType is ignored and every grant adds coins. The cast needs the "SelectMoto" window to be a
	 * SelectMotoPanel, or it throws ClassCastException.
	 */
	@Override
	public void doAddCoin(int iType, int iCoinValue) {
		Driver.getInstance().addCoins(iCoinValue);
		SelectMotoPanel selectMotoPanel = (SelectMotoPanel) getDefaultWindow();
		selectMotoPanel.refresh();
	}

	private MenuManager _menuManager;
	private UiLifecycleHelper _uiHelper;
	private int _promoteIndex;
	/**
	 * Stays null until onCreate runs, which is why playSound checks it.
	 */
	private static SoundManager soundManager;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		android.view.Window window = getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.main);

		// This one handler is shared by the Facebook helper, the GameManager and the engine setup
		// in initialize.
		Handler handler = new RacingHandler(this);

		MoreExchange.register(this, this);

		// Init facebook
		FacebookHelper.getInstance().init(handler, this);

		// Every lifecycle callback below forwards to this helper, so it must exist before onPause,
		// onResume or onDestroy can run.
		_uiHelper = new UiLifecycleHelper(this, FacebookHelper.getInstance()
				.getCallback());
		_uiHelper.onCreate(savedInstanceState);
		_menuManager = new MenuManager(this);
		// Published through Shared so that code without a reference to this activity can reach the
		// menu manager.
		Shared.menuManager(_menuManager);

		// The field is static, so each new onCreate replaces the sound manager used by playSound
		// and stopAllSound.
		soundManager = SoundFactory.getInstance(this, Sounds.ALL_SOUNDS);
		// Makes the hardware volume keys change the music stream while this activity is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Init game manager
		GameManager gameManager = new GameManager(this, handler);
		Shared.gameManager(gameManager);

		// Init game context
		GLSurfaceView view = (GLSurfaceView) findViewById(R.id.glsurfaceview);
		// Must run before the texture and font steps below, because they read
		// Racing.textureManager and Racing.graphics, which are set here.
		initialize(gameManager, view, handler);

		// SYSTEM_UI_FLAG_LOW_PROFILE needs API 14, which is why the call is guarded.
		if (Build.VERSION.SDK_INT >= 14) {
			view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
		}

		// Register texture datas for game scenes
		_menuManager.registerTexture(Racing.textureManager);
		gameManager.registerTextures();

		// Create fonts
		RacingGraphics graphics = ((RacingGraphics) Racing.graphics);
		// The cast holds because initialize always stores a RacingGraphics in Racing.graphics.
		graphics.createFonts();

		// The result is discarded; the call only makes sure the Driver instance exists before
		// gameplay asks for it.
		Driver.getInstance();
	}

	/**
	 * Fills the static Racing fields in dependency order. The UI scene manager gets its factory
	 * before use, the file manager gets the asset manager, and the game is added as a message
	 * handler, which needs it to implement IMessageHandler.
	 */
	private void initialize(BaseGame game, GLSurfaceView view, Handler handler) {
		BaseGraphics graphics = new RacingGraphics(this, view);
		Racing.app = this;
		Racing.game = game;
		Racing.graphics = graphics;

		// Initialize UI Facilities
		Racing.uiSceneManager = UISceneManager.getInstance();
		Racing.uiSceneManager.bindSceneFactory(SceneFactory.getInstance());
		Racing.windowFactory = WindowFactory.getInstance();
		Racing.sceneViewManager = SceneViewManager.getInstance();

		TextureManager.reset();
		Racing.textureManager = TextureManager.getInstance();
		Racing.fileManager = new FileManager();
		Racing.fileManager.setAssetManager(this.getAssets());
		Racing.messageManager = MessageManager.getInstance();
		Racing.messageManager
				.addHandler((MessageManager.IMessageHandler) game);

		// Create TweenManager
		if (Racing.tweenManager != null) {
			// Racing fields are static and outlive an activity, so tweens left from an earlier
			// instance are stopped before a new manager replaces them.
			Racing.tweenManager.killAll();
		}
		Racing.tweenManager = new TweenManager();

		SharedPrefs.ensureInit(this);

		// Register Tween Accessor
		Tween.registerAccessor(FlatSceneNode.class,
				new FlatSceneNode.FlatSceneNodeAccessor());
	}

	/**
	 * Input and sound stop first, the scene is paused only during play, and the Driver is saved
	 * before super.onPause.
	 */
	@Override
	public void onPause() {
		GameManager gameManager = (GameManager) Racing.game;
		// Relies on onResume having registered the listener; Android runs onResume before any
		// onPause.
		gameManager.unregisterSensorListener();
		soundManager.stopAll();
		if (GameSceneController.getInstance().getGameState() == GameSceneController.GameState.PLAYING) {
			GameSceneController.getInstance().onActivityPause();
		}
		_uiHelper.onPause();
		Driver.getInstance().saveToDisk();

		super.onPause();
	}

	@Override
	public void onResume() {
		// Resumes any state other than STOP, which covers more than the PLAYING case that onPause
		// pauses.
		super.onResume();

		GameManager gameManager = (GameManager) Racing.game;
		gameManager.registerSensorListener();
		if (GameSceneController.getInstance().getGameState() != GameSceneController.GameState.STOP) {
			GameSceneController.getInstance().onActivityResume();
		}

		_uiHelper.onResume();
	}

	@Override
	public void onDestroy() {
		_uiHelper.onDestroy();

		// Saves again here because the activity can be destroyed after onPause without another
		// chance to save.
		Driver.getInstance().saveToDisk();

		// The message manager outlives the activity; its game manager goes with it, unless a newer
		// activity of the same process has already put its own in place.
		if (Racing.app == this) {
			Racing.messageManager.removeHandler((MessageManager.IMessageHandler) Racing.game);
		}

		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		_uiHelper.onSaveInstanceState(outState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		_uiHelper.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Does nothing before onCreate has set soundManager or while sound is disabled. A non-effect
	 * sound stops everything first, so only one track plays at a time; effects are layered on top.
	 */
	public static void playSound(SoundType soundType) {
		if (soundManager != null && Shared.IsSoundEnabled) {
			if (!soundType.isEffect()) {
				soundManager.stopAll();
				soundManager.playSound(soundType);
			} else {
				soundManager.playSound(soundType);
			}
		}
	}

	/**
	 * Unlike playSound, this needs onCreate to have set soundManager first.
	 */
	public static void stopAllSound() {
		soundManager.stopAll();
	}

	public void showInterstitial() {
	}

	@Override
	protected ArrayList<String> getSkuListForPrice() {
		return null;
	}

	@Override
	protected void setSkuPrice(String skuId, String price) {
	}

	@Override
	protected void queryInventoryStarted() {
	}

	@Override
	protected void queryInventoryFinished(boolean result) {
	}

	/**
	 * Adds the ChargeInfo target count to the Driver's crystals; for example, an item whose target
	 * count is 100 adds 100. An unknown sku throws RuntimeException.
	 */
	@Override
	protected void buyItemFinished(String sku, String purchaseData,
			String signature) {
		ChargeInfo chargeInfo = StoreDatas.getChargeInfoByItemId(sku);
		if (chargeInfo != null) {
			Driver.getInstance().addCrystal(chargeInfo.getTargetCount());
		} else {
			throw new RuntimeException("Can't find charge info for item id: " + sku);
		}
	}

	@Override
	protected void logPurchase(String sku, String price) {
	}

	public void onActivedSuccess() {
	}

	public void onActiveFailed() {
	}

	public void onPaymentHide() {
	}

	public void onItemSuccess(int iItemType, int iSmsType) {
	}

	@Override
	protected void onStart() {
		// Registers this activity to receive payment events and hides the ad before super.onStart
		// runs.
		com.dmt3dads.core.AdController.loadAd(this, "DMT3D", 5);
		com.dmt3dads.core.AdController.setPaymentEvent(this);
		com.dmt3dads.core.AdController.hideAd();
		super.onStart();
	}

	@Override
	protected void runOnGLThread(Runnable pRunnable) {
		// Hands the runnable to the GLSurfaceView's queueEvent, so it runs on the render thread
		// and not the UI thread.
		Racing.graphics.getView().queueEvent(pRunnable);
	}
}
