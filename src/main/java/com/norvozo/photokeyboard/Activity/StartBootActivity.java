/*
 * Gathers suggestion words when the activity opens and schedules the repeating ShowNotification
 * alarm when a photo is set. onCreate resets Utils.dictionaryisLoad, lets Utils set its statics,
 * schedules the alarm, then starts a worker thread. That thread adds lowercased words from contact
 * names and the user dictionary to Utils.SuggestionWords. It then moves to the UI thread, starts a
 * DictionaryLoad task and finishes the activity. The task appends the asset word list in the
 * background, then removes duplicates on the UI thread and sets dictionaryisLoad to true.
 */
package com.norvozo.photokeyboard.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.UserDictionary;
import android.util.Log;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.HashSet;

@SuppressLint("DefaultLocale")
public class StartBootActivity  extends Activity {

    /**
     * Static handle to the latest created instance, set in onCreate after the alarm is scheduled.
     */
    public static StartBootActivity act;
    /**
     * Configures the shared ImageLoader singleton: loader threads run at priority 3 (normal 5
     * minus 2), only one size of each image is kept in memory, disc cache files are named by an
     * MD5 of the image URI, and the newest queued request is processed first.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        ImageLoader.getInstance().init(config);
    }

	/**
	 * Appends every line of the asset wordlist.txt to Utils.SuggestionWords as is, with no
	 * lowercasing or duplicate check, because applyDictionary removes duplicates afterwards. Runs
	 * on the DictionaryLoad background thread. A read error ends the loop silently and keeps the
	 * words read so far.
	 */
	public void AddDictionaryWord() {
        String line;
        try {
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(getAssets().open("wordlist.txt")));
            while ((line = reader.readLine()) != null) {
                Utils.SuggestionWords.add(line);
            }
            reader.close();
        } catch (IOException e) { }
    }
    
	/**
	 * Adds words from each contact display name, then from each user dictionary entry. A value
	 * containing a space is split on single spaces, and each piece is lowercased and added unless
	 * it is already present. For example, "Mary Ann" adds "mary" and "ann". Both branches of the
	 * contact count check read the user dictionary in the same way, so it is read even with no
	 * contacts. Runs on the MobileDataLoader thread.
	 */
	public void getMobileData() {        
		String cursorData;
        String[] splitThis = null;
        Cursor phones = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        Cursor words = null;
        if (phones.getCount() > 0) {
            while (phones.moveToNext()) {   
                cursorData = phones.getString(phones.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                // Contacts without a display name add nothing.
                if (cursorData == null) continue;
                if (cursorData.contains(" ")  ) {                    
                    splitThis = cursorData.split(" ");
                    if (splitThis.length > 0) {
                        for (int i = 0; i < splitThis.length ; i ++) {
                            if (!Utils.SuggestionWords.contains( splitThis[i].toLowerCase() )  ) {
                                Utils.SuggestionWords.add( splitThis[i].toLowerCase() );                                
                            }
                        }
                    }
                } else  {
                    if (!Utils.SuggestionWords.contains( cursorData.toLowerCase() ) ) {                        
                        Utils.SuggestionWords.add( cursorData.toLowerCase() );                        
                    }                    
                }
            }

            words = getContentResolver().query(UserDictionary.Words.CONTENT_URI, null, null, null, null);
            while (words.moveToNext()) {
                cursorData = words.getString(words.getColumnIndex(UserDictionary.Words.WORD));
                if (cursorData.contains(" ")  ) {                                 
                    splitThis = cursorData.split(" ");
                    if (splitThis.length > 0) {
                        for (int i = 0; i < splitThis.length ; i ++) {
                            if (!Utils.SuggestionWords.contains( splitThis[i].toLowerCase() )  ) {
                                Utils.SuggestionWords.add( splitThis[i].toLowerCase() );                    
                            }
                        } 
                    }                    
                } else {
                    if (!Utils.SuggestionWords.contains( cursorData.toLowerCase() ) ) {
                        Utils.SuggestionWords.add( cursorData.toLowerCase() );                        
                    }
                }
            }
        } else {
            words = getContentResolver().query(UserDictionary.Words.CONTENT_URI, null, null, null, null);
            while (words.moveToNext()) {
                cursorData = words.getString(words.getColumnIndex(UserDictionary.Words.WORD));
                if (cursorData.contains(" ")  ) {                                 
                    splitThis = cursorData.split(" ");
                    if (splitThis.length > 0) {
                        for (int i = 0; i < splitThis.length ; i ++) {
                            if (!Utils.SuggestionWords.contains( splitThis[i].toLowerCase() )  ) {                                
                                Utils.SuggestionWords.add( splitThis[i].toLowerCase() );
                            }
                        } 
                    }                    
                } else {
                    if (!Utils.SuggestionWords.contains( cursorData.toLowerCase() ) ) {
                        Utils.SuggestionWords.add( cursorData.toLowerCase() );
                    }
                }
            }
        }
        // Either branch assigns words, so both cursors are open here and are closed only after all
        // reading is done.
        phones.close();
        words.close();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared before loading starts; applyDictionary sets it back to true once the word list
        // has been merged.
        Utils.dictionaryisLoad = false;
        // Must run before the isPhotoSet and notification checks below, which read Utils statics.
        Utils.setStaticVariables(getApplicationContext());
        if (Utils.isPhotoSet) {
            if( Utils.fiveminNofication)
            {
                // The same request code 0 and ShowNotification intent match any earlier alarm, so
                // cancel() removes that alarm before rescheduling, and FLAG_CANCEL_CURRENT
                // replaces the old PendingIntent.
                PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 0, new Intent(getApplicationContext(),ShowNotification.class), PendingIntent.FLAG_CANCEL_CURRENT);
                AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                alarmManager.cancel(pendingIntent);
                // The first firing is one interval from now, then it repeats at that interval.
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + Utils.iferaseNoficationThenCallMilliSecond, Utils.iferaseNoficationThenCallMilliSecond, pendingIntent);
                // Any ShowNotification service already running is stopped once the new schedule is
                // set.
                stopService(new Intent(getApplicationContext(),ShowNotification.class));
            }
            else {
                PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 0, new Intent(getApplicationContext(),ShowNotification.class), PendingIntent.FLAG_CANCEL_CURRENT);
                AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                alarmManager.cancel(pendingIntent);
                Calendar calendar = Calendar.getInstance();
                // The base time is afterthisdayShowNotificationForPotrait plus
                // sevendayMillisecond. The calendar keeps that day but replaces the hour, minute
                // and second. For example, a base falling at 15:42, with HourNotification 9 and
                // minute and second 0, fires at 09:00:00 on that day and then daily.
                long fireintent=Utils.afterthisdayShowNotificationForPotrait+Utils.sevendayMillisecond;
                calendar.setTimeInMillis(fireintent);
                calendar.set(Calendar.HOUR_OF_DAY, Utils.HourNotification);
                calendar.set(Calendar.MINUTE, Utils.MinuteNotification);
                calendar.set(Calendar.SECOND, Utils.SecondNotification);
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY,pendingIntent);
               }
            }

        act = this;
        
        // Contacts and the user dictionary are read off the UI thread. The catch covers only
        // creating and starting the thread, not errors inside it.
        try {
           
            Thread mobileDataLoader = new Thread(new MobileDataLoader());  
            mobileDataLoader.start();
           
         } catch(Exception e) {
           
            e.printStackTrace();
        }
    }
    
    /**
     * Runs getMobileData, then switches to the UI thread, where the AsyncTask is started and
     * finish() is called.
     */
    class MobileDataLoader implements Runnable {
        public void run() {
            
            getMobileData();
            runOnUiThread(new DictionaryStarter());
        }
        class DictionaryStarter implements Runnable {
            
            public void run() {
               
                // The task starts before finish(), so the word list load and duplicate removal go
                // on after the activity closes.
                new DictionaryLoad().execute("load");                
                finish();
            }
        }
    }
    
    /**
     * Appends wordlist.txt in doInBackground and merges the words in onPostExecute on the UI
     * thread. The "load" argument and the returned string affect nothing.
     */
    private class DictionaryLoad extends AsyncTask <String, String, String> {
        
        private String resp = "load"; 
        
        protected String loadWordList(String... params) {
           
            AddDictionaryWord();
            return resp;
        }
        
        protected void applyDictionary(String result) {
            
            Log.d("tag", "StartBootActivity Call");
            Utils.dictionaryisLoad = true;
            // Passing the words through a HashSet removes duplicates: "mary" from a contact and
            // "mary" from the word list leave one entry when SuggestionWords is refilled.
            HashSet<String> listToSet = new HashSet<String>();
            listToSet.addAll( Utils.SuggestionWords );
            Log.d("tag", "No Error");
            Utils.SuggestionWords.clear();
            Utils.SuggestionWords.addAll( listToSet );            
        }
        
        /**
         * Empty: no progress is ever published.
         */
        protected void updateProgress(String... params) {
        }


        protected void onPreExecute() {
           
        }        
        protected String doInBackground(String... params) {
            
            return loadWordList(params);
        }        
        protected void onProgressUpdate(String... params) {
            
            updateProgress(params);
        }        
        protected void onPostExecute(String result) {
            
            applyDictionary(result);            
        }
    }

    protected void onPause() {
        
        super.onPause();
        // Passing 0, 0 turns off the window transition animation on pause and on resume.
        overridePendingTransition(0,0);
    }
    
    protected void onResume() {
        
        super.onResume();
        overridePendingTransition(0,0);  
    }
}
