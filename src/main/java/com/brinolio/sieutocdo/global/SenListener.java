package com.brinolio.sieutocdo.global;

import android.hardware.SensorListener;
import android.hardware.SensorManager;

import com.brinolio.sieutocdo.controller.GameSceneController;

/**
 * Tilt input. The legacy accelerometer values come negated from the sensor convention, so lowering
 * the right side of the phone gives a positive x here; it is handed over negated, which makes the
 * moto steer to the right.
 */
public class SenListener implements SensorListener {

	@Override
	public void onSensorChanged(int sensor, float[] values) {
		if (sensor == SensorManager.SENSOR_ACCELEROMETER) {
			GameSceneController.getInstance().setXAcc(-values[SensorManager.DATA_X]);
		}
	}

	@Override
	public void onAccuracyChanged(int sensor, int accuracy) {
	}
}
