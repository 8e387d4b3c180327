package com.brinolio.sieutocdo.gameentity;

import com.brinolio.sieutocdo.controller.GameSceneController;
import com.brinolio.sieutocdo.global.Level;
import com.brinolio.sieutocdo.global.Shared;
import com.brinolio.sieutocdo.racingengine.file.FileManager;
import com.brinolio.sieutocdo.racingengine.math.FastMath;
import com.brinolio.sieutocdo.racingengine.model.parser.fbx.FBXParser;
import com.brinolio.sieutocdo.racingengine.physics.collision.CollManager;
import com.brinolio.sieutocdo.racingengine.physics.collision.CollObject;
import com.brinolio.sieutocdo.racingengine.scene.SceneNode;
import com.brinolio.sieutocdo.ui.widget.FaceWidget;
import com.brinolio.sieutocdo.ui.widget.TutorialPanel;

import java.util.ArrayList;

/**
 * Traffic: keeps the level's number of cars of each type on the road ahead of the moto, scores
 * each car once when the moto passes it, and moves cars that fall behind back ahead. Cars taken
 * off the road are kept per type and reused.
 */
public class CarManager {
	/**
	 * In the order of Level.carCount.
	 */
	public enum CarType {
		Taxi, Sedan, Pickup, Suv, Truck
	}

	/**
	 * Lanes are at x = -TrafficLaneWidth, 0 and TrafficLaneWidth; the moto may ride to ±198.
	 */
	public static float TrafficLaneWidth = 120f;
	/**
	 * Spread along y of the cars placed at a restart, beyond their 2000 ahead of the moto.
	 */
	public static float CarDistribution = 1000f;
	/**
	 * Speed shared by the cars of each lane; 0 until the first car placed in the lane picks one.
	 */
	public static float[] LaneVelocitys = new float[3];

	private static final String[] MODEL_NAMES = {"taxi", "sedan", "pickup", "suv", "truck"};
	private static final String[][] COLOR_TEXTURES = {
			{"TAXI"},
			{"sanxiangche_taxi", "sanxiangche_bai", "sanxiangche_paochei"},
			{"Pickup_qing", "Pickup_huang", "Pickup_cheng"},
			{"suv_lv", "suv_zi", "suv_lan"},
			{"wood"}};

	// A car this far behind the moto is out of the camera's sight (the camera is 600 behind).
	private static final float RECYCLE_DISTANCE = 800f;
	// A car decides once whether it changes lanes, when it comes this close ahead of the moto.
	private static final float TURN_DISTANCE = 2500f;
	// Tries to find a place where a car overlaps no other.
	private static final int PLACE_TRIES = 10;

	private CollManager mCollManager;
	private SceneNode mCarsNode = new SceneNode("Cars");
	private Car[] mModels = new Car[MODEL_NAMES.length];
	private ArrayList<Car> mCars = new ArrayList<Car>();
	private ArrayList<Car> mAddedCars = new ArrayList<Car>();
	private ArrayList<ArrayList<Car>> mFreeCars = new ArrayList<ArrayList<Car>>();
	private Level mLevel = new Level();

	public CarManager(CollManager collManager) {
		mCollManager = collManager;
		for (int i = 0; i < MODEL_NAMES.length; i++) {
			mFreeCars.add(new ArrayList<Car>());
		}
	}

	/**
	 * Loads one model per type; the cars on the road are clones of these.
	 */
	public void buildCars() {
		FBXParser parser = FBXParser.getInstance();
		CarType[] types = CarType.values();
		for (int i = 0; i < types.length; i++) {
			parser.parse(FileManager.getInstance().FileHandle("Models/Cars/" + MODEL_NAMES[i] + ".data"));
			SceneNode group = parser.getNode("Group_" + MODEL_NAMES[i]);
			Car car = new Car(group, (SceneNode) group.getChild(1));
			car.type = types[i];
			car.setColorTextures(COLOR_TEXTURES[i]);
			mModels[i] = car;
		}
	}

	public SceneNode getSceneNode() {
		return mCarsNode;
	}

