/*
 * Turns accelerometer events into movement states for the camera preview. Once start registers it
 * with an OrientationSensor, each reading is forwarded as is, then compared with the one before to
 * switch between moving and still. Each switch produces one callback, and release unregisters the
 * listener.
 */
package com.baidu.homework.camera;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Watches the accelerometer while the camera previews: it hands on each reading, and tells when
 * the phone starts to move and when it has come to rest, so the preview can drop or start a focus.
 */
public class CameraManager implements SensorEventListener {
    /** A change of more than this (m/s²) on an axis between readings is a move. */
    static final float MOVE_THRESHOLD = 0.8f;
    /** Readings in a row without a move that make the phone still. */
    static final int STILL_READINGS = 5;
    private final OrientationSensor orientationSensor;
    private CameraManagerListener listener;
    private float[] last;
    private int quietReadings;
    private boolean still = true;
    private boolean started;

    public interface CameraManagerListener {
        void onMoving();

        void onStill();

        void onSensorChanged(float x, float y, float z);
    }

    public CameraManager(Context context, OrientationSensor orientationSensor) {
        // Callers may pass null and get a sensor built from the context.
        this.orientationSensor = orientationSensor != null ? orientationSensor : new OrientationSensor(context);
    }

    public void setListener(CameraManagerListener listener) {
        this.listener = listener;
    }

    public boolean canStart() {
        // Guards against registering twice and against a device with no accelerometer; start
        // itself checks neither.
        return !started && orientationSensor.isAvailable();
    }

    public void start() {
        started = true;
        orientationSensor.register(this);
    }

    public void release() {
        started = false;
        orientationSensor.unregister(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        if (listener != null) {
            listener.onSensorChanged(x, y, z);
        }
        // The first reading has nothing to compare with, so it never counts as a move.
        boolean moved = last != null && (Math.abs(x - last[0]) > MOVE_THRESHOLD
                || Math.abs(y - last[1]) > MOVE_THRESHOLD || Math.abs(z - last[2]) > MOVE_THRESHOLD);
        // Kept across release and start, so the first reading after a restart is compared with the
        // last one before release.
        last = new float[]{x, y, z};
        if (moved) {
            quietReadings = 0;
            // still starts true, so the first move reports onMoving once; further moves only reset
            // the quiet count.
            if (still) {
                still = false;
                if (listener != null) {
                    listener.onMoving();
                }
            }
        } else if (++quietReadings >= STILL_READINGS && !still) {
            // Becoming still needs five quiet readings in a row after a move. With x deltas of
            // 1.0, 0.2, 0.1, 0.3, 0.2, 0.1, the first gives onMoving and the fifth quiet one gives
            // onStill.
            still = true;
            if (listener != null) {
                listener.onStill();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
