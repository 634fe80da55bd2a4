/*
 * Keeps the latest orientation and accelerometer readings from Android's sensor service in one
 * process-wide instance. GetInstance creates the instance on the first call with a non-null
 * context, and the constructor registers a single listener for both sensors. onSensorChanged
 * overwrites the fields, and the getters return whatever arrived last, or 0 before any event.
 * onDestroy unregisters the listener and clears the instance, so the next GetInstance registers
 * again.
 */
package com.garnovex.crash;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class SouthSensorManager {
    private static SouthSensorManager mSouthSensorManager = null;
    double degree;
    double accelX;
    double accelY;
    double accelZ;
    private SensorManager sManager = null;
    SensorEventListener mEventListener = new SensorEventListener() {

        @Override
        public void onAccuracyChanged(Sensor arg0, int arg1) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            float[] values = event.values;
            if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
                // For the orientation sensor, values[0] is the azimuth in degrees.
                degree = values[0];
            } else if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                // Accelerometer values are accelerations along the device's x, y and z axes.
                accelX = values[0];
                accelY = values[1];
                accelZ = values[2];
            }
        }
    };

    public SouthSensorManager(Context context) {
        sManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Orientation is sampled at the fastest rate and the accelerometer at the normal rate,
        // through the same listener.
        sManager.registerListener(mEventListener,
                sManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_FASTEST);
        sManager.registerListener(mEventListener,
                sManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    public static SouthSensorManager GetInstance(Context context) {
        // With a null context and no instance yet, this returns null instead of creating one.
        if (mSouthSensorManager == null && context != null) {
            mSouthSensorManager = new SouthSensorManager(context);
        }
        return mSouthSensorManager;
    }

    public void Init(Context context) {

    }


    public void onDestroy() {
        if (sManager != null)
            sManager.unregisterListener(mEventListener);
        mSouthSensorManager = null;
    }

    public double GetDegree() {
        return this.degree;
    }

    public double GetAccelX() {
        return this.accelX;
    }

    public double GetAccelY() {
        return this.accelY;
    }

    public double GetAccelZ() {
        return this.accelZ;
    }
}
