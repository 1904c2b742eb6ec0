/*
 * Callbacks for each accelerometer reading and for each detected shake.
 */
package com.norvozo.photokeyboard.Activity;

/**
 * Receives the readings AccelerometerManager passes on.
 */
public interface AccelerometerListener {

    void onAccelerationChanged(float x, float y, float z);

    void onShake(float force);
}
