/*
 * Runs one racing mode from asset loading to game over. init loads textures and materials, then
 * builds the collision manager, car manager, road, moto and rider; restartGame then re-creates the
 * moto, installs the scene nodes and a frame listener, and resets timers and actors, so init must
 * come first. Each tick, updateGameLoop advances the timers and actors unless the game is paused
 * or over, while the frame listener follows the moto with the camera and checks collisions before
 * rendering. Collision and key messages reach onMessage and drive switchModeState. After a crash,
 * a timer posts a game-over message two seconds later, which comes back through onMessage to call
 * gameOver.
 */
package com.brinolio.sieutocdo.gamemode;

import android.view.KeyEvent;

import com.dmt3dads.core.AdController;
import com.elvetro.util.ShareUtil;
import com.brinolio.sieutocdo.GameActivity;
import com.brinolio.sieutocdo.SharedPrefs;
import com.brinolio.sieutocdo.controller.GameSceneController;
import com.brinolio.sieutocdo.gameentity.Car;
import com.brinolio.sieutocdo.gameentity.CarManager;
import com.brinolio.sieutocdo.gameentity.Man;
import com.brinolio.sieutocdo.gameentity.Moto;
import com.brinolio.sieutocdo.gameentity.MotoManager;
import com.brinolio.sieutocdo.gameentity.road.Road;
import com.brinolio.sieutocdo.global.CollectionData;
import com.brinolio.sieutocdo.global.Shared;
import com.brinolio.sieutocdo.global.Sounds;
import com.brinolio.sieutocdo.message.MessageWhats;
import com.brinolio.sieutocdo.racingengine.Racing;
import com.brinolio.sieutocdo.racingengine.animation.AnimationStack;
import com.brinolio.sieutocdo.racingengine.animation.BoneNode;
import com.brinolio.sieutocdo.racingengine.animation.SkeletonController;
import com.brinolio.sieutocdo.racingengine.asset.AssetInfo;
import com.brinolio.sieutocdo.racingengine.asset.loader.MaterialLoader;
import com.brinolio.sieutocdo.racingengine.core.system.AndTimer;
import com.brinolio.sieutocdo.racingengine.core.system.Time;
import com.brinolio.sieutocdo.racingengine.file.FileManager;
import com.brinolio.sieutocdo.racingengine.math.Vector3f;
import com.brinolio.sieutocdo.racingengine.messagesystem.GameMessage;
import com.brinolio.sieutocdo.racingengine.messagesystem.MessageManager;
import com.brinolio.sieutocdo.racingengine.messagesystem.MessageTypes;
import com.brinolio.sieutocdo.racingengine.model.parser.fbx.FBXParser;
import com.brinolio.sieutocdo.racingengine.physics.collision.CollManager;
import com.brinolio.sieutocdo.racingengine.scene.FrameListener;
import com.brinolio.sieutocdo.racingengine.scene.SceneManager;
import com.brinolio.sieutocdo.racingengine.scene.SceneNode;
import com.brinolio.sieutocdo.racingengine.scene.camera.Camera;
import com.brinolio.sieutocdo.racingengine.scene.camera.PerspectiveCamera;
import com.brinolio.sieutocdo.racingengine.ui.WindowManager;
import com.brinolio.sieutocdo.ui.window.GamePanel;
import com.brinolio.sieutocdo.util.ScreenShootUtil;

import java.util.Timer;
import java.util.TimerTask;

public class BaseMode implements IGameMode {
	/**
	 * Crash covers the time between the moto crashing and the delayed game over; collisions are
	 * checked only in Runing.
	 */
	public enum ModeState {
		Runing, GameOver, Pause,
		// it means the moto is crash
		Crash
	}

	/**
	 * switchModeState does nothing when asked for the current state, so each state's side effects
	 * run once per transition.
	 */
	protected ModeState modeState = ModeState.Runing;

	/**
	 * Installed by initCharacter, which first clears any earlier listener, so only one per scene
	 * runs.
	 */
	private class BaseFrameListener extends FrameListener {

		@Override
		public void transformUpdateBegin() {

		}

