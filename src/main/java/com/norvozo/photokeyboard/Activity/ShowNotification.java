/*
 * Posts a notification that opens ChooseImageActivity with the NotificationFlg extra set, vibrates
 * for 400 ms, and schedules itself to run again through a repeating wake-up alarm before stopping.
 * Each creation cancels the previous alarm and sets a new one one interval ahead. It stores that
 * trigger time under "tomorrowMili" in the default shared preferences. Binding is not supported,
 * as onBind returns null.
 */
package com.norvozo.photokeyboard.Activity;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.norvozo.photokeyboard.R;

public class ShowNotification extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Intent newintent = new Intent(this, ChooseImageActivity.class);
        newintent.putExtra("NotificationFlg", true);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching pending intent and replaces
        // its extras.
        final PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, newintent, PendingIntent.FLAG_UPDATE_CURRENT);
        String appname = getResources().getString(R.string.app_name);
        final Notification notification = new NotificationCompat.Builder(this)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setContentTitle(appname)
                .setContentText(getResources().getString(R.string.photosetNotificationText))
                .setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker(appname)
                .setWhen(System.currentTimeMillis())
                .build();

        final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting under the fixed Utils.Noti_ID replaces an earlier notification instead of adding
        // another.
        notificationManager.notify(Utils.Noti_ID, notification);

        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(400);

        Intent intent = new Intent(getApplicationContext(), ShowNotification.class);
        // An equal service intent matches the existing alarm, so the cancel below removes it
        // before a new one is set.
        PendingIntent preIntent = PendingIntent.getService(getApplicationContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        SharedPreferences WishesAppPreff = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = WishesAppPreff.edit();

        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        am.cancel(preIntent);
        // The first trigger is one interval from now, then one every interval after; RTC_WAKEUP
        // wakes the device.
        am.setRepeating(AlarmManager.RTC_WAKEUP,  System.currentTimeMillis() + Utils.iferaseNoficationThenCallMilliSecond, Utils.iferaseNoficationThenCallMilliSecond, preIntent);

        // The stored time reads the clock again, so it can trail the alarm's first trigger by a
        // few milliseconds.
        editor.putLong("tomorrowMili", System.currentTimeMillis() + Utils.iferaseNoficationThenCallMilliSecond);
        // commit writes the preference synchronously.
        editor.commit();

        // Stops this service straight after setup; the next alarm creates it again.
        stopService(new Intent(getApplicationContext(), ShowNotification.class));

        Log.i("ShowNotification", "Notification created");
    }
}
