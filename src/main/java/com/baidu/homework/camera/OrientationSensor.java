/*
 * Wraps the SensorManager and its default accelerometer, either of which may be missing.
 * isAvailable is false in that case, and register must only follow a true isAvailable.
 */
package com.baidu.homework.camera;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * The device's accelerometer, which tells how the phone is held and whether it moves.
 */
public class OrientationSensor {
    private final SensorManager sensorManager;
    private final Sensor accelerometer;

    public OrientationSensor(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    public boolean isAvailable() {
        return accelerometer != null;
    }

    public void register(SensorEventListener listener) {
        // SENSOR_DELAY_UI gives a rate suited to UI updates rather than the fastest one.
        sensorManager.registerListener(listener, accelerometer, SensorManager.SENSOR_DELAY_UI);
    }

    public void unregister(SensorEventListener listener) {
        if (sensorManager != null) {
            // Removes the listener from every sensor of this manager.
            sensorManager.unregisterListener(listener);
        }
    }
}
