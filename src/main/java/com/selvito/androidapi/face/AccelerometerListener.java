/*
 * Turns accelerometer readings into a coarse device rotation written to the static
 * Accelerometer.rotation, which other code shares. A new value is chosen only when |x| or |y|
 * exceeds 3, so near-flat readings keep the last rotation.
 */
package com.selvito.androidapi.face;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

class AccelerometerListener implements SensorEventListener {
    
    final Accelerometer accelerometer;
    AccelerometerListener(Accelerometer accelerometer) {
        this.accelerometer = accelerometer;
    }
    
    @Override
    public void onSensorChanged(SensorEvent event) {    	
        // Events from other sensor types are ignored.
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
        	//根据 x 与 y 轴的夹角来计算手机倾角，获取到 x与 y轴夹角时返回方向值
        	float x = event.values[SensorManager.DATA_X];
			float y = event.values[SensorManager.DATA_Y];
			float z = event.values[SensorManager.DATA_Z];
			
			// The dominant axis and its sign pick the angle: x=-5, y=2 gives |x|>|y| and x<0, so
			// Deg180; x=1, y=6 gives Deg90.
			boolean handDrop = Math.abs(x) > 3.0 ? true : false;
			if (handDrop || (Math.abs(y) > 3.0)) {
				if (Math.abs(x) > Math.abs(y)) {
					if (x > 0) {
						Accelerometer.rotation = Accelerometer.CLOCKWISE_ANGLE.Deg0;
					} else {
						Accelerometer.rotation = Accelerometer.CLOCKWISE_ANGLE.Deg180;
					}
				} else {
					if (y > 0) {
						Accelerometer.rotation = Accelerometer.CLOCKWISE_ANGLE.Deg90;
					} else {
						Accelerometer.rotation = Accelerometer.CLOCKWISE_ANGLE.Deg270;
					}
				}				
			}			
        }
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
