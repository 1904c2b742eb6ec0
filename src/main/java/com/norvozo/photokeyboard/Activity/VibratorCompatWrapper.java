/*
 * Looks up the system Vibrator once per wrapper. getInstance builds a new wrapper on every call
 * rather than sharing one, and vibrate runs for the given milliseconds.
 */
package com.norvozo.photokeyboard.Activity;

import android.content.Context;
import android.os.Vibrator;

/**
 * Vibrates through the platform's Vibrator.
 */
public class VibratorCompatWrapper {

    private final Vibrator mVibrator;

    private VibratorCompatWrapper(Context context) {
        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public static VibratorCompatWrapper getInstance(Context context) {
        return new VibratorCompatWrapper(context);
    }

    public void vibrate(long milliseconds) {
        mVibrator.vibrate(milliseconds);
    }
}
