/*
 * Turns the boot broadcast into an activity launch. FLAG_ACTIVITY_NEW_TASK is needed because a
 * receiver's context is not an activity and has no task to start into.
 */
package com.norvozo.photokeyboard.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On BOOT_COMPLETED, starts StartBootActivity, which reschedules the reminder and loads the
 * suggestion words.
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent start = new Intent(context, StartBootActivity.class);
        start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(start);
    }
}