		@Override
		public void renderBegin() {
			updateCamera();
			collManager.update();
			// Collision checks are skipped for the first 0.2 s after gameTime is reset on restart,
			// and in every state but Runing, so a crash or pause raises no further collision
			// messages; collManager.update still runs every frame.
			if (gameTime.getSeconds() > 0.2
					&& modeState == ModeState.Runing) {
				collManager.checkColl();
			}
		}
	}

	public int modeId;
	public String name;
	protected Camera camera;
	protected Moto moto = null;
	protected Road road = null;
	protected Man man = null;
	protected CarManager carManager = null;
	/**
	 * accTime and unAccTime count the current unbroken run of time with and without acceleration;
	 * updateTime resets one whenever the other grows.
	 */
	protected AndTimer accTime = new AndTimer();
	protected AndTimer unAccTime = new AndTimer();
	/**
	 * Counts time since the last restart; paused and game-over frames are left out because
	 * updateGameLoop returns before updateTime.
	 */
	protected AndTimer gameTime = new AndTimer();
	protected CollManager collManager = null;
	protected BaseFrameListener frameLister = null;
	protected GamePanel gamePanel;
	/**
	 * Static, so it is shared by every mode instance; motoCrash sets it and the GameOver
	 * transition clears it.
	 */
	protected static boolean maskTouchEvent = false;
	/**
	 * True while this race's delayed game-over message has not yet been sent; the timer task
	 * clears it and restartGameImpl sets it again.
	 */
	protected boolean gameOverMsgDirty = true;

	@Override
	public int getModeId() {
		return modeId;
	}

	@Override
	public void init() {
		gamePanel = GameSceneController.getInstance().getGamePanel();

		registerTexture();
		loadBaseTexture();
		loadMaterial();

		createCharacter();
	}

	@Override
	public void createCharacter() {
		// The collision manager is built first because CarManager and the moto both register with
		// it.
		collManager = new CollManager();
		collManager.left = CollectionData.RoadLeft;
		collManager.right = CollectionData.RoadRight;

		carManager = new CarManager(collManager);

		road = new Road();

		createModels();
	}

	protected void createModels() {
		// The moto must exist before the rider, because createMan reads manSetBeginFrame from the
		// moto's configuration.
		createMoto();
		createMan();
		road.initRoadTiles();
		createCars();
	}

	private void createMoto() {

		int currId = MotoManager.getInstance().getCurrentMotoIndex();
		SceneNode motoGroup = MotoManager.getInstance().getCurrentMoto()
				.cloneWithMaterial();

		moto = new Moto(motoGroup, currId);

		// Registers the moto's collision shape so collManager.checkColl can report its hits with
		// walls and cars.
		moto.buildCollObject(collManager);

	}

	private void createMan() {
		FBXParser parser = FBXParser.getInstance();
		parser.parse(FileManager.getInstance().FileHandle(
				"Models/Man/group_girl.data"));
		SkeletonController control = parser
				.getSkeletonController("girl");
		control.setDefaultFrame(this.moto.getConfigureData().manSetBeginFrame);
		control.getMesh().cacheVertices();
		// One stack is built from the times of key frames 2 and 12 of the first track and played
		// once, since looping is turned off below.
		control.getAnimation().addAnimationStack(
				new AnimationStack(control.getAnimation().AnimTracks.get(0)
						.getKeyFrame(2).getTime(), control.getAnimation().AnimTracks
						.get(0).getKeyFrame(12).getTime()));
		control.getAnimation().setCurrentStack(0);
		control.getAnimation().animationLoop(false);

		man = new Man(control);
	}

	private void createCars() {
		carManager.buildCars();
	}

	public void addCharacterToScene(SceneManager scene) {

		// Clearing root nodes and listeners first keeps a restart from stacking duplicate nodes or
		// frame listeners.
		scene.clearRootSceneNodes();
		scene.clearFrameListener();

		scene.addRootSceneNode(road.getSceneNode());
		scene.addRootSceneNode(moto.getSceneNode());
		scene.addRootSceneNode(carManager.getSceneNode());

		moto.getMotoGroup().setLocalRotation(new Vector3f(0, 0, 180));

		// The returned camera is stored because updateCamera moves it every frame.
		camera = setCamera(scene);
	}

