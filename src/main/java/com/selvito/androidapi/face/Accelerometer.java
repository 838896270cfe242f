/*
 * Keeps the device's rotation in a static field shared by every instance, so getDirection works
 * without an instance. start registers an AccelerometerListener at normal sensor delay, and stop
 * removes it.
 */
package com.selvito.androidapi.face;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

/**
 * 重力感应监听，记录手机当前的旋转方向
 */
public class Accelerometer {

	public enum CLOCKWISE_ANGLE {
		Deg0, Deg90, Deg180, Deg270
	}

	/**
	 * Starts at Deg0 and, being static, keeps its last value after stop.
	 */
	static CLOCKWISE_ANGLE rotation = CLOCKWISE_ANGLE.Deg0;

	private SensorManager sensorManager;
	private AccelerometerListener listener = new AccelerometerListener(this);

	public Accelerometer(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	public void start() {
		// Null when the sensor service is unavailable, and then start and stop do nothing.
		if (sensorManager != null) {
			sensorManager.registerListener(listener,
					sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	public void stop() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(listener);
		}
	}

	/**
	 * 0、1、2、3 分别对应顺时针 0°、90°、180°、270°
	 */
	public static int getDirection() {
		// The ordinal follows the declaration order, so reordering the enum would change the
		// numbers returned.
		return rotation.ordinal();
	}
}
