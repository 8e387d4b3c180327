package com.brinolio.sieutocdo.gamemode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brinolio.sieutocdo.GameActivity;
import com.brinolio.sieutocdo.SharedPrefs;
import com.brinolio.sieutocdo.controller.GameSceneController;
import com.brinolio.sieutocdo.gameentity.Car;
import com.brinolio.sieutocdo.gameentity.CarManager;
import com.brinolio.sieutocdo.gameentity.MotoManager;
import com.brinolio.sieutocdo.global.Shared;
import com.brinolio.sieutocdo.racingengine.Racing;
import com.brinolio.sieutocdo.racingengine.math.Vector3f;
import com.brinolio.sieutocdo.racingengine.scene.Node;
import com.brinolio.sieutocdo.racingengine.scene.SceneNode;
import com.brinolio.sieutocdo.ui.widget.TutorialPanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import javax.microedition.khronos.opengles.GL11;

import glstub.StubGL;

/**
 * Traffic of a standard race, started as the garage's start button does. The game clock does not
 * run here, so cars stay put and the moto's place is set through Shared.offset.
 */
@RunWith(RobolectricTestRunner.class)
public class TrafficTest {

	private static CarManager race() {
		// A race left playing by an earlier test would pause itself, on this activity start, into a
		// window stack that is not built yet; a new process has none.
		GameSceneController.getInstance().setGameState(GameSceneController.GameState.STOP);
		Robolectric.buildActivity(GameActivity.class).setup();
		// The GL stub gives the renderer a surface of 480 by 800.
		GL11 gl = StubGL.create();
		Racing.graphics.onSurfaceCreated(gl, null);
		Racing.graphics.onSurfaceChanged(gl, 480, 800);
		// Moto 0 and a finished tutorial make a standard race.
		MotoManager.getInstance().setCurrentMoto(0);
		SharedPrefs.saveTutorialFinishedState(true);
		Racing.uiSceneManager.switchTo("GameScene");
		GameSceneController.getInstance().start();

		return ((BaseMode) GameSceneController.getInstance().getCurrentGameMode()).carManager;
	}

	@Test
	public void carsSpawnAheadScoreOnceWhenPassedAndComeBackAhead() {
		CarManager traffic = race();
		SceneNode road = traffic.getSceneNode();
		// Level L0: one sedan, one pickup, one suv, all 2000 to 3000 ahead of the moto, in lanes.
		assertEquals(3, road.getChildCount());
		SceneNode nearest = null;
		for (int i = 0; i < road.getChildCount(); i++) {
			SceneNode car = (SceneNode) road.getChild(i);
			float y = y(car);
			// Cars spawn at least 2000 ahead, and less than CarDistribution beyond that.
			assertTrue("ahead: " + y, y >= 2000f && y < 2000f + CarManager.CarDistribution);
			float x = car.getLocalTranslation().x;
			assertTrue("in a lane: " + x, x == 0f || Math.abs(x) == CarManager.TrafficLaneWidth);
			if (nearest == null || y < y(nearest)) {
				nearest = car;
			}
		}

		// Cleared so the pass below must set it again.
		TutorialPanel.CarOverTaked = false;
		float score = Shared.score;
		// Just past the nearest car. Any other car behind this point counts too, and each car
		// passed adds 100.
		Shared.offset = y(nearest) + 1f;
		int passed = countBehind(road, Shared.offset);
		traffic.update();
		assertEquals(score + 100 * passed, Shared.score, 0.01f);
		assertTrue(TutorialPanel.CarOverTaked);
		traffic.update();
		// A second update with no new car passed must add nothing.
		assertEquals("a car scores once", score + 100 * passed, Shared.score, 0.01f);

		// Far behind the moto, out of sight: the car comes back in a slot ahead, to be passed again.
		score = Shared.score;
		Shared.offset = y(nearest) + 801f;
		// Only cars newly behind are counted; those already scored add nothing.
		passed = countBehind(road, Shared.offset) - passed;
		traffic.update();
		assertEquals(score + 100 * passed, Shared.score, 0.01f);
		assertEquals(3, road.getChildCount());
		float ahead = y(nearest) - Shared.offset;
		// A respawned car comes back between 3000 and 3000 + 2800 = 5800 ahead, with 1 of slack on
		// each side.
		assertTrue("back ahead: " + ahead, ahead > 2999f && ahead < 3000f + 14 * 200f + 1f);

		score = Shared.score;
		Shared.offset = y(nearest) + 1f;
		traffic.update();
		assertTrue("scored again", Shared.score >= score + 100);
	}

	@Test
	public void carsThatMeetMakeWayForTheCarAhead() throws Exception {
		CarManager traffic = race();
		Car front = traffic.addCar(CarManager.CarType.Sedan);
		Car rear = traffic.addCar(CarManager.CarType.Sedan);
		// The front car is at 9100 doing 100. The rear car is 100 behind it and faster, at 110, so
		// their boxes meet.
		front.locate(Car.CarLocateMode.FRONT, false, new Vector3f(0, 9100, 0), new Vector3f(0, 100, 0));
		// The lane a car is given is random; the middle one has a lane on each side.
		do {
			rear.locate(Car.CarLocateMode.FRONT, false, new Vector3f(0, 9000, 0), new Vector3f(0, 110, 0));
		} while (rear.getTrafficLane() != 1);
		// The collision boxes follow the new positions only after update.
		front.collObject.update();
		rear.collObject.update();
		// Overlapping: the rear car drops to 20 below the front car, which gains 3.
		assertTrue(front.collObject.check(rear.collObject));
		// 100 + 3 = 103 for the front car. The rear car drops from 110 to 100 - 20 = 80.
		assertEquals(103, speed(front), 0.01f);
		assertEquals(80, speed(rear), 0.01f);

		// Touched by a car in the lane on its right, a car does not turn into that lane.
		rear.AABBTouched = 4;
		rear.AABBTouchLane = 2;
		rear.turnRight();
		assertEquals(Car.CarState.GearNormal, rear.getState());
		rear.turnLeft();
		assertEquals(Car.CarState.TurnLeft, rear.getState());
	}

	private static float speed(Car car) throws Exception {
		// Reads the private field mVelocity. Renaming it breaks this test.
		Field velocity = Car.class.getDeclaredField("mVelocity");
		velocity.setAccessible(true);
		return ((Vector3f) velocity.get(car)).y;
	}

	private static float y(Node car) {
		return car.getLocalTranslation().y;
	}

	private static int countBehind(SceneNode road, float offset) {
		int n = 0;
		for (int i = 0; i < road.getChildCount(); i++) {
			if (y(road.getChild(i)) < offset) {
				n++;
			}
		}
		return n;
	}
}
