/*
 * Keeps one process-wide sensor registration in statics: isSupported looks up the SensorManager,
 * startListening registers the single shared SensorEventListener, and stopListening removes it.
 * Each reading goes to the one current listener, with a shake report first when the reading
 * qualifies.
 */
package com.norvozo.photokeyboard.Activity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.List;

/**
 * Listens to the accelerometer, passes every reading on and reports a shake when the total
 * acceleration passes THRESHOLD g, at most once per INTERVAL ms.
 */
public class AccelerometerManager {

    private static final float THRESHOLD = 2.5f;
    private static final long INTERVAL = 1000;

    private static SensorManager sensorManager;
    private static AccelerometerListener listener;
    private static boolean running = false;
    private static long lastShake;

    private static SensorEventListener sensorEventListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            // Magnitude in g. At rest this is about sqrt(0 + 0 + 9.81²) / 9.81 = 1.0, well under
            // THRESHOLD; a jolt of 29.4 m/s² gives 3.0 and counts.
            float force = (float) Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
            long now = System.currentTimeMillis();
            // lastShake starts at 0, so the first qualifying reading always reports. A second
            // spike 600 ms later is dropped; one 1100 ms later reports.
            if (force > THRESHOLD && now - lastShake > INTERVAL) {
                lastShake = now;
                listener.onShake(force);
            }
            listener.onAccelerationChanged(x, y, z);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public static boolean isListening() {
        return running;
    }

    public static boolean isSupported(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        return !sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER).isEmpty();
    }

    /**
     * Call after isSupported, which finds the sensor manager.
     */
    public static void startListening(AccelerometerListener accelerometerListener) {
        List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
        listener = accelerometerListener;
        lastShake = 0;
        // running mirrors registerListener's result, so isListening is false when registration
        // fails. sensors.get(0) relies on the non-empty list that isSupported checked.
        running = sensorManager.registerListener(sensorEventListener, sensors.get(0),
                SensorManager.SENSOR_DELAY_GAME);
    }

    public static void stopListening() {
        running = false;
        sensorManager.unregisterListener(sensorEventListener);
    }
}
