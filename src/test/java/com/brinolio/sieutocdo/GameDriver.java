package com.brinolio.sieutocdo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.brinolio.sieutocdo.controller.GameSceneController;
import com.brinolio.sieutocdo.data.driver.Driver;
import com.brinolio.sieutocdo.gameentity.MotoManager;
import com.brinolio.sieutocdo.gamemode.IGameMode;
import com.brinolio.sieutocdo.global.Shared;
import com.brinolio.sieutocdo.racingengine.Racing;
import com.brinolio.sieutocdo.racingengine.math.Rectangle;
import com.brinolio.sieutocdo.racingengine.math.Vector2f;
import com.brinolio.sieutocdo.racingengine.messagesystem.MessageManager;
import com.brinolio.sieutocdo.racingengine.scene.flat.FlatNode;
import com.brinolio.sieutocdo.racingengine.scene.flat.FlatSceneNode;
import com.brinolio.sieutocdo.racingengine.ui.Window;
import com.brinolio.sieutocdo.racingengine.ui.WindowManager;
import com.brinolio.sieutocdo.racingengine.ui.scene.Scene;
import com.brinolio.sieutocdo.racingengine.ui.scene.SceneViewManager;
import com.brinolio.sieutocdo.racingengine.ui.scene.UISceneManager;
import com.brinolio.sieutocdo.ui.SceneFactory;
import com.brinolio.sieutocdo.ui.WindowFactory;
import com.brinolio.sieutocdo.ui.widget.TutorialPanel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import javax.microedition.khronos.opengles.GL11;

import glstub.StubGL;

/**
 * Plays the host's part for the game under Robolectric: launches GameActivity, plays the GL
 * thread (surface created, changed to 480x800, then a frame every 16 ms of wall time) with the
 * stand-in GL, and delivers a finger, the BACK key, tilt and the activity's lifecycle.
 */
public class GameDriver {
	public static final int WIDTH = 480;
	public static final int HEIGHT = 800;
	/**
	 * run sleeps this long after each frame, so run(200) gives about 13 frames at most, and fewer
	 * on a slow machine.
	 */
	private static final long FRAME_MS = 16;

	private final GL11 gl = StubGL.create();
	private ActivityController<GameActivity> controller;
	private SensorManager sensors;
	private long downTime;
	private float fingerX, fingerY;
	private boolean fingerDown;

	public GameActivity activity() {
		return controller.get();
	}

	/** Launches the activity, plays the surface's creation and runs a few frames. */
	public GameDriver start() {
		sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// The test environment may lack an accelerometer. Adding one gives the game a sensor to
		// register with and gives tilt a sensor to send from.
		if (sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
			shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		}
		// Done before the activity is built, so its onCreate starts from cleared singletons.
		newProcess();
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		// Played after setup in the order GLSurfaceView uses: created, then changed with the size.
		Racing.graphics.onSurfaceCreated(gl, null);
		Racing.graphics.onSurfaceChanged(gl, WIDTH, HEIGHT);
		return run(200);
	}

	/**
	 * A launch is a new process on a device. Here the game's singletons live on from earlier
	 * launches in this JVM; a new process has no game mode (nor its crash timer), no message
	 * queued, no moto chosen, no scene or window built, shown or half switched, and the phone lies
	 * level.
	 */
	private static void newProcess() {
		GameSceneController controller = GameSceneController.getInstance();
		IGameMode mode = controller.getCurrentGameMode();
		if (mode != null) {
			// The mode's class or a superclass must declare a field named timer, or start fails
			// with AssertionError.
			Timer timer = (Timer) get(mode, "timer");
			if (timer != null) {
				// Cancelled before dispose so that the timer's thread and tasks do not carry into
				// the next launch.
				timer.cancel();
			}
			mode.dispose();
		}
		set(controller, "mCurrentMode", null);
		controller.setGameState(GameSceneController.GameState.STOP);
		controller.setXAcc(0);
		MessageManager.getInstance().clean();
		set(MotoManager.getInstance(), "mCurrentMoto", null);
		set(MotoManager.getInstance(), "mCurrentMotoIndex", -1);
		((Map<?, ?>) get(WindowFactory.getInstance(), "_registeredWindows")).clear();
		((Map<?, ?>) get(SceneFactory.getInstance(), "_registeredScenes")).clear();
		// These fields are reached by name, so renaming one in the game makes start throw
		// AssertionError.
		for (String scene : new String[] { "currentScene", "newScene", "oldScene" }) {
			set(UISceneManager.getInstance(), scene, null);
		}
		SceneViewManager views = Racing.sceneViewManager;
		if (views != null) {
			views.clearChildren();
			for (String view : new String[] { "currSceneView", "oldSceneView", "newSceneView" }) {
				set(views, view, null);
			}
			set(views, "isLoading", false);
			set(views, "isSwitched", false);
		}
	}

