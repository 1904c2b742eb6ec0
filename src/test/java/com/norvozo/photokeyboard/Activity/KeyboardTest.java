/*
 * Drives the SimpleIME service bound to a focused EditText through its user-facing features, then
 * checks the rules those features depend on across every language and key table. Each test first
 * resets shared statics in reset and binds a field with bind. It then feeds key codes with key,
 * which idles the main looper after each code so posted work lands in order. The keyboard shown is
 * compared with a resource by label and code through shows. Private keyboard members are read by
 * name through reflection, so renaming them in SimpleIME breaks these tests. Text checks read the
 * field itself, so they see exactly what the input connection committed.
 */
package com.norvozo.photokeyboard.Activity;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.inputmethodservice.Keyboard;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.SystemClock;
import android.speech.SpeechRecognizer;
import android.preference.PreferenceManager;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvozo.photokeyboard.Host;
import com.norvozo.photokeyboard.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The keyboard's jobs (12-23) through SimpleIME bound to a field, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {
    private Application app;
    /**
     * Reassigned by bind and by the suggestion test; every text assertion reads from whichever
     * field is current.
     */
    private EditText field;
    private SimpleIME ime;

    @Before
    public void reset() {
        app = RuntimeEnvironment.getApplication();
        // Utils and SimpleIME keep these values in statics, which outlive a single test, so every
        // test starts from the same flags, no suggestions and a pending first input.
        Utils.setStaticVariables(app);
        Utils.deleteFlg = false;
        Utils.isSearchOpen = false;
        Utils.tmp_flg = 0;
        Utils.SuggestionWords.clear();
        SimpleIME.isTempleteVisible = false;
        SimpleIME.templateText = "";
        SimpleIME.firstInputPending = true;
        // Runs AsyncTask work inline on the calling thread, so background results are already in
        // place when a key or click returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    /** A focused field in an activity's window (so key events reach it), the keyboard bound to it. */
    private void bind(String text, int action) {
        // setup() takes the activity through create, start and resume, so it has a window to hold
        // the field.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        field = new EditText(activity);
        // A multi-line EditText drops the enter action from its editor info, so the requested
        // action is given only to a single-line field; 0 keeps the default multi-line field, where
        // enter gives a newline.
        if (action != 0) {
            field.setSingleLine();
            field.setImeOptions(action);
        }
        activity.setContentView(field);
        field.requestFocus();
        controller.windowFocusChanged(true);
        field.setText(text);
        // The cursor starts at the end, so typed text appends and a delete removes the last
        // character.
        field.setSelection(text.length());
        ime = Host.bindKeyboard(field);
    }

    private void key(int... codes) {
        for (int code : codes) {
            // Each code is sent as a one-element codes array, as for a key with a single code; the
            // idle after each key lets posted work run before the next one.
            ime.onKey(code, new int[]{code});
            ShadowLooper.idleMainLooper();
        }
    }

    private String text() {
        return field.getText().toString();
    }

    private <T> T get(String name) {
        // The type is whatever the caller assigns the result to, so a wrong type fails with a
        // ClassCastException at the call site.
        return ReflectionHelpers.getField(ime, name);
    }

    private MyKeyboardView kv() {
        return get("kv");
    }

    private View view(int id) {
        return ime.inputView.findViewById(id);
    }

    private void click(View v) {
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Each key becomes its label followed by its first code, so two keyboards compare equal only
     * when their keys match in order, label and code; a key without a label appends null.
     */
    private static String labels(Keyboard keyboard) {
        StringBuilder b = new StringBuilder();
        for (Keyboard.Key k : keyboard.getKeys()) {
            b.append(k.label).append(k.codes[0]).append(' ');
        }
        return b.toString();
    }

    /** The keys shown are those of the resource. */
    private void shows(int xml) {
        // The resource entry name is the failure message, so a mismatch names the expected table.
        assertEquals(app.getResources().getResourceEntryName(xml), labels(new Keyboard(app, xml)), labels(kv().getKeyboard()));
    }

    private View cell(AdapterView<?> list, int position, int id) {
        // Builds a fresh row from the adapter instead of using the list's laid-out child, so the
        // position need not be on screen; id 0 returns the whole row.
        View v = list.getAdapter().getView(position, null, (ViewGroup) list);
        return id == 0 ? v : v.findViewById(id);
    }

    /** Opens the option menu (a first tap closes a panel still open) and taps an entry. */
    private void openMenu(int button) {
        if (ReflectionHelpers.<Boolean>getField(ime, "emojiVisible")) {
            click(view(R.id.btnTheme));
        }
        click(view(R.id.btnTheme));
        // The entry is looked up inside optionMenus, the panel the second tap on btnTheme opens.
        click(((View) get("optionMenus")).findViewById(button));
    }

    private GridView layoutGrid() {
        // Relies on the grid being the first child of the first child of optionMenus; a change in
        // that layout's nesting breaks these casts.
        return (GridView) ((ViewGroup) ((ViewGroup) get("optionMenus")).getChildAt(0)).getChildAt(0);
    }

    // Job 12
    @Test
    @SuppressWarnings("unchecked")
    public void typesShiftsCapsDeletesAndCloses() throws Exception {
        bind("a", 0);
        key(-5);
        // Auto-capitalisation is expected at the start of the text and after a full stop and a
        // space: typing hi. ok gives Hi. Ok.
        Host.type(ime, "hi. ok");
        assertEquals("Hi. Ok", text());
        // One delete removes the trailing k, leaving Hi. O before the emoji is committed.
        key(-5);
        ime.getCurrentInputConnection().commitText("\uD83D\uDE00", 1);
        // The first delete removes the whole emoji, both UTF-16 units of the surrogate pair. Shift
        // (-1) then capitalises only a, -978903 keeps c and d in capitals, and the next -1 returns
        // e to lower case, giving Hi. OAbCDe.
        key(-5, -1, 'a', 'b', -978903, 'c', 'd', -1, 'e');
        assertEquals("Hi. OAbCDe", text());
        field.setSelection(0);
        // At the start of the text a delete has nothing to remove, and z is typed in lower case
        // ahead of the existing text.
        key(-5, 'z');
        assertEquals("zHi. OAbCDe", text());
        shows(R.xml.eng_default_querty0);
        List<String> asked = new ArrayList<>();
        // The platform interface is hidden, so it is loaded by name and implemented with a dynamic
        // proxy that records the name of each method called.
        Class<?> ops = Class.forName("com.android.internal.inputmethod.IInputMethodPrivilegedOperations");
        // Each call completes the future passed as its last argument, so a caller waiting on that
        // result returns at once.
        Object platform = Proxy.newProxyInstance(ops.getClassLoader(), new Class<?>[]{ops}, (p, m, args) -> {
            asked.add(m.getName());
            ((CompletableFuture<Object>) args[args.length - 1]).complete(null);
            return null;
        });
        // Installs the proxy in the service's mPrivOps holder, the route the close button's hide
        // request is expected to take.
        ReflectionHelpers.callInstanceMethod(get("mPrivOps"), "set", ClassParameter.from(ops, platform));
        click(view(R.id.closeImeButton));
        // Exactly one call, hideMySoftInput, is expected from the close button.
        assertEquals(Collections.singletonList("hideMySoftInput"), asked);
    }

    // Job 13
    @Test
    public void enterPerformsTheActionOrANewline() {
        for (int action : new int[]{EditorInfo.IME_ACTION_GO, EditorInfo.IME_ACTION_SEARCH,
                EditorInfo.IME_ACTION_SEND, EditorInfo.IME_ACTION_NEXT, EditorInfo.IME_ACTION_DONE}) {
            // Each action gets a fresh activity and field, so listeners and text from the previous
            // round do not carry over.
            bind("", action);
            final int[] done = {0};
            // The listener stores the action it received and reports the event handled for any
            // non-zero action.
            field.setOnEditorActionListener((v, a, e) -> (done[0] = a) != 0);
            // -4 is Keyboard.KEYCODE_DONE; on a field with an action it must fire exactly that
            // action.
            key(-4);
            assertEquals(action, done[0]);
        }
        bind("a", 0);
        // On the multi-line field the same key inserts a newline, and the letter after it is
        // capitalised as the start of a line: a becomes a\nB.
        key(-4, 'b');
        assertEquals("a\nB", text());
    }

    // Job 14
    @Test
    public void numberAndSymbolPagesAndBack() {
        // Walks the page keys in order, checking each step against its resource: number, shifted
        // number, symbols and three more symbol pages; then -99255, -6003 and -2830 lead back to
        // the English letters. Only the @ typed on the number page reaches the field, so page keys
        // insert nothing.
        bind("x", 0);
        key(-6003);
        shows(R.xml.numeric_querty);
        key('@', -1763);
        shows(R.xml.numeric_shift_querty);
        key(-6003, -1762);
        shows(R.xml.sym_querty);
        key(-978902);
        shows(R.xml.sym_querty1);
        key(-9789020);
        shows(R.xml.sym_querty2);
        key(-972550);
        shows(R.xml.sym_querty3);
        key(-99255, -6003, -2830);
        shows(R.xml.eng_default_querty0);
        assertEquals("x@", text());
    }

    // Job 15
    @Test
    public void languageListSwitchesAmongChosenLanguages() {
        // Chosen languages are stored as a JSON array of name.index strings; the number after the
        // dot is the language index that CurrLang takes.
        prefs().edit().putString("SelectedLanguages", "[\"English.0\",\"Arabic.3\"]").commit();
        bind("x", 0);
        openMenu(R.id.languageButton);
        ListView list = get("langListView");
        assertEquals(View.VISIBLE, view(R.id.keyboardly).getVisibility());
        // Row 1 is Arabic.3, so the pick saves 3.
        click(cell(list, 1, R.id.tvLangForKeypadLangItem));
        assertEquals(3, prefs().getInt("CurrLang", 0));
        // Typing an Arabic letter checks that the pick changed both what keys insert and which
        // page is shown.
        key('ب');
        shows(R.xml.arabic_default_querty7);
        click(cell(list, 0, R.id.tvLangForKeypadLangItem));
        // Right after switching back to English, q is typed as Q and the page then returns to
        // lower case, so a language pick turns shift on for one letter.
        key('q');
        shows(R.xml.eng_default_querty0);
        assertEquals("xبQ", text());
    }

    // Job 16
    @Test
    public void layoutsFromTheGridAndButtonsAreShownAndSaved() {
        prefs().edit().putString("SelectedLanguages", "[\"English.0\",\"Arabic.3\",\"Georgian.13\"]").commit();
        bind("", 0);
        openMenu(R.id.layoutButton);
        GridView grid = layoutGrid();
        // Grid positions 0 to 4 map to these tables. They are the caps_ variants because the field
        // is empty and its first letter takes a capital.
        int[] shown = {R.xml.caps_eng_default_querty0, R.xml.caps_eng_default_querty3key0,
                R.xml.caps_eng_gap_default_querty0, R.xml.caps_eng_left_default_querty0, R.xml.caps_eng_right_default_querty0};
        // Going from 4 down to 0 shows that each pick replaces the previous one rather than
        // keeping the first.
        for (int p = 4; p >= 0; p--) {
            click(cell(grid, p, R.id.btnItemForCustomGrid));
            assertEquals(p, prefs().getInt("layout", -1));
            shows(shown[p]);
        }
        // The 3-key button saves layout 1, the same value as the grid's second cell.
        click(view(R.id.setKeyboardLay2Btn));
        assertEquals(1, prefs().getInt("layout", -1));
        // A three-code key typed once, then a delete, then b: the keys in between leave just B,
        // capitalised because the field is empty again.
        ime.onKey('a', new int[]{'a', 'b', 'c'});
        key(-5, 'b');
        // The one-second idle runs work the keyboard posted with a delay before the next key;
        // after it, a appends as a new lower-case letter, giving Ba.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        key('a');
        assertEquals("Ba", text());
        shows(R.xml.eng_default_querty3key0);
        // The standard-layout button saves layout 0 and shows the capital page again, even though
        // text now precedes the cursor.
        click(view(R.id.setKeyboardLay1Btn));
        assertEquals(0, prefs().getInt("layout", -1));
        shows(R.xml.caps_eng_default_querty0);
        // Arabic has one layout: no 3-key button after the pick, nor in a view built with it.
        openMenu(R.id.languageButton);
        click(cell((ListView) get("langListView"), 1, R.id.tvLangForKeypadLangItem));
        assertEquals(View.GONE, view(R.id.setKeyboardLay2Btn).getVisibility());
        ime.onStartInputView(ime.getCurrentInputEditorInfo(), false);
        assertEquals(View.GONE, view(R.id.setKeyboardLay2Btn).getVisibility());
        // Georgian has no 3-key letters of its own: the grid's 3-key pick keeps its usual ones.
        openMenu(R.id.languageButton);
        click(cell((ListView) get("langListView"), 2, R.id.tvLangForKeypadLangItem));
        openMenu(R.id.layoutButton);
        click(cell(layoutGrid(), 1, R.id.btnItemForCustomGrid));
        shows(R.xml.caps_georgian_default_querty10);
        key('ა');
        // After one letter and the idle, the page drops to lower case; -978903 then leads to the
        // capson page of the same table.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        shows(R.xml.georgian_default_querty10);
        key(-978903);
        shows(R.xml.capson_georgian_default_querty10);
    }

    /**
     * Sends a real down and up at (1,1) with the same timestamp instead of calling performClick,
     * for cells that act on touch events; the zero duration keeps the gesture a tap.
     */
    private void tap(View cell) {
        long t = SystemClock.uptimeMillis();
        cell.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        cell.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    // Job 17
    @Test
    public void emojiPanelTabsCommitAndDelete() {
        bind("a", 0);
        click(view(R.id.btn_emoji));
        // The emoji panel replaces the key view, which stays hidden while the panel is open.
        assertEquals(View.GONE, kv().getVisibility());
        int[] tabs = {R.id.emojis_tab_1_people, R.id.emojis_tab_1_flower, R.id.emojis_tab_1_bell,
                R.id.emojis_tab_1_car, R.id.emojis_tab_1_symbol};
        String[][] sets = {EmojiUtils.peopleEmoji, EmojiUtils.flowerEmoji, EmojiUtils.bellEmoji,
                EmojiUtils.carEmoji, EmojiUtils.symbolEmoji};
        StringBuilder want = new StringBuilder("a");
        for (int i = 0; i < tabs.length; i++) {
            click(view(tabs[i]));
            // Cell 2 of each tab's grid is tapped and must commit entry 2 of that tab's emoji
            // array.
            tap(cell((GridView) get("emojiGrid"), 2, 0));
            want.append(sets[i][2]);
        }
        assertEquals(want.toString(), text());
        click(view(R.id.emojis_tab_1_delete));
        // The panel's delete removes the last emoji as two UTF-16 units.
        assertEquals(want.substring(0, want.length() - 2), text());
        ime.getCurrentInputConnection().commitText("12", 1);
        click(view(R.id.emojis_tab_1_delete));
        // After a plain 12 is committed, the same delete removes only the 2, so it takes one unit
        // when the last character is not a surrogate pair.
        assertEquals(want.substring(0, want.length() - 2) + "1", text());
    }

    // Job 18
    @Test
    public void optionMenuEntries() {
        bind("x", 0);
        Class<?>[] screens = {ThemeActivity.class, FontActivity.class, KeypadSettingActivity.class};
        int[] buttons = {R.id.themeButton, R.id.fontButton, R.id.settingButton};
        // The first three entries start app screens; each intent is taken off Robolectric's
        // started-activity queue in turn.
        for (int i = 0; i < 3; i++) {
            openMenu(buttons[i]);
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
        openMenu(R.id.editButton);
        shows(R.xml.editor);
        openMenu(R.id.layoutButton);
        assertEquals(5, layoutGrid().getAdapter().getCount());
        openMenu(R.id.languageButton);
        assertEquals(View.VISIBLE, view(R.id.keyboardly).getVisibility());
    }

    // Job 19 (native graphics: the cursor keys move by measured text)
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editorKeysMoveSelectCopyCutPasteAndClear() {
        bind("hello world", 0);
        openMenu(R.id.editButton);
        shows(R.xml.editor);
        key(-2257);
        assertEquals(0, field.getSelectionEnd());
        // The asserted states trace the editor keys. After -2255, -2259, -2264 and -2253 the last
        // d is gone and the cursor is at 9. The next four keys leave only l. -2262 restores hello
        // worl while the clipboard holds hello wor. -2250 then selects all ten characters.
        key(-2255, -2259, -2264, -2253);
        assertEquals("hello worl", text());
        assertEquals(9, field.getSelectionEnd());
        key(-2254, -2257, -2260, -2261);
        assertEquals("l", text());
        key(-2262);
        assertEquals("hello worl", text());
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello wor", clip.getPrimaryClip().getItemAt(0).getText().toString());
        key(-2250);
        assertEquals(10, field.getSelectionEnd() - field.getSelectionStart());
        // Typing replaces the whole selection with a, a newline and B, and -2251 leaves the cursor
        // at 1.
        key(-2252, 'a', -4, 'b', -2251);
        assertEquals(1, field.getSelectionEnd());
        // -2258 moves the cursor from 1 to 3, and -2263 takes it to 8, the end of a\nB followed by
        // five spaces.
        key(-2258);
        assertEquals(3, field.getSelectionEnd());
        key(-2263);
        assertEquals(8, field.getSelectionEnd());
        // -2256 leaves the editor page for the English letters.
        key(-2256);
        shows(R.xml.eng_default_querty0);
        assertEquals("a\nB     ", text());
    }

    // Job 20
    @Test
    public void suggestionsReplaceTheWordAddUnknownOnesAndShakeUndoes() {
        bind("", 0);
        // Suggestions come from the shared SuggestionWords list, which reset clears before each
        // test.
        Utils.SuggestionWords.add("hello");
        Utils.SuggestionWords.add("help");
        // Only the word after the last space, hel, is matched, so both hello and help are offered,
        // in list order.
        Host.type(ime, "oh hel");
        AdapterView<?> strip = get("hintList");
        assertEquals("hello", strip.getAdapter().getItem(0));
        assertEquals("help", strip.getAdapter().getItem(1));
        // The pick replaces hel with hello and adds a space.
        strip.performItemClick(cell(strip, 0, 0), 0, 0);
        assertEquals("oh hello ", text());
        // A shake of force 3 undoes the pick and restores the typed prefix.
        ime.onShake(3f);
        assertEquals("oh hel", text());
        Host.type(ime, " xyz");
        // An unknown word gets a Touch to add entry at position 1.
        assertEquals("Touch to add", strip.getAdapter().getItem(1));
        // Tapping that entry adds xyz to the suggestion words and completes the word with a space,
        // like a normal pick.
        strip.performItemClick(cell(strip, 1, 0), 1, 1);
        assertTrue(Utils.SuggestionWords.contains("xyz"));
        assertEquals("oh hel xyz ", text());
        // A field whose editor gives no extracted text takes a pick too.
        field = new EditText(app) {
            @Override
            public InputConnection onCreateInputConnection(EditorInfo info) {
                return new InputConnectionWrapper(super.onCreateInputConnection(info), false) {
                    @Override
                    public ExtractedText getExtractedText(ExtractedTextRequest request, int flags) {
                        return null;
                    }
                };
            }
        };
        ime = Host.bindKeyboard(field);
        Host.type(ime, "ok hel");
        // Read again because the new binding has its own strip.
        strip = get("hintList");
        strip.performItemClick(cell(strip, 0, 0), 0, 0);
        assertEquals("ok hello ", text());
    }

    private void settle() {
        // Thirty short sleeps, each followed by an idle, give filter results posted from other
        // threads time to arrive and reach the list.
        for (int i = 0; i < 30; i++) {
            SystemClock.sleep(5);
            ShadowLooper.idleMainLooper();
        }
    }

    // Job 21
    @Test
    public void templatesFilterInsertAndAdd() {
        // Templates are stored as a string set, so their order is not fixed; the filter below
        // matches only one of them.
        prefs().edit().putStringSet("templates", new HashSet<>(Arrays.asList("How are you?", "On my way."))).commit();
        bind("", 0);
        click(view(R.id.btn_template));
        ListView list = (ListView) view(R.id.list_view);
        // ho matches How are you? regardless of case, and does not match On my way.
        Host.type(ime, "ho");
        settle();
        assertEquals(1, list.getAdapter().getCount());
        click(cell(list, 0, 0));
        // A picked template is inserted with a trailing space.
        assertEquals("How are you? ", text());
        click(view(R.id.btn_template));
        Host.type(ime, "zz");
        settle();
        // No template starts with zz, so the add panel is shown.
        assertEquals(View.VISIBLE, view(R.id.templateLayout).getVisibility());
        click(view(R.id.addTemplate));
        // Adding saves the typed text as a template and leaves it in the field, followed by a
        // space.
        assertTrue(prefs().getStringSet("templates", null).contains("zz"));
        assertEquals("How are you? zz ", text());
    }

    // Job 22
    @Test
    public void looksFollowThemeFontColoursPhotoAndHeight() {
        // Nine comma-separated colours, all red, so the label paint must be red whichever entry it
        // uses.
        prefs().edit().putInt("theme_no", 2).putInt("CurrFontStyle", 1).putInt("keyboardHeight", 500)
                .putString("textcolor", "#ff0000,#ff0000,#ff0000,#ff0000,#ff0000,#ff0000,#ff0000,#ff0000,#ff0000").commit();
        Utils.setPhoto(app, 0);
        bind("x", 0);
        // The saved height of 500 becomes the built keyboard's height.
        assertEquals(500, kv().getKeyboard().getHeight());
        assertEquals(Color.RED, kv().labelPaint.getColor());
        assertTrue(kv().typeface != null);
        for (Keyboard.Key k : kv().getKeyboard().getKeys()) {
            // Only the space key (code 32) is checked; with theme 2 its icon is expected to be
            // btn_space2.
            if (k.codes[0] == 32) {
                assertEquals(R.drawable.btn_space2, shadowOf(k.icon).getCreatedFromResId());
            }
        }
        assertTrue(view(R.id.contents).getBackground() instanceof BitmapDrawable);
    }

    private void draw() {
        View v = ime.inputView;
        // Gives the input view a 320-pixel width and free height, lays it out, and draws the key
        // view once, so keys have sizes and places before the presses. The bitmap height is at
        // least 1 because createBitmap rejects 0.
        v.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, 320, v.getMeasuredHeight());
        kv().draw(new Canvas(Bitmap.createBitmap(320, Math.max(1, kv().getHeight()), Bitmap.Config.ARGB_8888)));
    }

    /** Holds a key down past the long-press time, then lets go (the view attached as the platform's window does). */
    private void longPress(Keyboard.Key k) {
        ReflectionHelpers.callInstanceMethod(kv(), "onAttachedToWindow");
        long t = SystemClock.uptimeMillis();
        // Key coordinates are relative to the view's padded area, so the padding is added to hit
        // the centre of the key.
        int x = k.x + k.width / 2 + kv().getPaddingLeft(), y = k.y + k.height / 2 + kv().getPaddingTop();
        kv().onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The one-second idle lets the long-press timer posted by the down event fire before the
        // up.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        kv().onTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    // Job 23
    @Test
    public void keyFeedbackSoundPreviewVibrationAndLongPress() {
        // The saved sound level, 0.3, becomes the volume of every key sound.
        prefs().edit().putFloat("soundLevel", 0.3f).commit();
        bind("x", 0);
        draw();
        final List<String> sounds = new ArrayList<>();
        // Replacing mAudioManager with a recorder captures each effect and its volume instead of
        // playing it.
        ReflectionHelpers.setField(ime, "mAudioManager", new AudioManager(app) {
            @Override
            public void playSoundEffect(int effect, float volume) {
                sounds.add(effect + "@" + volume);
            }
        });
        ime.onPress('q');
        assertEquals("q", ((TextView) kv().previewPopup.getContentView()).getText().toString());
        for (int code : new int[]{-5, 32, -4}) {
            ime.onPress(code);
        }
        // Effects 5, 7, 6 and 8 are AudioManager's standard, delete, space and return key sounds,
        // matching the press order q, -5, 32, -4.
        assertEquals(Arrays.asList("5@0.3", "7@0.3", "6@0.3", "8@0.3"), sounds);
        // With sound off no effect is recorded, yet the preview still shows the pressed letter.
        Utils.isSoundOn = false;
        ime.onPress('w');
        assertEquals(4, sounds.size());
        assertTrue(kv().previewPopup.isShowing());
        assertEquals("w", ((TextView) kv().previewPopup.getContentView()).getText().toString());

        // Key 10 of the English page is expected to carry × as its popup character.
        Keyboard.Key q = kv().getKeyboard().getKeys().get(10);
        assertEquals("×", q.popupCharacters.toString());
        longPress(q);
        // The long press on q inserts ×, and the long press on space inserts a space, so x becomes
        // x× .
        longPress(kv().getKeyboard().getKeys().stream().filter(k -> k.codes[0] == 32).findFirst().get());
        assertEquals("x× ", text());

        final int[] haptic = {-1};
        // A bare view replaces kv only to capture the haptic constant that onPress asks for.
        ReflectionHelpers.setField(ime, "kv", new MyKeyboardView(app) {
            @Override
            public boolean performHapticFeedback(int feedback, int flags) {
                haptic[0] = feedback;
                return true;
            }
        });
        ime.onPress('a');
        assertEquals(HapticFeedbackConstants.KEYBOARD_TAP, haptic[0]);
    }

    // The rules the jobs rest on

    /** For every language, each table's keyboard builds with the keys the code needs and rows that fill its height. */
    @Test
    public void everyTableBuildsForEveryLanguageAndEveryPageLeadsBackToTheLetters() throws Exception {
        bind("x", 0);
        // Without a requested height, a keyboard keeps the rows and height its XML gives.
        Keyboard xml = new Keyboard(app, R.xml.eng_default_querty0);
        MyKeyBoard plain = new MyKeyBoard(app, R.xml.eng_default_querty0);
        assertEquals(xml.getHeight(), plain.getHeight());
        for (int i = 0; i < xml.getKeys().size(); i++) {
            assertEquals(xml.getKeys().get(i).y, plain.getKeys().get(i).y);
        }
        // Every int[] field with 46 entries is treated as a table holding one keyboard resource
        // per language index 0 to 45; all other fields are skipped.
        for (Field f : SimpleIME.class.getDeclaredFields()) {
            f.setAccessible(true);
            if (f.getType() != int[].class || ((int[]) f.get(ime)).length != 46) {
                continue;
            }
            int[] table = (int[]) f.get(ime);
            // A table counts as 3-key when the name of its first resource contains 3key, and
            // flg_lang_change is set to match before building.
            boolean threeKey = app.getResources().getResourceEntryName(table[0]).contains("3key");
            for (int lang = 0; lang < 46; lang++) {
                Utils.CurrentLang = lang;
                Utils.flg_lang_change = threeKey ? 1 : 0;
                // setButtonVisibity decides whether the 3-key button shows for this language,
                // which the row check below reads.
                ime.setButtonVisibity();
                Set<Integer> rows = new HashSet<>();
                Set<Integer> codes = new HashSet<>();
                // Each keyboard is built with a requested height of 600; every distinct key y
                // marks one row.
                for (Keyboard.Key k : new MyKeyBoard(ime, table[lang], 600, 0).getKeys()) {
                    rows.add(k.y);
                    codes.add(k.codes[0]);
                }
                String where = f.getName() + "[" + lang + "] " + codes;
                // Every page needs space (32), delete (-5) and done (-4), a shift of -1 or
                // -978903, a page key of -6003 or -6002, and at least one letter.
                assertTrue(where, codes.containsAll(Arrays.asList(32, -5, -4)) && (codes.contains(-1) || codes.contains(-978903))
                        && (codes.contains(-6003) || codes.contains(-6002)) && codes.stream().anyMatch(Character::isLetter));
                // Row counts for 3-key tables are checked only for languages that show the 3-key
                // button and must be 4 there. Other tables have 5 rows, except languages 21, 37
                // and 44, which have 6.
                if (!threeKey || view(R.id.setKeyboardLay2Btn).getVisibility() == View.VISIBLE) {
                    assertEquals(where, threeKey ? 4 : lang == 21 || lang == 37 || lang == 44 ? 6 : 5, rows.size());
                }
            }
        }
        // Codes that move between pages; keys with any other code are not followed.
        List<Integer> switches = Arrays.asList(-6003, -6002, -1762, -1763, -978901, -978902, -9789020, -9789001,
                -972550, -99255, -97890, -97255, -2830, -2831);
        // Families 0 to 4 are the values replay puts in flg_lang_change. Family 1, the 3-key
        // family, is skipped for languages that hide its button.
        for (int family = 0; family < 5; family++) {
            for (int lang = 0; lang < 46; lang++) {
                Utils.CurrentLang = lang;
                ime.setButtonVisibity();
                if (family == 1 && view(R.id.setKeyboardLay2Btn).getVisibility() != View.VISIBLE) {
                    continue;
                }
                String letters = labels(replay(family, lang, Collections.<Integer>emptyList()));
                // A breadth-first search over pages, each named by its label string and reached by
                // the shortest key path from the letters page; next records which pages each
                // explored page leads to.
                Map<String, List<Integer>> paths = new LinkedHashMap<>();
                Map<String, Set<String>> next = new HashMap<>();
                paths.put(letters, new ArrayList<>());
                Deque<String> todo = new ArrayDeque<>(paths.keySet());
                while (!todo.isEmpty()) {
                    String page = todo.poll();
                    next.put(page, new HashSet<>());
                    // Each page is rebuilt by replaying its whole path from the start, so earlier
                    // presses leave no state behind.
                    for (Keyboard.Key k : replay(family, lang, paths.get(page)).getKeys()) {
                        if (!switches.contains(k.codes[0])) {
                            continue;
                        }
                        List<Integer> path = new ArrayList<>(paths.get(page));
                        path.add(k.codes[0]);
                        String reached = labels(replay(family, lang, path));
                        next.get(page).add(reached);
                        // English (lang 0) is explored fully. Other languages are explored only
                        // one step from the letters page, so their deeper pages are reached but
                        // not expanded.
                        if (!paths.containsKey(reached) && (lang == 0 || page.equals(letters))) {
                            paths.put(reached, path);
                            todo.add(reached);
                        }
                    }
                }
                // From every explored page, a search over next must reach the letters page again;
                // pages never expanded have no entries and contribute nothing.
                for (String page : next.keySet()) {
                    Set<String> seen = new HashSet<>(Collections.singleton(page));
                    for (Deque<String> q = new ArrayDeque<>(seen); !q.isEmpty() && !seen.contains(letters); ) {
                        for (String n : next.getOrDefault(q.poll(), Collections.<String>emptySet())) {
                            if (seen.add(n)) {
                                q.add(n);
                            }
                        }
                    }
                    assertTrue(family + "/" + lang + " " + paths.get(page), seen.contains(letters));
                }
                // English must yield at least seven distinct pages counting the letters page (at
                // least two in family 1); every other language needs at least two.
                assertTrue(family + "/" + lang, paths.size() > (lang == 0 ? (family == 1 ? 1 : 6) : 1));
            }
        }
    }

    private Keyboard replay(int family, int lang, List<Integer> path) {
        Utils.flg_lang_change = family;
        Utils.CurrentLang = lang;
        // Called before every replay so that all paths start from the same page.
        ReflectionHelpers.callInstanceMethod(ime, "SelectQuertyShiftOff");
        for (int code : path) {
            key(code);
        }
        return kv().getKeyboard();
    }

    @Test
    public void errorTextNamesEachRecognizerError() {
        // A bare service, not bound to any field, is enough for the error texts.
        SimpleIME service = Robolectric.setupService(SimpleIME.class);
        ReflectionHelpers.callInstanceMethod(service, "adderrmsg");
        // 42 is not a recognizer error code, so it must get the fallback text.
        int[] codes = {SpeechRecognizer.ERROR_NETWORK_TIMEOUT, SpeechRecognizer.ERROR_NETWORK, SpeechRecognizer.ERROR_AUDIO,
                SpeechRecognizer.ERROR_SERVER, SpeechRecognizer.ERROR_CLIENT, SpeechRecognizer.ERROR_SPEECH_TIMEOUT,
                SpeechRecognizer.ERROR_NO_MATCH, SpeechRecognizer.ERROR_RECOGNIZER_BUSY,
                SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS, 42};
        String[] said = {"Network timeout", "Network error", "Audio recording error", "server not responding",
                "Couldn't Connect", "No speech input", "No match", "Service busy", "Insufficient permissions", "Please !Try Again"};
        for (int i = 0; i < codes.length; i++) {
            assertEquals(said[i], service.getErrorText(codes[i]));
        }
    }

    @Test
    public void hintScanTakesTheLastWordAndShakeRestoresADeleteRun() {
        bind("", 0);
        // Pairs of typed text and the expected currentWord: the word is whatever follows the last
        // space or comma, and it is empty after a trailing space.
        for (String[] typed : new String[][]{{"see yo", "yo"}, {"see ", ""}, {"a,b", "b"}, {"hel", "hel"}}) {
            field.setText("");
            Host.type(ime, typed[0]);
            assertEquals(typed[0], typed[1], ime.currentWord);
        }
        field.setText("hello world");
        field.setSelection(11);
        // Three deletes form one run, and a single shake restores all three characters.
        key(-5, -5, -5);
        ime.onShake(3f);
        assertEquals("hello world", text());
    }

    @Test
    public void withoutAutoCapitalsLayoutAndLanguagePicksShowAtOnce() {
        // With capsEnable off, layout and language picks show the lower-case tables directly,
        // where other tests see the caps_ pages first.
        prefs().edit().putBoolean("capsEnable", false).putString("SelectedLanguages", "[\"English.0\",\"Arabic.3\"]").commit();
        bind("x", 0);
        click(view(R.id.setKeyboardLay2Btn));
        shows(R.xml.eng_default_querty3key0);
        click(view(R.id.setKeyboardLay1Btn));
        shows(R.xml.eng_default_querty0);
        openMenu(R.id.languageButton);
        click(cell((ListView) get("langListView"), 1, R.id.tvLangForKeypadLangItem));
        shows(R.xml.arabic_default_querty7);
    }
}
