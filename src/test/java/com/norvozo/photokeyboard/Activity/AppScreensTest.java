/*
 * Drives each of the app's screens under Robolectric with native graphics, starting every
 * activity, service or receiver the way the app does and checking the preferences, files, started
 * intents and alarms it leaves behind. setUp resets the static state shared through Utils and
 * SearchActivity before every test, so no test depends on what an earlier one loaded or opened.
 * Helpers write solid-color photos to disk, build multi-pointer touch events, collect seek bars
 * from a view tree and poll the main looper until background work finishes. Several tests call
 * Host to supply providers before words load, or to bind the input method to an edit text.
 */
package com.norvozo.photokeyboard.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norvozo.photokeyboard.Host;
import com.norvozo.photokeyboard.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One test a job of the app's screens (jobs 1-11), each started as the app starts it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppScreensTest {
    /**
     * Robolectric's application, fetched again in setUp; tests use it for intents, files, system
     * services and the content resolver.
     */
    Application app;

    /** Static state as a fresh process has it, with empty preferences. */
    static void resetStatics(Context context) {
        // Runs before the clears below, so the fresh-process values win over anything it sets; a
        // stale dictionary flag or word list would let waitFor pass at once.
        Utils.setStaticVariables(context);
        Utils.SuggestionWords.clear();
        Utils.dictionaryisLoad = false;
        Utils.isSearchOpen = false;
        // The chained assignment zeroes both dimensions, as before any screen has measured the
        // display.
        Utils.screenWidth = Utils.screenHeight = 0;
        SearchActivity.SearchAct = null;
    }

    /**
     * Read fresh on every call so assertions see commits made by the code under test.
     */
    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Idles the main looper until the condition holds, letting worker threads and AsyncTasks run. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 1000 passes of about 10 ms sleep each; every pass idles the main looper so
        // posted results and AsyncTask completions are delivered, then sleeps to give worker
        // threads time.
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // The condition is checked once more after the loop, so one that turned true on the last
        // pass still passes.
        assertTrue("timed out", condition.call());
    }

    /**
     * Writes a solid-color JPEG of the given size and returns the same file for chaining; the
     * bytes are JPEG even when the name ends in .png, and BitmapFactory decodes by content.
     */
    static File photo(File file, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        // Closing flushes the bytes before any caller reads the file.
        out.close();
        return file;
    }

    /** The alarm repeats daily from 10:00 on the given day from now. */
    static void assertDailyFrom(ShadowAlarmManager.ScheduledAlarm alarm, int days) {
        Calendar due = Calendar.getInstance();
        due.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(10, due.get(Calendar.HOUR_OF_DAY));
        // The days until the trigger may differ from days by up to one; e.g. 10:00 seven days out,
        // checked at 15:00 today, gives about 6.8 and passes for 7.
        assertEquals(days, (alarm.triggerAtTime - System.currentTimeMillis()) / (double) AlarmManager.INTERVAL_DAY, 1);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
    }

    /**
     * Explicit intents give a short name such as .Activity.Main2Activity and implicit ones their
     * action, so both compare as one string.
     */
    static String started(Intent intent) {
        return intent.getComponent() == null ? intent.getAction() : intent.getComponent().getShortClassName();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        resetStatics(app);
    }

    @Test
    public void splashBlinksInItsFontThenOpensHome() {
        // setup runs create, start, resume and visible, so the title's animation and font are in
        // place for the checks.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView title = (TextView) splash.findViewById(R.id.text);
        assertNotNull(title.getAnimation());
        assertNotNull(title.getTypeface());
        assertNotEquals(Typeface.DEFAULT, title.getTypeface());
        // Four seconds of looper time start nothing and one more second does, so home opens after
        // more than four and at most five seconds.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(".Activity.Main2Activity", started(shadowOf(splash).getNextStartedActivity()));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void homeSeedsLoadsWordsAndOpensEachScreen() throws Exception {
        // Host supplies the providers that word loading reads before the home screen starts.
        Host.giveProviders();
        Main2Activity home = Robolectric.buildActivity(Main2Activity.class).setup().get();
        // Words load off the main thread, so the test polls for the flag before reading the seeded
        // preferences.
        waitFor(() -> Utils.dictionaryisLoad);
        // A fresh install saves three keyboard languages as a JSON array of name.index strings.
        assertEquals("[\"English.0\",\"English(AZERTY).1\",\"English(QWERTZ).2\"]",
                prefs().getString("SelectedLanguages", null));
        assertEquals(7, prefs().getStringSet("templates", null).size());
        assertTrue(Utils.SuggestionWords.containsAll(Arrays.asList("alice", "walker", "bob", "photokeyboard", "hello", "there", "the")));
        // A set of the words is as large as the list, so words found in several sources were added
        // only once.
        assertEquals(new HashSet<>(Utils.SuggestionWords).size(), Utils.SuggestionWords.size());
        assertTrue(new File(home.getFilesDir(), "keyboard_image.png").exists());

        // The two arrays pair by index: each button's click must start the screen or settings
        // action at the same position.
        int[] buttons = {R.id.btnEnableKeyboardForStartActivity, R.id.btnChooseImageForStartActivity,
                R.id.btnChangeStyleForStartActivity, R.id.btnLangForStartActivity, R.id.btnFontForStartActivity};
        String[] screens = {"android.settings.INPUT_METHOD_SETTINGS", ".Activity.ChooseImageActivity",
                ".Activity.ThemeActivity", ".Activity.LangActivity", ".Activity.FontActivity"};
        ShadowActivity shadow = shadowOf(home);
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            // Idling a second lets a posted or delayed start happen before the intent is read.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertEquals(screens[i], started(shadow.getNextStartedActivity()));
        }
        // The settings icon opens a popup whose first list item starts keypad settings.
        home.findViewById(R.id.ivKeyboardSettingForStartActivity).performClick();
        ListView menu = (ListView) home.popupWindow.getContentView().findViewById(R.id.lvPopup);
        menu.performItemClick(null, 0, 0);
        assertEquals(".Activity.KeypadSettingActivity", started(shadow.getNextStartedActivity()));
        home.findViewById(R.id.ivBackForMainActivity2).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void choosingFromTheGalleryOpensCrop() throws Exception {
        Intent start = new Intent(app, ChooseImageActivity.class).putExtra("NotificationFlg", false);
        ChooseImageActivity choose = Robolectric.buildActivity(ChooseImageActivity.class, start).setup().get();
        // Landscape is chosen first, so the crop request carries flg true and the preview later
        // shows the landscape file.
        choose.findViewById(R.id.btnLandscapeForImgChoose).performClick();
        choose.findViewById(R.id.btnGalleryForImageChooseAct).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(choose).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        final byte[] png = Files.readAllBytes(photo(new File(app.getCacheDir(), "picked.jpg"), 300, 200).toPath());
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // Robolectric serves these JPEG bytes for the content uri, so the activity can copy the
        // pick into mFileTemp.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> new java.io.ByteArrayInputStream(png));
        shadowOf(choose).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        ShadowActivity.IntentForResult crop = shadowOf(choose).getNextStartedActivityForResult();
        assertEquals(".Activity.CropActivity", started(crop.intent));
        assertEquals(7, crop.requestCode);
        assertTrue(crop.intent.getBooleanExtra("flg", false));
        assertNotNull(BitmapFactory.decodeFile(ChooseImageActivity.mFileTemp.getPath()));
        // The crop returns no Intent; the landscape preview then shows the new landscape photo.
        photo(new File(app.getFilesDir(), "keyboard_image_land.png"), 64, 16);
        // A null result intent is accepted; the preview is reloaded from the landscape file just
        // written, whose width of 64 tells it apart from the 300-wide pick.
        shadowOf(choose).receiveResult(crop.intent, Activity.RESULT_OK, null);
        assertEquals(64, ((BitmapDrawable) choose.previewImage.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void cropSavesTheKeyboardPhotoAndSchedulesTheReminder() throws Exception {
        // CropActivity reads its source from this static file, so it must be set before the
        // activity is built; here a 400 by 600 portrait photo.
        ChooseImageActivity.mFileTemp = photo(new File(app.getFilesDir(), "temp_photo.jpeg"), 400, 600);
        Intent start = new Intent(app, CropActivity.class).putExtra("flg", false);
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, start).setup().get();
        crop.findViewById(R.id.btnSaveForActivityCrop).performClick();
        // Saving finishes the activity at its end, so polling on isFinishing waits until files and
        // preferences are written.
        waitFor(crop::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Bitmap saved = BitmapFactory.decodeFile(new File(app.getFilesDir(), "keyboard_image.png").getPath());
        // The saved image is exactly as tall as the crop rectangle, truncated to int.
        assertEquals((int) crop.cropRect.height(), saved.getHeight());
        assertTrue(new File(app.getFilesDir(), "keyboard_image_land.png").exists());
        assertFalse(ChooseImageActivity.mFileTemp.exists());
        assertTrue(Utils.isPhotoSet);
        assertTrue(prefs().getBoolean("isPhotoSet", false));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        assertEquals(".Activity.ShowNotification", started(shadowOf(alarm.operation).getSavedIntent()));
        // Setting a photo schedules the reminder at 10:00 about seven days ahead, repeating daily.
        assertDailyFrom(alarm, 7);
        // A pinch to twice the size, one finger lifts, the other drags on: the size stays.
        float size = crop.mainView.getImageMatrix().mapRadius(1);
        View.OnTouchListener touch = crop.touch;
        // Fingers at x 100 and 200 are 100 apart; moving to 50 and 250 makes them 200 apart, a
        // scale of two. After the second lifts, the remaining finger moves from 50 to 55, which
        // must only pan and not rescale from the stale two-finger distance.
        touch.onTouch(crop.mainView, touch(MotionEvent.ACTION_DOWN, 100));
        // Pointer index 1 goes into the action bits above ACTION_POINTER_INDEX_SHIFT, so the
        // listener sees the second finger go down.
        touch.onTouch(crop.mainView, touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 200));
        touch.onTouch(crop.mainView, touch(MotionEvent.ACTION_MOVE, 50, 250));
        touch.onTouch(crop.mainView, touch(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 50, 250));
        touch.onTouch(crop.mainView, touch(MotionEvent.ACTION_MOVE, 55));
        assertEquals(2 * size, crop.mainView.getImageMatrix().mapRadius(1), 1e-3);
    }

    /** An event with a pointer at each x, all at y 100. */
    static MotionEvent touch(int action, float... xs) {
        // Pointer ids equal their indexes, so id 1 is always the second x.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 100;
        }
        // Down and event times, meta state, device, edge flags, source and flags are all 0, with a
        // precision of 1 on both axes.
        return MotionEvent.obtain(0, 0, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void themeTapSavesItAppliesItsPhotoAndReturnsIt() throws Exception {
        Intent start = new Intent(app, ThemeActivity.class).putExtra("flgbool", false);
        ThemeActivity theme = Robolectric.buildActivity(ThemeActivity.class, start).setup().get();
        // The theme list holds nine entries.
        assertEquals(9, theme.themeListView.getAdapter().getCount());
        // The loader's options show one color drawable for an empty uri and another on failure.
        assertEquals(0xFF00FF00, ((ColorDrawable) theme.displayOptions.getImageForEmptyUri(theme.getResources())).getColor());
        assertEquals(0xFF000000, ((ColorDrawable) theme.displayOptions.getImageOnFail(theme.getResources())).getColor());
        // Position 3 drives everything checked after: the saved theme number, the returned
        // selected extra and the background asset bg3.jpg.
        theme.themeListView.performItemClick(null, 3, 3);
        waitFor(theme::isFinishing);
        assertEquals(3, prefs().getInt("theme_no", 0));
        assertEquals(Activity.RESULT_OK, shadowOf(theme).getResultCode());
        assertEquals(3, shadowOf(theme).getResultIntent().getIntExtra("selected", -1));
        Bitmap applied = BitmapFactory.decodeFile(new File(app.getFilesDir(), "keyboard_image.png").getPath());
        Bitmap bg3 = BitmapFactory.decodeStream(app.getAssets().open("background/bg3.jpg"));
        // sameAs compares pixels, so the keyboard image must be the asset decoded unchanged.
        assertTrue(applied.sameAs(bg3));
    }

    @Test
    public void languageCheckboxChangesTheKeyboardsLanguages() {
        LangActivity lang = Robolectric.buildActivity(LangActivity.class).setup().get();
        ListView list = lang.languageList;
        // The language list holds 46 rows.
        assertEquals(46, list.getAdapter().getCount());
        // A new row is built for position 5, so its click handler sees the current saved
        // selection.
        View row = list.getAdapter().getView(5, null, list);
        row.findViewById(R.id.tvNameForLangItem).performClick();
        assertTrue(prefs().getString("SelectedLanguages", "").contains("Catalan.5"));
        // Selecting a language adds one entry to the keyboard's language adapter; the second tap
        // takes it away again.
        assertEquals(4, Utils.mainAdapter.getCount());
        // Built again so the second tap finds Catalan selected and removes it.
        row = list.getAdapter().getView(5, null, list);
        row.findViewById(R.id.tvNameForLangItem).performClick();
        assertFalse(prefs().getString("SelectedLanguages", "").contains("Catalan.5"));
        assertEquals(3, Utils.mainAdapter.getCount());
    }

    @Test
    public void fontTapSelectsItAndTheKeysDrawInIt() {
        Intent start = new Intent(app, FontActivity.class).putExtra("fontflg", false);
        FontActivity font = Robolectric.buildActivity(FontActivity.class, start).setup().get();
        ListView list = font.fontList;
        // The font list holds 33 rows, each showing its name in its own face.
        assertEquals(33, list.getAdapter().getCount());
        View row = list.getAdapter().getView(5, null, list);
        TextView name = (TextView) row.findViewById(R.id.tvNameForLangItem);
        assertNotNull(name.getTypeface());
        assertNotEquals(Typeface.DEFAULT, name.getTypeface());
        name.performClick();
        assertEquals(5, prefs().getInt("CurrFontStyle", 0));
        // A keyboard bound after the tap shows that the saved font index reaches the key labels of
        // the IME's kv view.
        SimpleIME ime = Host.bindKeyboard(new EditText(font));
        MyKeyboardView keys = ReflectionHelpers.getField(ime, "kv");
        assertNotEquals(Typeface.DEFAULT_BOLD, keys.labelPaint.getTypeface());
    }

    @Test
    public void keypadSettingsAreSavedAndInForce() {
        KeypadSettingActivity settings = Robolectric.buildActivity(KeypadSettingActivity.class).setup().get();
        // The sound row turns sound off both in Utils and in the saved preference.
        settings.findViewById(R.id.tvSoundKeyPressForSetting).performClick();
        assertFalse(Utils.isSoundOn);
        assertFalse(prefs().getBoolean("soundEnable", true));
        // Slider values are percentages, so 40 becomes a volume of 0.4 in memory and in
        // preferences.
        settings.volumeSlider.setValue(40, false);
        assertEquals(0.4f, Utils.mFxVolume, 1e-6);
        assertEquals(0.4f, prefs().getFloat("soundLevel", 0), 1e-6);
        // The height step is saved as progressDefault, and the pixel height derived from it is
        // saved as keyboardHeight.
        settings.portraitHeightSlider.setValue(3, false);
        assertEquals(3, prefs().getInt("progressDefault", 0));
        assertEquals(Utils.DynamicKeyboardHeight, prefs().getInt("keyboardHeight", 0));
        settings.findViewById(R.id.tvChooseKeyColorForSetting).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        seekBars(picker.getWindow().getDecorView()).get(1).setProgress(100); // saturation: white to red
        // OK commits the picked color; idling the looper runs any work posted to store it.
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("#ff0000", Utils.tmpthemeTextColor[0]);
        // Only the first of the comma-separated text colors changes; the rest keep their defaults.
        assertTrue(prefs().getString("textcolor", "").startsWith("#ff0000,#ffffff,#ffff00,"));
        // Opened in landscape with no height chosen, the portrait height is seeded from the long side.
        Utils.DynamicKeyboardHeight = -1;
        RuntimeEnvironment.setQualifiers("+land");
        settings = Robolectric.buildActivity(KeypadSettingActivity.class).setup().get();
        DisplayMetrics dm = settings.getResources().getDisplayMetrics();
        assertTrue(dm.widthPixels > dm.heightPixels);
        // The seed is a third of the long side plus 20 dp, with integer division; e.g. 1280 pixels
        // wide gives 426 plus 20 dp in pixels.
        assertEquals(dm.widthPixels / 3 + Utils.DpToPx(app, 20), Utils.DynamicKeyboardHeight);
    }

    /**
     * Depth-first, in child order, so index 1 is the second seek bar in the picker's layout.
     */
    static List<SeekBar> seekBars(View view) {
        List<SeekBar> found = new ArrayList<>();
        if (view instanceof SeekBar) {
            found.add((SeekBar) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(seekBars(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    @Test
    public void goOnTheKeyboardWhileSearchIsOpenOpensAWebSearch() {
        SimpleIME ime = Host.bindKeyboard(new EditText(app));
        // The keyboard's search button starts the search screen through the application context.
        ime.inputView.findViewById(R.id.btn_Search).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
        assertTrue(Utils.isSearchOpen);
        // Rebinding the keyboard to the search field sends the typed text there while search is
        // open.
        ime = Host.bindKeyboard(search.searchEditText);
        Host.type(ime, "cats dogs");
        // Key code -4 is the key the test sends as go; with search open it starts a view intent
        // whose q parameter is the typed text, then closes the search screen.
        ime.onKey(-4, new int[]{-4});
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("cats dogs", web.getData().getQueryParameter("q"));
        assertTrue(search.isFinishing());

        // A second screen from the same intent checks the done button: it finishes and clears
        // isSearchOpen.
        search = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
        search.findViewById(R.id.btnDoneForActivitySearch).performClick();
        assertTrue(search.isFinishing());
        assertFalse(Utils.isSearchOpen);
    }

    @Test
    public void reminderPostsVibratesAndReschedules() {
        // Setting up the service posts the reminder at once.
        Robolectric.setupService(ShowNotification.class);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification note = shadowOf(manager).getNotification(Utils.Noti_ID);
        assertEquals(app.getString(R.string.photosetNotificationText), shadowOf(note).getContentText());
        Intent tap = shadowOf(note.contentIntent).getSavedIntent();
        assertEquals(".Activity.ChooseImageActivity", started(tap));
        // Tapping the notification opens ChooseImageActivity marked as coming from the
        // notification.
        assertTrue(tap.getBooleanExtra("NotificationFlg", false));
        assertEquals(400, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // It reschedules with the interval kept in Utils rather than a day.
        assertEquals(Utils.iferaseNoficationThenCallMilliSecond, alarm.interval);
        assertEquals(".Activity.ShowNotification", started(shadowOf(alarm.operation).getSavedIntent()));
    }

    @Test
    public void bootReschedulesTheReminderAndLoadsWords() throws Exception {
        Host.giveProviders();
        // The receiver only starts StartBootActivity, which does the rescheduling and word
        // loading.
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(".Activity.StartBootActivity", started(start));
        // A photo set two days ago gives a reminder due a week after that, five days from now.
        long saved = System.currentTimeMillis() - 2 * AlarmManager.INTERVAL_DAY;
        prefs().edit().putBoolean("isPhotoSet", true).putLong("CurrentMiliSeconds", saved).commit();
        Activity boot = Robolectric.buildActivity(StartBootActivity.class, start).setup().get();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertDailyFrom(alarm, 5); // a week after the saved time
        waitFor(() -> Utils.dictionaryisLoad);
        // The boot activity finishes itself once its work is started.
        assertTrue(boot.isFinishing());
        assertTrue(Utils.SuggestionWords.containsAll(Arrays.asList("alice", "walker", "photokeyboard", "the")));
    }
}
