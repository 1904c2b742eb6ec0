package com.norvozo.photokeyboard.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard.Key;
import android.inputmethodservice.KeyboardView.OnKeyboardActionListener;
import android.media.AudioManager;
import android.speech.RecognitionListener;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.norvozo.photokeyboard.R;
import com.norvozo.photokeyboard.Adapter.EmojiAdapter;
import com.norvozo.photokeyboard.Adapter.TemplateAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Input method service that also takes keyboard actions, speech recognition callbacks and
 * accelerometer events.
 */
@SuppressLint("NewApi")
public class SimpleIME extends InputMethodService implements OnKeyboardActionListener, RecognitionListener, AccelerometerListener {

    private MyKeyBoard keyboard;

    private MyKeyboardView kv;

    private boolean recordflg = false;

    private VibratorCompatWrapper mVibrator;

    private AudioManager mAudioManager;
    private RelativeLayout optionMenus, templateLayout;

    RelativeLayout contentLayout;

    private RelativeLayout r2;

    LinearLayout emojiLayout;

    boolean accelerometerEnabled = false;

    ListView templateList;

    View emojiView, inputView;

    TemplateAdapter templateAdapter;

    private boolean caps = false;

    static FrameLayout templateFrame;

    static boolean firstInputPending = true;

    static ArrayList<String> candidateList;

    boolean refreshPending = false;

    public static boolean isTempleteVisible;

    int paddingPx;

    // Keyboard height in pixels for the current orientation
    int keyboardMode = 0;

    /**
     * True while the option menu panel is shown; every menu action and the search and template
     * buttons clear it.
     */
    boolean isStickerOpen;

    boolean capsApplied = false, langPending = false;

    static String templateText = "";

    LinearLayout candidateLayout;

    boolean emojiVisible;

    public boolean tmpShowSuggestion = true;

    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    ListView langListView;

    ListView emojiListView;

    static boolean isShowing;

    LinearLayout keyboardLayout;

    EmojiAdapter emojiAdapter = null;

    ArrayList<ImageButton> tabButtons = new ArrayList<ImageButton>();

    ImageView bannerLeft, bannerRight;

    Drawable deleteIcon, spaceIcon, enterIcon, shiftIcon;

    GridView emojiGrid = null;

    ArrayList<String> emojiItems = new ArrayList<String>();

    String lastWord = "";