	public void update() {
		for (int i = mCars.size() - 1; i >= 0; i--) {
			Car car = mCars.get(i);
			car.update();

			float y = car.getSceneNode().getLocalTranslation().y;
			if (!car.scoreAdded && y < Shared.offset) {
				car.scoreAdded = true;
				GameSceneController.getInstance().addOverTakeScore(car);
				GameSceneController.getInstance().showFace(FaceWidget.FaceMode.Smile);
				TutorialPanel.CarOverTaked = true;
			}

			if (y < Shared.offset - RECYCLE_DISTANCE) {
				if (car.tobeRemove) {
					releaseCar(car);
				} else {
					placeCar(car, Car.CarLocateMode.FRONT);
				}
			} else if (car.turnEnabled && !car.turnTested && y - Shared.offset < TURN_DISTANCE) {
				car.turnTested = true;
				if (FastMath.nextRandomFloat() < mLevel.turnProbability) {
					// Lane 0 can only go right and lane 2 only left.
					int lane = car.getTrafficLane();
					if (lane == 0 || (lane == 1 && FastMath.nextRandomFloat() < 0.5f)) {
						car.turnRight();
					} else {
						car.turnLeft();
					}
				}
			}
		}
	}

	/**
	 * Clears the lane speeds and puts the level's cars on the road ahead again; cars added with
	 * addCar are taken off.
	 */
	public void restart() {
		for (int i = 0; i < LaneVelocitys.length; i++) {
			LaneVelocitys[i] = 0;
		}
		for (int i = mCars.size() - 1; i >= 0; i--) {
			releaseCar(mCars.get(i));
		}
		fillCars(Car.CarLocateMode.INIT);
	}

	/**
	 * Missing cars come in ahead at once; cars above the level's count are marked to be removed and
	 * go once they fall behind.
	 */
	public void updateLevel(Level level) {
		mLevel.set(level);
		fillCars(Car.CarLocateMode.FRONT);
	}

	/**
	 * A car outside the level's count, which the caller places; it is scored and moved ahead like the
	 * others until removeCar or the next restart.
	 */
	public Car addCar(CarType type) {
		Car car = obtainCar(type);
		mAddedCars.add(car);
		return car;
	}

	public void removeCar(Car car) {
		releaseCar(car);
	}

	private void fillCars(Car.CarLocateMode mode) {
		CarType[] types = CarType.values();
		for (int i = 0; i < types.length; i++) {
			int count = 0;
			for (int j = 0; j < mCars.size(); j++) {
				Car car = mCars.get(j);
				if (car.type != types[i] || car.tobeRemove || mAddedCars.contains(car)) {
					continue;
				}
				if (count < mLevel.carCount[i]) {
					count++;
				} else {
					car.tobeRemove = true;
				}
			}
			for (; count < mLevel.carCount[i]; count++) {
				placeCar(obtainCar(types[i]), mode);
			}
		}
	}

	/**
	 * Locates the car again while it overlaps another car, a few times at most.
	 */
	private void placeCar(Car car, Car.CarLocateMode mode) {
		CollObject<Car> coll = car.collObject;
		// No collision callbacks while trying places.
		coll.setCallbackEnabled(false);
		for (int i = 0; i < PLACE_TRIES; i++) {
			car.locate(mode);
			coll.update();
			if (!mCollManager.checkColl(coll)) {
				break;
			}
		}
		coll.setCallbackEnabled(true);
	}

	private Car obtainCar(CarType type) {
		ArrayList<Car> free = mFreeCars.get(type.ordinal());
		Car car;
		if (free.isEmpty()) {
			car = mModels[type.ordinal()].clone();
			car.setColorTextures(COLOR_TEXTURES[type.ordinal()]);
			car.buildCollObject(mCollManager);
		} else {
			car = free.remove(free.size() - 1);
			mCollManager.addCollObject(car.collObject);
		}
		car.tobeRemove = false;
		mCars.add(car);
		mCarsNode.addChild(car.getSceneNode());
		return car;
	}

	private void releaseCar(Car car) {
		if (!mCars.remove(car)) {
			return;
		}
		mAddedCars.remove(car);
		mCarsNode.removeChild(car.getSceneNode());
		mCollManager.removeCollObject(car.collObject);
		mFreeCars.get(car.type.ordinal()).add(car);
	}
}
