/*
 * Exercises the list adapters used by the keyboard and the app screens, one adapter or helper per
 * test, either by building rows directly or by showing them in a ListView set as an activity's
 * content. Keyboard-side adapters act on the bound SimpleIME, so those tests first bind one to a
 * plain EditText and read what was committed from that field. Utils keeps selections, suggestions
 * and colours in statics, which setUp resets. Background work is waited for by polling with await
 * while idling the main looper. Taps go through dispatchTouchEvent using a shared clock that
 * advances one second per gesture.
 */
package com.norvozo.photokeyboard.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norvozo.photokeyboard.Activity.AccelerometerListener;
import com.norvozo.photokeyboard.Activity.AccelerometerManager;
import com.norvozo.photokeyboard.Activity.EmojiUtils;
import com.norvozo.photokeyboard.Activity.SimpleIME;
import com.norvozo.photokeyboard.Activity.TestModelClass;
import com.norvozo.photokeyboard.Activity.Utils;
import com.norvozo.photokeyboard.Host;
import com.norvozo.photokeyboard.R;
import com.norvozo.photokeyboard.View.HorizontalListView;
import com.norvozo.photokeyboard.colorPicker.AmbilWarnaDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The adapters and the views, dialog and sensor helper they rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdaptersTest {
    private Activity activity;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // The adapters write into these statics, which would otherwise carry over from one test to
        // the next.
        Utils.langueges.clear();
        Utils.SuggestionWords.clear();
        Utils.tempTemplateItem = "";
        Utils.CurrentFontStyle = 0;
        Utils.CurrentLang = 0;
        Utils.selectedLang = 0;
        // A copy, so a test that changes one colour leaves themeTextColor itself unchanged.
        Utils.tmpthemeTextColor = Utils.themeTextColor.clone();
    }

    // ---- jobs 24-26 ----

    @Test
    public void appListRowsShowNamesAndIconsFromPathsAndBackRowsZoomIn() throws Exception {
        ArrayList<String> labels = list("Camera", "Maps");
        final int[] colours = {Color.RED, Color.BLUE};
        // Each icon is written as an 8×8 PNG of a single colour, and the adapters receive its file
        // path.
        ArrayList<String> paths = list();
        for (int i = 0; i < 2; i++) {
            Bitmap icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            icon.eraseColor(colours[i]);
            File file = new File(activity.getFilesDir(), "app" + i + ".png");
            FileOutputStream out = new FileOutputStream(file);
            icon.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            paths.add(file.getPath());
        }
        // Both adapters get the same lists; the back variant must animate its rows with a
        // ScaleAnimation and the other must not.
        for (boolean back : new boolean[]{false, true}) {
            BaseAdapter adapter = back ? new AppList_AdapterBack(activity, labels, paths, labels)
                    : new AppList_Adapter(activity, labels, paths, labels);
            for (int i = 0; i < 2; i++) {
                View row = adapter.getView(i, null, new ListView(activity));
                assertEquals(labels.get(i), ((TextView) row.findViewById(R.id.txtname)).getText().toString());
                assertEquals(back, row.getAnimation() instanceof ScaleAnimation);
                final ImageView logo = (ImageView) row.findViewById(R.id.imglogo);
                final int colour = colours[i];
                // The check draws whatever the ImageView currently holds at 48×48 and compares the
                // centre pixel with the file's colour. When a cross-fade TransitionDrawable is
                // shown, it uses the end layer.
                await(new Callable<Boolean>() {
                    public Boolean call() {
                        Drawable d = logo.getDrawable();
                        if (d instanceof TransitionDrawable) {
                            d = ((TransitionDrawable) d).getDrawable(1);
                        }
                        if (d == null) {
                            return false;
                        }
                        Bitmap shown = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
                        d.setBounds(0, 0, 48, 48);
                        d.draw(new Canvas(shown));
                        return shown.getPixel(24, 24) == colour;
                    }
                });
            }
        }
    }

    @Test
    public void heartCellsShowDrawablesByNameAndTapCommitsThatHeart() {
        EditText field = new EditText(activity);
        // Binding a keyboard gives the adapter's tap an input connection to commit to.
        Host.bindKeyboard(field);
        EmojiHeartAdapter adapter = new EmojiHeartAdapter(activity, list("emoji_001", "emoji_002", "emoji_003"), 0);
        int[] ids = {R.drawable.emoji_001, R.drawable.emoji_002, R.drawable.emoji_003};
        View cell = null;
        for (int i = 0; i < 3; i++) {
            // The same cell is passed back as convertView, so each position reuses the previous
            // view and must still show its own drawable.
            cell = adapter.getView(i, cell, null);
            assertDrawable(ids[i], cell.findViewById(R.id.ivItemForEmoji).getBackground());
        }
        // The reused cell, last bound to position 2, commits heart_unicode[2], so a tap follows
        // the cell's latest position.
        tap(cell, 0);
        assertEquals(EmojiUtils.heart_unicode[2], field.getText().toString());
    }

    @Test
    public void testAdapterCellsEachShowEmoji001() {
        SimpleIME ime = Host.bindKeyboard(new EditText(activity));
        ArrayList<TestModelClass> models = new ArrayList<TestModelClass>();
        for (int i = 0; i < 3; i++) {
            models.add(new TestModelClass(i));
        }
        // TestAdapter is an inner class of SimpleIME, so it is created through the bound keyboard
        // instance.
        BaseAdapter adapter = ime.new TestAdapter(models, activity);
        ListView list = show(adapter);
        assertEquals(3, list.getChildCount());
        for (int i = 0; i < 3; i++) {
            // Every cell shows emoji_001, whatever model it holds.
            assertDrawable(R.drawable.emoji_001, ((ImageView) list.getChildAt(i)).getDrawable());
        }
    }

    // ---- the rules the keyboard's lists rest on ----

    @Test
    public void keypadRowShowsNameBeforeLastDotAndTapSelectsIndexAfterIt() {
        Host.bindKeyboard(new EditText(activity));
        // Dutch(België).10 checks that the name keeps its parentheses and non-ASCII letter and
        // that the number after the dot is parsed.
        ListView list = show(new KeypadAdapter(activity, list("English.0", "Dutch(België).10")));
        TextView name = (TextView) list.getChildAt(1).findViewById(R.id.tvLangForKeypadLangItem);
        assertEquals("Dutch(België)", name.getText().toString());
        name.performClick();
        idle();
        // CurrentLang takes the number from the item and selectedLang the row's position; both are
        // saved, under CurrLang and SelectLang.
        assertEquals(10, Utils.CurrentLang);
        assertEquals(1, Utils.selectedLang);
        assertEquals(10, prefs.getInt("CurrLang", -1));
        assertEquals(1, prefs.getInt("SelectLang", -1));
        // Only the tapped row takes the selected background.
        assertDrawable(R.drawable.patti_bg_selected, list.getChildAt(1).getBackground());
        assertDrawable(R.drawable.patti_bg_unselected, list.getChildAt(0).getBackground());
    }

    @Test
    public void templateFilterKeepsStartsWithIgnoringCaseAndNoMatchOffersAdding() throws Exception {
        SimpleIME ime = Host.bindKeyboard(new EditText(activity));
        View keyboard = (View) ReflectionHelpers.getField(ime, "inputView");
        // The template panel is opened first, because the filter shows and hides the keyboard's
        // templateLayout and list_view.
        keyboard.findViewById(R.id.btn_template).performClick();
        idle();
        TemplateAdapter adapter = new TemplateAdapter(activity,
                list("Good morning!", "good night", "How are you?", "Say good"));
        // The query is trimmed and lower-cased (tempTemplateItem keeps good), and items must start
        // with it: Say good contains good but is dropped.
        filter(adapter, " GOOD");
        assertEquals(list("Good morning!", "good night"), items(adapter));
        assertEquals("good", Utils.tempTemplateItem);
        assertEquals(View.GONE, keyboard.findViewById(R.id.templateLayout).getVisibility());
        // With no match, the list is hidden and the add panel is shown instead.
        filter(adapter, "hello");
        assertEquals(0, adapter.getCount());
        assertEquals(View.VISIBLE, keyboard.findViewById(R.id.templateLayout).getVisibility());
        assertEquals(View.GONE, keyboard.findViewById(R.id.list_view).getVisibility());
    }

    @Test
    public void emojiCellTapCommitsTheEmojiItShowsOnEveryTab() {
        EditText field = new EditText(activity);
        Host.bindKeyboard(field);
        String[][] tabs = {EmojiUtils.peopleEmoji, EmojiUtils.flowerEmoji, EmojiUtils.bellEmoji,
                EmojiUtils.carEmoji, EmojiUtils.symbolEmoji};
        StringBuilder typed = new StringBuilder();
        for (int mode = 0; mode < tabs.length; mode++) {
            EmojiAdapter adapter = new EmojiAdapter(activity, list(tabs[mode]), mode);
            // A view made for position 0 is recycled for position 5 and must show position 5's
            // emoji.
            View cell = adapter.getView(5, adapter.getView(0, null, null), null);
            String shown = ((TextView) cell.findViewById(R.id.ivItemForEmoji)).getText().toString();
            assertEquals(tabs[mode][5], shown);
            tap(cell, 0);
            // Taps append to the field, so after each tab the text holds every emoji tapped so
            // far.
            assertEquals(typed.append(shown).toString(), field.getText().toString());
        }
    }

    @Test
    public void suggestionStripLaysThirdWideCellsSideBySideAndTapReportsItemUnderIt() {
        // The strip's text colour comes from entry 2 of tmpthemeTextColor.
        Utils.tmpthemeTextColor[2] = "#ffff00";
        HorizontalListView strip = new HorizontalListView(activity, null);
        // Cells come out 100 pixels wide, a third of the 300 given to the adapter, so four cells
        // span 400 pixels in a 250-pixel strip.
        strip.setAdapter(new HintAdapter(activity, list("a", "b", "c", "d"), 2, 300));
        strip.measure(View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 250, 40);
        for (int i = 0; i < 4; i++) {
            View cell = strip.getChildAt(i);
            assertEquals(100 * i, cell.getLeft());
            assertEquals(100, cell.getWidth());
            TextView text = (TextView) cell.findViewById(R.id.tvItemForHint);
            assertEquals("abcd".substring(i, i + 1), text.getText().toString());
            assertEquals(Color.YELLOW, text.getCurrentTextColor());
        }
        final int[] tapped = {-1};
        strip.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tapped[0] = position;
            }
        });
        // x 150 falls in the second cell, which spans 100 to 200, so the reported position is 1.
        tap(strip, 150);
        assertEquals(1, tapped[0]);
        // a drag past the end stops at the overflow (400 - 250); a tap then finds the scrolled item
        long t = clock += 1000;
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 240, 20, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 20, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, -300, 20, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, -300, 20, 0));
        assertEquals(150, strip.getScrollX());
        // With 150 pixels scrolled, x 60 hits content at 210 (cell 2) and x 10 hits 160 (cell 1).
        tap(strip, 60);
        assertEquals(2, tapped[0]);
        tap(strip, 10);
        assertEquals(1, tapped[0]);
    }

    @Test
    public void suggestionsAreWordsStartingWithTheTypedPrefixIgnoringCase() {
        Utils.SuggestionWords.addAll(list("Hello", "help", "shell", "HELIX"));
        // shell contains hel but does not start with it, so it is left out; the matches keep the
        // list's order and case.
        assertEquals(list("Hello", "help", "HELIX"), Utils.getSuggestion("hEl"));
        assertTrue(Utils.getSuggestion("x").isEmpty());
    }

    // ---- the rules the app screens' lists and dialog rest on ----

    @Test
    public void languageRowToggleSavesListAsJsonAndRebuildsKeyboardList() {
        ListView list = show(new LangAdapter(activity, list("English", "French")));
        // Tapping the name toggles the row; the stored entry is the name plus its row index,
        // French.1.
        list.getChildAt(1).findViewById(R.id.tvNameForLangItem).performClick();
        idle();
        assertEquals(list("French.1"), Utils.langueges);
        assertEquals("[\"French.1\"]", prefs.getString("SelectedLanguages", null));
        // mainAdapter is the keyboard's language list, rebuilt from the new selection.
        KeypadAdapter keyboardList = Utils.mainAdapter;
        assertEquals("French.1", keyboardList.getItem(0));
        CompoundButton box = (CompoundButton) list.getChildAt(1).findViewById(R.id.cbSelLangForLanInflater);
        assertTrue(box.isChecked());
        assertFalse(((CompoundButton) list.getChildAt(0).findViewById(R.id.cbSelLangForLanInflater)).isChecked());
        // a tap on the checkbox toggles the row through the name
        tap(box, 5);
        idle();
        assertTrue(Utils.langueges.isEmpty());
        assertEquals("[]", prefs.getString("SelectedLanguages", null));
        // The second toggle empties the list and builds a new mainAdapter instead of updating the
        // old one.
        assertNotSame(keyboardList, Utils.mainAdapter);
        assertFalse(((CompoundButton) list.getChildAt(1).findViewById(R.id.cbSelLangForLanInflater)).isChecked());
    }

    @Test
    public void fontRowsShowTheirOwnFaceAndTapSavesTheChoice() {
        FontsAdapter adapter = new FontsAdapter(activity, list(Utils.fontFromAsset));
        for (int i = 0; i < Utils.fontFromAsset.length; i++) {
            View row = adapter.getView(i, null, null);
            Typeface face = ((TextView) row.findViewById(R.id.tvNameForLangItem)).getTypeface();
            // Only row 0 uses Typeface.DEFAULT and starts checked, matching the CurrentFontStyle
            // of 0 set in setUp.
            assertEquals(i == 0, face == Typeface.DEFAULT);
            assertEquals(i == 0, ((CompoundButton) row.findViewById(R.id.cbSelLangForLanInflater)).isChecked());
        }
        ListView list = show(adapter);
        list.getChildAt(2).findViewById(R.id.tvNameForLangItem).performClick();
        idle();
        // The choice is saved and mirrored in Utils, and only the tapped row stays checked.
        assertEquals(2, prefs.getInt("CurrFontStyle", -1));
        assertEquals(2, Utils.CurrentFontStyle);
        assertFalse(((CompoundButton) list.getChildAt(0).findViewById(R.id.cbSelLangForLanInflater)).isChecked());
        assertTrue(((CompoundButton) list.getChildAt(2).findViewById(R.id.cbSelLangForLanInflater)).isChecked());
    }

    @Test
    public void colourPickerOkReturnsTheColourSetOnItsBarsAndCancelReportsCancel() {
        final int[] picked = {0};
        final boolean[] cancelled = {false};
        AmbilWarnaDialog.OnAmbilWarnaListener listener = new AmbilWarnaDialog.OnAmbilWarnaListener() {
            public void onCancel(AmbilWarnaDialog dialog) {
                cancelled[0] = true;
            }

            public void onOk(AmbilWarnaDialog dialog, int color) {
                picked[0] = color;
            }
        };
        // Starts from red at alpha 0x80.
        new AmbilWarnaDialog(activity, 0x80ff0000, false, listener).show();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((SeekBar) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(2)).setProgress(120);
        // Setting the bar at child 2 to 120 turns the red into pure green, and the result is
        // opaque, 0xff00ff00, even though the start colour had alpha 0x80.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0xff00ff00, picked[0]);
        assertFalse(cancelled[0]);
        new AmbilWarnaDialog(activity, Color.BLUE, false, listener).show();
        // Cancelling calls onCancel and leaves the last picked colour unchanged.
        ShadowDialog.getLatestDialog().cancel();
        idle();
        assertTrue(cancelled[0]);
        assertEquals(0xff00ff00, picked[0]);
    }

    @Test
    public void shakeIsReportedAboveThresholdAtMostOncePerSecond() {
        ShadowSensorManager sensors = shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
        // isSupported returns false until an accelerometer is registered with the shadow sensor
        // manager.
        assertFalse(AccelerometerManager.isSupported(activity));
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(sensor);
        assertTrue(AccelerometerManager.isSupported(activity));
        final List<Float> shakes = new ArrayList<Float>();
        final int[] readings = {0};
        AccelerometerManager.startListening(new AccelerometerListener() {
            public void onAccelerationChanged(float x, float y, float z) {
                readings[0]++;
            }

            public void onShake(float force) {
                shakes.add(force);
            }
        });
        assertTrue(AccelerometerManager.isListening());
        float g = SensorManager.GRAVITY_EARTH;
        // As magnitude over gravity, the forces are 2.4, 1.8√2 ≈ 2.55 and 3. Every reading reaches
        // onAccelerationChanged, but only 2.55 is reported as a shake: 2.4 is below the threshold
        // and 3 arrives within the same second.
        for (float[] values : new float[][]{{0, 0, 2.4f * g}, {0, 1.8f * g, 1.8f * g}, {0, 0, 3f * g}}) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, values).build());
        }
        assertEquals(3, readings[0]);
        assertEquals(1, shakes.size());
        assertEquals(2.55f, shakes.get(0), 0.01f);
        AccelerometerManager.stopListening();
        assertFalse(AccelerometerManager.isListening());
        // stopListening also unregisters the listener from the sensor manager.
        assertTrue(sensors.getListeners().isEmpty());
    }

    // ---- helpers ----

    private static ArrayList<String> list(String... items) {
        return new ArrayList<String>(Arrays.asList(items));
    }

    private static List<String> items(BaseAdapter adapter) {
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add((String) adapter.getItem(i));
        }
        return items;
    }

    private static void idle() {
        // Advances the main looper's clock by 50 ms and runs everything that has fallen due.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }

    /** Idles the main looper while background work (Glide, filters) finishes. */
    private static void await(Callable<Boolean> done) throws Exception {
        // Polls up to 300 times, with about three seconds of sleeps in total, then asserts, so a
        // timeout fails with the condition still false.
        for (int i = 0; i < 300 && !done.call(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    private ListView show(android.widget.ListAdapter adapter) {
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        // Setting the list as the content view attaches it, so layout creates the children that
        // tests read through getChildAt.
        activity.setContentView(list);
        idle();
        return list;
    }

    private static void filter(TemplateAdapter adapter, String text) throws Exception {
        final boolean[] done = {false};
        // The listener only flags completion; the result is posted to the main looper, which
        // await's idling runs.
        adapter.getFilter().filter(text, new android.widget.Filter.FilterListener() {
            public void onFilterComplete(int count) {
                done[0] = true;
            }
        });
        await(new Callable<Boolean>() {
            public Boolean call() {
                return done[0];
            }
        });
    }

    /**
     * Shared across tests; each gesture advances it by a second so that no two gestures share a
     * time.
     */
    private static long clock = SystemClock.uptimeMillis();

    private static void tap(View view, float x) {
        long t = clock += 1000;
        // Down and up 20 ms apart at y 5 make a short tap at x.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, 5, 0));
    }

    private void assertDrawable(int id, Drawable drawable) {
        Drawable expected = activity.getDrawable(id);
        // Bitmap drawables are compared by their pixels; all others by class and constant state.
        if (expected instanceof BitmapDrawable) {
            assertTrue(((BitmapDrawable) expected).getBitmap().sameAs(((BitmapDrawable) drawable).getBitmap()));
        } else {
            assertSame(expected.getClass(), drawable.getClass());
            assertEquals(expected.getConstantState(), drawable.getConstantState());
        }
    }
}
