package com.brinolio.sieutocdo.global;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;

import com.brinolio.sieutocdo.GameActivity;
import com.brinolio.sieutocdo.GameManager;
import com.brinolio.sieutocdo.controller.GameSceneController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class SenListenerTest {

	/**
	 * With the right side of the phone lowered, the accelerometer's x is negative (Android
	 * convention). BaseMode hands XAcc to Moto.setWheelSpinner: a negative value gives a negative
	 * steer angle, velocity.x = -angle * 90 > 0, so the moto moves to +x, the right of the screen.
	 */
	@Test
	public void tiltReachesTheControllerWithSteeringSign() {
		// The activity is only built, not created; it serves as the Context for the sensor service
		// and for GameManager.
		GameActivity activity = Robolectric.buildActivity(GameActivity.class).get();
		SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// Robolectric's SensorManager holds no accelerometer until one is added, so the listener
		// would have no sensor to register on.
		shadowOf(sensors).addSensor(accelerometer);

		GameManager game = new GameManager(activity, new Handler(Looper.getMainLooper()));
		game.registerSensorListener();

		// The x value must reach XAcc unchanged, sign included.
		send(sensors, accelerometer, -3.5f);
		assertEquals(-3.5f, GameSceneController.getInstance().XAcc, 0f);
		send(sensors, accelerometer, 6f);
		assertEquals(6f, GameSceneController.getInstance().XAcc, 0f);

		// Once unregistered, events no longer reach the controller, so XAcc keeps the last value,
		// 6.
		game.unregisterSensorListener();
		send(sensors, accelerometer, -2f);
		assertEquals(6f, GameSceneController.getInstance().XAcc, 0f);
	}

	/**
	 * y 0 and z 9 stand for a phone lying about flat; only x is checked.
	 */
	private static void send(SensorManager sensors, Sensor sensor, float x) {
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensor).setValues(new float[] {x, 0f, 9f}).build());
	}
}