    private void initilizeHeight() {
        Display display = ((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait uses the stored height unless it is -1, else a third of the display, e.g.
            // 1920 px tall gives 640 px.
            int portHeight = Utils.DynamicKeyboardHeight == -1 ? metrics.heightPixels / 3 : Utils.DynamicKeyboardHeight;
            keyboardMode = portHeight;
        }

        else if (Utils.DynamicKeyboardHeightLandScape == -1) {
            // Landscape default is half the display height, e.g. 1080 px gives 540 px. Only this
            // branch writes Utils.checkheight; the other two leave it untouched.
            keyboardMode = metrics.heightPixels / 2;
            Utils.checkheight = keyboardMode;
        } else {
            keyboardMode = Utils.DynamicKeyboardHeightLandScape;
        }

        // paddingPx is 40 dp in pixels; every emoji grid subtracts it from the keyboard view's
        // height.
        paddingPx = Utils.DpToPx(getApplicationContext(), 40);

        // Reset on every height calculation, whatever the orientation.
        tmpShowSuggestion = true;

    }

    View.OnClickListener buttonClickListener = new ButtonClickHandler();

    class ThemeSettingClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            isStickerOpen = false;
            Intent themeintent = new Intent(getApplicationContext(), ThemeActivity.class);
            // Starting an activity from the service context requires FLAG_ACTIVITY_NEW_TASK; the
            // same holds for the other menu launches.
            themeintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            themeintent.putExtra("flgbool", true);
            startActivity(themeintent);
            // Empties the option panel after handing off to the settings screen.
            optionMenus.removeAllViews();

        }
    }

    class KeyboardLayoutClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            isStickerOpen = false;
            setkeyboardLayoutData();

        }
    }

    class FontSettingClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            isStickerOpen = false;
            Intent fontintent = new Intent(getApplicationContext(), FontActivity.class);
            fontintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            fontintent.putExtra("fontflg", true);
            startActivity(fontintent);
            optionMenus.removeAllViews();
        }
    }

    class KeypadSettingClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            isStickerOpen = false;
            Intent optintent = new Intent(getApplicationContext(), KeypadSettingActivity.class);
            optintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            optintent.putExtra("backflg", true);
            startActivity(optintent);
            optionMenus.removeAllViews();
        }
    }

    /**
     * Replaces the keyboard, content pad, candidate strip and emoji grid with the settings menu,
     * then marks the panel open.
     */
    private void addoptionLayout() {
        kv.setVisibility(View.GONE);

        if (contentLayout.getVisibility() == View.VISIBLE)
            contentLayout.setVisibility(View.GONE);
        contentLayout.removeAllViews();

        if (candidateLayout.getVisibility() == View.VISIBLE) {
            candidateLayout.setVisibility(View.GONE);
        }
        r2.removeView(emojiGrid);
        emojiLayout.setVisibility(View.GONE);

        optionMenus.setVisibility(View.VISIBLE);
        optionMenus.removeAllViews();

        // kv was hidden just above, but getHeight still reports its last laid-out height until the
        // next layout pass, so the menu takes the keyboard's place at the same size.
        RelativeLayout.LayoutParams optionsparams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, kv.getHeight());
        optionMenus.setLayoutParams(optionsparams);
        // The same LayoutParams instance is shared with optionMenus, so a later change to it
        // resizes both views.
        candidateLayout.setLayoutParams(optionsparams);
        optionMenus.setGravity(Gravity.CENTER);

        View rootmenusView = LayoutInflater.from(this.getApplicationContext()).inflate(R.layout.keyboard_edit_layout, null, false);
        optionMenus.addView(rootmenusView);

        Button themeSetting = (Button) rootmenusView.findViewById(R.id.themeButton);
        themeSetting.setOnClickListener(new ThemeSettingClickListener());

        Button langLayout = (Button) rootmenusView.findViewById(R.id.languageButton);
        langLayout.setOnClickListener(new KeyboardLayoutClickListener());

        Button fontSetting = (Button) rootmenusView.findViewById(R.id.fontButton);
        fontSetting.setOnClickListener(new FontSettingClickListener());

        Button keypadSetting = (Button) rootmenusView.findViewById(R.id.settingButton);
        keypadSetting.setOnClickListener(new KeypadSettingClickListener());

        Button editor = (Button) rootmenusView.findViewById(R.id.editButton);
        editor.setOnClickListener(new EditorKeyboardClickListener());

        Button toggleLayout = (Button) rootmenusView.findViewById(R.id.layoutButton);
        toggleLayout.setOnClickListener(new ToggleLayoutClickListener());

        AnimationUtils.loadAnimation(getApplicationContext(), R.anim.jellyanim);

        initImageLoader(getApplicationContext());
        try {
            RelativeLayout containerLayout1 = new RelativeLayout(this.getApplicationContext());
            LinearLayout.LayoutParams containerParm = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
            containerLayout1.setGravity(Gravity.CENTER);
            containerLayout1.setLayoutParams(containerParm);

            // LeftBannerLayout
            LinearLayout.LayoutParams bannerlayParm = new LinearLayout.LayoutParams((int) this.getResources().getDimension(R.dimen.keypad_banner),
                    (int) this.getResources().getDimension(R.dimen.keypad_banner));
            bannerLeft = new ImageView(this.getApplicationContext());
            bannerLeft.setLayoutParams(bannerlayParm);
            bannerLeft.setScaleType(ImageView.ScaleType.FIT_XY);

            initImageLoader(getApplicationContext());
            containerLayout1.addView(bannerLeft);

            // RightBannerLayout
            RelativeLayout containerLayout2 = new RelativeLayout(this.getApplicationContext());
            LinearLayout.LayoutParams containerParm2 = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
            containerLayout2.setGravity(Gravity.CENTER);
            containerLayout2.setLayoutParams(containerParm2);

            bannerRight = new ImageView(this.getApplicationContext());
            bannerRight.setLayoutParams(containerParm);
            bannerRight.setScaleType(ImageView.ScaleType.FIT_XY);
            containerLayout2.addView(bannerRight);

            containerLayout1.addView(containerLayout2);

        } catch (Exception e) {
            e.printStackTrace();
        }

        optionMenus.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
        // Each menu action clears this flag again.
        isStickerOpen = true;
    }

    /**
     * Lets other classes in the package set the private flag on a given instance.
     */
    static void setRecordflg(SimpleIME ime, boolean recordflg) {
        ime.recordflg = recordflg;
    }

    private void commonkeyTask() {

        // Swaps in themed icons for the special keys, matched on each key's primary code.
        List<Key> keys = keyboard.getKeys();
        for (Key key : keys) {
            Drawable tmp = null;
            switch (Integer.parseInt(key.codes[0] + "")) {
                case -978903:
                    tmp = shiftIcon;
                    break;

                case -2264:
                    tmp = deleteIcon;
                    break;

                case 32:
                    tmp = spaceIcon;
                    break;

                // -4 is Keyboard.KEYCODE_DONE, -1 is KEYCODE_SHIFT and -5 is KEYCODE_DELETE. The
                // two custom codes above get the same shift and delete icons.
                case -4:
                    tmp = enterIcon;
                    break;

                case -1:
                    tmp = shiftIcon;
                    break;

                case -5:
                    tmp = deleteIcon;
                    break;

                // continue skips the assignment, so unmatched keys are not set to a null icon.
                default:
                    // other keys keep their icon
                    continue;
            }
            key.icon = tmp;
        }
    }

    private void deleteText(String s, char c) {}

    /**
     * getPackageInfo throws when the package is not installed; any exception counts as absent.
     */
    private boolean checkPackageExist(String packageName) {
        try {
            getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * inputView must already be inflated; vw supplies only the emoji tab buttons.
     */
    private void initArrayList(View vw) {
        setHintString();

        templateFrame = (FrameLayout) inputView.findViewById(R.id.fl_template);
        templateLayout = (RelativeLayout) inputView.findViewById(R.id.templateLayout);
        optionMenus = (RelativeLayout) inputView.findViewById(R.id.customMenulay);
        contentLayout = (RelativeLayout) inputView.findViewById(R.id.customText_option_pad);

        Button closebtn = (Button) inputView.findViewById(R.id.closeImeButton);
        closebtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Besides hiding, this closes the search screen if open, stops the accelerometer
                // and forgets the last word.
                requestHideSelf(0);
                isShowing = false;
                // closing() dismisses any key preview popups still showing.
                kv.closing();
                if (SearchActivity.SearchAct != null) {
                    SearchActivity.SearchAct.finish();
                }


                if (AccelerometerManager.isListening()) {
                    AccelerometerManager.stopListening();
                }

                lastWord = "";

            }
        });

        // Keypad layout Button
        Button setKeyboardLay1Btn = (Button) inputView.findViewById(R.id.setKeyboardLay1Btn);
        setKeyboardLay1Btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                SetKeyBoardLayout1();
            }
        });

        Button setKeyboardLay2Btn = (Button) inputView.findViewById(R.id.setKeyboardLay2Btn);
        setKeyboardLay2Btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                SetKeyBoardLayout2();
            }
        });

        Button btnTheme = (Button) inputView.findViewById(R.id.btnTheme);
        btnTheme.setOnClickListener(buttonClickListener);

        // Rebuilt on every call so repeated initialisation does not pile up stale buttons. Order
        // is people, flower, bell, car, symbol.
        tabButtons = null;
        tabButtons = new ArrayList<ImageButton>();

        tabButtons.add((ImageButton) vw.findViewById(R.id.emojis_tab_1_people));
        tabButtons.add((ImageButton) vw.findViewById(R.id.emojis_tab_1_flower));
        tabButtons.add((ImageButton) vw.findViewById(R.id.emojis_tab_1_bell));
        tabButtons.add((ImageButton) vw.findViewById(R.id.emojis_tab_1_car));
        tabButtons.add((ImageButton) vw.findViewById(R.id.emojis_tab_1_symbol));
        mVibrator = VibratorCompatWrapper.getInstance(this);
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        keyboardLayout = (LinearLayout) inputView.findViewById(R.id.mainMenuLay);

        ((Button) inputView.findViewById(R.id.btn_Search)).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                firstInputPending = true;
                templateFrame.setVisibility(View.GONE);
                isTempleteVisible = false;

                isStickerOpen = false;
                // Opens search only if it is not already open. CLEAR_TASK with NEW_TASK starts it
                // in a fresh task.
                if (!Utils.isSearchOpen) {
                    Intent intent = new Intent(getApplicationContext(), SearchActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("fontflg", true);
                    startActivity(intent);
                }

            }
        });

        Button addTemplate = (Button) inputView.findViewById(R.id.addTemplate);
        addTemplate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Only one leading space is stripped. An empty templateText is still added to the
                // list.
                if (templateText.startsWith(" ")) {
                    templateText = templateText.substring(1, templateText.length());
                }
                prefsEditor = prefs.edit();
                // A fresh set is filled from the whole list each time, so duplicate templates
                // collapse in the stored set while the in-memory list keeps them.
                Set<String> tmp = new HashSet<String>();
                Utils.TemplatsArray.add(templateText);
                templateText = "";
                isShowing = true;
                firstInputPending = true;
                templateLayout.setVisibility(View.GONE);
                templateFrame.setVisibility(View.GONE);
                isTempleteVisible = false;
                templateList.setVisibility(View.VISIBLE);
                tmp.addAll(Utils.TemplatsArray);
                prefsEditor.putStringSet("templates", tmp);
                // commit writes synchronously, so the template is stored before the adapter is
                // rebuilt.
                prefsEditor.commit();
                templateAdapter = new TemplateAdapter(getApplicationContext(),
                        Utils.TemplatsArray);
                templateList.setAdapter(templateAdapter);
                templateList.setTextFilterEnabled(true);
                SimpleIME.this.getCurrentInputConnection().commitText(
                        " ", 1);
                Toast.makeText(getApplicationContext(),
                        "Successfully Template Added", Toast.LENGTH_LONG).show();

            }
        });

        Button btn_template = (Button) inputView.findViewById(R.id.btn_template);
        btn_template.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Starts template search with an empty candidate list and every emoji view removed
                // from r2.
                candidateList = null;
                candidateList = new ArrayList<String>();

                firstInputPending = true;
                refreshPending = false;
                isStickerOpen = false;
                isShowing = false;

                if (candidateLayout.getVisibility() == View.VISIBLE) {
                    candidateLayout.setVisibility(View.GONE);
                }

                r2.removeView(emojiGrid);
                r2.removeView(emojiView);
                r2.removeView(emojiListView);
                emojiLayout.setVisibility(View.GONE);
                optionMenus.setVisibility(View.GONE);
                search_templates();
            }
        });
    }

    /**
     * Builds the people grid from the first 133 entries of peopleEmoji, which must hold at least
     * that many. Unlike the other category builders it does not add the grid to r2; the caller
     * does.
     */
    private void initEmojiAdapter() {
        emojiItems = null;
        emojiItems = new ArrayList<String>();
        for (int i = 0; i < 133; i++) {
            emojiItems.add(EmojiUtils.peopleEmoji[i]);
        }
        // Detach the old grid while the field still refers to it; once the field is reassigned the
        // old grid can no longer be removed from r2.
        r2.removeView(emojiGrid);
        emojiGrid = null;
        // This local shadows the field; the field is pointed at it right after so later removeView
        // calls find it.
        GridView emojiGrid = new GridView(this);
        emojiGrid.setVisibility(View.VISIBLE);
        SimpleIME.this.emojiGrid = emojiGrid;

        emojiGrid.setNumColumns(8);
        emojiGrid.setGravity(Gravity.CENTER);
        // Grid height is the keyboard view's height minus paddingPx, e.g. 640 px minus 120 px (40
        // dp at density 3) gives 520 px.
        emojiGrid.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) kv.getHeight() - paddingPx));
        emojiAdapter = new EmojiAdapter(this.getApplicationContext(), emojiItems, 0);
        emojiGrid.setAdapter(emojiAdapter);

    }

    /**
     * Symbol category: first 72 entries, so symbolEmoji must hold at least 72.
     */
    private void getSymbols() {
        emojiItems = null;
        emojiItems = new ArrayList<String>();
        r2.removeView(emojiGrid);
        for (int i = 0; i < 72; i++) {
            emojiItems.add(EmojiUtils.symbolEmoji[i]);
        }
        emojiGrid = null;
        GridView emojiGrid = new GridView(this);
        SimpleIME.this.emojiGrid = emojiGrid;
        emojiGrid.setNumColumns(8);
        emojiGrid.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) kv.getHeight() - paddingPx));
        emojiAdapter = new EmojiAdapter(this.getApplicationContext(), emojiItems, 4);
        emojiGrid.setAdapter(emojiAdapter);
        r2.addView(emojiGrid);

    }

    /**
     * Flower category: first 110 entries.
     */
    private void getFlower() {
        emojiItems = null;
        emojiItems = new ArrayList<String>();
        r2.removeView(emojiGrid);
        for (int i = 0; i < 110; i++) {
            emojiItems.add(EmojiUtils.flowerEmoji[i]);
        }
        emojiGrid = null;
        GridView emojiGrid = new GridView(this);
        SimpleIME.this.emojiGrid = emojiGrid;
        emojiGrid.setNumColumns(8);
        emojiGrid.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) kv.getHeight() - paddingPx));
        emojiAdapter = new EmojiAdapter(this.getApplicationContext(), emojiItems, 1);
        emojiGrid.setAdapter(emojiAdapter);

        r2.addView(emojiGrid);

    }

    /**
     * Car category: first 70 entries.
     */
    private void getcar() {
        emojiItems = null;
        emojiItems = new ArrayList<String>();
        r2.removeView(emojiGrid);
        for (int i = 0; i < 70; i++) {
            emojiItems.add(EmojiUtils.carEmoji[i]);
        }
        emojiGrid = null;
        GridView emojiGrid = new GridView(this);
        SimpleIME.this.emojiGrid = emojiGrid;
        emojiGrid.setNumColumns(8);
        emojiGrid.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) kv.getHeight() - paddingPx));
        emojiAdapter = new EmojiAdapter(this.getApplicationContext(), emojiItems, 3);
        emojiGrid.setAdapter(emojiAdapter);

        r2.addView(emojiGrid);
    }

    /**
     * Bell category: first 120 entries.
     */
    private void getBell() {
        emojiItems = null;
        emojiItems = new ArrayList<String>();
        r2.removeView(emojiGrid);
        for (int i = 0; i < 120; i++) {
            emojiItems.add(EmojiUtils.bellEmoji[i]);
        }
        emojiGrid = null;
        GridView emojiGrid = new GridView(this);
        SimpleIME.this.emojiGrid = emojiGrid;
        emojiGrid.setNumColumns(8);
        emojiGrid.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) kv.getHeight() - paddingPx));
        emojiAdapter = new EmojiAdapter(this.getApplicationContext(), emojiItems, 2);
        emojiGrid.setAdapter(emojiAdapter);

        r2.addView(emojiGrid);
    }

    /**
     * Deletes one char for a letter or control char and two chars for anything else, digits and
     * punctuation included. With nothing before the cursor, charAt(0) throws and the catch leaves
     * the text untouched.
     */
    private void deleteemoji() {
        try {
            char deletetext = SimpleIME.this.getCurrentInputConnection()
                    .getTextBeforeCursor(1, 0).charAt(0);
            // The branches below have empty bodies and change nothing; only this test picks
            // between a one-char and a two-char delete.
            if (Character.isLetter(deletetext) || Character.isISOControl(deletetext)) {
                SimpleIME.this.getCurrentInputConnection()
                        .deleteSurroundingText(1, 0);
            } else {

                if (Character.isDigit(deletetext)) {

                }
                if (Character.isHighSurrogate(deletetext)) {

                }
                if (Character.isDefined(deletetext)) {

                }
                if (Character.isHighSurrogate(SimpleIME.this.getCurrentInputConnection()
                        .getTextBeforeCursor(2, 0).charAt(0))) {

                }
                // emoji made of a surrogate pair: remove both chars
                SimpleIME.this.getCurrentInputConnection().deleteSurroundingText(2,
                        0);

            }
        } catch (Exception e) {
        }
    }

    /**
     * widhvalue is handed unchanged to setTabBg for every tab.
     */
    private void allkeyboardclickEvent(final int widhvalue) {

        inputView.findViewById(R.id.btn_emoji).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                setTabBg(0, widhvalue);
                onKey(-5000,
                        new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
                // Opening the emoji panel always turns caps off.
                setCaps(SimpleIME.this, false);
            }
        });

        inputView.findViewById(R.id.emojis_tab_1_delete).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                deleteemoji();

            }
        });

        inputView.findViewById(R.id.emojis_tab_1_flower).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                getFlower();
                // Each tab's tag must be a numeric string, or parseInt throws and the tab never
                // switches.
                setTabBg(Integer.parseInt((String) v.getTag()), widhvalue);

            }
        });

        inputView.findViewById(R.id.emojis_tab_1_car).setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View v) {

                getcar();
                setTabBg(Integer.parseInt((String) v.getTag()), widhvalue);

            }
        });

        inputView.findViewById(R.id.emojis_tab_1_symbol).setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View v) {

                getSymbols();
                setTabBg(Integer.parseInt((String) v.getTag()), widhvalue);

            }
        });

        inputView.findViewById(R.id.emojis_tab_1_bell).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                getBell();
                setTabBg(Integer.parseInt((String) v.getTag()), widhvalue);

            }
        });

        inputView.findViewById(R.id.emojis_tab_1_people).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                emojiItems = null;
                emojiItems = new ArrayList<String>();
                r2.removeView(emojiGrid);
                setTabBg(Integer.parseInt((String) v.getTag()), widhvalue);

                initEmojiAdapter();

                emojiGrid.setVisibility(View.VISIBLE);

                // initEmojiAdapter does not attach its grid, so the people tab adds it here.
                r2.addView(emojiGrid);

            }
        });

    }

    /**
     * Binds the language list, then sets the initial shift state from the char before the cursor.
     * The accelerometer mode forces caps on without reading any text.
     */
    private void langlist(View view) {
        langPending = false;
        langListView = (ListView) view.findViewById(R.id.keyboardlang);
        // A null shared adapter leaves the list as it was.
        if (Utils.mainAdapter != null) {
            langListView.setAdapter(Utils.mainAdapter);
        }
        try {
            if (accelerometerEnabled) {
                caps = true;
                capsApplied = true;
                return;
            }
            char lastChar = getCurrentInputConnection().getTextBeforeCursor(1, 0).charAt(0);
            // Only an uppercase letter with Utils.isCapsOn sends a shift key press (-1) to onKey.
            // Any other last char leaves caps and capsApplied as they are.
            if (Character.isLetter(lastChar) && Character.isUpperCase(lastChar) && Utils.isCapsOn) {
                capsApplied = false;
                caps = false;
                onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
                return;
            }
        } catch (Exception e) {
            // nothing before the cursor: start with shift on
            if (!accelerometerEnabled) {
                caps = true;
                capsApplied = false;
                SelectQuertyShiftOn();
            }
        }
    }

}
