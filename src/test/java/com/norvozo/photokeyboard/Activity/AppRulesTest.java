/*
 * Robolectric tests that drive the app's activities and then check what they left behind: files in
 * the app's files dir, SharedPreferences keys, the Utils statics, scheduled alarms, notifications
 * and toasts. The tests share AppScreensTest's helpers photo, prefs, started and waitFor. The
 * local helpers start a crop screen, read the next alarm, and build touch events and tagged JPEGs.
 * Native graphics mode gives real bitmap pixels and matrices, which the crop, EXIF and sample-size
 * checks read.
 */
package com.norvozo.photokeyboard.Activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import com.norvozo.photokeyboard.Host;
import com.norvozo.photokeyboard.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import static com.norvozo.photokeyboard.Activity.AppScreensTest.photo;
import static com.norvozo.photokeyboard.Activity.AppScreensTest.prefs;
import static com.norvozo.photokeyboard.Activity.AppScreensTest.started;
import static com.norvozo.photokeyboard.Activity.AppScreensTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules and branches the app screens rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRulesTest {
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Utils keeps its state in statics, so each test begins from AppScreensTest's reset rather
        // than from whatever the previous test left.
        AppScreensTest.resetStatics(app);
    }

    CropActivity crop(boolean landscape) throws Exception {
        // A 400 by 600 photo sits in the temp file the crop screen reads, and the flg extra picks
        // landscape.
        ChooseImageActivity.mFileTemp = photo(new File(app.getFilesDir(), "temp_photo.jpeg"), 400, 600);
        Intent start = new Intent(app, CropActivity.class).putExtra("flg", landscape);
        return Robolectric.buildActivity(CropActivity.class, start).setup().get();
    }

    ShadowAlarmManager.ScheduledAlarm alarm() {
        // Reads the earliest alarm the shadow AlarmManager holds.
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
    }

    File file(String name) {
        return new File(app.getFilesDir(), name);
    }

    @Test
    public void cropWindowIsAKeyboardHighBandAcrossTheScreenCentre() throws Exception {
        DisplayMetrics screen = app.getResources().getDisplayMetrics();
        int high = (int) app.getResources().getDimension(R.dimen.keyboard_height);
        int h = screen.heightPixels;
        // The band is keyboard_height tall and centred using integer halves: an 800 px screen with
        // a 250 px keyboard gives a top of 400 - 125 = 275 and a bottom of 525.
        assertEquals(new RectF(0, h / 2 - high / 2, screen.widthPixels, h / 2 + high / 2), crop(false).cropRect);

        Utils.screenWidth = 300; // as the home screen records the screen
        Utils.screenHeight = 400;
        int landHigh = (int) app.getResources().getDimension(R.dimen.land_keyboard_height);
        CropActivity land = crop(true);
        // Landscape centres on Utils.screenHeight instead, 400 / 2 = 200, and spans
        // Utils.screenWidth, 300.
        assertEquals(new RectF(0, 200 - landHigh / 2, 300, 200 + landHigh / 2), land.cropRect);
        land.findViewById(R.id.btnSaveForActivityCrop).performClick();
        waitFor(land::isFinishing);
        Bitmap saved = BitmapFactory.decodeFile(file("keyboard_image_land.png").getPath());
        assertEquals(400, saved.getWidth()); // stretched to the landscape width
        // Halving and then doubling drops an odd pixel: a 241 px landscape height saves 120 × 2 =
        // 240 rows.
        assertEquals(landHigh / 2 * 2, saved.getHeight());
        // Saving in landscape writes only the landscape file and leaves isPhotoSet false.
        assertFalse(file("keyboard_image.png").exists());
        assertFalse(Utils.isPhotoSet);
    }

    static MotionEvent touch(int action, float... xy) {
        // xy holds x, y pairs, one pair per pointer, with pointer ids counting up from 0; an odd
        // trailing value is ignored.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        // Down time and event time are 0, with no meta or button state, precision 1, device 0, and
        // no edge flags, source or flags.
        return MotionEvent.obtain(0, 0, action, n, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    static float[] values(Matrix matrix) {
        // Returns the nine entries in Matrix's index order, which the MTRANS, MSCALE and MSKEW
        // constants index.
        float[] v = new float[9];
        matrix.getValues(v);
        return v;
    }

    @Test
    public void cropGesturesDragPinchAndRotateFromTheGesturesStart() throws Exception {
        CropActivity crop = crop(false);
        View photo = crop.mainView;
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 110, 100));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 130, 150));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 130, 150));
        // Each move must apply the offset from the down point to the matrix saved at that down;
        // re-applying it to the already moved matrix would give 10 + 30 = 40.
        float[] v = values(crop.currentMatrix);
        assertEquals(30, v[Matrix.MTRANS_X], 1e-3); // the whole move, not the sum of the steps
        assertEquals(50, v[Matrix.MTRANS_Y], 1e-3);
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 0));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 5, 5));
        assertEquals(35, values(crop.currentMatrix)[Matrix.MTRANS_X], 1e-3); // a new drag goes on from there

        // ACTION_POINTER_DOWN is 5 and pointer index 1 sits above bit 8, so the action is 5 | 256
        // = 261.
        int secondDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        // A new ACTION_DOWN without an UP starts from the matrix the 5 px drag left, at
        // translation x 35.
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        photo.dispatchTouchEvent(touch(secondDown, 100, 100, 200, 100));
        // The spacing goes from 100 to 200 around the midpoint 150, so the point at 35 moves to
        // 150 - 2 × (150 - 35) = -80.
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 100, 250, 100));
        v = values(crop.currentMatrix);
        assertEquals(2, v[Matrix.MSCALE_X], 1e-3); // fingers twice as far apart
        assertEquals(150 - 2 * (150 - 35), v[Matrix.MTRANS_X], 1e-3); // around their midpoint
        // The fingers are now vertical at spacing 100. Scale and angle are taken against the
        // spacing and line at pointer-down, so the matrix is a pure quarter turn: cos 90° = 0 and
        // a sine of ±1.
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 150, 50, 150, 150));
        v = values(crop.currentMatrix);
        assertEquals(0, v[Matrix.MSCALE_X], 1e-3); // a quarter turn at the first spacing
        assertEquals(1, Math.abs(v[Matrix.MSKEW_Y]), 1e-3);
    }

    static File jpeg(File file, String orientation) throws Exception {
        // 40 by 30 pixels, so a quarter turn shows as a 30 px width, with a red top-left quarter
        // to track where that corner goes.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        android.graphics.Paint red = new android.graphics.Paint();
        red.setColor(0xffff0000);
        new android.graphics.Canvas(bitmap).drawRect(0, 0, 20, 15, red); // top-left quarter
        java.io.FileOutputStream out = new java.io.FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
        if (orientation != null) {
            ExifInterface exif = new ExifInterface(file.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, orientation);
            exif.saveAttributes();
        }
        return file;
    }

    @Test
    public void adjustImageOrientationTurnsByTheExifTag() throws Exception {
        // EXIF orientation: 1 or no tag means upright, 3 a half turn, 6 a quarter turn clockwise
        // and 8 a quarter turn counter-clockwise; the mirror tag 2 is left unturned.
        String[] tags = {null, "1", "3", "6", "8", "2"};
        int[] widths = {40, 40, 40, 30, 30, 40};
        String[] redCorner = {"TL", "TL", "BR", "TR", "BL", "TL"}; // where the top-left quarter turns to
        for (int i = 0; i < tags.length; i++) {
            File file = jpeg(file("exif" + i + ".jpg"), tags[i]);
            Bitmap turned = ChooseImageActivity.adjustImageOrientation(file, BitmapFactory.decodeFile(file.getPath()));
            assertEquals(tags[i], widths[i], turned.getWidth());
            assertTrue(turned.isMutable());
            int x = redCorner[i].endsWith("R") ? turned.getWidth() - 5 : 5;
            int y = redCorner[i].startsWith("B") ? turned.getHeight() - 5 : 5;
            // JPEG is lossy, so the check reads 5 px inside a corner and asks only for a red value
            // above 200.
            assertTrue(tags[i], Color.red(turned.getPixel(x, y)) > 200);
        }
        // A missing file with a null bitmap gives null rather than an exception.
        assertNull(ChooseImageActivity.adjustImageOrientation(file("missing.jpg"), null));
    }

    @Test
    public void calculateInSampleSizeKeepsTheImageAtLeastTheAskedSize() {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.outWidth = 4000;
        bounds.outHeight = 3000;
        // 4000 by 3000 for a request of 1000 by 700 halves twice, to 1000 by 750, the last size
        // that is still at least as large.
        assertEquals(4, Utils.calculateInSampleSize(bounds, 1000, 700));
        // A width of 4000 already meets 4000, so there is no halving, and the height request of
        // 100 does not matter.
        assertEquals(1, Utils.calculateInSampleSize(bounds, 4000, 100));
        assertEquals(2048, Utils.calculateInSampleSize(bounds, 0, -100)); // unset screen size: down to a pixel, not forever
        bounds.outWidth = bounds.outHeight = 0; // bounds not decoded
        // 0 / 2 is below 320 at once, so undecoded bounds give 1.
        assertEquals(1, Utils.calculateInSampleSize(bounds, 320, 380));
    }

    @Test
    public void whatTheScreensSaveReadsBackUnderEachKey() throws Exception {
        Intent themes = new Intent(app, ThemeActivity.class).putExtra("flgbool", false);
        ThemeActivity theme = Robolectric.buildActivity(ThemeActivity.class, themes).setup().get();
        // Tapping row 4 picks theme 4, which the reload below must show.
        theme.themeListView.performItemClick(null, 4, 4);
        waitFor(theme::isFinishing);
        KeypadSettingActivity settings = Robolectric.buildActivity(KeypadSettingActivity.class).setup().get();
        // All five switches start on, as their defaults are; one click each turns them off, which
        // the reload must show.
        for (int id : new int[]{R.id.tvAutoCapitalizationForSetting, R.id.tvPopupKeyPressForSetting,
                R.id.tvVibrateKeyPressForSetting, R.id.tvSoundKeyPressForSetting, R.id.tvSuggetionKeyPressForSetting}) {
            settings.findViewById(id).performClick();
        }
        // A volume of 40 must come back as progress 40 and mFxVolume 0.4.
        settings.volumeSlider.setValue(40, false);
        settings.portraitHeightSlider.setValue(4, false);
        settings.landscapeHeightSlider.setValue(3, false);
        // The heights in pixels depend on the screen, so the test records them instead of
        // computing them.
        int portrait = Utils.DynamicKeyboardHeight;
        int landscape = Utils.DynamicKeyboardHeightLandScape;
        settings.selectedColor = 0x803366cc; // alpha is dropped
        // applyColor(true) sets the key text colour of the selected theme 4 to #3366cc;
        // applyColor(false) sets its preview colour.
        settings.applyColor(true);
        settings.selectedColor = 0xff00000f; // leading zeros kept
        settings.applyColor(false);
        Intent fonts = new Intent(app, FontActivity.class).putExtra("fontflg", false);
        ListView fontList = Robolectric.buildActivity(FontActivity.class, fonts).setup().get().fontList;
        // The clicks go to the name view, where the adapters route taps; this picks font row 7 and
        // language row 9, Dutch.
        fontList.getAdapter().getView(7, null, fontList).findViewById(R.id.tvNameForLangItem).performClick();
        ListView langList = Robolectric.buildActivity(LangActivity.class).setup().get().languageList;
        langList.getAdapter().getView(9, null, langList).findViewById(R.id.tvNameForLangItem).performClick();

        // A new process: the statics start over and are read back from the preferences.
        Utils.isCapsOn = Utils.isPreviewEnabled = Utils.isVibrateOn = Utils.isSoundOn = Utils.isSuggestionOn = true;
        Utils.progress = Utils.progressDefault = Utils.progressDefaultLand = Utils.selectedThemeNo = Utils.CurrentFontStyle = 0;
        Utils.mFxVolume = 0;
        Utils.DynamicKeyboardHeight = Utils.DynamicKeyboardHeightLandScape = -1;
        Utils.tmpthemeTextColor = Utils.themeTextColor.clone();
        Utils.tmppreviewTextColor = Utils.previewTextColor.clone();
        Utils.langueges.clear();
        // Each field was set above to something other than its saved value, so every assertion
        // below proves that its key was written and read back.
        Utils.setStaticVariables(app);
        assertFalse(Utils.isCapsOn || Utils.isPreviewEnabled || Utils.isVibrateOn || Utils.isSoundOn || Utils.isSuggestionOn);
        assertEquals(40, Utils.progress);
        assertEquals(0.4f, Utils.mFxVolume, 1e-6);
        assertEquals(4, Utils.progressDefault);
        assertEquals(portrait, Utils.DynamicKeyboardHeight);
        assertEquals(3, Utils.progressDefaultLand);
        assertEquals(landscape, Utils.DynamicKeyboardHeightLandScape);
        assertEquals(4, Utils.selectedThemeNo);
        // Only theme 4's entry changed, to #3366cc without the 0x80 alpha.
        assertEquals("[#ffffff, #ffffff, #ffff00, #ffffff, #3366cc, #ffffff, #ffcc00, #ffffff, #ccffcc]",
                Arrays.toString(Utils.tmpthemeTextColor));
        assertEquals("#00000f", Utils.tmppreviewTextColor[4]);
        assertEquals(9, Utils.tmppreviewTextColor.length);
        assertEquals(7, Utils.CurrentFontStyle);
        // Dutch.9 is appended after the entries already in the list.
        assertEquals(Arrays.asList("English.0", "English(AZERTY).1", "English(QWERTZ).2", "Dutch.9"), Utils.langueges);

        settings = Robolectric.buildActivity(KeypadSettingActivity.class).setup().get(); // reopened as saved
        assertEquals(4, settings.portraitHeightSlider.getValue());
        assertEquals(3, settings.landscapeHeightSlider.getValue());
        assertFalse(settings.soundCheckBox.isChecked());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void heightSliderStepsGrowStepByStep() {
        KeypadSettingActivity settings = Robolectric.buildActivity(KeypadSettingActivity.class).setup().get();
        DisplayMetrics screen = app.getResources().getDisplayMetrics();
        int portrait = 0;
        int landscape = 0;
        for (int step = 0; step <= 4; step++) {
            settings.portraitHeightSlider.setValue(step, false);
            settings.landscapeHeightSlider.setValue(step, false);
            // The first comparison is against 0, so even step 0 must give positive heights, and
            // each step must exceed the last in both orientations.
            assertTrue("step " + step, Utils.DynamicKeyboardHeight > portrait && Utils.DynamicKeyboardHeightLandScape > landscape);
            portrait = Utils.DynamicKeyboardHeight;
            landscape = Utils.DynamicKeyboardHeightLandScape;
            assertEquals(portrait, prefs().getInt("keyboardHeight", 0));
            assertEquals(landscape, prefs().getInt("keyboardHeightLand", 0));
            // At step 1 the portrait height is a third of the screen height, 1920 / 3 = 640 px
            // here; at step 2 the landscape height is half the width, 1080 / 2 = 540.
            assertTrue(step != 1 || portrait == screen.heightPixels / 3); // the default height
            assertTrue(step != 2 || landscape == screen.widthPixels / 2);
        }
    }

    @Test
    public void homeSeedsOnlyOnTheFirstRun() throws Exception {
        Host.giveProviders();
        // These values differ from anything a first run would write, so any reseeding would change
        // them.
        String saved = "[\"English.0\",\"Danish.8\"]";
        prefs().edit().putString("SelectedLanguages", saved)
                .putStringSet("templates", new HashSet<>(Arrays.asList("See you!"))).commit();
        Robolectric.buildActivity(Main2Activity.class).setup(); // a later run, in a new process
        waitFor(() -> Utils.dictionaryisLoad);
        assertEquals(saved, prefs().getString("SelectedLanguages", null));
        assertEquals(new HashSet<>(Arrays.asList("See you!")), prefs().getStringSet("templates", null));
        // The statics are read from the saved JSON, not replaced by a default list.
        assertEquals(Arrays.asList("English.0", "Danish.8"), Utils.langueges);
    }

    @Test
    public void homeRemindsToSetTheKeyboardOnlyWhenEnabledButNotDefault() throws Exception {
        Host.giveProviders();
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SimpleIME is enabled in both rounds; only the default_input_method setting changes
        // between them.
        shadowOf(imm).setEnabledInputMethodInfoList(Arrays.asList(
                new InputMethodInfo(app.getPackageName(), SimpleIME.class.getName(), "Photo Keyboard", null)));
        NotificationManager notes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (boolean isDefault : new boolean[]{false, true}) {
            // flattenToString gives the package/class form that the setting holds for the default
            // input method.
            Settings.Secure.putString(app.getContentResolver(), "default_input_method",
                    isDefault ? new ComponentName(app, SimpleIME.class).flattenToString() : "com.example.other/.OtherIME");
            ActivityController<Main2Activity> home = Robolectric.buildActivity(Main2Activity.class).setup();
            home.get().onWindowFocusChanged(true);
            home.get().findViewById(R.id.btnSetInputForStartActivity).performClick();
            // Runs any main-looper work posted up to a second ahead before the activity is torn
            // down.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            home.pause().stop().destroy();
            assertEquals(isDefault, "Keyboard is already set".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(isDefault ? 0 : 1, shadowOf(notes).size());
            if (!isDefault) {
                assertEquals("Set Input Method", shadowOf(shadowOf(notes).getNotification(Utils.NOTIFICATION_ID)).getContentTitle());
                // Cleared so the next round counts its notifications from zero.
                notes.cancelAll();
            }
        }
    }

    @Test
    public void backAfterAReminderTapReschedulesItAWeekOnAndOpensHome() {
        // NotificationFlg true marks a start from tapping the reminder.
        Intent tap = new Intent(app, ChooseImageActivity.class).putExtra("NotificationFlg", true);
        ChooseImageActivity choose = Robolectric.buildActivity(ChooseImageActivity.class, tap).setup().get();
        choose.findViewById(R.id.ivBackForImgChoose).performClick();
        assertEquals(".Activity.Main2Activity", started(shadowOf(choose).getNextStartedActivity()));
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        // The reminder must repeat daily starting seven days ahead, and fiveMinNoti must be
        // cleared.
        AppScreensTest.assertDailyFrom(alarm(), 7);
        assertFalse(prefs().getBoolean("fiveMinNoti", true));
    }

    @Test
    public void customPhotoSurvivesThemeTapsUntilTheDefaultThemeIsSet() throws Exception {
        // The custom photo is 10 px wide, so any overwrite by a theme background shows up in the
        // width.
        photo(file("keyboard_image.png"), 10, 10);
        prefs().edit().putBoolean("isPhotoSet", true).commit();
        Utils.isPhotoSet = true;
        Intent themes = new Intent(app, ThemeActivity.class).putExtra("flgbool", false);
        ThemeActivity theme = Robolectric.buildActivity(ThemeActivity.class, themes).setup().get();
        theme.themeListView.performItemClick(null, 5, 5);
        waitFor(theme::isFinishing);
        assertEquals(10, BitmapFactory.decodeFile(file("keyboard_image.png").getPath()).getWidth());

        Intent start = new Intent(app, ChooseImageActivity.class).putExtra("NotificationFlg", false);
        ChooseImageActivity choose = Robolectric.buildActivity(ChooseImageActivity.class, start).setup().get();
        // Setting the default theme writes bg0.jpg, the first background name, to both photo
        // files, saves theme 0 and clears isPhotoSet.
        choose.findViewById(R.id.btnThemeSet).performClick();
        Bitmap bg0 = BitmapFactory.decodeStream(app.getAssets().open("background/bg0.jpg"));
        assertTrue(bg0.sameAs(BitmapFactory.decodeFile(file("keyboard_image.png").getPath())));
        assertTrue(bg0.sameAs(BitmapFactory.decodeFile(file("keyboard_image_land.png").getPath())));
        assertEquals(0, prefs().getInt("theme_no", -1));
        assertFalse(prefs().getBoolean("isPhotoSet", true));
        assertEquals(app.getString(R.string.set_default_theme_successfully), ShadowToast.getTextOfLatestToast());
        choose.findViewById(R.id.btnLandscapeForImgChoose).performClick();
        assertEquals((int) app.getResources().getDimension(R.dimen.land_keyboard_height), choose.previewLayout.getLayoutParams().height);
    }

    @Test
    public void bootAfterTheReminderRanSchedulesItForTomorrowNotThePast() {
        Host.giveProviders();
        // With fiveMinNoti set, the boot schedule must land one day ahead, 86,400,000 ms to within
        // a minute, and repeat every day.
        prefs().edit().putBoolean("isPhotoSet", true).putBoolean("fiveMinNoti", true).commit();
        Robolectric.buildActivity(StartBootActivity.class).setup();
        ShadowAlarmManager.ScheduledAlarm alarm = alarm();
        assertEquals(Utils.iferaseNoficationThenCallMilliSecond, alarm.triggerAtTime - System.currentTimeMillis(), 60000);
        assertEquals(Utils.iferaseNoficationThenCallMilliSecond, alarm.interval);
    }
}