	private Camera setCamera(SceneManager scene) {
		float s = 1f;

		Camera camera = scene.getRenderManager().getActivatedCamera();
		// The same two points updateCamera recomputes each frame, there shifted by the moto's y
		// position; s scales both.
		camera.setView(new Vector3f(0.0f, 260f * s, 0.0f), new Vector3f(0.0f,
				-600f * s, 600f * s), Vector3f.Z);
		((PerspectiveCamera) camera).setFieldOfView(50.0f);
		camera.setDepthField(200f, 3500f);
		scene.getRenderManager().setCamera(camera);
		return camera;
	}

	@Override
	public void updateGameLoop() {
		// Crash is not skipped, so the moto and rider keep moving until game over.
		if (modeState == ModeState.Pause || modeState == ModeState.GameOver)
			return;

		updateTime();
		updateGameLoopImpl();
	}

	protected void updateGameLoopImpl() {
		// Gear calls are made only when the state differs, so each happens once per change of the
		// acceleration flag; steering comes from the controller's XAcc.
		if (moto.getState() != Car.CarState.Crash) {
			if (Shared.acceleration) {
				if (moto.getState() != Car.CarState.GearUp)
					moto.gearUp();
			} else {
				if (moto.getState() != Car.CarState.GearNormal)
					moto.gearNormal();
			}

			moto.setWheelSpinner(GameSceneController.getInstance().XAcc);
		}

		moto.update();

		// Outside a crash the rider is a child of the moto node and moves with it, so only a crash
		// needs its own update.
		if (modeState == ModeState.Crash) {
			man.update();
		}

		road.update();
		carManager.update();
	}

	protected void updateTime() {
		// Delta time in nanoseconds, fed to all three timers.
		long delay = Racing.game.getDeltaTime().getNanoSeconds();
		gameTime.update(delay);
		if (Shared.acceleration) {
			accTime.update(delay);
			unAccTime.reset();
		} else {
			unAccTime.update(delay);
			accTime.reset();
		}
	}

	@Override
	public void restartGame() {
		// The moto is cloned again on every restart, then the rest is reset against the new
		// instance.
		initCharacter();
		restartGameImpl();

	}

	protected void restartGameImpl() {
		gameTime.reset();
		accTime.reset();
		unAccTime.reset();

		moto.reset();
		man.reset();
		man.getSkeletonController().setDefaultFrame(
				moto.getConfigureData().manSetBeginFrame);

		// The rider may be a child of the moto or, after a crash, a root node; both links are
		// removed before it is re-parented at the seat offset.
		if (man.getSceneNode().getParent() != null) {
			man.getSceneNode().getParent().removeChild(man.getSceneNode());
		}

		Racing.scene.removeRootSceneNode((man.getSceneNode()));
		Vector3f tempV = Vector3f.getTemp();
		tempV = getManToMotoTransform(moto, man, tempV);
		man.getSceneNode().setLocalTranslation(tempV);
		Vector3f.releaseTemp(tempV);
		moto.getSceneNode().addChild(man.getSceneNode());

		carManager.restart();
		switchModeState(ModeState.Runing);
		// A timer still pending from the last race's crash is cancelled, so it can't end this race
		// or disarm it; then the delayed game-over message is armed for the next crash.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		gameOverMsgDirty = true;
	}

	private void initCharacter() {

		createMoto();

		// add moto into game stage
		addCharacterToScene(Shared.gameManager().getSceneManager());

		frameLister = new BaseFrameListener();
		Shared.gameManager().getSceneManager().clearFrameListener();
		Shared.gameManager().getSceneManager().addFrameListener(frameLister);
	}

	protected Timer timer = null;

	public ModeState getModeState() {
		return modeState;
	}

	/**
	 * Pause and Crash both drop acceleration; GameOver also opens its windows, stops sound and
	 * lifts the touch mask.
	 */
	public void switchModeState(ModeState newState) {
		if (modeState != newState) {
			modeState = newState;
			switch (newState) {
			case Runing:
				break;
			case GameOver:

				Shared.acceleration = false;
				getWindowManager().pushWindow("GameOver");

				// The rating window opens only above 30000 points and when the stored preference
				// asks for it.
				if (Shared.score > 30000
						&& SharedPrefs.isNeedRate()) {
					getWindowManager().pushWindow("RateWindow");
				}

				GameActivity.stopAllSound();
				maskTouchEvent = false;
				break;
			case Pause:
				Shared.acceleration = false;
				break;
			case Crash:
				Shared.acceleration = false;
				motoCrash();
				break;
			}
		}
	}

