package com.norvozo.photokeyboard.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.norvozo.photokeyboard.Adapter.HorizontalAdapter;
import com.norvozo.photokeyboard.R;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class SimpleIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener, RecognitionListener,
        AccelerometerListener {
    static FrameLayout templateFrame;
    public static InputMethodService ims;  // Static reference to the service
    Drawable deleteIcon;
    Drawable enterIcon;
    Drawable shiftIcon2;
    Drawable spaceIcon;
    private MyKeyBoard keyboard;
    private MyKeyboardView kv;
    private RelativeLayout optionMenus;
    private ProgressBar progressBar;
    private Intent recognizerIntent;
    private TextView returnedText;
    private ToggleButton toggleButton;
    private boolean caps = false;
    public ArrayList<String> errmsg1 = null;
    int keyboardMode = 0;
    /**
     * All the emoji-tab arrays keep the same five-item order of emoji, flower, bell, car and sign.
     * A position must mean the same tab in every array.
     */
    private int[] resid7 = {R.drawable.emoji_presedtheme7, R.drawable.flower_presed7, R.drawable.bell_presed7, R.drawable.car_presed7, R.drawable.sign_presed7};
    private int[] resid8 = {R.drawable.emoji_presedtheme8, R.drawable.flower_presed8, R.drawable.bell_presed8, R.drawable.car_presed8, R.drawable.sign_presed8};
    ArrayList<String> candidates = null;
    int selectedCandidate = 0;
    private int[] selector = {R.drawable.emoji_unpresedtheme0, R.drawable.flower_unpresed0, R.drawable.bell_unpresed0, R.drawable.car_unpresed0, R.drawable.sign_unpresed0};
    private int[] selector1 = {R.drawable.emoji_unpresedtheme1, R.drawable.flower_unpresed1, R.drawable.bell_unpresed1, R.drawable.car_unpresed1, R.drawable.sign_unpresed1};
    private int[] selector2 = {R.drawable.emoji_unpresedtheme2, R.drawable.flower_unpresed2, R.drawable.bell_unpresed2, R.drawable.car_unpresed2, R.drawable.sign_unpresed2};
    private int[] selector3 = {R.drawable.emoji_unpresedtheme3, R.drawable.flower_unpresed3, R.drawable.bell_unpresed3, R.drawable.car_unpresed3, R.drawable.sign_unpresed3};
    private int[] selector4 = {R.drawable.emoji_unpresedtheme4, R.drawable.flower_unpresed4, R.drawable.bell_unpresed4, R.drawable.car_unpresed4, R.drawable.sign_unpresed4};
    private int[] selector5 = {R.drawable.emoji_unpresedtheme5, R.drawable.flower_unpresed5, R.drawable.bell_unpresed5, R.drawable.car_unpresed5, R.drawable.sign_unpresed5};
    private int[] selector6 = {R.drawable.emoji_unpresedtheme6, R.drawable.flower_unpresed6, R.drawable.bell_unpresed6, R.drawable.car_unpresed6, R.drawable.sign_unpresed6};
    private int[] selector7 = {R.drawable.emoji_unpresedtheme7, R.drawable.flower_unpresed7, R.drawable.bell_unpresed7, R.drawable.car_unpresed7, R.drawable.sign_unpresed7};
    private int[] selector8 = {R.drawable.emoji_unpresedtheme8, R.drawable.flower_unpresed8, R.drawable.bell_unpresed8, R.drawable.car_unpresed8, R.drawable.sign_unpresed8};
    boolean emojiVisible = false;
    String lastWord = "";
    boolean speechActive = false;
    /**
     * The shift and space arrays each hold nine entries. Indexes into them must stay within 0 to
     * 8.
     */
    private int[] shiftOffKeys = {R.drawable.btn_shift, R.drawable.btn_shift, R.drawable.btn_shift, R.drawable.btn_shift, R.drawable.btn_shift, R.drawable.btn_shift, R.drawable.btn_shift, R.drawable.btn_shift, R.drawable.btn_shift};
    private int[] shiftOnKeys = {R.drawable.btn_shift_off, R.drawable.btn_shift_off, R.drawable.btn_shift_off, R.drawable.btn_shift_off, R.drawable.btn_shift_off, R.drawable.btn_shift_off, R.drawable.btn_shift_off, R.drawable.btn_shift_off, R.drawable.btn_shift_off};
    private int[] shiftOnKeys1 = {R.drawable.btn_shift_on, R.drawable.btn_shift_on, R.drawable.btn_shift_on, R.drawable.btn_shift_on, R.drawable.btn_shift_on, R.drawable.btn_shift_on, R.drawable.btn_shift_on, R.drawable.btn_shift_on, R.drawable.btn_shift_on};
    boolean shiftLocked = false;
    private int[] spaceKeys = {R.drawable.btn_space, R.drawable.btn_space1, R.drawable.btn_space2, R.drawable.btn_space3, R.drawable.btn_space4, R.drawable.btn_space5, R.drawable.btn_space6, R.drawable.btn_space7, R.drawable.btn_space8};
    private SpeechRecognizer speech = null;
    public boolean tmpShowSuggestion = true;
    String currentWord = "";
    boolean appendMode = false;

    /**
     * Each instance, once created, overwrites the static ims, so it points to the most recently
     * constructed service.
     */
    public SimpleIME() {
        ims = this;
    }

    /**
     * flg_lang_change picks the layout family (0 to 4) and CurrentLang indexes into it, so every
     * family array needs an entry for each language. Any other flag value keeps the current
     * keyboard but still refreshes its keys.
     */
    private void SelectQuertyShiftOff() {
        if (Utils.flg_lang_change == 0) {
            this.keyboard = new MyKeyBoard(this, defaultLayouts[Utils.CurrentLang], keyboardMode, 0);
            this.kv.setKeyboard(this.keyboard);
        } else if (Utils.flg_lang_change == 1) {
            this.keyboard = new MyKeyBoard(this, layouts3Key[Utils.CurrentLang], keyboardMode, 0);
            this.kv.setKeyboard(this.keyboard);
        } else if (Utils.flg_lang_change == 2) {
            this.keyboard = new MyKeyBoard(this, gapLayouts[Utils.CurrentLang], keyboardMode, 0);
            this.kv.setKeyboard(this.keyboard);
        } else if (Utils.flg_lang_change == 3) {
            this.keyboard = new MyKeyBoard(this, layoutsLang3[Utils.CurrentLang], keyboardMode, 0);
            this.kv.setKeyboard(this.keyboard);
        } else if (Utils.flg_lang_change == 4) {
            this.keyboard = new MyKeyBoard(this, layoutsLang4[Utils.CurrentLang], keyboardMode, 0);
            this.kv.setKeyboard(this.keyboard);
        }
        this.commonkeyTask();
        this.kv.invalidateAllKeys();
    }

    /**
     * This mirrors the shift-off path with caps layouts. The special icons are set here directly
     * instead of through commonkeyTask.
     */
    private void SelectQuertyShiftOn() {
        if (Utils.flg_lang_change == 0) {
            this.keyboard = new MyKeyBoard(this, capsLayouts[Utils.CurrentLang], keyboardMode, 0);
            this.kv.setKeyboard(this.keyboard);
        } else if (Utils.flg_lang_change == 1) {
            this.keyboard = new MyKeyBoard(this, capsKeyboardXmls[Utils.CurrentLang], keyboardMode, 0);
            this.kv.setKeyboard(this.keyboard);
        } else if (Utils.flg_lang_change == 2) {
            this.keyboard = new MyKeyBoard(this, capsGapKeyboardXmls[Utils.CurrentLang], keyboardMode, 0);
            this.kv.setKeyboard(this.keyboard);
        } else if (Utils.flg_lang_change == 3) {
            this.keyboard = new MyKeyBoard(this, capsLeftKeyboardXmls[Utils.CurrentLang], keyboardMode, 0);
            this.kv.setKeyboard(this.keyboard);
        } else if (Utils.flg_lang_change == 4) {
            this.keyboard = new MyKeyBoard(this, capsRightLayouts[Utils.CurrentLang], keyboardMode, 0);
            this.kv.setKeyboard(this.keyboard);
        }
        // This reads this.keyboard whether or not a branch above replaced it.
        for (Keyboard.Key key : this.keyboard.getKeys()) {
            // The code goes through a parse of its own decimal text, so the value switched on
            // equals key.codes[0]. -5, -4, -1 and 32 are the platform's delete, done and shift key
            // codes and the space character. The two other negative codes get the shift and delete
            // icons too.
            switch (Integer.parseInt(String.valueOf(key.codes[0]))) {
                case -978903:
                    key.icon = this.shiftIcon2;
                    break;
                case -2264:
                    key.icon = this.deleteIcon;
                    break;
                case -5:
                    key.icon = this.deleteIcon;
                    break;
                case -4:
                    key.icon = this.enterIcon;
                    break;
                case -1:
                    key.icon = this.shiftIcon2;
                    break;
                case 32:
                    key.icon = this.spaceIcon;
                    break;
                default:
                    break;
            }
        }
        this.kv.invalidateAllKeys();
    }

    /**
     * This only builds and stores the keyboard. It never passes it to kv or redraws it, so the
     * caller must call setKeyboard and invalidate. If flg_lang_change is outside 0 to 4, the
     * earlier keyboard is kept.
     */
    private void SelectQuery() {
        if (Utils.flg_lang_change == 0) {
            this.keyboard = new MyKeyBoard(this, defaultLayouts[Utils.CurrentLang], keyboardMode, 0);
        } else if (Utils.flg_lang_change == 1) {
            this.keyboard = new MyKeyBoard(this, layouts3Key[Utils.CurrentLang], keyboardMode, 0);
        } else if (Utils.flg_lang_change == 2) {
            this.keyboard = new MyKeyBoard(this, gapLayouts[Utils.CurrentLang], keyboardMode, 0);
        } else if (Utils.flg_lang_change == 3) {
            this.keyboard = new MyKeyBoard(this, layoutsLang3[Utils.CurrentLang], keyboardMode, 0);
        } else if (Utils.flg_lang_change == 4) {
            this.keyboard = new MyKeyBoard(this, layoutsLang4[Utils.CurrentLang], keyboardMode, 0);
        }
    }

    /**
     * This is a static setter for the private caps flag of the given instance.
     */
    static void setCaps(SimpleIME simpleIME, boolean caps) {
        simpleIME.caps = caps;
    }

    private void addLayout() {
        // Clearing first means opening a panel replaces the one shown instead of stacking on it.
        this.optionMenus.removeAllViews();
        LinearLayout ll = new LinearLayout(getApplicationContext());
        RelativeLayout.LayoutParams lpr = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lpr.setMargins(10, 0, 10, 15);
        // Gravity 17 is CENTER, which is horizontal and vertical together.
        ll.setGravity(17);
        ll.setBackgroundResource(R.drawable.popup_box_bg);
        ll.setLayoutParams(lpr);
        GridView gv = new GridView(getApplicationContext());
        gv.setNumColumns(3);
        gv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        gv.setVerticalSpacing(15);
        ArrayList<String> hlistcontent = new ArrayList<>();
        // The grid item count depends on the language index: five for 0, one for the listed
        // indices, and two for all others.
        if (Utils.CurrentLang == 0) {
            hlistcontent.add("1");
            hlistcontent.add("2");
            hlistcontent.add("3");
            hlistcontent.add("4");
            hlistcontent.add("5");
        } else if (Utils.CurrentLang == 3 || Utils.CurrentLang == 13 || Utils.CurrentLang == 17 || Utils.CurrentLang == 21 || Utils.CurrentLang == 22 || Utils.CurrentLang == 23 || Utils.CurrentLang == 27 || Utils.CurrentLang == 32 || Utils.CurrentLang == 37 || Utils.CurrentLang == 41 || Utils.CurrentLang == 42 || Utils.CurrentLang == 43 || Utils.CurrentLang == 44 || Utils.CurrentLang == 45) {
            hlistcontent.add("1");
        } else {
            hlistcontent.add("1");
            hlistcontent.add("2");
        }
        gv.setAdapter(new HorizontalAdapter(getApplicationContext(), hlistcontent));
        ll.addView(gv);
        ll.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
        // The panel takes the keyboard view's current height so it covers the key area. Before kv
        // has been laid out, this height is 0.
        this.optionMenus.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, this.kv.getHeight()));
        this.optionMenus.setBackgroundDrawable(null);
        this.optionMenus.setVisibility(View.VISIBLE);
        this.optionMenus.addView(ll);
    }

    private void addVoiceInput() {
        this.optionMenus.removeAllViews();
        LinearLayout ll = new LinearLayout(getApplicationContext());
        // -1 is MATCH_PARENT for both width and height.
        RelativeLayout.LayoutParams lpr = new RelativeLayout.LayoutParams(-1, -1);
        lpr.setMargins(10, 0, 10, 15);
        ll.setGravity(17);
        ll.setWeightSum(2.0f);
        ll.setLayoutParams(lpr);
        // 1 is VERTICAL orientation.
        ll.setOrientation(1);
        ll.setBackgroundResource(R.drawable.popup_box_bg);
        View view = getLayoutInflater().inflate(R.layout.voice_input_layout, null);
        this.toggleButton = (ToggleButton) view.findViewById(R.id.toggleButton1);
        this.toggleButton.setBackgroundResource(R.drawable.speakpressxml);
        this.toggleButton.setOnCheckedChangeListener(new SpeechToggleListener());
        this.returnedText = (TextView) view.findViewById(R.id.speacktext);
        // selectedThemeNo must be a valid index into tmpthemeTextColor. The string must be a color
        // that Color.parseColor accepts.
        this.returnedText.setTextColor(Color.parseColor(Utils.tmpthemeTextColor[Utils.selectedThemeNo]));
        // -16777216 is 0xFF000000, opaque black, used for a glow-like shadow with no offset.
        this.returnedText.setShadowLayer(5.0f, 0.0f, 0.0f, -16777216);
        this.returnedText.setGravity(17);
        this.returnedText.setTextSize(20.0f);
        this.progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        this.progressBar.setVisibility(View.INVISIBLE);
        // A new recognizer is created each time this panel opens.
        this.speech = SpeechRecognizer.createSpeechRecognizer(this);
        this.speech.setRecognitionListener(this);
        // These string literals equal the RecognizerIntent action and extra keys. The request is
        // for English, web-search model, at most 3 results.
        this.recognizerIntent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
        this.recognizerIntent.putExtra("android.speech.extra.LANGUAGE_PREFERENCE", "en");
        this.recognizerIntent.putExtra("calling_package", getPackageName());
        this.recognizerIntent.putExtra("android.speech.extra.LANGUAGE_MODEL", "web_search");
        this.recognizerIntent.putExtra("android.speech.extra.MAX_RESULTS", 3);
        adderrmsg();
        ll.addView(view);
        ll.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
        // This uses the same sizing as the layout panel, so both overlays fill the key area.
        this.optionMenus.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, this.kv.getHeight()));
        this.optionMenus.setBackgroundDrawable(null);
        this.optionMenus.setVisibility(View.VISIBLE);
        this.optionMenus.addView(ll);
    }

    /**
     * The list is rebuilt each call with ten entries in a fixed order. Code that reads it by
     * position depends on that order.
     */
    private void adderrmsg() {
        this.errmsg1 = null;
        this.errmsg1 = new ArrayList<>();
        this.errmsg1.add("Audio recording error");
        this.errmsg1.add("Couldn't Connect");
        this.errmsg1.add("Insufficient permissions");
        this.errmsg1.add("Network error");
        this.errmsg1.add("Network timeout");
        this.errmsg1.add("No match");
        this.errmsg1.add("Service busy");
        this.errmsg1.add("server not responding");
        this.errmsg1.add("No speech input");
        this.errmsg1.add("Please !Try Again");
    }
}