	private static Field field(Object target, String name) throws NoSuchFieldException {
		// getDeclaredField sees only one class's own fields, so superclasses are searched in turn
		// and the nearest declaration wins.
		for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException e) {
				// declared further up
			}
		}
		throw new NoSuchFieldException(name);
	}

	private static Object get(Object target, String name) {
		try {
			return field(target, name).get(target);
		} catch (ReflectiveOperationException e) {
			// A reflection failure becomes an AssertionError so that a renamed field stops the run
			// at once.
			throw new AssertionError(e);
		}
	}

	private static void set(Object target, String name, Object value) {
		try {
			field(target, name).set(target, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Runs frames for the given wall-clock time, handing the main thread its messages, and on until
	 * a scene switch under way has finished (up to 5 s more): the scenes drop touches and keys
	 * while one is, and a user waits for the new screen.
	 */
	public GameDriver run(long ms) {
		// && binds before ||. Once the time is up, frames continue only while isSwitched() is
		// false, and for at most 5 s more.
		long end = System.currentTimeMillis() + ms;
		// At least one frame runs, even for ms of 0 or less.
		do {
			frame();
			try {
				Thread.sleep(FRAME_MS);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		} while (System.currentTimeMillis() < end
				|| !Racing.sceneViewManager.isSwitched() && System.currentTimeMillis() < end + 5000);
		return this;
	}

	/** Runs frames until the named window is on top, or the time is up; true when it is. */
	public boolean runUntil(String window, long ms) {
		long end = System.currentTimeMillis() + ms;
		// Each pass runs at least one frame, and the window is checked once more after the time is
		// up.
		while (!window.equals(topWindow()) && System.currentTimeMillis() < end) {
			run(FRAME_MS);
		}
		return window.equals(topWindow());
	}

	private void frame() {
		// Main-thread messages are handled before the frame, so whatever the UI thread posted
		// shows in that frame.
		shadowOf(Looper.getMainLooper()).idle();
		Racing.graphics.onDrawFrame(gl);
	}

	public GameDriver press(float x, float y) {
		// The UP event reuses this down time, which marks both events as one gesture.
		downTime = SystemClock.uptimeMillis();
		fingerX = x;
		fingerY = y;
		fingerDown = true;
		return touch(MotionEvent.ACTION_DOWN);
	}

	public GameDriver release() {
		fingerDown = false;
		return touch(MotionEvent.ACTION_UP);
	}

	private GameDriver touch(int action) {
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, fingerX, fingerY, 0);
		activity().dispatchTouchEvent(event);
		// The event goes back to its pool after dispatch, so nothing may keep it.
		event.recycle();
		return afterInput();
	}

	/**
	 * Runs three frames at least, however slow the machine: an input's messages are handled a
	 * frame or two after it.
	 */
	private GameDriver afterInput() {
		// Each run lasts at least one frame and 16 ms, so this is at least three frames and 48 ms.
		for (int i = 0; i < 3; i++) {
			run(FRAME_MS);
		}
		return this;
	}

	public GameDriver tap(float x, float y) {
		return press(x, y).release();
	}

	/** Runs frames until no scene is loading and the focused window is not animating (up to 3 s). */
	public GameDriver settle() {
		long end = System.currentTimeMillis() + 3000;
		while (System.currentTimeMillis() < end) {
			Window top = scene().getWindowManager().getFocusedWindow();
			// Done once no switch is under way and the focused window, if there is one, is not
			// animating. After 3 s it returns anyway, without an error.
			if (Racing.sceneViewManager.isSwitched() && (top == null || !top.isInAnim())) {
				break;
			}
			run(FRAME_MS);
		}
		return this;
	}

	/**
	 * Taps the visible node of the settled screen's focused window that shows the named texture,
	 * and waits for the screen it leads to.
	 */
	public GameDriver tap(String texture) {
		// Settling first keeps an animating window from giving a position it is about to leave.
		settle();
		float[] at = find(texture);
		if (at == null) {
			throw new IllegalStateException("no visible '" + texture + "' on " + describe());
		}
		return tap(at[0], at[1]).settle();
	}

	public GameDriver hold(float x, float y, long ms) {
		press(x, y);
		run(ms);
		return release();
	}

	public GameDriver back() {
		long now = SystemClock.uptimeMillis();
		// Both events carry the same time, like a quick press.
		activity().dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
		activity().dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
		return afterInput();
	}

	/** Accelerometer x in m/s^2 as the device reports it (right side of the phone down: negative). */
	public GameDriver tilt(float x) {
		// y 0 and z 9.8 are gravity on a phone lying face up, so only x carries the tilt. The
		// timestamp uses elapsedRealtimeNanos, the clock of sensor events.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
				.setTimestamp(SystemClock.elapsedRealtimeNanos())
				.setValues(new float[] { x, 0f, 9.8f }).build());
		return this;
	}

	public GameDriver pause() {
		// Lifts the finger first so the game gets its ACTION_UP before pausing rather than never.
		if (fingerDown) {
			release();
		}
		controller.pause();
		return afterInput();
	}

	public GameDriver resume() {
		controller.resume();
		return afterInput();
	}

	/** Ends the activity as the system does, then launches it again. */
	public GameDriver restart() {
		// The system's order: pause, stop, destroy. start then clears the singletons again.
		controller.pause().stop().destroy();
		return start();
	}

	public Scene scene() {
		return Racing.uiSceneManager.getCurrentScene();
	}

	public List<String> windows() {
		List<String> names = new ArrayList<String>();
		WindowManager manager = scene().getWindowManager();
		for (int i = 0; i < manager.getChildCount(); i++) {
			FlatNode child = manager.getChild(i);
			if (child instanceof Window && !((Window) child).isHidden()) {
				names.add(child.getName());
			}
		}
		return names;
	}

	public String topWindow() {
		Window top = scene() == null ? null : scene().getWindowManager().getFocusedWindow();
		// Null when there is no scene, no focused window, or that window is hidden.
		return top == null || top.isHidden() ? null : top.getName();
	}

	/** What the screen shows: scene, window stack and the numbers the screens display. */
	public String describe() {
		StringBuilder s = new StringBuilder();
		s.append(scene() == null ? "-" : scene().getName()).append(' ').append(windows());
		int moto = MotoManager.getInstance().getCurrentMotoIndex();
		// Below 0 when no moto has been chosen yet, and the saved choice is shown instead. Printed
		// 1-based, so index 0 shows moto=1.
		if (moto < 0) {
			moto = SharedPrefs.getSelectedMotoIndex();
		}
		s.append(" coins=").append(Driver.getInstance().getCoins());
		s.append(" crystals=").append(Driver.getInstance().getCrystalCount());
		s.append(" moto=").append(moto + 1).append(Driver.getInstance().isUnlocked(moto) ? " owned" : " locked");
		s.append(" best=").append(SharedPrefs.getBestScore());
		s.append(" sound=").append(Shared.IsSoundEnabled ? "on" : "off");
		s.append(" tutorialDone=").append(SharedPrefs.getTutorialFinishedState());
		if (scene() != null && "GameScene".equals(scene().getName())) {
			s.append(" state=").append(GameSceneController.getInstance().getGameState());
			// The cast truncates the score.
			s.append(" score=").append((int) Shared.score);
			s.append(" speed=").append(Shared.speed);
			List<String> help = new ArrayList<String>();
			// Lists the tutorial textures on screen; nothing is added outside the tutorial.
			collect(scene().getWindowManager(), TutorialPanel.class, false, help);
			if (!help.isEmpty()) {
				s.append(" tutorial=").append(help);
			}
		}
		return s.toString();
	}

	/** True when a visible node of the focused window shows the named texture. */
	public boolean shows(String texture) {
		return find(scene().getWindowManager().getFocusedWindow(), texture) != null;
	}

	private float[] find(String texture) {
		Window top = scene().getWindowManager().getFocusedWindow();
		FlatSceneNode node = find(top, texture);
		if (node == null) {
			return null;
		}
		// The box centre is converted to GL window coordinates. A centre at GL y 600 becomes
		// finger y 200 on the 800-high surface.
		Rectangle box = node.getWorldBoundingBox(new Rectangle());
		Vector2f at = Racing.sceneViewManager.convertWorldToGLScreen(
				new Vector2f(box.x + box.width / 2, box.y + box.height / 2), new Vector2f());
		// GL window coordinates count y from the bottom; the finger's from the top.
		return new float[] { at.x, HEIGHT - at.y };
	}

	private static FlatSceneNode find(FlatSceneNode node, String texture) {
		// An invisible node hides its whole subtree, even children marked visible.
		if (node == null || !node.isVisible()) {
			return null;
		}
		if (node.getTexture() != null && texture.equals(node.getTexture().getKey())) {
			return node;
		}
		// Depth-first in child order, so the first match wins when several nodes show the texture.
		for (int i = 0; i < node.getChildCount(); i++) {
			FlatSceneNode found = find(node.getChild(i), texture);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Texture names of the visible nodes inside the visible nodes of the given type. */
	private static void collect(FlatSceneNode node, Class<?> type, boolean inside, List<String> out) {
		if (!node.isVisible()) {
			return;
		}
		// Once inside a node of the type, every visible descendant counts, and the flag never
		// switches back.
		inside |= type.isInstance(node);
		if (inside && node.getTexture() != null) {
			out.add(node.getTexture().getKey());
		}
		for (int i = 0; i < node.getChildCount(); i++) {
			collect(node.getChild(i), type, inside, out);
		}
	}
}