	public void showWarrning() {
		GameSceneController.getInstance().showWarning();
	}

	private void motoCrash() {
		// Copies the moto's velocity so the rider keeps moving when thrown off.
		man.mVelocity.set(moto.velocity);
		if (man.getSceneNode().getParent() != null) {
			// The rider becomes a root node at its current world position, so it moves on its own
			// instead of following the moto.
			Vector3f v = man.getSceneNode().getWorldTransform();
			moto.getSceneNode().removeChild(man.getSceneNode());
			man.getSceneNode().setLocalTranslation(v);
			Shared.gameManager().getSceneManager().addRootSceneNode(man.getSceneNode());
		}

		moto.crash();
		man.crash();
		maskTouchEvent = true;
		Shared.acceleration = false;
		// Only one timer is armed per race; once the message is sent, gameOverMsgDirty stays false
		// until the next restart.
		if (timer == null && gameOverMsgDirty) {
			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					// UI message (type 4), game over (id 3)
					GameMessage msg = GameMessage.obtainMessage(
							MessageTypes.LOGIC_MESSAGE,
							MessageWhats.MSG_LOGIC_GAMEOVER,
							"Game Over Message");
					MessageManager.getInstance().sendMessage(msg);
					timer.cancel();
					timer = null;
					synchronized (this) {
						gameOverMsgDirty = false;
					}

				}
			}, 2000);
		}
	}

	public void gameOver() {
		switchModeState(ModeState.GameOver);
		 // The score is cast to int, dropping any fraction, before submission.
		 AdController.submitVipScore((int) Shared.score);
	}

	public Time getAccTime() {
		return accTime;
	}

	public Time getUnAccTime() {
		return unAccTime;
	}

	@Override
	public float getMinSpeed() {
		return 0f;
	}

	protected float getBoostSpeedAddition() {
		// For example, maxBoost 6 gives (6 - 4) * 10 = 20; a maxBoost below 4 gives a negative
		// result.
		return (moto.getConfigureData().maxBoost - 4) * 10f;
	}

	@Override
	public void registerTexture() {
	}

	@Override
	public void loadBaseTexture() {
		Shared.gameManager().motosTexGroup.load();
		Shared.gameManager().manTexGroup.load();
		Shared.gameManager().scenesTexGroup.load();
		Shared.gameManager().carsTexGroup.load();
	}

	@Override
	public void dispose() {

	}

	@Override
	public boolean isNeedMaskTouchEvent() {
		return maskTouchEvent;
	}

	@Override
	public void pause() {
		// resume pops the top window, so it relies on this PausePanel still being on top.
		getWindowManager().pushWindow("PausePanel");
		switchModeState(ModeState.Pause);
		GameActivity.stopAllSound();
	}

	@Override
	public void resume() {
		getWindowManager().popWindow();
		switchModeState(ModeState.Runing);
		GameActivity.playSound(Sounds.GearNormalLoop);
	}

	/**
	 * In Runing or Pause the game is paused; in Crash it ends at once without waiting for the
	 * delayed message; GameOver is left as it is.
	 */
	@Override
	public void activityResume() {
		if (modeState == ModeState.Pause) {
			pause();
		} else if (modeState == ModeState.Runing) {
			pause();
		} else if (modeState == ModeState.Crash) {
			gameOver();
		} else if (modeState == ModeState.GameOver) {

		}
	}

	@Override
	public void activityPause() {
		if (modeState == ModeState.Pause) {
			pause();
		} else if (modeState == ModeState.Runing) {
			pause();
		} else if (modeState == ModeState.Crash) {
			gameOver();
		} else if (modeState == ModeState.GameOver) {

		}
	}

	private WindowManager getWindowManager() {
		// Windows are pushed onto whichever UI scene is current.
		return Racing.uiSceneManager.getCurrentScene().getWindowManager();
	}

	@Override
	public void onMessage(GameMessage msg) {
		switch (msg.type) {
		// input message
		case MessageTypes.KEY_MESSAGE:
			KeyEvent event = (KeyEvent) msg.data;
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				handlePauseEvent();
			}
			break;
		// game message
		case MessageTypes.COLLISION_MESSAGE:
			switch (msg.id) {
			// A bounding-box touch with the wall only shows a warning; an oriented-box hit on a
			// wall or car crashes the moto.
			case MessageWhats.MSG_AABB_COLLIDE_TO_WALL:
				showWarrning();
				break;
			case MessageWhats.MSG_OBB_COLLIDE_TO_WALL:
			case MessageWhats.MSG_OBB_COLLIDE_TO_CAR:
				switchModeState(ModeState.Crash);
				break;
			default:
				break;
			}
			break;
		// UI message
		case MessageTypes.LOGIC_MESSAGE:
			switch (msg.id) {
			case MessageWhats.MSG_LOGIC_GAMEOVER:
				gameOver();
				break;
			case MessageWhats.MSG_LOGIC_UPDATE_SCORE_BOOST:
				GameSceneController.getInstance().getGamePanel().updateScoreBoostInfo();
				break;
			case MessageWhats.MSG_LOGIC_SCREEN_SHOT_DONE:

				// Shares the photo once the screenshot has been written.
				ShareUtil.share(Racing.app, ScreenShootUtil.getPhotoPath());
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The back key toggles pause; when pausing from Runing it also makes the two AdController
	 * calls; in Crash and GameOver it does nothing.
	 */
	protected void handlePauseEvent() {
		if (modeState == ModeState.Pause) {
			resume();
		} else if (modeState == ModeState.Runing) {
			pause();
			AdController.showPopUp();
			AdController.hideAd();
		} else if (modeState == ModeState.Crash) {
		} else if (modeState == ModeState.GameOver) {
		}
	}

	/**
	 * Materials load during init, before any model is created.
	 */
	private void loadMaterial() {
		AssetInfo info = new AssetInfo(FileManager.getInstance().FileHandle(
				"Materials/Scene/scene.material"));
		MaterialLoader.getInstance().load(info);

		AssetInfo info1 = new AssetInfo(FileManager.getInstance().FileHandle(
				"Materials/Motos/common.material"));
		MaterialLoader.getInstance().load(info1);

		AssetInfo info2 = new AssetInfo(FileManager.getInstance().FileHandle(
				"Materials/Motos/moto01.material"));
		MaterialLoader.getInstance().load(info2);

		AssetInfo info3 = new AssetInfo(FileManager.getInstance().FileHandle(
				"Materials/Cars/cars.material"));
		MaterialLoader.getInstance().load(info3);
	}

	protected void updateCamera() {
		Vector3f transf = Vector3f.getTemp();
		// Only the moto's y position is used: x is zeroed and z plays no part in either point.
		moto.getSceneNode().getWorldMatrix().getTranslation(transf);
		transf.x = 0;

		Vector3f vt1 = Vector3f.getTemp();
		Vector3f vt2 = Vector3f.getTemp();
		// For example, a moto at y = 1000 gives points (0, 1260, 0) and (0, 400, 600).
		vt1.set(0, 260.0f + transf.y, 0);
		vt2.set(0, -600.0f + transf.y, 600.0f);
		camera.setView(vt1, vt2, Vector3f.Z);
		Vector3f.releaseTemp(vt1);
		Vector3f.releaseTemp(vt2);
		Vector3f.releaseTemp(transf);
	}

	/**
	 * The result is the seat box's local position minus the rider's root bone position, with y
	 * flipped; a seat at (0, 50, 80) and a root at (0, 10, 30) give (0, -40, 50).
	 */
	private Vector3f getManToMotoTransform(Moto moto, Man man, Vector3f result) {
		SceneNode box = moto.getSeatBox();
		BoneNode root = man.getSkeletonController().getSkeleton().getRootBone();
		result.set(box.getLocalTranslation());
		result.subtract(root.getLocalTranslation());
		result.y *= -1;
		return result;
	}

}
