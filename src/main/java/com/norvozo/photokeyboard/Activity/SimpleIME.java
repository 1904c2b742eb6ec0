/*
 * Runs an Android soft keyboard as an input method service. It shows themed letter, symbol,
 * numeric and editing keypads, emoji grids, a saved-text template list, word suggestions and a
 * voice-input panel inside one inflated view. onCreateInputView inflates one of nine theme
 * layouts, wires the buttons through initArrayList and allkeyboardclickEvent, and builds the
 * letter keys from the layout tables. In those tables Utils.CurrentLang picks the language and
 * Utils.flg_lang_change picks the style. Each key press reaches onKey, which either loads another
 * keyboard XML, edits the target field through the current InputConnection, or commits a character
 * and then updates shift, template filtering and the suggestion strip. Shift state is spread over
 * caps, capsApplied, capsLocked and capsLockPending, and much other state is shared through static
 * fields here and in Utils.
 */
package com.norvozo.photokeyboard.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard.Key;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView.OnKeyboardActionListener;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View.OnClickListener;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import com.norvozo.photokeyboard.Adapter.EmojiAdapter;
import com.norvozo.photokeyboard.Adapter.EmojiHeartAdapter;
import com.norvozo.photokeyboard.Adapter.HorizontalAdapter;
import com.norvozo.photokeyboard.Adapter.TemplateAdapter;
import com.norvozo.photokeyboard.R;
import com.norvozo.photokeyboard.View.HorizontalListView;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressLint("NewApi")
public class SimpleIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener,
        RecognitionListener, AccelerometerListener {
    /**
     * Read by playKeyClick, which shows the pressed-key popup only while this flag and
     * Utils.isPreviewEnabled are both true. The search, template, template-pick and emoji-panel
     * paths set it back to true, and so does each new view.
     */
    static boolean firstInputPending = true;

    /**
     * Holds the image loader singleton after initImageLoader has run. addoptionLayout calls that
     * method each time the option menu opens.
     */
    ImageLoader imageLoader;
    /**
     * 40 dp converted to pixels by initilizeHeight. Every emoji grid is made this much shorter
     * than kv, so a grid under a 640 px keyboard is 640 minus this value tall.
     */
    int paddingPx;
    EmojiHeartAdapter heartAdapter = null;
    /**
     * Set on the theme button in initArrayList. It opens the option menu while emojiVisible is
     * false and closes it otherwise, so emojiVisible also serves as the menu's open flag.
     */
    View.OnClickListener buttonClickListener = new OptionMenuClickListener();
    ListView heartListView = null;
    SharedPreferences prefs;
    /**
     * Collects the characters typed while the template frame is visible, and the template list is
     * filtered by this text. Delete trims it by one char, the add-template button saves it and
     * clears it, and onCreateInputView resets it. Because it is static, it is shared by every view
     * this service builds.
     */
    static String templateText = "";
    /**
     * Set in the constructor, so it refers to the most recently created service.
     * onTemplateItemClick writes into the field through it rather than through this.
     */
    public static InputMethodService ims;
    SharedPreferences.Editor prefsEditor;
    /**
     * Looked up again from each new inputView in initArrayList, so it always refers to the frame
     * of the latest view.
     */
    static FrameLayout templateFrame;

    /**
     * Replaced with a new empty list each time the template button is pressed.
     */
    static ArrayList<String> candidateList;

    /**
     * Set after a template is added and cleared when a template is picked or the panels close.
     * While it is set, the next typed character first empties templateText and clears this flag,
     * so filtering starts afresh.
     */
    static boolean isShowing;

    /**
     * Attached to the horizontal suggestion strip in setHintString. A tap either replaces the word
     * being typed or adds it to the word list.
     */
    AdapterView.OnItemClickListener hintItemClickListener = new SuggestionClickListener();

    LinearLayout keyboardLayout;
    LinearLayout candidateLayout;
    RelativeLayout contentLayout;
    ListView langListView;
    ListView emojiListView;

    ListView templateList;

    /**
     * While set, the editing keypad's start and end keys extend a selection instead of moving the
     * cursor. Most other editing keys clear it, together with the editor's shift and sym meta
     * states.
     */
    boolean selectionMode = false;

    HorizontalListView hintList;
    LinearLayout hintWordLayout;
    EmojiAdapter emojiAdapter = null;
    /**
     * Holds the five emoji category buttons in the order people, flower, bell, car, symbol.
     * setTabBg reads each button's String tag as its index into the icon arrays, so the tags must
     * be "0" to "4". initArrayList rebuilds the list for every new view.
     */
    ArrayList<ImageButton> tabButtons = new ArrayList<ImageButton>();
    LinearLayout emojiLayout;
    View emojiView;
    View inputView;
    ImageView bannerLeft;
    ImageView bannerRight;
    /**
     * Theme icons for the special keys, loaded in onCreateInputView from the nine-entry tables by
     * theme_no. shiftIcon marks shift off and is what commonkeyTask applies, shiftIcon2 is used by
     * SelectQuertyShiftOn for the one-shot state, and shiftIcon3 is used by CapsOn for the locked
     * state. The shift key's icon therefore tells the three states apart.
     */
    Drawable deleteIcon;
    Drawable shiftIcon;
    Drawable shiftIcon2;
    Drawable shiftIcon3;

    Drawable spaceIcon;
    Drawable enterIcon;

    boolean isListening;
    private AudioManager mAudioManager;
    private MyKeyboardView kv;
    private MyKeyBoard keyboard;

    private RelativeLayout HeightLayout, templateLayout, backgroundLayout,
            optionMenus, emojiContainer;

    /**
     * Set when the template search opens through search_templates.
     */
    boolean isTemplateOpen;

    boolean isHeartMode = false;
    TemplateAdapter t_adapter;
    private VibratorCompatWrapper mVibrator;
    /**
     * A new map is created in each onCreateInputView, and several editing keys clear it.
     */
    private Map<Keyboard.Key, View> mMiniKeyboardCache;
    private ProgressBar progressBar;
    private TextView returnedText;
    private ToggleButton toggleButton;
    private Intent recognizerIntent;
    /**
     * When true, the default branch of onKey upper-cases a letter before committing it. It works
     * together with capsApplied: caps true with capsApplied false is a one-shot shift that turns
     * off after one letter, while caps true with capsApplied true stays on.
     */
    private boolean caps = false;
    /**
     * Shift-on letter tables for style 1. Every layout table in this class has 46 entries in one
     * language order, from the three eng entries at indices 0 to 2 up to index 45. A single
     * Utils.CurrentLang therefore picks the same language in each table, and a new language must
     * be added at the same index in all of them.
     */
    int[] capsKeyboardXmls = new int[]{R.xml.caps_eng_default_querty3key0,
            R.xml.caps_eng_default_querty3key1,
            R.xml.caps_eng_default_querty3key2,
            R.xml.caps_arabic_default_querty3key7,
            R.xml.caps_bulgarian_default_querty3key4,
            R.xml.caps_catalan_default_querty3key12,
            R.xml.caps_croatian_default_querty3key17,
            R.xml.caps_czech_default_querty3key41,
            R.xml.caps_danish_default_querty3key13,
            R.xml.caps_dutch_default_querty3key23,
            R.xml.caps_dutch1_default_querty3key43,
            R.xml.caps_french_default_querty3key16,
            R.xml.caps_finnish_default_querty3key29,
            R.xml.caps_georgian_default_querty3key10,
            R.xml.caps_german_default_querty3key14,
            R.xml.caps_greek_default_querty3key3,
            R.xml.caps_hebrew_default_querty3key9,
            R.xml.caps_hindi_default_querty3key8,
            R.xml.caps_hun_default_querty3key21,
            R.xml.caps_indonesian_default_querty3key18,
            R.xml.caps_italian_default_querty3key19,
            R.xml.caps_japanese_default_querty3key39,
            R.xml.caps_korean_default_querty3key11,
            R.xml.caps_korean1_default_querty3key45,
            R.xml.caps_lithu_default_querty3key20,
            R.xml.caps_malay_default_querty3key22,
            R.xml.caps_norwe_default_querty3key24,
            R.xml.caps_persian_default_querty3key34,
            R.xml.caps_polish_default_querty3key25,
            R.xml.caps_portug_default_querty3key26,
            R.xml.caps_roman_default_querty3key27,
            R.xml.caps_russian_default_querty3key5,
            R.xml.caps_serbian_default_querty3key33,
            R.xml.caps_spanish_default_querty3key15,
            R.xml.caps_slovak_default_querty3key28,
            R.xml.caps_swedish_default_querty3key30,
            R.xml.caps_tagalog_default_querty3key31,
            R.xml.caps_thai_default_querty3key35,
            R.xml.caps_turkish_default_querty3key37,
            R.xml.caps_turkishfkey_default_querty3key42,
            R.xml.caps_ukrai_default_querty3key32,
            R.xml.caps_urdu_default_querty3key6,
            R.xml.caps_viet_default_querty3key40,
            R.xml.caps_chai1_default_querty3key36,
            R.xml.caps_chai2_default_querty3key38,
            R.xml.caps_chai3_default_querty3key44};
    /**
     * Caps-on (locked) letter tables for style 1. CapsOn reads this table for style 1,
     * capsOnKeyboardXmls for style 0, and the gap, left and right caps-on tables for styles 2 to
     * 4.
     */
    int[] capsOnKeyboardXmls3Key = new int[]{R.xml.capson_eng_default_querty3key0,
            R.xml.capson_eng_default_querty3key1,
            R.xml.capson_eng_default_querty3key2,
            R.xml.capson_arabic_default_querty3key7,
            R.xml.capson_bulgarian_default_querty3key4,
            R.xml.capson_catalan_default_querty3key12,
            R.xml.capson_croatian_default_querty3key17,
            R.xml.capson_czech_default_querty3key41,
            R.xml.capson_danish_default_querty3key13,
            R.xml.capson_dutch_default_querty3key23,
            R.xml.capson_dutch1_default_querty3key43,
            R.xml.capson_french_default_querty3key16,
            R.xml.capson_finnish_default_querty3key29,
            R.xml.capson_georgian_default_querty3key10,
            R.xml.capson_german_default_querty3key14,
            R.xml.capson_greek_default_querty3key3,
            R.xml.capson_hebrew_default_querty3key9,
            R.xml.capson_hindi_default_querty3key8,
            R.xml.capson_hun_default_querty3key21,
            R.xml.capson_indonesian_default_querty3key18,
            R.xml.capson_italian_default_querty3key19,
            R.xml.capson_japanese_default_querty3key39,
            R.xml.capson_korean_default_querty3key11,
            R.xml.capson_korean1_default_querty3key45,
            R.xml.capson_lithu_default_querty3key20,
            R.xml.capson_malay_default_querty3key22,
            R.xml.capson_norwe_default_querty3key24,
            R.xml.capson_persian_default_querty3key34,
            R.xml.capson_polish_default_querty3key25,
            R.xml.capson_portug_default_querty3key26,
            R.xml.capson_roman_default_querty3key27,
            R.xml.capson_russian_default_querty3key5,
            R.xml.capson_serbian_default_querty3key33,
            R.xml.capson_spanish_default_querty3key15,
            R.xml.capson_slovak_default_querty3key28,
            R.xml.capson_swedish_default_querty3key30,
            R.xml.capson_tagalog_default_querty3key31,
            R.xml.capson_thai_default_querty3key35,
            R.xml.capson_turkish_default_querty3key37,
            R.xml.capson_turkishfkey_default_querty3key42,
            R.xml.capson_ukrai_default_querty3key32,
            R.xml.capson_urdu_default_querty3key6,
            R.xml.capson_viet_default_querty3key40,
            R.xml.capson_chai1_default_querty3key36,
            R.xml.capson_chai2_default_querty3key38,
            R.xml.capson_chai3_default_querty3key44};
    /**
     * Caps-on tables for style 0, which CapsOn loads when Utils.flg_lang_change is 0.
     */
    int[] capsOnKeyboardXmls = new int[]{R.xml.capson_eng_default_querty0,
            R.xml.capson_eng_default_querty1,
            R.xml.capson_eng_default_querty2,
            R.xml.capson_arabic_default_querty7,
            R.xml.capson_bulgarian_default_querty4,
            R.xml.capson_catalan_default_querty12,
            R.xml.capson_croatian_default_querty17,
            R.xml.capson_czech_default_querty41,
            R.xml.capson_danish_default_querty13,
            R.xml.capson_dutch_default_querty23,
            R.xml.capson_dutch1_default_querty43,
            R.xml.capson_french_default_querty16,
            R.xml.capson_finnish_default_querty29,
            R.xml.capson_georgian_default_querty10,
            R.xml.capson_german_default_querty14,
            R.xml.capson_greek_default_querty3,
            R.xml.capson_hebrew_default_querty9,
            R.xml.capson_hindi_default_querty8,
            R.xml.capson_hun_default_querty21,
            R.xml.capson_indonesian_default_querty18,
            R.xml.capson_italian_default_querty19,
            R.xml.capson_japanese_default_querty39,
            R.xml.capson_korean_default_querty11,
            R.xml.capson_korean1_default_querty45,
            R.xml.capson_lithu_default_querty20,
            R.xml.capson_malay_default_querty22,
            R.xml.capson_norwe_default_querty24,
            R.xml.capson_persian_default_querty34,
            R.xml.capson_polish_default_querty25,
            R.xml.capson_portug_default_querty26,
            R.xml.capson_roman_default_querty27,
            R.xml.capson_russian_default_querty5,
            R.xml.capson_serbian_default_querty33,
            R.xml.capson_spanish_default_querty15,
            R.xml.capson_slovak_default_querty28,
            R.xml.capson_swedish_default_querty30,
            R.xml.capson_tagalog_default_querty31,
            R.xml.capson_thai_default_querty35,
            R.xml.capson_turkish_default_querty37,
            R.xml.capson_turkishfkey_default_querty42,
            R.xml.capson_ukrai_default_querty32,
            R.xml.capson_urdu_default_querty6,
            R.xml.capson_viet_default_querty40,
            R.xml.capson_chai1_default_querty36,
            R.xml.capson_chai2_default_querty38,
            R.xml.capson_chai3_default_querty44};

    /**
     * Shift-on tables for style 2. Only index 0 has its own gap XML; every other index repeats the
     * entry from capsLayouts, so for those languages style 2 builds the same keys as style 0.
     */
    int[] capsGapKeyboardXmls = new int[]{R.xml.caps_eng_gap_default_querty0,
            R.xml.caps_eng_default_querty1,
            R.xml.caps_eng_default_querty2,
            R.xml.caps_arabic_default_querty7,
            R.xml.caps_bulgarian_default_querty4,
            R.xml.caps_catalan_default_querty12,
            R.xml.caps_croatian_default_querty17,
            R.xml.caps_czech_default_querty41,
            R.xml.caps_danish_default_querty13,
            R.xml.caps_dutch_default_querty23,
            R.xml.caps_dutch1_default_querty43,
            R.xml.caps_french_default_querty16,
            R.xml.caps_finnish_default_querty29,
            R.xml.caps_georgian_default_querty10,
            R.xml.caps_german_default_querty14,
            R.xml.caps_greek_default_querty3,
            R.xml.caps_hebrew_default_querty9,
            R.xml.caps_hindi_default_querty8,
            R.xml.caps_hun_default_querty21,
            R.xml.caps_indonesian_default_querty18,
            R.xml.caps_italian_default_querty19,
            R.xml.caps_japanese_default_querty39,
            R.xml.caps_korean_default_querty11,
            R.xml.caps_korean1_default_querty45,
            R.xml.caps_lithu_default_querty20,
            R.xml.caps_malay_default_querty22,
            R.xml.caps_norwe_default_querty24,
            R.xml.caps_persian_default_querty34,
            R.xml.caps_polish_default_querty25,
            R.xml.caps_portug_default_querty26,
            R.xml.caps_roman_default_querty27,
            R.xml.caps_russian_default_querty5,
            R.xml.caps_serbian_default_querty33,
            R.xml.caps_spanish_default_querty15,
            R.xml.caps_slovak_default_querty28,
            R.xml.caps_swedish_default_querty30,
            R.xml.caps_tagalog_default_querty31,
            R.xml.caps_thai_default_querty35,
            R.xml.caps_turkish_default_querty37,
            R.xml.caps_turkishfkey_default_querty42,
            R.xml.caps_ukrai_default_querty32,
            R.xml.caps_urdu_default_querty6,
            R.xml.caps_viet_default_querty40,
            R.xml.caps_chai1_default_querty36,
            R.xml.caps_chai2_default_querty38,
            R.xml.caps_chai3_default_querty44};

    /**
     * Shift-on tables for style 3. As in the gap table, only index 0 differs from capsLayouts.
     */
    int[] capsLeftKeyboardXmls = new int[]{R.xml.caps_eng_left_default_querty0,
            R.xml.caps_eng_default_querty1,
            R.xml.caps_eng_default_querty2,
            R.xml.caps_arabic_default_querty7,
            R.xml.caps_bulgarian_default_querty4,
            R.xml.caps_catalan_default_querty12,
            R.xml.caps_croatian_default_querty17,
            R.xml.caps_czech_default_querty41,
            R.xml.caps_danish_default_querty13,
            R.xml.caps_dutch_default_querty23,
            R.xml.caps_dutch1_default_querty43,
            R.xml.caps_french_default_querty16,
            R.xml.caps_finnish_default_querty29,
            R.xml.caps_georgian_default_querty10,
            R.xml.caps_german_default_querty14,
            R.xml.caps_greek_default_querty3,
            R.xml.caps_hebrew_default_querty9,
            R.xml.caps_hindi_default_querty8,
            R.xml.caps_hun_default_querty21,
            R.xml.caps_indonesian_default_querty18,
            R.xml.caps_italian_default_querty19,
            R.xml.caps_japanese_default_querty39,
            R.xml.caps_korean_default_querty11,
            R.xml.caps_korean1_default_querty45,
            R.xml.caps_lithu_default_querty20,
            R.xml.caps_malay_default_querty22,
            R.xml.caps_norwe_default_querty24,
            R.xml.caps_persian_default_querty34,
            R.xml.caps_polish_default_querty25,
            R.xml.caps_portug_default_querty26,
            R.xml.caps_roman_default_querty27,
            R.xml.caps_russian_default_querty5,
            R.xml.caps_serbian_default_querty33,
            R.xml.caps_spanish_default_querty15,
            R.xml.caps_slovak_default_querty28,
            R.xml.caps_swedish_default_querty30,
            R.xml.caps_tagalog_default_querty31,
            R.xml.caps_thai_default_querty35,
            R.xml.caps_turkish_default_querty37,
            R.xml.caps_turkishfkey_default_querty42,
            R.xml.caps_ukrai_default_querty32,
            R.xml.caps_urdu_default_querty6,
            R.xml.caps_viet_default_querty40,
            R.xml.caps_chai1_default_querty36,
            R.xml.caps_chai2_default_querty38,
            R.xml.caps_chai3_default_querty44};

	/**
	 * Shift-on tables for style 4, which SelectQuertyShiftOn loads when Utils.flg_lang_change is
	 * 4. Only index 0 differs from capsLayouts.
	 */
	int[] capsRightLayouts = {R.xml.caps_eng_right_default_querty0,
			R.xml.caps_eng_default_querty1,
			R.xml.caps_eng_default_querty2,
			R.xml.caps_arabic_default_querty7,
			R.xml.caps_bulgarian_default_querty4,
			R.xml.caps_catalan_default_querty12,
			R.xml.caps_croatian_default_querty17,
			R.xml.caps_czech_default_querty41,
			R.xml.caps_danish_default_querty13,
			R.xml.caps_dutch_default_querty23,
			R.xml.caps_dutch1_default_querty43,
			R.xml.caps_french_default_querty16,
			R.xml.caps_finnish_default_querty29,
			R.xml.caps_georgian_default_querty10,
			R.xml.caps_german_default_querty14,
			R.xml.caps_greek_default_querty3,
			R.xml.caps_hebrew_default_querty9,
			R.xml.caps_hindi_default_querty8,
			R.xml.caps_hun_default_querty21,
			R.xml.caps_indonesian_default_querty18,
			R.xml.caps_italian_default_querty19,
			R.xml.caps_japanese_default_querty39,
			R.xml.caps_korean_default_querty11,
			R.xml.caps_korean1_default_querty45,
			R.xml.caps_lithu_default_querty20,
			R.xml.caps_malay_default_querty22,
			R.xml.caps_norwe_default_querty24,
			R.xml.caps_persian_default_querty34,
			R.xml.caps_polish_default_querty25,
			R.xml.caps_portug_default_querty26,
			R.xml.caps_roman_default_querty27,
			R.xml.caps_russian_default_querty5,
			R.xml.caps_serbian_default_querty33,
			R.xml.caps_spanish_default_querty15,
			R.xml.caps_slovak_default_querty28,
			R.xml.caps_swedish_default_querty30,
			R.xml.caps_tagalog_default_querty31,
			R.xml.caps_thai_default_querty35,
			R.xml.caps_turkish_default_querty37,
			R.xml.caps_turkishfkey_default_querty42,
			R.xml.caps_ukrai_default_querty32,
			R.xml.caps_urdu_default_querty6,
			R.xml.caps_viet_default_querty40,
			R.xml.caps_chai1_default_querty36,
			R.xml.caps_chai2_default_querty38,
			R.xml.caps_chai3_default_querty44 };

	/**
	 * Caps-on tables for style 2. Only index 0 differs from capsOnKeyboardXmls.
	 */
	int[] capsOnGapLayouts = {R.xml.capson_eng_gap_default_querty0,
			R.xml.capson_eng_default_querty1,
			R.xml.capson_eng_default_querty2,
			R.xml.capson_arabic_default_querty7,
			R.xml.capson_bulgarian_default_querty4,
			R.xml.capson_catalan_default_querty12,
			R.xml.capson_croatian_default_querty17,
			R.xml.capson_czech_default_querty41,
			R.xml.capson_danish_default_querty13,
			R.xml.capson_dutch_default_querty23,
			R.xml.capson_dutch1_default_querty43,
			R.xml.capson_french_default_querty16,
			R.xml.capson_finnish_default_querty29,
			R.xml.capson_georgian_default_querty10,
			R.xml.capson_german_default_querty14,
			R.xml.capson_greek_default_querty3,
			R.xml.capson_hebrew_default_querty9,
			R.xml.capson_hindi_default_querty8,
			R.xml.capson_hun_default_querty21,
			R.xml.capson_indonesian_default_querty18,
			R.xml.capson_italian_default_querty19,
			R.xml.capson_japanese_default_querty39,
			R.xml.capson_korean_default_querty11,
			R.xml.capson_korean1_default_querty45,
			R.xml.capson_lithu_default_querty20,
			R.xml.capson_malay_default_querty22,
			R.xml.capson_norwe_default_querty24,
			R.xml.capson_persian_default_querty34,
			R.xml.capson_polish_default_querty25,
			R.xml.capson_portug_default_querty26,
			R.xml.capson_roman_default_querty27,
			R.xml.capson_russian_default_querty5,
			R.xml.capson_serbian_default_querty33,
			R.xml.capson_spanish_default_querty15,
			R.xml.capson_slovak_default_querty28,
			R.xml.capson_swedish_default_querty30,
			R.xml.capson_tagalog_default_querty31,
			R.xml.capson_thai_default_querty35,
			R.xml.capson_turkish_default_querty37,
			R.xml.capson_turkishfkey_default_querty42,
			R.xml.capson_ukrai_default_querty32,
			R.xml.capson_urdu_default_querty6,
			R.xml.capson_viet_default_querty40,
			R.xml.capson_chai1_default_querty36,
			R.xml.capson_chai2_default_querty38,
			R.xml.capson_chai3_default_querty44 };

	/**
	 * Caps-on tables for style 3. Only index 0 differs from capsOnKeyboardXmls.
	 */
	int[] capsOnLeftLayouts = {R.xml.capson_eng_left_default_querty0,
			R.xml.capson_eng_default_querty1,
			R.xml.capson_eng_default_querty2,
			R.xml.capson_arabic_default_querty7,
			R.xml.capson_bulgarian_default_querty4,
			R.xml.capson_catalan_default_querty12,
			R.xml.capson_croatian_default_querty17,
			R.xml.capson_czech_default_querty41,
			R.xml.capson_danish_default_querty13,
			R.xml.capson_dutch_default_querty23,
			R.xml.capson_dutch1_default_querty43,
			R.xml.capson_french_default_querty16,
			R.xml.capson_finnish_default_querty29,
			R.xml.capson_georgian_default_querty10,
			R.xml.capson_german_default_querty14,
			R.xml.capson_greek_default_querty3,
			R.xml.capson_hebrew_default_querty9,
			R.xml.capson_hindi_default_querty8,
			R.xml.capson_hun_default_querty21,
			R.xml.capson_indonesian_default_querty18,
			R.xml.capson_italian_default_querty19,
			R.xml.capson_japanese_default_querty39,
			R.xml.capson_korean_default_querty11,
			R.xml.capson_korean1_default_querty45,
			R.xml.capson_lithu_default_querty20,
			R.xml.capson_malay_default_querty22,
			R.xml.capson_norwe_default_querty24,
			R.xml.capson_persian_default_querty34,
			R.xml.capson_polish_default_querty25,
			R.xml.capson_portug_default_querty26,
			R.xml.capson_roman_default_querty27,
			R.xml.capson_russian_default_querty5,
			R.xml.capson_serbian_default_querty33,
			R.xml.capson_spanish_default_querty15,
			R.xml.capson_slovak_default_querty28,
			R.xml.capson_swedish_default_querty30,
			R.xml.capson_tagalog_default_querty31,
			R.xml.capson_thai_default_querty35,
			R.xml.capson_turkish_default_querty37,
			R.xml.capson_turkishfkey_default_querty42,
			R.xml.capson_ukrai_default_querty32,
			R.xml.capson_urdu_default_querty6,
			R.xml.capson_viet_default_querty40,
			R.xml.capson_chai1_default_querty36,
			R.xml.capson_chai2_default_querty38,
			R.xml.capson_chai3_default_querty44 };

	/**
	 * Caps-on tables for style 4. Only index 0 differs from capsOnKeyboardXmls.
	 */
	int[] capsOnRightLayouts = {R.xml.capson_eng_right_default_querty0,
			R.xml.capson_eng_default_querty1,
			R.xml.capson_eng_default_querty2,
			R.xml.capson_arabic_default_querty7,
			R.xml.capson_bulgarian_default_querty4,
			R.xml.capson_catalan_default_querty12,
			R.xml.capson_croatian_default_querty17,
			R.xml.capson_czech_default_querty41,
			R.xml.capson_danish_default_querty13,
			R.xml.capson_dutch_default_querty23,
			R.xml.capson_dutch1_default_querty43,
			R.xml.capson_french_default_querty16,
			R.xml.capson_finnish_default_querty29,
			R.xml.capson_georgian_default_querty10,
			R.xml.capson_german_default_querty14,
			R.xml.capson_greek_default_querty3,
			R.xml.capson_hebrew_default_querty9,
			R.xml.capson_hindi_default_querty8,
			R.xml.capson_hun_default_querty21,
			R.xml.capson_indonesian_default_querty18,
			R.xml.capson_italian_default_querty19,
			R.xml.capson_japanese_default_querty39,
			R.xml.capson_korean_default_querty11,
			R.xml.capson_korean1_default_querty45,
			R.xml.capson_lithu_default_querty20,
			R.xml.capson_malay_default_querty22,
			R.xml.capson_norwe_default_querty24,
			R.xml.capson_persian_default_querty34,
			R.xml.capson_polish_default_querty25,
			R.xml.capson_portug_default_querty26,
			R.xml.capson_roman_default_querty27,
			R.xml.capson_russian_default_querty5,
			R.xml.capson_serbian_default_querty33,
			R.xml.capson_spanish_default_querty15,
			R.xml.capson_slovak_default_querty28,
			R.xml.capson_swedish_default_querty30,
			R.xml.capson_tagalog_default_querty31,
			R.xml.capson_thai_default_querty35,
			R.xml.capson_turkish_default_querty37,
			R.xml.capson_turkishfkey_default_querty42,
			R.xml.capson_ukrai_default_querty32,
			R.xml.capson_urdu_default_querty6,
			R.xml.capson_viet_default_querty40,
			R.xml.capson_chai1_default_querty36,
			R.xml.capson_chai2_default_querty38,
			R.xml.capson_chai3_default_querty44 };

	/**
	 * While false after caps turns on, the shift is one-shot: the next uppercase letter sets this
	 * true and posts a synthetic shift press that turns caps off. The shift-off case, the lock
	 * paths and typing a to z with caps off set it true.
	 */
	boolean capsApplied = false;

	/**
	 * Shift-on tables for style 0, loaded by SelectQuertyShiftOn when Utils.flg_lang_change is 0.
	 */
	int[] capsLayouts = { R.xml.caps_eng_default_querty0,
			R.xml.caps_eng_default_querty1,
			R.xml.caps_eng_default_querty2,
			R.xml.caps_arabic_default_querty7,
			R.xml.caps_bulgarian_default_querty4,
			R.xml.caps_catalan_default_querty12,
			R.xml.caps_croatian_default_querty17,
			R.xml.caps_czech_default_querty41,
			R.xml.caps_danish_default_querty13,
			R.xml.caps_dutch_default_querty23,
			R.xml.caps_dutch1_default_querty43,
			R.xml.caps_french_default_querty16,
			R.xml.caps_finnish_default_querty29,
			R.xml.caps_georgian_default_querty10,
			R.xml.caps_german_default_querty14,
			R.xml.caps_greek_default_querty3,
			R.xml.caps_hebrew_default_querty9,
			R.xml.caps_hindi_default_querty8,
			R.xml.caps_hun_default_querty21,
			R.xml.caps_indonesian_default_querty18,
			R.xml.caps_italian_default_querty19,
			R.xml.caps_japanese_default_querty39,
			R.xml.caps_korean_default_querty11,
			R.xml.caps_korean1_default_querty45,
			R.xml.caps_lithu_default_querty20,
			R.xml.caps_malay_default_querty22,
			R.xml.caps_norwe_default_querty24,
			R.xml.caps_persian_default_querty34,
			R.xml.caps_polish_default_querty25,
			R.xml.caps_portug_default_querty26,
			R.xml.caps_roman_default_querty27,
			R.xml.caps_russian_default_querty5,
			R.xml.caps_serbian_default_querty33,
			R.xml.caps_spanish_default_querty15,
			R.xml.caps_slovak_default_querty28,
			R.xml.caps_swedish_default_querty30,
			R.xml.caps_tagalog_default_querty31,
			R.xml.caps_thai_default_querty35,
			R.xml.caps_turkish_default_querty37,
			R.xml.caps_turkishfkey_default_querty42,
			R.xml.caps_ukrai_default_querty32,
			R.xml.caps_urdu_default_querty6,
			R.xml.caps_viet_default_querty40,
			R.xml.caps_chai1_default_querty36,
			R.xml.caps_chai2_default_querty38,
			R.xml.caps_chai3_default_querty44 };
	/**
	 * Set when a symbol or numeric keyboard is loaded and cleared when letters come back. While it
	 * is set, deleting a letter skips the empty-field check that would turn shift on.
	 */
	boolean symbolsShown = false;

	/**
	 * Lowercase tables for style 1, used by SelectQuery, SelectQuertyShiftOff and the
	 * return-to-letters codes.
	 */
	int[] layouts3Key = { R.xml.eng_default_querty3key0, R.xml.eng_default_querty3key1, R.xml.eng_default_querty3key2,
			R.xml.arabic_default_querty3key7, R.xml.bulgarian_default_querty3key4, R.xml.catalan_default_querty3key12,
			R.xml.croatian_default_querty3key17, R.xml.czech_default_querty3key41,
			R.xml.danish_default_querty3key13, R.xml.dutch_default_querty3key23,
			R.xml.dutch1_default_querty3key43, R.xml.french_default_querty3key16,
			R.xml.finnish_default_querty3key29, R.xml.georgian_default_querty3key10,
			R.xml.german_default_querty3key14, R.xml.greek_default_querty3key3,
			R.xml.hebrew_default_querty3key9, R.xml.hindi_default_querty3key8, R.xml.hun_default_querty3key21,
			R.xml.indonesian_default_querty3key18, R.xml.italian_default_querty3key19,
			R.xml.japanese_default_querty3key39, R.xml.korean_default_querty3key11,R.xml.korean1_default_querty3key45, R.xml.lithu_default_querty3key20,
			R.xml.malay_default_querty3key22, R.xml.norwe_default_querty3key24,
			R.xml.persian_default_querty3key34, R.xml.polish_default_querty3key25,
			R.xml.portug_default_querty3key26, R.xml.roman_default_querty3key27,
			R.xml.russian_default_querty3key5, R.xml.serbian_default_querty3key33,
			R.xml.spanish_default_querty3key15, R.xml.slovak_default_querty3key28,
			R.xml.swedish_default_querty3key30, R.xml.tagalog_default_querty3key31,
			R.xml.thai_default_querty3key35, R.xml.turkish_default_querty3key37,
			R.xml.turkishfkey_default_querty3key42, R.xml.ukrai_default_querty3key32,
			R.xml.urdu_default_querty3key6, R.xml.viet_default_querty3key40, R.xml.chai1_default_querty3key36,
			R.xml.chai2_default_querty3key38,R.xml.chai3_default_querty3key44 };

	/**
	 * Lowercase tables for style 0, the style that SetKeyBoardLayout1 and SetSelectKeyBoard
	 * select.
	 */
	int[] defaultLayouts = { R.xml.eng_default_querty0, R.xml.eng_default_querty1, R.xml.eng_default_querty2,
			R.xml.arabic_default_querty7, R.xml.bulgarian_default_querty4,
			R.xml.catalan_default_querty12, R.xml.croatian_default_querty17,
			R.xml.czech_default_querty41, R.xml.danish_default_querty13, R.xml.dutch_default_querty23,
			R.xml.dutch1_default_querty43, R.xml.french_default_querty16, R.xml.finnish_default_querty29,
			R.xml.georgian_default_querty10, R.xml.german_default_querty14, R.xml.greek_default_querty3,
			R.xml.hebrew_default_querty9, R.xml.hindi_default_querty8, R.xml.hun_default_querty21,
			R.xml.indonesian_default_querty18, R.xml.italian_default_querty19,
			R.xml.japanese_default_querty39, R.xml.korean_default_querty11,R.xml.korean1_default_querty45, R.xml.lithu_default_querty20,
			R.xml.malay_default_querty22, R.xml.norwe_default_querty24,
			R.xml.persian_default_querty34, R.xml.polish_default_querty25,
			R.xml.portug_default_querty26, R.xml.roman_default_querty27,
			R.xml.russian_default_querty5, R.xml.serbian_default_querty33,
			R.xml.spanish_default_querty15, R.xml.slovak_default_querty28,
			R.xml.swedish_default_querty30, R.xml.tagalog_default_querty31,
			R.xml.thai_default_querty35, R.xml.turkish_default_querty37,
			R.xml.turkishfkey_default_querty42, R.xml.ukrai_default_querty32,
			R.xml.urdu_default_querty6, R.xml.viet_default_querty40, R.xml.chai1_default_querty36,
			R.xml.chai2_default_querty38,R.xml.chai3_default_querty44 };

	/**
	 * Indexed by theme number 0 to 8. All nine entries are the same drawable, as in enterKeys,
	 * shiftOffKeys, shiftOnKeys and shiftOnKeys1; only spaceKeys differs per theme.
	 */
	private int[] deleteKeys = { R.drawable.btn_back, R.drawable.btn_back, R.drawable.btn_back,
			R.drawable.btn_back, R.drawable.btn_back, R.drawable.btn_back, R.drawable.btn_back,
			R.drawable.btn_back, R.drawable.btn_back };

	/**
	 * Set when the editor keypad replaces the letters. Closing the emoji panel, the option menu or
	 * the style picker rebuilds the letter keyboard only while this is set.
	 */
	boolean editorKeyboardShown = false;

	/**
	 * Open flag for the emoji panel in onKey's -5000 case. ToggleLayoutClickListener uses the same
	 * flag for the style picker, and the theme button clears it.
	 */
	boolean panelOpen = false;

	GridView emojiGrid = null;

	/**
	 * Rebuilt with 49 drawable ids by addtoemojis at the start of each onCreateInputView.
	 */
	ArrayList<Integer> emojiIds = new ArrayList<Integer>();

	private int[] enterKeys = { R.drawable.btn_enter, R.drawable.btn_enter,
			R.drawable.btn_enter, R.drawable.btn_enter, R.drawable.btn_enter,
			R.drawable.btn_enter, R.drawable.btn_enter, R.drawable.btn_enter,
			R.drawable.btn_enter };

	/**
	 * Filled by adderrmsg. getErrorText reads it by index, so it must be filled before a
	 * recognizer error arrives; addVoiceInput fills it before listening can start.
	 */
	public ArrayList<String> errmsg1 = null;
	ArrayList<String> emojiItems = new ArrayList<String>();

	/**
	 * Lowercase tables for style 2. Only index 0 has a gap XML; the rest repeat defaultLayouts.
	 */
	int[] gapLayouts = { R.xml.eng_gap_default_querty0, R.xml.eng_default_querty1, R.xml.eng_default_querty2,
			R.xml.arabic_default_querty7, R.xml.bulgarian_default_querty4,
			R.xml.catalan_default_querty12, R.xml.croatian_default_querty17,
			R.xml.czech_default_querty41, R.xml.danish_default_querty13, R.xml.dutch_default_querty23,
			R.xml.dutch1_default_querty43, R.xml.french_default_querty16, R.xml.finnish_default_querty29,
			R.xml.georgian_default_querty10, R.xml.german_default_querty14, R.xml.greek_default_querty3,
			R.xml.hebrew_default_querty9, R.xml.hindi_default_querty8, R.xml.hun_default_querty21,
			R.xml.indonesian_default_querty18, R.xml.italian_default_querty19,
			R.xml.japanese_default_querty39, R.xml.korean_default_querty11,R.xml.korean1_default_querty45, R.xml.lithu_default_querty20,
			R.xml.malay_default_querty22, R.xml.norwe_default_querty24,
			R.xml.persian_default_querty34, R.xml.polish_default_querty25,
			R.xml.portug_default_querty26, R.xml.roman_default_querty27,
			R.xml.russian_default_querty5, R.xml.serbian_default_querty33,
			R.xml.spanish_default_querty15, R.xml.slovak_default_querty28,
			R.xml.swedish_default_querty30, R.xml.tagalog_default_querty31,
			R.xml.thai_default_querty35, R.xml.turkish_default_querty37,
			R.xml.turkishfkey_default_querty42, R.xml.ukrai_default_querty32,
			R.xml.urdu_default_querty6, R.xml.viet_default_querty40, R.xml.chai1_default_querty36,
			R.xml.chai2_default_querty38,R.xml.chai3_default_querty44 };
	/**
	 * Lowercase tables for style 3. Only index 0 differs from defaultLayouts.
	 */
	int[] layoutsLang3 = { R.xml.eng_left_default_querty0, R.xml.eng_default_querty1, R.xml.eng_default_querty2,
			R.xml.arabic_default_querty7, R.xml.bulgarian_default_querty4,
			R.xml.catalan_default_querty12, R.xml.croatian_default_querty17,
			R.xml.czech_default_querty41, R.xml.danish_default_querty13, R.xml.dutch_default_querty23,
			R.xml.dutch1_default_querty43, R.xml.french_default_querty16, R.xml.finnish_default_querty29,
			R.xml.georgian_default_querty10, R.xml.german_default_querty14, R.xml.greek_default_querty3,
			R.xml.hebrew_default_querty9, R.xml.hindi_default_querty8, R.xml.hun_default_querty21,
			R.xml.indonesian_default_querty18, R.xml.italian_default_querty19,
			R.xml.japanese_default_querty39, R.xml.korean_default_querty11,R.xml.korean1_default_querty45, R.xml.lithu_default_querty20,
			R.xml.malay_default_querty22, R.xml.norwe_default_querty24,
			R.xml.persian_default_querty34, R.xml.polish_default_querty25,
			R.xml.portug_default_querty26, R.xml.roman_default_querty27,
			R.xml.russian_default_querty5, R.xml.serbian_default_querty33,
			R.xml.spanish_default_querty15, R.xml.slovak_default_querty28,
			R.xml.swedish_default_querty30, R.xml.tagalog_default_querty31,
			R.xml.thai_default_querty35, R.xml.turkish_default_querty37,
			R.xml.turkishfkey_default_querty42, R.xml.ukrai_default_querty32,
			R.xml.urdu_default_querty6, R.xml.viet_default_querty40, R.xml.chai1_default_querty36,
			R.xml.chai2_default_querty38,R.xml.chai3_default_querty44 };
	/**
	 * Lowercase tables for style 4. Only index 0 differs from defaultLayouts.
	 */
	int[] layoutsLang4 = { R.xml.eng_right_default_querty0, R.xml.eng_default_querty1, R.xml.eng_default_querty2,
			R.xml.arabic_default_querty7, R.xml.bulgarian_default_querty4,
			R.xml.catalan_default_querty12, R.xml.croatian_default_querty17,
			R.xml.czech_default_querty41, R.xml.danish_default_querty13, R.xml.dutch_default_querty23,
			R.xml.dutch1_default_querty43, R.xml.french_default_querty16, R.xml.finnish_default_querty29,
			R.xml.georgian_default_querty10, R.xml.german_default_querty14, R.xml.greek_default_querty3,
			R.xml.hebrew_default_querty9, R.xml.hindi_default_querty8, R.xml.hun_default_querty21,
			R.xml.indonesian_default_querty18, R.xml.italian_default_querty19,
			R.xml.japanese_default_querty39, R.xml.korean_default_querty11,R.xml.korean1_default_querty45, R.xml.lithu_default_querty20,
			R.xml.malay_default_querty22, R.xml.norwe_default_querty24,
			R.xml.persian_default_querty34, R.xml.polish_default_querty25,
			R.xml.portug_default_querty26, R.xml.roman_default_querty27,
			R.xml.russian_default_querty5, R.xml.serbian_default_querty33,
			R.xml.spanish_default_querty15, R.xml.slovak_default_querty28,
			R.xml.swedish_default_querty30, R.xml.tagalog_default_querty31,
			R.xml.thai_default_querty35, R.xml.turkish_default_querty37,
			R.xml.turkishfkey_default_querty42, R.xml.ukrai_default_querty32,
			R.xml.urdu_default_querty6, R.xml.viet_default_querty40, R.xml.chai1_default_querty36,
			R.xml.chai2_default_querty38,R.xml.chai3_default_querty44 };

	/**
	 * While this is negative, vibrate uses kv's haptic feedback instead of the vibrator wrapper.
	 */
	private long mKeypressVibrationDuration = -1L;
	/**
	 * Set by the caps-lock paths. While it is set, the automatic shift after Enter and on reaching
	 * an empty field is skipped, and the return-to-letters codes reload the caps-on keys.
	 */
	boolean capsLocked = false;
	/**
	 * Set false while the recognizer listens and true once listening stops, through setRecordflg
	 * from the speech toggle.
	 */
	private boolean recordflg = false;

	// Pressed-state emoji category icons, one table per theme
	private int[] resid = { R.drawable.emoji_presedtheme0, R.drawable.flower_presed0,
			R.drawable.bell_presed0, R.drawable.car_presed0, R.drawable.sign_presed0 };
	private int[] resid1 = { R.drawable.emoji_presedtheme1, R.drawable.flower_presed1,
			R.drawable.bell_presed1, R.drawable.car_presed1, R.drawable.sign_presed1 };
	private int[] resid2 = { R.drawable.emoji_presedtheme2, R.drawable.flower_presed2,
			R.drawable.bell_presed2, R.drawable.car_presed2, R.drawable.sign_presed2 };
	private int[] resid3 = { R.drawable.emoji_presedtheme3, R.drawable.flower_presed3,
			R.drawable.bell_presed3, R.drawable.car_presed3, R.drawable.sign_presed3 };
	private int[] resid4 = { R.drawable.emoji_presedtheme4, R.drawable.flower_presed4,
			R.drawable.bell_presed4, R.drawable.car_presed4, R.drawable.sign_presed4 };
	private int[] resid5 = { R.drawable.emoji_presedtheme5, R.drawable.flower_presed5,
			R.drawable.bell_presed5, R.drawable.car_presed5, R.drawable.sign_presed5 };
	private int[] resid6 = { R.drawable.emoji_presedtheme6, R.drawable.flower_presed6,
			R.drawable.bell_presed6, R.drawable.car_presed6, R.drawable.sign_presed6 };

    private int[] resid7 = {R.drawable.emoji_presedtheme7, R.drawable.flower_presed7, R.drawable.bell_presed7, R.drawable.car_presed7, R.drawable.sign_presed7};
    private int[] resid8 = {R.drawable.emoji_presedtheme8, R.drawable.flower_presed8, R.drawable.bell_presed8, R.drawable.car_presed8, R.drawable.sign_presed8};
    /**
     * Written by myAsyncTask's background step from Utils.getSuggestion, and read on the UI thread
     * in onPostExecute and in the suggestion tap handler. If a lookup throws, the previous list
     * stays.
     */
    ArrayList<String> candidates = null;
    /**
     * Passed unchanged to Utils.setSuggestionAdapter with every new suggestion list.
     */
    int selectedCandidate = 0;
    /**
     * Unpressed category icons per theme, in the same five-tab order as the pressed tables.
     * setTabBg pairs selectorN with residN for theme N.
     */
    private int[] selector = {R.drawable.emoji_unpresedtheme0, R.drawable.flower_unpresed0, R.drawable.bell_unpresed0, R.drawable.car_unpresed0, R.drawable.sign_unpresed0};
    private int[] selector1 = {R.drawable.emoji_unpresedtheme1, R.drawable.flower_unpresed1, R.drawable.bell_unpresed1, R.drawable.car_unpresed1, R.drawable.sign_unpresed1};
    private int[] selector2 = {R.drawable.emoji_unpresedtheme2, R.drawable.flower_unpresed2, R.drawable.bell_unpresed2, R.drawable.car_unpresed2, R.drawable.sign_unpresed2};
    private int[] selector3 = {R.drawable.emoji_unpresedtheme3, R.drawable.flower_unpresed3, R.drawable.bell_unpresed3, R.drawable.car_unpresed3, R.drawable.sign_unpresed3};
    private int[] selector4 = {R.drawable.emoji_unpresedtheme4, R.drawable.flower_unpresed4, R.drawable.bell_unpresed4, R.drawable.car_unpresed4, R.drawable.sign_unpresed4};
    private int[] selector5 = {R.drawable.emoji_unpresedtheme5, R.drawable.flower_unpresed5, R.drawable.bell_unpresed5, R.drawable.car_unpresed5, R.drawable.sign_unpresed5};
    private int[] selector6 = {R.drawable.emoji_unpresedtheme6, R.drawable.flower_unpresed6, R.drawable.bell_unpresed6, R.drawable.car_unpresed6, R.drawable.sign_unpresed6};
    private int[] selector7 = {R.drawable.emoji_unpresedtheme7, R.drawable.flower_unpresed7, R.drawable.bell_unpresed7, R.drawable.car_unpresed7, R.drawable.sign_unpresed7};
    private int[] selector8 = {R.drawable.emoji_unpresedtheme8, R.drawable.flower_unpresed8, R.drawable.bell_unpresed8, R.drawable.car_unpresed8, R.drawable.sign_unpresed8};
    /**
     * Besides marking the emoji panel, this is the option menu's open flag in
     * OptionMenuClickListener, and the style picker sets it too. Every key press clears it in
     * onKey's preamble.
     */
    boolean emojiVisible = false;
    /**
     * Text that a shake puts back: either the word typed before a suggestion pick, or everything
     * before the cursor at the start of a delete run. It is cleared on hardware key-up, close,
     * destroy and after a successful restore.
     */
    String lastWord = "";
    /**
     * True from the first delete of a run until a character is typed or a shake restore completes,
     * so lastWord is captured once per run.
     */
    boolean deleteRunStarted = false;
    private int[] shiftOffKeys = {R.drawable.btn_shift, R.drawable.btn_shift, R.drawable.btn_shift, R.drawable.btn_shift, R.drawable.btn_shift, R.drawable.btn_shift, R.drawable.btn_shift, R.drawable.btn_shift, R.drawable.btn_shift};
    private int[] shiftOnKeys = {R.drawable.btn_shift_off, R.drawable.btn_shift_off, R.drawable.btn_shift_off, R.drawable.btn_shift_off, R.drawable.btn_shift_off, R.drawable.btn_shift_off, R.drawable.btn_shift_off, R.drawable.btn_shift_off, R.drawable.btn_shift_off};
    private int[] shiftOnKeys1 = {R.drawable.btn_shift_on, R.drawable.btn_shift_on, R.drawable.btn_shift_on, R.drawable.btn_shift_on, R.drawable.btn_shift_on, R.drawable.btn_shift_on, R.drawable.btn_shift_on, R.drawable.btn_shift_on, R.drawable.btn_shift_on};
    boolean shiftLocked = false;
    /**
     * One space-bar drawable per theme, indexed by theme_no. This is the only icon table whose
     * entries differ.
     */
    private int[] spaceKeys = {R.drawable.btn_space, R.drawable.btn_space1, R.drawable.btn_space2, R.drawable.btn_space3, R.drawable.btn_space4, R.drawable.btn_space5, R.drawable.btn_space6, R.drawable.btn_space7, R.drawable.btn_space8};
    /**
     * Recreated each time the voice panel opens; the previous recognizer is destroyed first.
     */
    private SpeechRecognizer speech = null;
    /**
     * Suggestions are looked up only while this flag and Utils.isSuggestionOn both hold. It also
     * gates the full-stop auto-shift. initilizeHeight sets it true for each new view.
     */
    public boolean tmpShowSuggestion = true;
    /**
     * Set at the first delete of a run, so that a shake puts back all of lastWord instead of
     * keeping the text up to the last space. A suggestion tap and a completed restore clear it.
     */
    boolean appendMode = false;

    /**
     * Records the new instance in the static ims. The framework constructs the service, so ims
     * points at the latest running one.
     */
    public SimpleIME() {
        ims = this;
    }

    /**
     * Builds the lowercase letter keyboard for Utils.CurrentLang in the style chosen by
     * Utils.flg_lang_change: 0 defaultLayouts, 1 layouts3Key, 2 gapLayouts, 3 layoutsLang3, 4
     * layoutsLang4. It puts the keyboard on kv and gives the special keys the shift-off icons. A
     * style outside 0 to 4 keeps the current keyboard and only re-icons and redraws it.
     */
    private void SelectQuertyShiftOff() {
        if (Utils.flg_lang_change == 0) {
            this.keyboard = new MyKeyBoard(this, defaultLayouts[Utils.CurrentLang], keyboardHeight, 0);
            this.kv.setKeyboard(this.keyboard);
        } else if (Utils.flg_lang_change == 1) {
            this.keyboard = new MyKeyBoard(this, layouts3Key[Utils.CurrentLang], keyboardHeight, 0);
            this.kv.setKeyboard(this.keyboard);
        } else if (Utils.flg_lang_change == 2) {
            this.keyboard = new MyKeyBoard(this, gapLayouts[Utils.CurrentLang], keyboardHeight, 0);
            this.kv.setKeyboard(this.keyboard);
        } else if (Utils.flg_lang_change == 3) {
            this.keyboard = new MyKeyBoard(this, layoutsLang3[Utils.CurrentLang], keyboardHeight, 0);
            this.kv.setKeyboard(this.keyboard);
        } else if (Utils.flg_lang_change == 4) {
            this.keyboard = new MyKeyBoard(this, layoutsLang4[Utils.CurrentLang], keyboardHeight, 0);
            this.kv.setKeyboard(this.keyboard);
        }
        this.commonkeyTask();
        this.kv.invalidateAllKeys();
    }

    /**
     * Makes the same style choice as SelectQuertyShiftOff, but from the shift-on tables. It sets
     * the icons itself, putting shiftIcon2 on the shift keys instead of calling commonkeyTask, so
     * the shift key shows the one-shot state.
     */
    private void SelectQuertyShiftOn() {
        if (Utils.flg_lang_change == 0) {
            this.keyboard = new MyKeyBoard(this, capsLayouts[Utils.CurrentLang], keyboardHeight, 0);
            this.kv.setKeyboard(this.keyboard);
        } else if (Utils.flg_lang_change == 1) {
            this.keyboard = new MyKeyBoard(this, capsKeyboardXmls[Utils.CurrentLang], keyboardHeight, 0);
            this.kv.setKeyboard(this.keyboard);
        } else if (Utils.flg_lang_change == 2) {
            this.keyboard = new MyKeyBoard(this, capsGapKeyboardXmls[Utils.CurrentLang], keyboardHeight, 0);
            this.kv.setKeyboard(this.keyboard);
        } else if (Utils.flg_lang_change == 3) {
            this.keyboard = new MyKeyBoard(this, capsLeftKeyboardXmls[Utils.CurrentLang], keyboardHeight, 0);
            this.kv.setKeyboard(this.keyboard);
        } else if (Utils.flg_lang_change == 4) {
            this.keyboard = new MyKeyBoard(this, capsRightLayouts[Utils.CurrentLang], keyboardHeight, 0);
            this.kv.setKeyboard(this.keyboard);
        }
        // These are the keys of the keyboard just built, or of the previous keyboard when the
        // style was out of range.
        for (Keyboard.Key key : this.keyboard.getKeys()) {
            // The code goes through a parse of its own decimal text, so the value switched on
            // equals key.codes[0]. 32 is the space character. The two custom negative codes get
            // the shift and delete icons too.
            switch (key.codes[0]) {
                case -978903:
                    key.icon = this.shiftIcon2;
                    break;
                case -2264:
                    key.icon = this.deleteIcon;
                    break;
                case Keyboard.KEYCODE_DELETE:
                    key.icon = this.deleteIcon;
                    break;
                case Keyboard.KEYCODE_DONE:
                    key.icon = this.enterIcon;
                    break;
                case Keyboard.KEYCODE_SHIFT:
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
     * Builds the lowercase keyboard for the current language and style into the keyboard field,
     * but neither puts it on kv nor sets icons; each caller does what it needs. onCreateInputView
     * relies on this to have a keyboard ready before kv is looked up.
     */
    private void SelectQuery() {
        if (Utils.flg_lang_change == 0) {
            this.keyboard = new MyKeyBoard(this, defaultLayouts[Utils.CurrentLang], keyboardHeight, 0);
        } else if (Utils.flg_lang_change == 1) {
            this.keyboard = new MyKeyBoard(this, layouts3Key[Utils.CurrentLang], keyboardHeight, 0);
        } else if (Utils.flg_lang_change == 2) {
            this.keyboard = new MyKeyBoard(this, gapLayouts[Utils.CurrentLang], keyboardHeight, 0);
        } else if (Utils.flg_lang_change == 3) {
            this.keyboard = new MyKeyBoard(this, layoutsLang3[Utils.CurrentLang], keyboardHeight, 0);
        } else if (Utils.flg_lang_change == 4) {
            this.keyboard = new MyKeyBoard(this, layoutsLang4[Utils.CurrentLang], keyboardHeight, 0);
        }
    }

    /**
     * Static setter that the emoji button's listener uses to clear caps without touching
     * capsApplied or rebuilding the keys.
     */
    static void setCaps(SimpleIME simpleIME, boolean caps) {
        simpleIME.caps = caps;
    }

    /**
     * Replaces the contents of optionMenus with a three-column grid of the style numbers the
     * current language offers. Example: CurrentLang 0 shows "1" to "5", CurrentLang 3 shows only
     * "1", and CurrentLang 4 shows "1" and "2". gridLayoutClick maps grid positions 0 to 4 to
     * SetKeyBoardLayout1 to 5.
     */
    private void addLayout() {
        this.optionMenus.removeAllViews();
        LinearLayout ll = new LinearLayout(getApplicationContext());
        RelativeLayout.LayoutParams lpr = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lpr.setMargins(10, 0, 10, 15);
        ll.setGravity(Gravity.CENTER);
        ll.setBackgroundResource(R.drawable.popup_box_bg);
        ll.setLayoutParams(lpr);
        GridView gv = new GridView(getApplicationContext());
        gv.setNumColumns(3);
        gv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        gv.setVerticalSpacing(15);
        ArrayList<String> hlistcontent = new ArrayList<>();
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
        // The panel takes kv's current height so it covers the keyboard area exactly. Before kv
        // has been laid out that height is 0.
        this.optionMenus.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, this.kv.getHeight()));
        this.optionMenus.setBackgroundDrawable(null);
        this.optionMenus.setVisibility(View.VISIBLE);
        this.optionMenus.addView(ll);
    }

    /**
     * Builds the voice panel in optionMenus: a toggle that starts and stops listening, a status
     * text and a level bar. A fresh recognizer reports to this service's RecognitionListener
     * methods, so results and errors arrive in onResults and onError.
     */
    private void addVoiceInput() {
        this.optionMenus.removeAllViews();
        LinearLayout ll = new LinearLayout(getApplicationContext());
        RelativeLayout.LayoutParams lpr = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lpr.setMargins(10, 0, 10, 15);
        ll.setGravity(Gravity.CENTER);
        ll.setWeightSum(2.0f);
        ll.setLayoutParams(lpr);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setBackgroundResource(R.drawable.popup_box_bg);
        View view = getLayoutInflater().inflate(R.layout.voice_input_layout, null);
        // Check changes of this toggle drive SpeechToggleListener; onEndOfSpeech and onError
        // uncheck it, which runs the stop branch.
        this.toggleButton = (ToggleButton) view.findViewById(R.id.toggleButton1);
        this.toggleButton.setBackgroundResource(R.drawable.speakpressxml);
        this.toggleButton.setOnCheckedChangeListener(new SpeechToggleListener());
        this.returnedText = (TextView) view.findViewById(R.id.speacktext);
        // The text colour comes from the theme in Utils.selectedThemeNo, which onCreateInputView
        // sets from the "theme_no" preference.
        this.returnedText.setTextColor(Color.parseColor(Utils.tmpthemeTextColor[Utils.selectedThemeNo]));
        // A black glow-like shadow with no offset.
        this.returnedText.setShadowLayer(5.0f, 0.0f, 0.0f, Color.BLACK);
        this.returnedText.setGravity(Gravity.CENTER);
        this.returnedText.setTextSize(20.0f);
        this.progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        this.progressBar.setVisibility(View.INVISIBLE);
        // A new recognizer is created each time this panel opens; the previous one is destroyed.
        if (this.speech != null) this.speech.destroy();
        this.speech = SpeechRecognizer.createSpeechRecognizer(this);
        this.speech.setRecognitionListener(this);
        // The request is for English, web-search model, at most 3 results.
        this.recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        this.recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, "en");
        this.recognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());
        this.recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
        this.recognizerIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 3);
        // The messages are rebuilt here, before the toggle can start listening, so getErrorText
        // has them when onError fires.
        adderrmsg();
        ll.addView(view);
        ll.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
        this.optionMenus.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, this.kv.getHeight()));
        this.optionMenus.setBackgroundDrawable(null);
        this.optionMenus.setVisibility(View.VISIBLE);
        this.optionMenus.addView(ll);
    }

    /**
     * The order of these entries matters because getErrorText picks messages by index: index 4
     * must stay the network-timeout text, index 9 the fallback, and so on for the others.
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











    /**
     * Created by search_templates and again after a template is added. Its filter follows
     * templateText as keys are typed and deleted.
     */
    TemplateAdapter templateAdapter;





    /**
     * Cleared by the template button.
     */
    boolean refreshPending = false;



    // Keyboard height in pixels for the current orientation
    int keyboardHeight = 0;

    /**
     * Set when the option menu opens, and cleared by its buttons, by the search and template
     * buttons and by the option-menu close key.
     */
    boolean optionMenuOpen;


















    /**
     * Derives keyboardHeight from the display metrics and the orientation. A stored height from
     * Utils is used when it is not -1; otherwise the height is a fraction of the screen height.
     * The same pass also computes paddingPx and turns suggestions back on.
     */
    private void initilizeHeight() {
        Display display = ((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Example: metrics.heightPixels of 1920 with no stored height gives 1920 / 3 = 640 px.
            // Integer division drops the remainder, so 2000 gives 666.
            int portHeight = Utils.DynamicKeyboardHeight == -1 ? metrics.heightPixels / 3 : Utils.DynamicKeyboardHeight;
            keyboardHeight = portHeight;
        }

        else if (Utils.DynamicKeyboardHeightLandScape == -1) {
            // Only this landscape fallback records the computed height in Utils.checkheight; a
            // stored landscape height leaves checkheight unchanged. Example: 1080 / 2 = 540.
            keyboardHeight = metrics.heightPixels / 2;
            Utils.checkheight = keyboardHeight;
        } else {
            keyboardHeight = Utils.DynamicKeyboardHeightLandScape;
        }

        // This must be computed before any emoji grid is built, since every grid subtracts it from
        // kv's height.
        paddingPx = Utils.DpToPx(getApplicationContext(), 40);

        // Turns suggestion lookups back on for each new view.
        tmpShowSuggestion = true;

    }

    /**
     * Swaps the keyboard area for the settings menu. It hides kv, the content and candidate panels
     * and the emoji grid, inflates keyboard_edit_layout into optionMenus at kv's height, and gives
     * the six buttons their listeners. It sets optionMenuOpen; its caller also sets emojiVisible,
     * so the theme button closes the menu on the next press.
     */
    private void addoptionLayout() {
        kv.setVisibility(View.GONE);

        if (contentLayout.getVisibility() == View.VISIBLE)
            contentLayout.setVisibility(View.GONE);
        contentLayout.removeAllViews();

        if (candidateLayout.getVisibility() == View.VISIBLE) {
            candidateLayout.setVisibility(View.GONE);
        }
        emojiContainer.removeView(emojiGrid);
        emojiLayout.setVisibility(View.GONE);

        optionMenus.setVisibility(View.VISIBLE);
        optionMenus.removeAllViews();

        // One LayoutParams object is given to both optionMenus and candidateLayout, so both take
        // kv's height at this moment.
        RelativeLayout.LayoutParams optionsparams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, kv.getHeight());
        optionMenus.setLayoutParams(optionsparams);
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
        // The banner image views are built inside a local container. Any exception is printed and
        // the menu still opens.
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
        optionMenuOpen = true;
    }

    /**
     * Static setter called from SpeechToggleListener with the enclosing instance.
     */
    static void setRecordflg(SimpleIME ime, boolean recordflg) {
        ime.recordflg = recordflg;
    }

    /**
     * Puts the theme's shift-off, delete, space and enter icons on the special keys of the
     * keyboard now in the keyboard field. Every symbol and numeric load and SelectQuertyShiftOff
     * call it right after building a keyboard.
     */
    private void commonkeyTask() {

        List<Key> keys = keyboard.getKeys();
        for (Key key : keys) {
            Drawable tmp = null;
            switch (key.codes[0]) {
                case -978903:
                    tmp = shiftIcon;
                    break;

                case -2264:
                    tmp = deleteIcon;
                    break;

                case 32:
                    tmp = spaceIcon;
                    break;

                // The two custom codes above get the same shift and delete icons as these.
                case Keyboard.KEYCODE_DONE:
                    tmp = enterIcon;
                    break;

                case Keyboard.KEYCODE_SHIFT:
                    tmp = shiftIcon;
                    break;

                case Keyboard.KEYCODE_DELETE:
                    tmp = deleteIcon;
                    break;

                default:
                    // other keys keep their icon
                    continue;
            }
            key.icon = tmp;
        }
    }

    /**
     * Called after a letter has been deleted, with the field's full text as s. Example: deleting
     * the only letter of "a" leaves "", so caps becomes true with capsApplied false and the next
     * letter is upper case once.
     */
    private void deleteText(String s, char c) {
        // The field is empty after the delete: shift on, as at the start of a field, unless it
        // is on already.
        if (s.length() == 0 && !caps) {
            caps = true;
            capsApplied = false;
            SelectQuertyShiftOn();
        }
    }

    /**
     * Asks the package manager for the package's info. Any exception, including the not-found one,
     * gives false.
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
     * Looks up the template, menu and hint views of the freshly inflated inputView and attaches
     * the close, layout, theme, search, add-template and template buttons. vw is the same inflated
     * view and supplies the emoji tab buttons. onCreateInputView calls it after assigning
     * inputView, kv, emojiLayout, emojiContainer and candidateLayout, and before
     * allkeyboardclickEvent, which depends on tabButtons.
     */
    private void initArrayList(View vw) {
        setHintString();

        templateFrame = (FrameLayout) inputView.findViewById(R.id.fl_template);
        templateLayout = (RelativeLayout) inputView.findViewById(R.id.templateLayout);
        optionMenus = (RelativeLayout) inputView.findViewById(R.id.customMenulay);
        contentLayout = (RelativeLayout) inputView.findViewById(R.id.customText_option_pad);

        Button closebtn = (Button) inputView.findViewById(R.id.closeImeButton);
        // Hides the keyboard and ends the extras tied to the session: the search screen if one is
        // open, the shake listener and the text a shake would restore.
        closebtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                requestHideSelf(0);
                isShowing = false;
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
        // The first style button selects style 0 and the second selects style 1. setButtonVisibity
        // hides the second button for some languages.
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

        // A new list replaces the old one, so buttons from an earlier view are not kept.
        tabButtons = null;
        tabButtons = new ArrayList<ImageButton>();

        tabButtons.add((ImageButton) vw.findViewById(R.id.emojis_tab_1_people));
        tabButtons.add((ImageButton) vw.findViewById(R.id.emojis_tab_1_flower));
        tabButtons.add((ImageButton) vw.findViewById(R.id.emojis_tab_1_bell));
        tabButtons.add((ImageButton) vw.findViewById(R.id.emojis_tab_1_car));
        tabButtons.add((ImageButton) vw.findViewById(R.id.emojis_tab_1_symbol));
        // The vibrator wrapper and the audio manager are fetched here because vibrate and
        // playKeyClick need them as soon as keys can be pressed.
        mVibrator = VibratorCompatWrapper.getInstance(this);
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        // Shown and hidden opposite hintWordLayout: while a word is being typed with suggestions
        // on, the hint strip takes this row's place.
        keyboardLayout = (LinearLayout) inputView.findViewById(R.id.mainMenuLay);

        ((Button) inputView.findViewById(R.id.btn_Search)).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the search screen as a new, cleared task unless Utils.isSearchOpen reports
                // one already open. The template frame is closed and firstInputPending reset
                // first.
                firstInputPending = true;
                templateFrame.setVisibility(View.GONE);
                isTempleteVisible = false;

                optionMenuOpen = false;
                if (!Utils.isSearchOpen) {
                    Intent intent = new Intent(getApplicationContext(), SearchActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("fontflg", true);
                    startActivity(intent);
                }

            }
        });

        Button addTemplate = (Button) inputView.findViewById(R.id.addTemplate);
        // Saves templateText as a new template: it drops one leading space, appends the text to
        // Utils.TemplatsArray, stores the whole list under "templates" and re-lists it. It then
        // commits a space to the field and shows a confirmation.
        addTemplate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Only one space is removed, so "  hi" becomes " hi".
                if (templateText.startsWith(" ")) {
                    templateText = templateText.substring(1, templateText.length());
                }
                prefsEditor = prefs.edit();
                // Storage goes through a HashSet, so duplicate templates collapse in the stored
                // copy and its order is not kept, while Utils.TemplatsArray keeps them in memory.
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
                prefsEditor.commit();
                templateAdapter = new TemplateAdapter(getApplicationContext(),
                        Utils.TemplatsArray);
                templateList.setAdapter(templateAdapter);
                templateList.setTextFilterEnabled(true);
                // The space is committed after the list has been refreshed. It goes into the
                // current field, not into the saved template.
                SimpleIME.this.getCurrentInputConnection().commitText(
                        " ", 1);
                Toast.makeText(getApplicationContext(),
                        "Successfully Template Added", Toast.LENGTH_LONG).show();

            }
        });

        Button btn_template = (Button) inputView.findViewById(R.id.btn_template);
        // Opens the template list over the letter keyboard after closing the candidate list, the
        // emoji views and the option menu.
        btn_template.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Starts template search with an empty candidate list and every emoji view removed
                // from emojiContainer.
                candidateList = null;
                candidateList = new ArrayList<String>();

                firstInputPending = true;
                refreshPending = false;
                optionMenuOpen = false;
                isShowing = false;

                if (candidateLayout.getVisibility() == View.VISIBLE) {
                    candidateLayout.setVisibility(View.GONE);
                }

                emojiContainer.removeView(emojiGrid);
                emojiContainer.removeView(emojiView);
                emojiContainer.removeView(emojiListView);
                emojiLayout.setVisibility(View.GONE);
                optionMenus.setVisibility(View.GONE);
                search_templates();
            }
        });
    }

    /**
     * Builds the people grid from the first 133 entries of peopleEmoji, which must hold at least
     * that many. Unlike the other category builders it does not add the grid to emojiContainer;
     * the caller does.
     */
    private void initEmojiAdapter() {
        emojiItems = null;
        emojiItems = new ArrayList<String>();
        // Example grid shape: 133 items in 8 columns fill 16 full rows plus 5 items in a 17th.
        for (int i = 0; i < 133; i++) {
            emojiItems.add(EmojiUtils.peopleEmoji[i]);
        }
        // Detach the old grid while the field still refers to it; once the field is reassigned the
        // old grid can no longer be removed from emojiContainer.
        emojiContainer.removeView(emojiGrid);
        emojiGrid = null;
        GridView emojiGrid = new GridView(this);
        emojiGrid.setVisibility(View.VISIBLE);
        SimpleIME.this.emojiGrid = emojiGrid;

        emojiGrid.setNumColumns(8);
        emojiGrid.setGravity(Gravity.CENTER);
        // The grid's height is kv's current height less paddingPx, so kv must already be laid out;
        // the other category builders make the same assumption.
        emojiGrid.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, kv.getHeight() - paddingPx));
        emojiAdapter = new EmojiAdapter(this.getApplicationContext(), emojiItems, 0);
        emojiGrid.setAdapter(emojiAdapter);

    }

    /**
     * Symbol category: the first 72 entries of symbolEmoji, filling exactly 9 rows of 8. The
     * adapter's third argument follows the tab order, from 0 for people to 4 for symbol.
     */
    private void getSymbols() {
        emojiItems = null;
        emojiItems = new ArrayList<String>();
        emojiContainer.removeView(emojiGrid);
        for (int i = 0; i < 72; i++) {
            emojiItems.add(EmojiUtils.symbolEmoji[i]);
        }
        emojiGrid = null;
        GridView emojiGrid = new GridView(this);
        SimpleIME.this.emojiGrid = emojiGrid;
        emojiGrid.setNumColumns(8);
        emojiGrid.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, kv.getHeight() - paddingPx));
        emojiAdapter = new EmojiAdapter(this.getApplicationContext(), emojiItems, 4);
        emojiGrid.setAdapter(emojiAdapter);
        emojiContainer.addView(emojiGrid);

    }

    /**
     * Flower category: 110 entries, 13 full rows plus 6 items in a 14th. flowerEmoji must hold at
     * least 110 entries or the loop throws.
     */
    private void getFlower() {
        emojiItems = null;
        emojiItems = new ArrayList<String>();
        emojiContainer.removeView(emojiGrid);
        for (int i = 0; i < 110; i++) {
            emojiItems.add(EmojiUtils.flowerEmoji[i]);
        }
        emojiGrid = null;
        GridView emojiGrid = new GridView(this);
        SimpleIME.this.emojiGrid = emojiGrid;
        emojiGrid.setNumColumns(8);
        emojiGrid.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, kv.getHeight() - paddingPx));
        emojiAdapter = new EmojiAdapter(this.getApplicationContext(), emojiItems, 1);
        emojiGrid.setAdapter(emojiAdapter);

        emojiContainer.addView(emojiGrid);

    }

    /**
     * Car category: 70 entries, 8 full rows plus 6 items; carEmoji must hold at least 70.
     */
    private void getcar() {
        emojiItems = null;
        emojiItems = new ArrayList<String>();
        emojiContainer.removeView(emojiGrid);
        for (int i = 0; i < 70; i++) {
            emojiItems.add(EmojiUtils.carEmoji[i]);
        }
        emojiGrid = null;
        GridView emojiGrid = new GridView(this);
        SimpleIME.this.emojiGrid = emojiGrid;
        emojiGrid.setNumColumns(8);
        emojiGrid.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, kv.getHeight() - paddingPx));
        emojiAdapter = new EmojiAdapter(this.getApplicationContext(), emojiItems, 3);
        emojiGrid.setAdapter(emojiAdapter);

        emojiContainer.addView(emojiGrid);
    }

    /**
     * Bell category: 120 entries in exactly 15 rows of 8; bellEmoji must hold at least 120.
     */
    private void getBell() {
        emojiItems = null;
        emojiItems = new ArrayList<String>();
        emojiContainer.removeView(emojiGrid);
        for (int i = 0; i < 120; i++) {
            emojiItems.add(EmojiUtils.bellEmoji[i]);
        }
        emojiGrid = null;
        GridView emojiGrid = new GridView(this);
        SimpleIME.this.emojiGrid = emojiGrid;
        emojiGrid.setNumColumns(8);
        emojiGrid.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, kv.getHeight() - paddingPx));
        emojiAdapter = new EmojiAdapter(this.getApplicationContext(), emojiItems, 2);
        emojiGrid.setAdapter(emojiAdapter);

        emojiContainer.addView(emojiGrid);
    }

    /**
     * Deletes one char, or both chars of a surrogate pair such as most emoji. With nothing before
     * the cursor, charAt(0) throws and the catch leaves the text untouched.
     */
    private void deleteemoji() {
        try {
            char deletetext = SimpleIME.this.getCurrentInputConnection()
                    .getTextBeforeCursor(1, 0).charAt(0);
            // The branches below have empty bodies and change nothing; only the last char picks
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
                SimpleIME.this.getCurrentInputConnection().deleteSurroundingText(
                        Character.isLowSurrogate(deletetext) ? 2 : 1, 0);

            }
        } catch (Exception e) {
        }
    }

    /**
     * themeNo is handed unchanged to setTabBg for every tab.
     */
    private void allkeyboardclickEvent(final int themeNo) {

        // The emoji button highlights the people tab, sends -5000 to onKey to open or close the
        // panel, and clears caps. onKey does not read the keyCodes array; the twelve -1 values
        // only fill the parameter.
        inputView.findViewById(R.id.btn_emoji).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                setTabBg(0, themeNo);
                onKey(-5000,
                        new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
                setCaps(SimpleIME.this, false);
            }
        });

        // The panel's delete button removes one char, or a whole surrogate pair, before the
        // cursor.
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
                // The grid is rebuilt before the tab highlight. The tag must be a numeric String,
                // or parseInt throws and the highlight is not updated.
                setTabBg(Integer.parseInt((String) v.getTag()), themeNo);

            }
        });

        inputView.findViewById(R.id.emojis_tab_1_car).setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View v) {

                getcar();
                setTabBg(Integer.parseInt((String) v.getTag()), themeNo);

            }
        });

        inputView.findViewById(R.id.emojis_tab_1_symbol).setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View v) {

                getSymbols();
                setTabBg(Integer.parseInt((String) v.getTag()), themeNo);

            }
        });

        inputView.findViewById(R.id.emojis_tab_1_bell).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                getBell();
                setTabBg(Integer.parseInt((String) v.getTag()), themeNo);

            }
        });

        // Works like the other tabs, but initEmojiAdapter does not attach its grid, so this
        // listener adds the grid to emojiContainer after building it.
        inputView.findViewById(R.id.emojis_tab_1_people).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                emojiItems = null;
                emojiItems = new ArrayList<String>();
                emojiContainer.removeView(emojiGrid);
                setTabBg(Integer.parseInt((String) v.getTag()), themeNo);

                initEmojiAdapter();

                emojiGrid.setVisibility(View.VISIBLE);

                emojiContainer.addView(emojiGrid);

            }
        });

    }

    /**
     * Binds the language list, then sets the initial shift state from the char before the cursor.
     * Caps lock forces caps on without reading any text.
     */
    private void langlist(View view) {
        symbolsShown = false;
        langListView = (ListView) view.findViewById(R.id.keyboardlang);
        // With no shared adapter, the list keeps whatever it had.
        if (Utils.mainAdapter != null) {
            langListView.setAdapter(Utils.mainAdapter);
        }
        try {
            if (capsLocked) {
                caps = true;
                capsApplied = true;
                return;
            }
            char lastChar = getCurrentInputConnection().getTextBeforeCursor(1, 0).charAt(0);
            // Only an uppercase letter with Utils.isCapsOn sends a shift key press to onKey.
            // Any other last char leaves caps and capsApplied as they are.
            if (Character.isLetter(lastChar) && Character.isUpperCase(lastChar) && Utils.isCapsOn) {
                capsApplied = false;
                caps = false;
                onKey(Keyboard.KEYCODE_SHIFT, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
                return;
            }
        } catch (Exception e) {
            // nothing before the cursor: start with shift on
            if (!capsLocked) {
                caps = true;
                capsApplied = false;
                SelectQuertyShiftOn();
            }
        }
    }

    public static boolean isTempleteVisible = false;
    String currentWord = "";

    /**
     * Plays the press feedback: the key popup through kv.pressEvent when previews are on and
     * firstInputPending is set, then a click sound chosen by key. Example: Keyboard.KEYCODE_DELETE
     * plays the delete sound, ' ' (32) the space sound, and any other key the standard sound, all
     * at Utils.mFxVolume.
     */
    private void playKeyClick(int primaryCode) {
        // kv's built-in preview is switched off in both branches, so only pressEvent can show a
        // popup.
        if (Utils.isPreviewEnabled && firstInputPending) {
            kv.setPreviewEnabled(false);
            kv.pressEvent(primaryCode);
        } else {
            kv.setPreviewEnabled(false);
        }
        if (Utils.isSoundOn) {
            int soundID = AudioManager.FX_KEYPRESS_STANDARD;
            switch (primaryCode) {
                case Keyboard.KEYCODE_DONE:
                    soundID = AudioManager.FX_KEYPRESS_RETURN;
                    break;
                case Keyboard.KEYCODE_DELETE:
                    soundID = AudioManager.FX_KEYPRESS_DELETE;
                    break;
                case ' ':
                    soundID = AudioManager.FX_KEYPRESS_SPACEBAR;
                    break;
                default:
                    break;
            }
            mAudioManager.playSoundEffect(soundID, Utils.mFxVolume);
        }
    }

    /**
     * Opens the template frame over a freshly built letter keyboard and binds a new adapter over
     * Utils.TemplatsArray, so the list starts unfiltered. SelectQuery does not set the theme icons
     * on this keyboard.
     */
    private void search_templates() {
        templateFrame.setVisibility(View.VISIBLE);
        isTempleteVisible = true;
        isTemplateOpen = true;
        SelectQuery();
        kv.setKeyboard(keyboard);
        kv.setVisibility(View.VISIBLE);

        templateList = (ListView) inputView.findViewById(R.id.list_view);
        templateAdapter = new TemplateAdapter(getApplicationContext(), Utils.TemplatsArray);
        templateList.setAdapter(templateAdapter);
        templateList.setTextFilterEnabled(true);

    }

    /**
     * The strip only forwards taps; its contents are set by myAsyncTask's onPostExecute.
     */
    private void setHintString() {
        hintWordLayout = (LinearLayout) inputView.findViewById(R.id.hintword);
        hintList = (HorizontalListView) inputView.findViewById(R.id.horizontalListView1);
        hintList.setVisibility(View.VISIBLE);
        hintList.setOnItemClickListener(hintItemClickListener);
    }

    // themeNo chooses which pair of icon arrays is used, and values outside 0 to 8 change
    // nothing. The selected button gets its pressed drawable and every other button gets its
    // normal selector. Each button's tag must be a String holding an index that is valid in both
    // arrays. resid has five entries, so index 4 is the highest for tab set 0.
    private void setTabBg(int position, int themeNo) {
        if (themeNo == 0) {
            for (ImageButton imageButton : tabButtons) {
                int tmpPosition = Integer.parseInt((String) imageButton.getTag());
                // Example: position 2 under theme 0 gives the button tagged "2" resid[2], and each
                // other button gets selector at its own tag.
                imageButton.setBackgroundResource(tmpPosition == position ? resid[position] : selector[tmpPosition]);
            }
        } else if (themeNo == 1) {
            for (ImageButton imageButton : tabButtons) {
                int tmpPosition = Integer.parseInt((String) imageButton.getTag());
                imageButton.setBackgroundResource(tmpPosition == position ? resid1[position] : selector1[tmpPosition]);
            }
        } else if (themeNo == 2) {
            for (ImageButton imageButton : tabButtons) {
                int tmpPosition = Integer.parseInt((String) imageButton.getTag());
                imageButton.setBackgroundResource(tmpPosition == position ? resid2[position] : selector2[tmpPosition]);
            }
        } else if (themeNo == 3) {
            for (ImageButton imageButton : tabButtons) {
                int tmpPosition = Integer.parseInt((String) imageButton.getTag());
                imageButton.setBackgroundResource(tmpPosition == position ? resid3[position] : selector3[tmpPosition]);
            }
        } else if (themeNo == 4) {
            for (ImageButton imageButton : tabButtons) {
                int tmpPosition = Integer.parseInt((String) imageButton.getTag());
                imageButton.setBackgroundResource(tmpPosition == position ? resid4[position] : selector4[tmpPosition]);
            }
        } else if (themeNo == 5) {
            for (ImageButton imageButton : tabButtons) {
                int tmpPosition = Integer.parseInt((String) imageButton.getTag());
                imageButton.setBackgroundResource(tmpPosition == position ? resid5[position] : selector5[tmpPosition]);
            }
        } else if (themeNo == 6) {
            for (ImageButton imageButton : tabButtons) {
                int tmpPosition = Integer.parseInt((String) imageButton.getTag());
                imageButton.setBackgroundResource(tmpPosition == position ? resid6[position] : selector6[tmpPosition]);
            }
        } else if (themeNo == 7) {
            for (ImageButton imageButton : tabButtons) {
                int tmpPosition = Integer.parseInt((String) imageButton.getTag());
                imageButton.setBackgroundResource(tmpPosition == position ? resid7[position] : selector7[tmpPosition]);
            }
        } else if (themeNo == 8) {
            for (ImageButton imageButton : tabButtons) {
                int tmpPosition = Integer.parseInt((String) imageButton.getTag());
                imageButton.setBackgroundResource(tmpPosition == position ? resid8[position] : selector8[tmpPosition]);
            }
        }
    }

    /**
     * Runs when the language button is pressed. It refreshes the second layout button, rebinds the
     * language list and sets the initial shift state, then closes the option menu. Only while
     * Utils.tmp_flg is 0, which the emoji panel sets when it opens, does it swap kv for the
     * candidate list and clear caps.
     */
    private void setkeyboardLayoutData() {
        setButtonVisibity();
        langlist(inputView);
        if (optionMenus.getVisibility() == View.VISIBLE) {
            optionMenus.setVisibility(View.GONE);
        }
        if (Utils.tmp_flg == 0) {
            candidateLayout.setVisibility(View.VISIBLE);
            candidateLayout.setAnimation(
                    AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
            kv.setVisibility(View.GONE);
            emojiContainer.removeView(emojiGrid);
            emojiLayout.setVisibility(View.GONE);
            caps = false;
        }
    }

    // Collects the word before the cursor and starts the hint lookup for it.
    private void showhintnewkeyboard(int KeyCode, InputConnection ic) {
        // hintShown becomes 1 once a letter has been collected, so a separator reached after that
        // does not hide the strip again.
        int hintShown = 0;
        currentWord = "";
        // The word is built here and published whole, since a running lookup reads currentWord.
        String word = "";

        // Reads all text before the cursor and walks it from the end, so the word's characters are
        // collected last-to-first. Example: for "see yo" the scan appends 'o' then 'y' to give
        // "oy" and stops at the space; the word is then reversed to "yo" and looked up. With no
        // text before the cursor, nothing is looked up.
        CharSequence prevWord = ic.getTextBeforeCursor(Integer.MAX_VALUE, 0);
        // Asking for Integer.MAX_VALUE chars requests all the text before the cursor; the editor
        // may return less.
        int lastCharIndex = prevWord.toString().length();
        if (lastCharIndex >= 1) {

            for (int backToDelWord = lastCharIndex; backToDelWord
                    != 0; --backToDelWord) {

                // A newline, comma or full stop ends the word just as a space does. Example: with
                // "hi," before the cursor, the comma is met first, the word stays empty, the strip
                // is hidden and keyboardLayout is shown.
                if (prevWord.toString().charAt(backToDelWord - 1) == '\n'
                        || prevWord.toString()
                        .charAt(backToDelWord - 1) == ','
                        || prevWord.toString()
                        .charAt(backToDelWord - 1) == '.') {
                    Utils.wordExist = true;
                    if (Utils.isSuggestionOn && hintShown == 0) {
                        hintWordLayout.setVisibility(View.GONE);
                        keyboardLayout.setVisibility(View.VISIBLE);
                    }
                    break;

                } else if (prevWord.toString().charAt(backToDelWord - 1) != ' ') {

                    // Each char is appended to the end, so the word builds up reversed; it is
                    // reversed back after the loop.
                    word = new StringBuilder(String.valueOf(word))
                            .append(prevWord.toString().charAt(backToDelWord - 1))
                            .toString();
                    if (Utils.isSuggestionOn) {
                        hintWordLayout.setVisibility(View.VISIBLE);
                        keyboardLayout.setVisibility(View.GONE);
                        hintShown = 1;
                    }
                    continue;
                } else {
                    Utils.wordExist = true;
                    if (Utils.isSuggestionOn && hintShown == 0) {
                        hintWordLayout.setVisibility(View.GONE);
                        keyboardLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                }
            }
            // After the scan, the collected characters are reversed into the word and its lookup
            // starts.
            currentWord = new StringBuilder(word).reverse().toString();
            // An AsyncTask instance runs only once, so each keystroke starts a new one.
            // onPostExecute reads currentWord again, and a later keystroke may have changed it by
            // then.
            myAsyncTask mTask = new myAsyncTask();
            mTask.execute();
        }
    }

    /**
     * Loads the caps-on table for the current style and language and puts shiftIcon3 on the shift
     * keys. It sets caps false itself; the calls in onKey follow it by setting caps and
     * capsApplied to true, with capsLocked set or already set, which gives the locked state.
     */
    public void CapsOn() {

        caps = false;

        if (Utils.flg_lang_change == 0) {
            keyboard = new MyKeyBoard(SimpleIME.this,
                    capsOnKeyboardXmls[Utils.CurrentLang], keyboardHeight,
                    0);
            kv.setKeyboard(keyboard);
        } else if (Utils.flg_lang_change == 1) {
            keyboard = new MyKeyBoard(SimpleIME.this,
                    capsOnKeyboardXmls3Key[Utils.CurrentLang],
                    keyboardHeight, 0);
            kv.setKeyboard(keyboard);
        } else if (Utils.flg_lang_change == 2) {
            keyboard = new MyKeyBoard(SimpleIME.this,
                    capsOnGapLayouts[Utils.CurrentLang], keyboardHeight,
                    0);
            kv.setKeyboard(keyboard);

        } else if (Utils.flg_lang_change == 3) {
            keyboard = new MyKeyBoard(SimpleIME.this,
                    capsOnLeftLayouts[Utils.CurrentLang], keyboardHeight,
                    0);
            kv.setKeyboard(keyboard);

        } else if (Utils.flg_lang_change == 4) {
            keyboard = new MyKeyBoard(SimpleIME.this,
                    capsOnRightLayouts[Utils.CurrentLang],
                    keyboardHeight, 0);
            kv.setKeyboard(keyboard);

        }

        // A keyboard built from XML carries its own key icons, so the theme icons are set again on
        // every rebuild. 32 is the space character, and the two custom codes reuse the shift and
        // delete icons.
        List<Keyboard.Key> keys = keyboard.getKeys();

        for (Keyboard.Key key : keys) {

            switch (key.codes[0]) {
                case Keyboard.KEYCODE_DELETE:
                    key.icon = deleteIcon;
                    break;
                case Keyboard.KEYCODE_SHIFT:
                    key.icon = shiftIcon3;
                    break;
                case Keyboard.KEYCODE_DONE:
                    key.icon = enterIcon;
                    break;
                case 32:
                    key.icon = spaceIcon;
                    break;
                case -978903:
                    key.icon = shiftIcon3;
                    break;
                case -2264:
                    key.icon = deleteIcon;
                    break;
                default:
                    break;

            }

        }

        kv.invalidateAllKeys();

    }

    /**
     * Switches to style 0: it closes the emoji and candidate views, shows kv, stores 0 under the
     * "layout" preference, and rebuilds the letters with or without shift according to
     * Utils.isCapsOn.
     */
    public void SetKeyBoardLayout1() {

        emojiVisible = false;
        if (capsLocked) {
            capsLocked = false;
        }
        candidateLayout.setVisibility(View.GONE);
        kv.setVisibility(View.VISIBLE);
        emojiContainer.removeView(emojiGrid);
        emojiLayout.setVisibility(View.GONE);

        prefsEditor = prefs.edit();
        Utils.flg_lang_change = 0;
        prefsEditor.putInt("layout", Utils.flg_lang_change);
        prefsEditor.commit();
        // capsLocked was cleared above, so only Utils.isCapsOn decides here. caps and
        // capsApplied are both cleared before the synthetic shift key is sent, so the new
        // layout comes back in caps; without auto-capitals it is shown in lower case.
        if (!capsLocked && Utils.isCapsOn) {
            capsApplied = false;
            caps = false;

            onKey(Keyboard.KEYCODE_SHIFT, new int[]{-1, -1, -1, -1, -1, -1, -1,
                    -1, -1, -1, -1, -1});
        } else {
            SelectQuertyShiftOff();
        }
        kv
                .setAnimation(AnimationUtils.loadAnimation(
                        this.getApplicationContext(), R.anim.fadein));

    }

    /**
     * Switches to style 1. It first sends -2830, which rebuilds the letters for the style still in
     * effect, then stores 1 and rebuilds again through the shift path, so the keyboard on screen
     * ends up in style 1.
     */
    public void SetKeyBoardLayout2() {

        emojiVisible = false;
        if (capsLocked) {
            capsLocked = false;
        }
        // This runs before flg_lang_change changes, so the -2830 case sees the old style.
        onKey(-2830, new int[]{-1, -1, -1, -1, -1,
                -1, -1, -1, -1, -1, -1, -1});
        candidateLayout.setVisibility(View.GONE);
        kv.setVisibility(View.VISIBLE);
        emojiContainer.removeView(emojiGrid);
        emojiLayout.setVisibility(View.GONE);

        prefsEditor = prefs.edit();
        Utils.flg_lang_change = 1;
        prefsEditor.putInt("layout", Utils.flg_lang_change);
        prefsEditor.commit();
        if (!capsLocked && Utils.isCapsOn) {
            capsApplied = false;
            caps = false;

            onKey(Keyboard.KEYCODE_SHIFT, new int[]{-1, -1, -1, -1, -1, -1, -1,
                    -1, -1, -1, -1, -1});
        } else {
            SelectQuertyShiftOff();
        }
        kv
                .setAnimation(AnimationUtils.loadAnimation(
                        this.getApplicationContext(), R.anim.fadein));

    }

    /**
     * Switches to style 2 with the same steps as SetKeyBoardLayout2, but leaves emojiVisible
     * unchanged.
     */
    public void SetKeyBoardLayout3() {

        capsLocked = false;
        onKey(-2830, new int[]{-1, -1, -1, -1, -1,
                -1, -1, -1, -1, -1, -1, -1});
        candidateLayout.setVisibility(View.GONE);
        kv.setVisibility(View.VISIBLE);
        emojiContainer.removeView(emojiGrid);
        emojiLayout.setVisibility(View.GONE);

        prefsEditor = prefs.edit();
        Utils.flg_lang_change = 2;
        prefsEditor.putInt("layout", Utils.flg_lang_change);
        prefsEditor.commit();
        if (!capsLocked && Utils.isCapsOn) {
            capsApplied = false;
            caps = false;

            onKey(Keyboard.KEYCODE_SHIFT, new int[]{-1, -1, -1, -1, -1, -1, -1,
                    -1, -1, -1, -1, -1});
        } else {
            SelectQuertyShiftOff();
        }
        kv
                .setAnimation(AnimationUtils.loadAnimation(
                        this.getApplicationContext(), R.anim.fadein));
    }

    /**
     * Switches to style 3, storing 3; otherwise it follows the same steps as SetKeyBoardLayout3.
     */
    public void SetKeyBoardLayout4() {

        capsLocked = false;
        onKey(-2830, new int[]{-1, -1, -1, -1, -1,
                -1, -1, -1, -1, -1, -1, -1});
        candidateLayout.setVisibility(View.GONE);
        kv.setVisibility(View.VISIBLE);
        emojiContainer.removeView(emojiGrid);
        emojiLayout.setVisibility(View.GONE);

        prefsEditor = prefs.edit();
        Utils.flg_lang_change = 3;
        prefsEditor.putInt("layout", Utils.flg_lang_change);
        prefsEditor.commit();
        if (!capsLocked && Utils.isCapsOn) {
            capsApplied = false;
            caps = false;

            onKey(Keyboard.KEYCODE_SHIFT, new int[]{-1, -1, -1, -1, -1, -1, -1,
                    -1, -1, -1, -1, -1});
        } else {
            SelectQuertyShiftOff();
        }
        kv
                .setAnimation(AnimationUtils.loadAnimation(
                        this.getApplicationContext(), R.anim.fadein));

    }

    /**
     * Switches to style 4, storing 4; otherwise it follows the same steps as SetKeyBoardLayout3.
     */
    public void SetKeyBoardLayout5() {

        capsLocked = false;
        onKey(-2830, new int[]{-1, -1, -1, -1, -1,
                -1, -1, -1, -1, -1, -1, -1});
        candidateLayout.setVisibility(View.GONE);
        kv.setVisibility(View.VISIBLE);
        emojiContainer.removeView(emojiGrid);
        emojiLayout.setVisibility(View.GONE);

        prefsEditor = prefs.edit();
        Utils.flg_lang_change = 4;
        prefsEditor.putInt("layout", Utils.flg_lang_change);
        prefsEditor.commit();
        if (!capsLocked && Utils.isCapsOn) {
            capsApplied = false;
            caps = false;

            onKey(Keyboard.KEYCODE_SHIFT, new int[]{-1, -1, -1, -1, -1, -1, -1,
                    -1, -1, -1, -1, -1});
        } else {
            SelectQuertyShiftOff();
        }
        kv
                .setAnimation(AnimationUtils.loadAnimation(
                        this.getApplicationContext(), R.anim.fadein));

    }

    /**
     * Does what SetKeyBoardLayout1 does, but first calls kv.init and afterwards refreshes the
     * second layout button's visibility.
     */
    public void SetSelectKeyBoard() {

        emojiVisible = false;
        kv.init();
        if (capsLocked) {
            capsLocked = false;
        }
        candidateLayout.setVisibility(View.GONE);
        kv.setVisibility(View.VISIBLE);
        emojiContainer.removeView(emojiGrid);
        emojiLayout.setVisibility(View.GONE);

        prefsEditor = prefs.edit();
        Utils.flg_lang_change = 0;
        prefsEditor.putInt("layout", Utils.flg_lang_change);
        prefsEditor.commit();
        if (!capsLocked && Utils.isCapsOn) {
            capsApplied = false;
            caps = false;

            onKey(Keyboard.KEYCODE_SHIFT, new int[]{-1, -1, -1, -1, -1, -1, -1,
                    -1, -1, -1, -1, -1});
        } else {
            SelectQuertyShiftOff();
        }
        kv
                .setAnimation(AnimationUtils.loadAnimation(
                        this.getApplicationContext(), R.anim.fadein));
        setButtonVisibity();

    }

    /**
     * Rebuilds emojiIds with 49 drawable ids in name order; onCreateInputView calls it first.
     */
    public void addtoemojis() {
        emojiIds = null;
        emojiIds = new ArrayList<Integer>();
        emojiIds.add(R.drawable.emoji_001);
        emojiIds.add(R.drawable.emoji_002);
        emojiIds.add(R.drawable.emoji_003);
        emojiIds.add(R.drawable.emoji_004);
        emojiIds.add(R.drawable.emoji_005);
        emojiIds.add(R.drawable.emoji_006);
        emojiIds.add(R.drawable.emoji_007);
        emojiIds.add(R.drawable.emoji_008);
        emojiIds.add(R.drawable.emoji_009);
        emojiIds.add(R.drawable.emoji_010);
        emojiIds.add(R.drawable.emoji_011);
        emojiIds.add(R.drawable.emoji_012);
        emojiIds.add(R.drawable.emoji_013);
        emojiIds.add(R.drawable.emoji_014);
        emojiIds.add(R.drawable.emoji_015);
        emojiIds.add(R.drawable.emoji_016);
        emojiIds.add(R.drawable.emoji_017);
        emojiIds.add(R.drawable.emoji_018);
        emojiIds.add(R.drawable.emoji_019);
        emojiIds.add(R.drawable.emoji_020);
        emojiIds.add(R.drawable.emoji_021);
        emojiIds.add(R.drawable.emoji_022);
        emojiIds.add(R.drawable.emoji_023);
        emojiIds.add(R.drawable.emoji_024);
        emojiIds.add(R.drawable.emoji_025);
        emojiIds.add(R.drawable.emoji_026);
        emojiIds.add(R.drawable.emoji_027);
        emojiIds.add(R.drawable.emoji_028);
        emojiIds.add(R.drawable.emoji_029);
        emojiIds.add(R.drawable.emoji_030);
        emojiIds.add(R.drawable.emoji_031);
        emojiIds.add(R.drawable.emoji_032);
        emojiIds.add(R.drawable.emoji_033);
        emojiIds.add(R.drawable.emoji_034);
        emojiIds.add(R.drawable.emoji_035);
        emojiIds.add(R.drawable.emoji_036);
        emojiIds.add(R.drawable.emoji_037);
        emojiIds.add(R.drawable.emoji_038);
        emojiIds.add(R.drawable.emoji_039);
        emojiIds.add(R.drawable.emoji_040);
        emojiIds.add(R.drawable.emoji_041);
        emojiIds.add(R.drawable.emoji_042);
        emojiIds.add(R.drawable.emoji_043);
        emojiIds.add(R.drawable.emoji_044);
        emojiIds.add(R.drawable.emoji_045);
        emojiIds.add(R.drawable.emoji_046);
        emojiIds.add(R.drawable.emoji_047);
        emojiIds.add(R.drawable.emoji_048);
        emojiIds.add(R.drawable.emoji_049);

    }

    /**
     * Commits the people emoji at index i at the cursor; the other clickevent methods do the same
     * for their own category arrays. An index outside the array throws.
     */
    public void clickevent(int i) {
        InputConnection ic = getCurrentInputConnection();
        ic.commitText(EmojiUtils.peopleEmoji[i], 1);
    }

    public void clickeventHeartEmoji(int i) {
        InputConnection ic = getCurrentInputConnection();
        ic.commitText(EmojiUtils.heart_unicode[i], 1);
    }

    public void clickeventcar(int i) {
        InputConnection ic = getCurrentInputConnection();
        ic.commitText(EmojiUtils.carEmoji[i], 1);
    }

    public void clickeventfg(int i) {
        InputConnection ic = getCurrentInputConnection();
        ic.commitText(EmojiUtils.bellEmoji[i], 1);
    }

    public void clickeventfl(int i) {
        InputConnection ic = getCurrentInputConnection();
        ic.commitText(EmojiUtils.flowerEmoji[i], 1);
    }

    public void clickeventsymbol(int i) {
        InputConnection ic = getCurrentInputConnection();
        ic.commitText(EmojiUtils.symbolEmoji[i], 1);
    }

    /**
     * Maps a SpeechRecognizer error code to a message in errmsg1. Example: 7, the no-match code,
     * gives index 5, "No match"; 9, the insufficient-permissions code, gives index 2; any code
     * outside 1 to 9 gives the retry text at index 9.
     */
    public String getErrorText(int i) {
        String msg = "";
        switch (i) {

            case 1:

                msg = errmsg1.get(4);

                break;
            case 2:
                msg = errmsg1.get(3);

                break;
            case 3:

                msg = errmsg1.get(0);
                break;
            case 4:
                msg = errmsg1.get(7);

                break;
            case 5:
                msg = errmsg1.get(1);

                break;
            case 6:
                msg = errmsg1.get(8);

                break;
            case 7:
                msg = errmsg1.get(5);

                break;
            case 8:
                msg = errmsg1.get(6);
                break;
            case 9:
                msg = errmsg1.get(2);

                break;

            default:
                msg = errmsg1.get(9);
                break;
        }
        return msg;
    }

	/**
	 * Replaced with an empty list in each onCreateInputView.
	 */
	static ArrayList<String> emojisListNew;







	/**
	 * The theme number read from preferences for the view now shown.
	 */
	int currentThemeNo = 0;







	/**
	 * Builds the whole keyboard view, and the order of steps matters. Utils.setStaticVariables
	 * runs before initilizeHeight and SelectQuery, which read Utils fields such as
	 * DynamicKeyboardHeight, CurrentLang and flg_lang_change. SelectQuery must have built keyboard
	 * before the icon loop. theme_no picks both the icons and which of nine layouts is inflated,
	 * and a value outside 0 to 8 throws at the first icon lookup.
	 */
	@Override
	public View onCreateInputView() {

		addtoemojis();
		emojisListNew = null;
		emojisListNew = new ArrayList<String>();
		firstInputPending=true;
		isShowing=false;
		Utils.setStaticVariables(getApplicationContext());
		initilizeHeight();
		editorKeyboardShown=false;
		optionMenuOpen=false;
		panelOpen=false;
		appendMode=false;
		deleteRunStarted=false;
		lastWord="";
		Utils.wordExist=true;
		emojiVisible=false;
		templateText="";


		// Preferences are loaded once per service; later views reuse the same object.
		if(prefs==null)
			prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SelectQuery();
		int themeNo=prefs.getInt("theme_no", 0);
		currentThemeNo=themeNo;
		Utils.selectedThemeNo=themeNo;
		shiftIcon = getResources().getDrawable(shiftOffKeys[themeNo]);
		shiftIcon2 = getResources().getDrawable(shiftOnKeys[themeNo]);
		shiftIcon3 = getResources().getDrawable(shiftOnKeys1[themeNo]);
		spaceIcon = getResources().getDrawable(spaceKeys[themeNo]);
		enterIcon = getResources().getDrawable(enterKeys[themeNo]);
		deleteIcon= getResources().getDrawable(deleteKeys[themeNo]);
		
		// Each new view starts with an empty cache.
		mMiniKeyboardCache = new HashMap<Keyboard.Key, View>();

		selectionMode=false;

		Utils.setLangAdapter(SimpleIME.this);
		symbolsShown=false;

		// The cases differ only in the layout resource and in the theme number handed to
		// allkeyboardclickEvent; all of them look up the same view ids.
		switch(themeNo)
		{

		case 0:

			caps=false;
			inputView = getLayoutInflater().inflate(
					R.layout.mykeyboard, null);
			emojiLayout = (LinearLayout) inputView.findViewById(R.id.rl_headertext);
			backgroundLayout = (RelativeLayout) inputView.findViewById(R.id.contents);
            emojiContainer = (RelativeLayout) inputView.findViewById(R.id.contents1);
            kv=(MyKeyboardView) inputView.findViewById(R.id.keyboard);
            candidateLayout=(LinearLayout)inputView.findViewById(R.id.keyboardly);

            initArrayList(inputView);
            allkeyboardclickEvent(0);


			break;

		case 1:
			caps=false;
			inputView = getLayoutInflater().inflate(
					R.layout.mykeyboard1, null);
			emojiLayout = (LinearLayout) inputView.findViewById(R.id.rl_headertext);
			backgroundLayout = (RelativeLayout) inputView.findViewById(R.id.contents);
            emojiContainer = (RelativeLayout) inputView.findViewById(R.id.contents1);
            kv=(MyKeyboardView) inputView.findViewById(R.id.keyboard);
            candidateLayout=(LinearLayout)inputView.findViewById(R.id.keyboardly);
            initArrayList(inputView);
            allkeyboardclickEvent(1);

			break;
			

		case 2:

			caps=false;
			inputView = getLayoutInflater().inflate(
					R.layout.mykeyboard2, null);
			emojiLayout = (LinearLayout) inputView.findViewById(R.id.rl_headertext);
			backgroundLayout = (RelativeLayout) inputView.findViewById(R.id.contents);
            emojiContainer = (RelativeLayout) inputView.findViewById(R.id.contents1);
            candidateLayout=(LinearLayout)inputView.findViewById(R.id.keyboardly);
            kv=(MyKeyboardView) inputView.findViewById(R.id.keyboard);
            initArrayList(inputView);
            allkeyboardclickEvent(2);

			break;
			
		case 3:
			caps=false;
			inputView = getLayoutInflater().inflate(
					R.layout.mykeyboard3, null);
			emojiLayout = (LinearLayout) inputView.findViewById(R.id.rl_headertext);
			backgroundLayout = (RelativeLayout) inputView.findViewById(R.id.contents);
            emojiContainer = (RelativeLayout) inputView.findViewById(R.id.contents1);
            candidateLayout=(LinearLayout)inputView.findViewById(R.id.keyboardly);
            kv=(MyKeyboardView) inputView.findViewById(R.id.keyboard);
            initArrayList(inputView);
            allkeyboardclickEvent(3);

			break;
			
		case 4:
			caps=false;
			inputView = getLayoutInflater().inflate(
					R.layout.mykeyboard4, null);
			emojiLayout = (LinearLayout) inputView.findViewById(R.id.rl_headertext);
			backgroundLayout = (RelativeLayout) inputView.findViewById(R.id.contents);
            emojiContainer = (RelativeLayout) inputView.findViewById(R.id.contents1);
            candidateLayout=(LinearLayout)inputView.findViewById(R.id.keyboardly);
            kv=(MyKeyboardView) inputView.findViewById(R.id.keyboard);
            initArrayList(inputView);
            allkeyboardclickEvent(4);

			break;

			
		case 5:
            caps=false;
			inputView = getLayoutInflater().inflate(
					R.layout.mykeyboard5, null);

			emojiLayout = (LinearLayout) inputView.findViewById(R.id.rl_headertext);
			backgroundLayout = (RelativeLayout) inputView.findViewById(R.id.contents);
			emojiContainer = (RelativeLayout) inputView.findViewById(R.id.contents1);
            candidateLayout=(LinearLayout)inputView.findViewById(R.id.keyboardly);
            kv=(MyKeyboardView) inputView.findViewById(R.id.keyboard);
            initArrayList(inputView);
            allkeyboardclickEvent(5);
            break;
			
		case 6:
            caps=false;
			inputView = getLayoutInflater().inflate(
					R.layout.mykeyboard6, null);

			emojiLayout = (LinearLayout) inputView.findViewById(R.id.rl_headertext);
			backgroundLayout = (RelativeLayout) inputView.findViewById(R.id.contents);
			emojiContainer = (RelativeLayout) inputView.findViewById(R.id.contents1);
            candidateLayout=(LinearLayout)inputView.findViewById(R.id.keyboardly);
            kv=(MyKeyboardView) inputView.findViewById(R.id.keyboard);
            initArrayList(inputView);
            allkeyboardclickEvent(6);
            break;

        case 7:
        	caps=false;
			inputView = getLayoutInflater().inflate(
					R.layout.mykeyboard7, null);

			emojiLayout = (LinearLayout) inputView.findViewById(R.id.rl_headertext);
			backgroundLayout = (RelativeLayout) inputView.findViewById(R.id.contents);
			emojiContainer = (RelativeLayout) inputView.findViewById(R.id.contents1);
			kv=(MyKeyboardView) inputView.findViewById(R.id.keyboard);
			candidateLayout=(LinearLayout)inputView.findViewById(R.id.keyboardly);
			initArrayList(inputView);
			allkeyboardclickEvent(7);
			break;


		case 8:
        	caps=false;
			inputView = getLayoutInflater().inflate(
					R.layout.mykeyboard8, null);

			emojiLayout = (LinearLayout) inputView.findViewById(R.id.rl_headertext);
			backgroundLayout = (RelativeLayout) inputView.findViewById(R.id.contents);
			emojiContainer = (RelativeLayout) inputView.findViewById(R.id.contents1);
			kv=(MyKeyboardView) inputView.findViewById(R.id.keyboard);
			candidateLayout=(LinearLayout)inputView.findViewById(R.id.keyboardly);
			initArrayList(inputView);
			allkeyboardclickEvent(8);
			break;


		}

		// Uses a user image from the app's files directory as the background, with a separate file
		// per orientation. When a file is missing, decodeFile returns null and the layout's own
		// background stays.
		if(this.getResources().getConfiguration().orientation== Configuration.ORIENTATION_PORTRAIT)
		{
			Bitmap bmp=BitmapFactory.decodeFile(getFilesDir().getAbsolutePath() + "/keyboard_image.png");
			if(bmp!=null)
			backgroundLayout.setBackgroundDrawable(new BitmapDrawable(bmp));
		}
		else
		{
			Bitmap bmp=BitmapFactory.decodeFile(getFilesDir().getAbsolutePath() + "/keyboard_image_land.png");
			if(bmp!=null)
			backgroundLayout.setBackgroundDrawable(new BitmapDrawable(bmp));
		}

		// Give the special keys the icons of the current theme
		for (Keyboard.Key key : keyboard.getKeys()) {
			switch (key.codes[0]) {
			case Keyboard.KEYCODE_SHIFT:
				key.icon = shiftIcon;
				break;

			case Keyboard.KEYCODE_DONE:
				key.icon = enterIcon;
				break;

			case Keyboard.KEYCODE_DELETE:
				 case -2264:
				key.icon = deleteIcon;
				break;

			case -978903:
				key.icon = shiftIcon;
				break;

			case 32:
				key.icon = spaceIcon;
				break;
			}
		}



		// An empty BitmapDrawable has nothing to draw, so the background behind kv shows through.
		kv.setBackgroundDrawable(new BitmapDrawable());

		// keyboard was built by SelectQuery() at the top of this method.
		kv.setKeyboard(keyboard);
		// From here on, kv's key events reach onPress, onKey, onRelease and the other listener
		// methods of this class.
		kv.setOnKeyboardActionListener(this);
		kv.invalidate();

		// The inflated view is published through Utils for other code to reach.
		Utils.commonView=inputView;
		setButtonVisibity();
		return inputView;
	}
	 


	/**
	 * Runs the style change for a tapped grid position and then empties the menu. Positions above
	 * 4 return early and leave the menu in place.
	 */
	public void gridLayoutClick(int position) {

		switch (position) {
		case 0:
                optionMenus.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout));
                SetKeyBoardLayout1();
                break;
		case 1:
            optionMenus.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout));
			SetKeyBoardLayout2();
			break;
		case 2:
            optionMenus.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout));
			SetKeyBoardLayout3();
			break;
		case 3:
            optionMenus.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout));
			SetKeyBoardLayout4();
			break;
		case 4:
            optionMenus.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout));
			SetKeyBoardLayout5();
			break;
		
		default:
			return;

		}

		optionMenus.removeAllViews();
	}
	
	/**
	 * Configures the shared image loader: loader threads two steps below normal priority, one
	 * cached size per image in memory, MD5-named disk cache files, and the newest request first.
	 */
	public void initImageLoader(Context context) {
		imageLoader = ImageLoader.getInstance();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		imageLoader.init(config);

	}

	@Override
	public void onAccelerationChanged(float x, float y, float z) {
	}

	/**
	 * Switches the bar from spinning to a 0 to 10 scale; onRmsChanged then sets its value from the
	 * sound level.
	 */
	@Override
	public void onBeginningOfSpeech() {
		progressBar.setIndeterminate(false);
		progressBar.setMax(10);
	}

	@Override
	public void onBufferReceived(byte[] buffer) {
	}

	/**
	 * Stops the shake listener and clears lastWord when the service is destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		if (AccelerometerManager.isListening()) {
			AccelerometerManager.stopListening();
		}
		lastWord="";
	}

	/**
	 * Unchecking the toggle fires SpeechToggleListener, which stops the recognizer and shows
	 * "Please Wait".
	 */
	@Override
	public void onEndOfSpeech() {
		progressBar.setIndeterminate(true);
		toggleButton.setChecked(false);
	}

	/**
	 * If the toggle was checked, unchecking it runs its listener, which sets the unpressed
	 * background. The background set next replaces that, so the order of these two calls decides
	 * the final look.
	 */
	@Override
	public void onError(int errorCode) {
		String errorMessage = getErrorText(errorCode);
		returnedText.setText(errorMessage);
		toggleButton.setChecked(false);
		toggleButton.setBackgroundResource(R.drawable.speakpressxml);
	}

	@Override
	public void onEvent(int eventType, Bundle params) {
	}


	@Override
	public void onFinishInput() {
		super.onFinishInput();


    }

	/**
	 * Reloads the background image each time the framework asks whether to show the view, so an
	 * image saved since the last show appears. The null check governs the whole orientation
	 * if/else, since an if without braces covers the single statement after it.
	 */
	@Override
	public boolean onEvaluateInputViewShown()
	{

		if(inputView!=null)
		if(this.getResources().getConfiguration().orientation== Configuration.ORIENTATION_PORTRAIT)
		{
			Bitmap bmp=BitmapFactory.decodeFile(getFilesDir().getAbsolutePath() + "/keyboard_image.png");
			if(bmp!=null)
				backgroundLayout.setBackgroundDrawable(new BitmapDrawable(bmp));
		}
		else
		{
			Bitmap bmp=BitmapFactory.decodeFile(getFilesDir().getAbsolutePath() + "/keyboard_image_land.png");
			if(bmp!=null)
				backgroundLayout.setBackgroundDrawable(new BitmapDrawable(bmp));
		}

		return super.onEvaluateInputViewShown();
	}

	boolean stateFlag;
	/**
	 * Used only when Utils.isCapsOn is false: the first shift press locks caps and sets this flag,
	 * and the second unlocks caps and clears it.
	 */
	boolean capsLockPending=false;
	/**
	 * Cleared when Enter turns shift back on.
	 */
	String typedWord="";

	/**
	 * Handles every key code from kv and the synthetic codes this class sends to itself. Negative
	 * custom codes load other XML keyboards or run editing actions. Keyboard.KEYCODE_SHIFT,
	 * KEYCODE_DELETE and KEYCODE_DONE run the shift, delete and enter logic. Any other code is
	 * committed as a character. The keyCodes array is not read.
	 */
	@Override
	@SuppressLint("NewApi")
	public void onKey(int primaryCode, int[] keyCodes) {
		
		InputConnection ic = getCurrentInputConnection();
		// Every key first takes the emoji grid out of emojiContainer and shows the letter keys. Case
		// -5000 adds the grid back when opening the panel, so it is not added to emojiContainer while
		// already there from this method.
		emojiVisible=false;emojiContainer.removeView(emojiGrid);
		kv.setVisibility(View.VISIBLE);
		if (emojiLayout.getVisibility()==View.VISIBLE) {
			emojiLayout.setVisibility(View.GONE);
		}
		// After a delete that threw, the next key only redraws the keys and clears the flag; the
		// key itself is not acted on.
		if(Utils.deleteFlg)
		{
			
			kv.invalidateAllKeys();
			Utils.deleteFlg=false;
			return;
		}
		switch (primaryCode) {

		// Locks caps: caps-on keys with shiftIcon3, and all three flags set so that letters stay
		// upper case until shift is pressed again.
		case -978903:
			Utils.wordExist = true;
			CapsOn();
			caps=true;capsApplied=true;
			capsLocked=true;
			break;

		// Symbol keyboards pass 1 as MyKeyBoard's last argument, as the numeric and editor
		// keyboards do; letter keyboards pass 0. Several codes share XMLs: -978902 and -97890 load
		// sym_querty1; -978901, -99255 and -1762 load sym_querty; -972550 and -97255 load
		// sym_querty3; -9789020 and -9789001 load sym_querty2. Only -1762 also clears caps.
		case -978902:Utils.wordExist = true;
		symbolsShown=true;
		keyboard = new MyKeyBoard(this, R.xml.sym_querty1, keyboardHeight,
				1);
		kv.setKeyboard(keyboard);
		commonkeyTask();
		kv.invalidateAllKeys();
		break;

		case -978901:Utils.wordExist = true;
		symbolsShown=true;
		keyboard = new MyKeyBoard(this, R.xml.sym_querty, keyboardHeight,
				1);
		kv.setKeyboard(keyboard);
		commonkeyTask();
		kv.invalidateAllKeys();
		break;

		// Loads the numeric keys for the current style: numeric_querty for 0, the layout3 file for
		// 2, the left file for 3 and the right file for 4. For style 1 no branch matches, so the
		// current keyboard is set on kv again.
		case -6003:
			symbolsShown=true;
			Utils.wordExist = true;
			
			if (Utils.flg_lang_change==0) {
				keyboard = new MyKeyBoard(this,
						R.xml.numeric_querty, keyboardHeight, 1);	
			}
			else
			if (Utils.flg_lang_change==2) {
				keyboard = new MyKeyBoard(this,
						R.xml.layout3_numeric_querty, keyboardHeight, 1);	
				}	
			else
				if (Utils.flg_lang_change==4) {
					keyboard = new MyKeyBoard(this,
							R.xml.right_numeric_querty, keyboardHeight, 1);   
				}
			else
				if (Utils.flg_lang_change==3) {
					keyboard = new MyKeyBoard(this,
							R.xml.left_numeric_querty, keyboardHeight, 1);	  
				}
			kv.setKeyboard(keyboard);
			commonkeyTask();
			kv.invalidateAllKeys();
			caps=false;
			break;

		// Loads num_querty whatever the style, and clears caps.
		case -6002:Utils.wordExist = true;
		symbolsShown=true;
			keyboard = new MyKeyBoard(this, R.xml.num_querty,
					keyboardHeight, 1);
			kv.setKeyboard(keyboard);
			commonkeyTask();
			kv.invalidateAllKeys();
			caps=false;
			break;

			// For styles 1 to 4, the else branch rebuilds the lowercase letters, reapplies the
			// icons and then restores shift. A lock comes back through CapsOn; otherwise the char
			// before the cursor decides.
			case -2831:
				Utils.wordExist = true;
				symbolsShown = false;
				if (Utils.flg_lang_change == 0) {
					if (Utils.flg_lang_change == 1) {
						keyboard = new MyKeyBoard(this,
								layouts3Key[Utils.CurrentLang], keyboardHeight, 0);
					}
					if (Utils.flg_lang_change == 2) {
						keyboard = new MyKeyBoard(this,
								gapLayouts[Utils.CurrentLang], keyboardHeight, 0);
					}
					if (Utils.flg_lang_change == 3) {
						keyboard = new MyKeyBoard(this,
								layoutsLang3[Utils.CurrentLang], keyboardHeight, 0);
					}
					if (Utils.flg_lang_change == 4) {
						keyboard = new MyKeyBoard(this,
								layoutsLang4[Utils.CurrentLang], keyboardHeight, 0);
					}
				} else {
					// Exactly one of these tests matches for styles 1 to 4.
					if (Utils.flg_lang_change == 1) {
						keyboard = new MyKeyBoard(this,
								layouts3Key[Utils.CurrentLang], keyboardHeight, 0);
					}
					if (Utils.flg_lang_change == 2) {
						keyboard = new MyKeyBoard(this,
								gapLayouts[Utils.CurrentLang], keyboardHeight, 0);
					}
					if (Utils.flg_lang_change == 3) {
						keyboard = new MyKeyBoard(this,
								layoutsLang3[Utils.CurrentLang], keyboardHeight, 0);
					}
					if (Utils.flg_lang_change == 4) {
						keyboard = new MyKeyBoard(this,
								layoutsLang4[Utils.CurrentLang], keyboardHeight, 0);
					}
					kv.setKeyboard(keyboard);
					commonkeyTask();
					kv.invalidateAllKeys();
					try {
						if(capsLocked)
						{
							CapsOn();
							capsApplied=true;
							caps = true;
						}
						// An empty field makes charAt(0) throw, so the catch handles the
						// start-of-text case. There shift goes on unless capsLocked is
						// set.
						char key=getCurrentInputConnection().getTextBeforeCursor(1, 0).charAt(0);
						 if (Character.isLetter(key) && Character.isUpperCase(key)
								&&!capsLocked&& Utils.isCapsOn) {
							// With caps cleared first, the synthetic shift press below flips it
							// back to true through the shift case, because Utils.isCapsOn holds. This
							// path therefore ends with shift on and capsApplied false.
							caps=false;
							onKey(Keyboard.KEYCODE_SHIFT, new int[]{-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1});
						}
					} catch (Exception e) {
						if(!capsLocked)
						{caps = true; capsApplied = false;
						SelectQuertyShiftOn();
						}
					}
				}
				break;

			// Returns to the letters. For style 0 it rebuilds, shows the keys and restores shift
			// here. For styles 1 to 4 keyboard is rebuilt but not put on kv or re-iconed;
			// SetKeyBoardLayout2 to 5, which send this code, put a new keyboard on kv right after.
			case -2830:
				Utils.wordExist = true;
				symbolsShown = false;
				if (Utils.flg_lang_change == 0) {
					keyboard = new MyKeyBoard(this,
							defaultLayouts[Utils.CurrentLang], keyboardHeight, 0);
					kv.setKeyboard(keyboard);
					commonkeyTask();
					kv.invalidateAllKeys();
					try {
						if(capsLocked)
						{
							CapsOn();
							capsApplied=true;
							caps = true;
						}
						// Example: with "Hello W" before the cursor, auto-caps on and no lock,
						// caps and capsApplied are cleared and a shift press turns caps back on as
						// a one-shot.
						char key=getCurrentInputConnection().getTextBeforeCursor(1, 0).charAt(0);
						 if (Character.isLetter(key) && Character.isUpperCase(key)
								&&!capsLocked&& Utils.isCapsOn) {
							capsApplied = false;caps=false;
							onKey(Keyboard.KEYCODE_SHIFT, new int[]{-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1});
						}
					} catch (Exception e) {
						if(!capsLocked)
						{caps = true; capsApplied = false;
						SelectQuertyShiftOn();
						}
					}
				} else {
					if (Utils.flg_lang_change == 1) {
						keyboard = new MyKeyBoard(this,
								layouts3Key[Utils.CurrentLang], keyboardHeight, 0);
					}
					if (Utils.flg_lang_change == 2) {
						keyboard = new MyKeyBoard(this,
								gapLayouts[Utils.CurrentLang], keyboardHeight, 0);
					}
					if (Utils.flg_lang_change == 3) {
						keyboard = new MyKeyBoard(this,
								layoutsLang3[Utils.CurrentLang], keyboardHeight, 0);
					}
					if (Utils.flg_lang_change == 4) {
						keyboard = new MyKeyBoard(this,
								layoutsLang4[Utils.CurrentLang], keyboardHeight, 0);
					}
				}
				break;

		// Editing keys of the option menu
		case -2264:
			// Brings the keypad row back if the hint strip had taken its place.
			if (keyboardLayout.getVisibility()==View.GONE) 
			{
			hintWordLayout.setVisibility(View.GONE);
			keyboardLayout.setVisibility(View.VISIBLE);	
			}
			selectionMode=false;
			getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
			// Only a key-down event is sent for Delete; the editor applies its own delete
			// handling.
			ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
			break;

		// Inserts five spaces at the cursor.
		case -2263:
			selectionMode=false;
			getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
			getCurrentInputConnection().commitText("     ", 1);
			mMiniKeyboardCache.clear();
			break;

		// Paste, cut and copy go through the editor's context-menu actions with the platform ids,
		// so they act on the editor's own selection and the system clipboard.
		case -2262:
			selectionMode=false;
			getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
			getCurrentInputConnection().performContextMenuAction(android.R.id.paste);
			break;

		case -2261:
			selectionMode=false;
			getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
			getCurrentInputConnection().performContextMenuAction(android.R.id.cut);
			break;

		case -2260:
			selectionMode=false;
			getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
			getCurrentInputConnection().performContextMenuAction(android.R.id.copy);
			break;

		// Move the cursor to the end, or select up to the end while selecting
		case -2259:
			mMiniKeyboardCache.clear();
			// Inside this branch selectionMode is already true. The selection runs from its
			// current start to the end of the extracted text.
			if (selectionMode) {
				selectionMode=true;
				InputConnection connection = getCurrentInputConnection();
				ExtractedText extractedText = connection.getExtractedText(new ExtractedTextRequest(), 1);
				connection.setSelection(extractedText.selectionStart, extractedText.text.length());
				break;
			}
			if (getCurrentInputConnection() != null) {
				CharSequence textAfterCursor = getCurrentInputConnection().getTextAfterCursor(1024, 0);
				if (!TextUtils.isEmpty(textAfterCursor) && textAfterCursor.length() != 0) {
					// Example: with "ab" before and "cde" after the cursor, the position becomes 3
					// + 2 = 5, the end of the text. At most 1024 chars after the cursor are read,
					// so in a longer tail the cursor moves forward by 1024.
					int cursorPosition = 1;
					if (1 < textAfterCursor.length()) {
						cursorPosition = textAfterCursor.length();
					}
					try {
						CharSequence textBeforeCursor = getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0);
						if (!TextUtils.isEmpty(textBeforeCursor)) {
							cursorPosition += textBeforeCursor.length();
						}
						getCurrentInputConnection().setSelection(cursorPosition, cursorPosition);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			break;

		// Down arrow as a key-down event; any failure is ignored.
		case -2258:
			try {
				getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
				mMiniKeyboardCache.clear();
			} catch (Exception e) {}
			break;

		// Move the cursor to the start, or select up to the start while selecting
		case -2257:
			// setSelection(length, 0) keeps the anchor at the cursor and extends to the start.
			// Example: with the cursor after "hello", chars 5 to 0 are selected. With nothing
			// before the cursor, nothing changes.
			if (selectionMode) {
				selectionMode=true;
				String textBefore = getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0).toString();
				if (textBefore.length() > 0) {
					getCurrentInputConnection().setSelection(textBefore.length(), 0);
				}
			} else {
				getCurrentInputConnection().setSelection(0, 0);
			}
			mMiniKeyboardCache.clear();
			break;

		// Close the option menu and return to the letters
		case -2256:
			// Closes the option and content panels and puts back a freshly built letter keyboard.
			// Like search_templates, this does not reapply the theme icons.
			selectionMode=false;
			getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
			optionMenus.setVisibility(View.GONE);
			optionMenus.removeAllViews();
			contentLayout.setVisibility(View.GONE);
			contentLayout.removeAllViews();
			candidateLayout.setVisibility(View.GONE);
			kv.setVisibility(View.VISIBLE);
			SelectQuery();
			kv.setKeyboard(keyboard);
			kv.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
			editorKeyboardShown=false;
			optionMenuOpen=false;
			break;

		// Moves right only when the cursor is not at the end, judged by comparing lengths.
		// Example: in "abc" with the cursor after "c", both lengths are 3 and nothing happens. Any
		// exception is ignored.
		case -2255:
			try {
				if (ic.getTextBeforeCursor(Integer.MAX_VALUE, 1).toString().length()
						!= ic.getExtractedText(new ExtractedTextRequest(), 0).text.toString().length()) {
					ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
					mMiniKeyboardCache.clear();
				}
			} catch (Exception e) {}
			break;

		// Toggle selection mode
		case -2254:
			if (!selectionMode) {
				selectionMode=true;
				// Sends a shift key-down with no matching key-up, leaving shift held in the
				// editor's meta state until the next press clears it.
				getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT));
				Toast.makeText(getApplicationContext(), "Shift on", 100).show();
				break;
			}
			// Reached only when the first test failed, so this acts as the else path.
			if (selectionMode) {
				selectionMode=false;
				mMiniKeyboardCache.clear();
				getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
				Toast.makeText(getApplicationContext(), "Shift off", 100).show();
			}
			break;

		// Moves left only if some text precedes the cursor; failures are ignored.
		case -2253:
			try {
				if (ic.getTextBeforeCursor(Integer.MAX_VALUE, 1).toString().length() > 0) {
					ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
					mMiniKeyboardCache.clear();
				}
			} catch (Exception e) {}
			break;

		// Clear all text
		case -2252:
			selectionMode=false;
			getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
			// Select-all followed by committing an empty string replaces the whole text with
			// nothing.
			ic.performContextMenuAction(android.R.id.selectAll);
			ic.commitText("", 1);
			break;

		case -2251:
			// Moves up only when a newline precedes the cursor, that is when the cursor is below
			// the first line.
			if (ic.getTextBeforeCursor(Integer.MAX_VALUE, 1).toString().contains("\n")) {
				ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
			}
			break;

		case -2250:
			// Selects the whole extracted text, from 0 to its length.
			ic.setSelection(0, ic.getExtractedText(new ExtractedTextRequest(), 1).text.length());
			break;

		// Loads the shifted numeric keys for the current style, with the same four XML families as
		// -6003. Style 1 again keeps the current keyboard.
		case -1763:
			symbolsShown = true;
			Utils.wordExist = true;
			if (Utils.flg_lang_change == 0) {
				keyboard = new MyKeyBoard(this,
						R.xml.numeric_shift_querty, keyboardHeight, 1);

			} else if (Utils.flg_lang_change == 2) {

				keyboard = new MyKeyBoard(this,
						R.xml.layout3_numeric_shift_querty, keyboardHeight, 1);

			} else if (Utils.flg_lang_change == 3) {

				keyboard = new MyKeyBoard(this,
						R.xml.left_numeric_shift_querty, keyboardHeight, 1);

			} else if (Utils.flg_lang_change == 4) {
				keyboard = new MyKeyBoard(this,
						R.xml.right_numeric_shift_querty, keyboardHeight, 1);

			}
			kv.setKeyboard(keyboard);
			commonkeyTask();
			kv.invalidateAllKeys();
			caps = false;
			break;

		case -1762:Utils.wordExist = true;
		symbolsShown=true;
		keyboard = new MyKeyBoard(this, R.xml.sym_querty, keyboardHeight,
				1);
		kv.setKeyboard(keyboard);
		commonkeyTask();
		kv.invalidateAllKeys();
		caps=false;
		break;

		// The action is read from imeOptions masked with both IME_MASK_ACTION and
		// IME_FLAG_NO_ENTER_ACTION. A field carrying the no-enter flag therefore matches none of
		// the action cases and gets a plain Enter.
		case Keyboard.KEYCODE_DONE:Utils.wordExist = true;
		if (keyboardLayout.getVisibility()==View.GONE) 
		{
		hintWordLayout.setVisibility(View.GONE);
		keyboardLayout.setVisibility(View.VISIBLE);	
		}
			switch (getCurrentInputEditorInfo().imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
	        case EditorInfo.IME_ACTION_GO:
	        	 // While the search screen is open, Go closes it and opens a web search for the
	        	 // whole field text, Uri-encoded, instead of sending the Go action.
	        	 if (Utils.isSearchOpen) {
		    		  if (SearchActivity.SearchAct!=null) {
		    			  SearchActivity.SearchAct.finish();
						}
		    		  String url="http://www.google.co.in/search?hl=en" +
		    				"&ie=ISO-8859-1&q="+Uri.encode(getCurrentInputConnection().
	    					getExtractedText(new ExtractedTextRequest(), 0).text.toString());
		    			Intent intent = new Intent(Intent.ACTION_VIEW);
		    			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    			intent.setData(Uri.parse(url));
		    			startActivity(intent);
		    			return;	
					}
	            // Each action case returns at once and leaves the shift state as it is.
	            ic.performEditorAction(EditorInfo.IME_ACTION_GO);
	            return;
	        case EditorInfo.IME_ACTION_SEARCH:
	        	 ic.performEditorAction(EditorInfo.IME_ACTION_SEARCH);
	            return;
	        case EditorInfo.IME_ACTION_SEND:
	            ic.performEditorAction(EditorInfo.IME_ACTION_SEND);
	            return;  
	        case EditorInfo.IME_ACTION_NEXT:
	            ic.performEditorAction(EditorInfo.IME_ACTION_NEXT);
	            return;
	        case EditorInfo.IME_ACTION_DONE:
	            ic.performEditorAction(EditorInfo.IME_ACTION_DONE);
	            return;
	        // A plain Enter sends an Enter key-down. Then, with auto-caps on and no lock, shift
	        // goes on as a one-shot for the new line and typedWord is cleared.
	        default:
	            ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
	            
	            if (!capsLocked)
				if(Utils.isCapsOn)
				{capsApplied = false;
				 caps = true;
				typedWord="";
				SelectQuertyShiftOn();}
				break;
	    }
			break;

		case -9789020:Utils.wordExist = true;
		symbolsShown=true;
			keyboard = new MyKeyBoard(this, R.xml.sym_querty2,
					keyboardHeight, 1);
			kv.setKeyboard(keyboard);
			commonkeyTask();
			kv.invalidateAllKeys();
			break;
			
		case -9789001:Utils.wordExist = true;
		symbolsShown=true;
		keyboard = new MyKeyBoard(this, R.xml.sym_querty2,
				keyboardHeight, 1);
		kv.setKeyboard(keyboard);
		commonkeyTask();
		kv.invalidateAllKeys();
		break;
		
		case -972550:Utils.wordExist = true;
		symbolsShown=true;
		keyboard = new MyKeyBoard(this, R.xml.sym_querty3, keyboardHeight,
				1);
		kv.setKeyboard(keyboard);
		commonkeyTask();
		kv.invalidateAllKeys();
		break;

		case -99255:Utils.wordExist = true;
		symbolsShown=true;
		keyboard = new MyKeyBoard(this, R.xml.sym_querty, keyboardHeight,
				1);
		kv.setKeyboard(keyboard);
		commonkeyTask();
		kv.invalidateAllKeys();
		break;

		case -97890:Utils.wordExist = true;
		symbolsShown=true;
		keyboard = new MyKeyBoard(this, R.xml.sym_querty1, keyboardHeight,
				1);
		kv.setKeyboard(keyboard);
		commonkeyTask();
		kv.invalidateAllKeys();
		break;

		case -97255:Utils.wordExist = true;
		symbolsShown=true;
		keyboard = new MyKeyBoard(this, R.xml.sym_querty3, keyboardHeight,
				1);
		kv.setKeyboard(keyboard);
		commonkeyTask();
		kv.invalidateAllKeys();
		break;
		
		// Toggle the emoji panel
		case -5000:
			// Opening or closing the emoji panel also hides the template frame and resets
			// firstInputPending and isShowing.
			firstInputPending=true;
			templateFrame.setVisibility(View.GONE);
			isTempleteVisible=false;
			isShowing=false;
			
			// panelOpen records whether the emoji panel is open. This case flips it and
			// emojiVisible together.
			if(panelOpen)
			{
				if(contentLayout.getVisibility() == View.VISIBLE) 
				{
					contentLayout.removeAllViews();
					contentLayout.setVisibility(View.GONE);}
			
		
		panelOpen=false;emojiVisible=false;
		kv.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
		
		// The letter keyboard is rebuilt on close only when editorKeyboardShown is set.
		if(editorKeyboardShown)
		{	
			SelectQuery();
			kv.setKeyboard(keyboard);
			 
		}
		
			}
			else
			{panelOpen=true;emojiVisible=true;Utils.wordExist = true;
			
			// Opening the panel ends any word suggestion: the hint strip gives way to the keypad
			// row.
			if (keyboardLayout.getVisibility()==View.GONE) 
			{
			hintWordLayout.setVisibility(View.GONE);
			keyboardLayout.setVisibility(View.VISIBLE);	
			}
		
			
				if (candidateLayout.getVisibility() == View.VISIBLE) {
					candidateLayout.setVisibility(View.GONE);
				}

				if (optionMenus.getVisibility() == View.VISIBLE) {
					optionMenus.setVisibility(View.GONE);
				}
				
					if(contentLayout.getVisibility() == View.VISIBLE) 
					{
						contentLayout.removeAllViews();
						contentLayout.setVisibility(View.GONE);}
			
		emojiLayout.setVisibility(View.VISIBLE);	
				// Setting Utils.tmp_flg to 0 here is what later makes the language button show the
				// candidate list.
				Utils.tmp_flg=0;
				//Set Emoji Screen data
				initEmojiAdapter();
			
			// The preamble made kv visible; the open path hides it again once the grid has been
			// built.
			kv.setVisibility(View.GONE);
				
			emojiContainer.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_in));
			
				
				emojiContainer.addView(emojiGrid);
			
			}
			break;

		// Two shift models. With Utils.isCapsOn, each press toggles caps and drops any lock:
		// turning caps on loads the shift-on keys as a one-shot with capsApplied false, and
		// turning it off loads lowercase with capsApplied true. Without it, presses alternate
		// between a full lock through CapsOn and lowercase, tracked by capsLockPending.
		case Keyboard.KEYCODE_SHIFT:
			Utils.wordExist = true;
			if(Utils.isCapsOn)
			{
				capsLocked=false;
			caps = !caps;
			if(caps)
			{	
				SelectQuertyShiftOn();
			capsApplied=false;kv.invalidateAllKeys();
			}
			else
			{
				SelectQuertyShiftOff();
				capsApplied=true;kv.invalidateAllKeys();
			}
			
			}
			else
			{	if (capsLockPending) {
				capsLockPending=false;SelectQuertyShiftOff();caps=false;
				capsApplied=true;capsLocked=false;
				kv.invalidateAllKeys();
				}
				else
				{
			capsLockPending=true;
			SimpleIME.this.CapsOn();
			 caps=true;capsApplied=true;
			 capsLocked=true;
				}	
			}
			break;
		
		// Code 66 runs the same delete logic as the delete key.
		case Keyboard.KEYCODE_DELETE:
		case 66:
			Utils.wordExist = true;
		if (keyboardLayout.getVisibility()==View.GONE) 
		{
		hintWordLayout.setVisibility(View.GONE);
		keyboardLayout.setVisibility(View.VISIBLE);	
		}
		try {
			// Nothing before the cursor, as in an empty field, skips deletion entirely.
			if (ic.getTextBeforeCursor(1, 0).length() >= 1) {
				// The char before the cursor decides how much goes: one char for a letter, two
				// when a surrogate pair ends there.
				char key=ic.getTextBeforeCursor(1, 0).charAt(0);
				
				if (!deleteRunStarted) {
				 // lastWord captures all text before the cursor only on the first delete of a run.
				 // Typing a character resets deleteRunStarted, so the next run captures again.
				 appendMode=true;lastWord=getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0).toString();
				 deleteRunStarted=true;}
				 // While the template list is filtering, a delete also trims templateText by one
				 // char and re-filters, and the add row gives way to the list.
				 if(templateAdapter!=null&&templateFrame.getVisibility()==View.VISIBLE&&templateText.length()>0)
				 {
					 templateList.setVisibility(View.VISIBLE);
						templateLayout.setVisibility(View.GONE);
					 // The filter text loses its last character, as the field does.
					 templateText=templateText.substring(0, templateText.length()-1);
				 templateAdapter.getFilter().filter(templateText);
				 }
				// A letter is deleted as one char. In fields without an action key, deleteText
				// then checks whether the field is now empty. The method returns in every case, so
				// a letter does not reach the surrogate check below.
				if (Character.isLetter(key)) {
				ic.deleteSurroundingText(1, 0);
					switch (getCurrentInputEditorInfo().imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
			        case EditorInfo.IME_ACTION_GO:
			        case EditorInfo.IME_ACTION_SEARCH:
			        case EditorInfo.IME_ACTION_SEND:
			        case EditorInfo.IME_ACTION_NEXT:
			        case EditorInfo.IME_ACTION_DONE:
			            return;
			        default:
			        	if (!capsLocked)
			        	if (!symbolsShown)
			        	if(Utils.isCapsOn)
		        		deleteText(ic.getExtractedText(
		        				new ExtractedTextRequest(), 0).text.toString(), key);
				        	return;
			    }
				}
				// For a non-letter, if the char before it is a high surrogate, both chars of the
				// pair are removed. Example: with an emoji stored as a surrogate pair before the
				// cursor, two chars go; after "a," only the comma goes.
				if (Character
						.isHighSurrogate(ic.getTextBeforeCursor(2, 0)
								.charAt(0))) {
					ic.deleteSurroundingText(2, 0);
					return;
				}
				ic.deleteSurroundingText(1, 0);
			}
		} catch (Exception e) {
			// Any failure, such as a missing connection, turns the next key into a redraw-only
			// press.
			Utils.deleteFlg = true;
		}
		
		break;
		
		// Any code not handled above is committed as a single UTF-16 char by casting primaryCode.
		default:
		
		Log.e("Called", "Called");
		// The first char typed after a template was added starts a fresh templateText.
		if (isShowing) {
			templateText="";
			isShowing=false;
		}
		char ch=(char) primaryCode;
		deleteRunStarted=false;
		// Only letters are upper-cased. Digits and punctuation typed with caps on go to the else
		// branch unchanged.
		if (Character.isLetter(ch)&&caps) {
			ch=Character.toUpperCase(ch);
			ic.commitText(String.valueOf(ch),
					1);
			
			// capsApplied false marks a one-shot shift, so after this uppercase letter a synthetic
			// shift press is posted to toggle caps back off. capsApplied is set before posting so
			// later letters do not queue more presses. The delay is 800 ms when flg_lang_change is
			// 1 and capsLocked is clear, otherwise 0.
			if(!capsApplied)
			{
				int delay=0;
				if (Utils.flg_lang_change==1&&!capsLocked) {
					delay=800;
				}
				capsApplied = true;
				new Handler().postDelayed(new Runnable() {
				    @Override
				    public void run() {
				        if (Utils.isCapsOn) {
				        	SimpleIME.this.onKey(Keyboard.KEYCODE_SHIFT, new int[]{-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1});
						}
				    }
				}, delay);
			}
			// Suggestions are looked up after an uppercase letter too, before the template filter
			// is updated.
			if(Utils.isSuggestionOn&&tmpShowSuggestion)
			showhintnewkeyboard(
					primaryCode, ic);
			//Populate Filter Series
			if(templateAdapter!=null&&templateFrame.getVisibility()==View.VISIBLE)
			{
			// Typed chars extend the filter only while the template frame is visible; otherwise
			// the filter text is dropped.
			templateText=templateText+ch;
			templateAdapter.getFilter().filter(templateText);	
			}
			else
			{templateText="";}
		}
		else
		{
			
			ic.commitText(String.valueOf(ch),
					1);
			
			//Populate Filter Series
			if(templateAdapter!=null&&templateFrame.getVisibility()==View.VISIBLE)
			{
			templateText=templateText+ch;
			templateAdapter.getFilter().filter(templateText);	
			}
			else
			{templateText="";}

			// The full-stop check below runs only for fields whose masked imeOptions match none of
			// the five actions.
			switch (getCurrentInputEditorInfo().imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
	        case EditorInfo.IME_ACTION_GO:
	        case EditorInfo.IME_ACTION_SEARCH:
	        case EditorInfo.IME_ACTION_SEND:
	        case EditorInfo.IME_ACTION_NEXT:
	        case EditorInfo.IME_ACTION_DONE:
	            break;
	        default:
	        	// A full stop starts a new sentence
	        	if (primaryCode == '.') if(Utils.isCapsOn&&tmpShowSuggestion) {
					caps = true;
					capsApplied = false;
					SelectQuertyShiftOn();
				}
				break;
	    }
			
		// The lookup runs after every char typed here. A space or punctuation mark typed last
		// yields an empty word, which hides the strip.
		if(Utils.isSuggestionOn&&tmpShowSuggestion)
		showhintnewkeyboard(
				primaryCode, ic);
		
		// Example: typing 'a' (97) with caps off sets capsApplied true, so no shift release is
		// pending. Codes outside 97 to 122, including accented letters, leave it unchanged.
		if(primaryCode>=97&&primaryCode<=122)
		{
			capsApplied=true;
		}
		}
		
		break;
		
	}

}



	/**
	 * While false, each onStartInputView builds a new view through onCreateInputView; the
	 * assignment there keeps it false.
	 */
	boolean keepInputView;


	/**
	 * Handles a hardware key-up. With the search screen open, a Back release is passed to
	 * SearchActivity; the shake listener is also stopped, and only then does the default handling
	 * run.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (Utils.isSearchOpen) {
			if (SearchActivity.SearchAct != null) {
				if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
					if (event.getAction() == KeyEvent.ACTION_UP)
						SearchActivity.SearchAct.onBackPressed();
				}
			}
		}
		if (AccelerometerManager.isListening()) {
			AccelerometerManager.stopListening();
		}
		lastWord = "";
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Hides the second layout button for the language indices that addLayout offers only one style
	 * for, and shows it for the rest. If the button is already visible, nothing changes.
	 */
	public void setButtonVisibity() {
		if (Utils.CurrentLang == 3 || Utils.CurrentLang == 13
				|| Utils.CurrentLang == 17 || Utils.CurrentLang == 21
				|| Utils.CurrentLang == 22 || Utils.CurrentLang == 23
				|| Utils.CurrentLang == 27 || Utils.CurrentLang == 32
				|| Utils.CurrentLang == 37 || Utils.CurrentLang == 41
				|| Utils.CurrentLang == 42 || Utils.CurrentLang == 43
				|| Utils.CurrentLang == 44 || Utils.CurrentLang == 45) {
			inputView.findViewById(R.id.setKeyboardLay2Btn).setVisibility(
					View.GONE);
		} else {
			if (inputView.findViewById(R.id.setKeyboardLay2Btn)
					.getVisibility() != View.GONE) {
				return;
			}
			inputView.findViewById(R.id.setKeyboardLay2Btn).setVisibility(
					View.VISIBLE);
		}
	}

	@Override
	public void onPartialResults(Bundle partialResults) {
	}

	/**
	 * Press feedback: sound and preview through playKeyClick, then vibration when
	 * Utils.isVibrateOn.
	 */
	@Override
	public void onPress(int arg0) {
		playKeyClick(arg0);
		if (Utils.isVibrateOn) {
			vibrate();
		}
	}

	@Override
	public void onReadyForSpeech(Bundle params) {
	}

	/**
	 * 22 ms after a release, the preview popup is dismissed and kv redrawn; each release posts its
	 * own runnable.
	 */
	@Override
	public void onRelease(int primaryCode) {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				kv.dismissPreviewPopUp();
				kv.invalidate();
			}
		}, 22);

	}

	/**
	 * Commits only the first recognized text; an empty list commits an empty string. The status
	 * text and toggle background are reset first.
	 */
	@Override
	public void onResults(Bundle results) {
		ArrayList<String> result = results
				.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
		String str = "";
		for (Iterator<String> iterator = result.iterator(); iterator.hasNext();) {
			str = iterator.next();
			break;
		}
		returnedText.setText("Speak Now");
		toggleButton.setBackgroundResource(R.drawable.speakpressxml);
		getCurrentInputConnection().commitText(str, 1);

	}

	/**
	 * Example: an rmsdB of 6.7 is truncated to 6 of the bar's 10 steps.
	 */
	@Override
	public void onRmsChanged(float rmsdB) {
		progressBar.setProgress((int) rmsdB);

	}

	/**
	 * Acts only after a suggestion pick has stored the typed word in lastWord, or the first delete
	 * of a run the text before the cursor (with appendMode). Any key release clears lastWord. Any
	 * exception while reading or rewriting the field is printed and swallowed, and lastWord then
	 * stays set.
	 */
	@Override
	public void onShake(float force) {
		if (!lastWord.equals("")) {
			try {
				CharSequence ssb = getCurrentInputConnection()
						.getExtractedText(new ExtractedTextRequest(), 0).text;
				// With no space anywhere in the field, nothing is restored and lastWord stays set.
				if (ssb.toString().contains(" ")) {

					// The space the pick added after the word is left out.
					CharSequence ssbCursor = getCurrentInputConnection()
							.getTextBeforeCursor(Integer.MAX_VALUE, 0).toString().trim();

					// Deletes as many chars before the cursor as the whole field holds, which
					// removes everything before the cursor.
					getCurrentInputConnection().deleteSurroundingText(
							ssb.toString().length(), 0);
					// Keeps the text up to the last space before the cursor and puts back the
					// typed word. For example, "hi there " with lastWord "ther" becomes "hi ther".
					// If appendMode is set, or there is no space before the cursor, only lastWord
					// is committed.
					String textToCommit = (appendMode || !ssbCursor.toString()
							.contains(" ")) ? lastWord
							: ssbCursor.toString().substring(0,
									ssbCursor.toString().lastIndexOf(" "))
									+ " " + lastWord;
					getCurrentInputConnection().commitText(textToCommit, 1);

					appendMode = false;
					lastWord = "";
					deleteRunStarted = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void swipeDown() {
	}

	@Override
	public void swipeLeft() {
	}

	@Override
	public void swipeRight() {

	}

	@Override
	public void swipeUp() {

	}

	@Override
	public void onText(CharSequence text) {

	}

	/**
	 * Starts the shake listener when the device has an accelerometer. While keepInputView is
	 * false, it also replaces the input view with a freshly built one.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onStartInputView(EditorInfo info, boolean restarting) {
		super.onStartInputView(info, restarting);

		if (AccelerometerManager.isSupported(this)) {
			AccelerometerManager.startListening(this);
		}

		if (!keepInputView) {
			setInputView(onCreateInputView());
			keepInputView = false;
		}

	}

	/**
	 * Replaces the typed prefix with the picked template. Example: with Utils.tempTemplateItem
	 * "hel" and item "hello", three chars before the cursor are deleted and "hello " is committed.
	 */
	public void onTemplateItemClick(String item) {
		firstInputPending = true;
		ims.getCurrentInputConnection().deleteSurroundingText(
				Utils.tempTemplateItem.length(), 0);
		ims.getCurrentInputConnection().commitText(item + " ", 1);
		Utils.tempTemplateItem = "";
		templateText = "";
		templateFrame.setVisibility(View.GONE);
		isTempleteVisible = false;
		isShowing = false;
	}

	/**
	 * Shows the add row in place of the list, but only while the template frame is open and the
	 * row is still hidden.
	 */
	public void templateAddFunction() {
		if (templateAdapter != null
				&& templateFrame.getVisibility() == View.VISIBLE
				&& templateLayout.getVisibility() == View.GONE) {
			templateLayout.setVisibility(View.VISIBLE);
			templateList.setVisibility(View.GONE);
		}
	}

	/**
	 * While no duration is configured, uses kv's keyboard-tap haptic feedback, which ignores the
	 * global haptic setting. Otherwise the vibrator wrapper runs for the configured duration.
	 */
	public void vibrate() {
		if (mKeypressVibrationDuration < 0) {
			// no configured duration: fall back to the view's haptic feedback
			if (kv != null) {
				kv.performHapticFeedback(
						HapticFeedbackConstants.KEYBOARD_TAP,
						HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
			}
		} else if (mVibrator != null) {
			mVibrator.vibrate(mKeypressVibrationDuration);
		}
	}

	/**
	 * Theme button handler: opens the option menu when emojiVisible is false and otherwise closes
	 * it back to the letters. In both cases it first closes the content panel and clears
	 * panelOpen.
	 */
	class OptionMenuClickListener implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			isShowing = false;
			panelOpen = false;
			Utils.wordExist = true;
			if (contentLayout.getVisibility() == View.VISIBLE)
				contentLayout.setVisibility(View.GONE);

			contentLayout.removeAllViews();

			if (!emojiVisible) {
				addoptionLayout();
				emojiVisible = true;
				optionMenuOpen = true;
			} else {
				// editorKeyboardShown marks that the editor keyboard replaced the main one.
				// SelectQuery rebuilds the main keyboard before it is put back on kv.
				if (editorKeyboardShown) {
					SelectQuery();
					kv.setKeyboard(keyboard);
					kv.setAnimation(AnimationUtils.loadAnimation(
							getApplicationContext(), R.anim.fadein));
				}
				emojiVisible = false;
				optionMenus.setVisibility(View.GONE);
				optionMenus.removeAllViews();
				candidateLayout.setVisibility(View.GONE);
				kv.setAnimation(AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.fadein));
				kv.setVisibility(View.VISIBLE);

				emojiContainer.removeView(emojiGrid);

				emojiLayout.setVisibility(View.GONE);

			}

		}

	}

	/**
	 * Handler for the layout button in the option menu. The first press replaces kv with the style
	 * picker from addLayout; the next press returns to the letters, rebuilding them if the editor
	 * keypad was showing.
	 */
	class ToggleLayoutClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// panelOpen is used here as the open/closed flag for the alternate layout, and it
			// also sets emojiVisible. Both branches take the emoji views out of emojiContainer first.
			if (!panelOpen) {
				panelOpen = true;
				emojiVisible = true;
				Utils.wordExist = true;
				kv.setVisibility(View.GONE);

				if (candidateLayout.getVisibility() == View.VISIBLE)
					candidateLayout.setVisibility(View.GONE);

				emojiContainer.removeView(emojiGrid);
				emojiContainer.removeView(emojiView);
				emojiContainer.removeView(emojiListView);
				emojiLayout.setVisibility(View.GONE);
				optionMenus.setVisibility(View.GONE);
				contentLayout.setVisibility(View.GONE);

				contentLayout.removeAllViews();
				addLayout();
			} else {
				panelOpen = false;
				emojiVisible = false;
				if (candidateLayout.getVisibility() == View.VISIBLE)
					candidateLayout.setVisibility(View.GONE);
	
				emojiContainer.removeView(emojiGrid);
				emojiContainer.removeView(emojiView);
				emojiContainer.removeView(emojiListView);
				emojiLayout.setVisibility(View.GONE);
				optionMenus.setVisibility(View.GONE);

				kv.setVisibility(View.VISIBLE);
				contentLayout.setVisibility(View.GONE);
				kv.setAnimation(AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.fadein));
				if (editorKeyboardShown) {
					SelectQuery();
					kv.setKeyboard(keyboard);
				}

			}
		}

	}

	/**
	 * Language button: closes the menu and runs setkeyboardLayoutData.
	 */
	class KeyboardLayoutClickListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			optionMenuOpen = false;
			setkeyboardLayoutData();
		}

	}

	/**
	 * Opens the theme screen in a new task with the "flgbool" extra, then empties the menu.
	 */
	class ThemeSettingClickListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			optionMenuOpen = false;

			Intent theme_intent = new Intent(getApplicationContext(),
					ThemeActivity.class);
			theme_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			theme_intent.putExtra("flgbool", true);
			startActivity(theme_intent);
			optionMenus.removeAllViews();
		}

	}

	/**
	 * Opens the font screen in a new task with the "fontflg" extra, then empties the menu.
	 */
	class FontSettingClickListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			optionMenuOpen = false;
			Intent font_intent = new Intent(getApplicationContext(),
					FontActivity.class);
			font_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			font_intent.putExtra("fontflg", true);
			startActivity(font_intent);
			optionMenus.removeAllViews();
		}

	}

	/**
	 * Opens the keypad settings screen in a new task with the "backflg" extra, then empties the
	 * menu.
	 */
	class KeypadSettingClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			optionMenuOpen = false;
			Intent keypad_intent = new Intent(getApplicationContext(),
					KeypadSettingActivity.class);
			keypad_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			keypad_intent.putExtra("backflg", true);
			startActivity(keypad_intent);
			optionMenus.removeAllViews();
		}

	}

	/**
	 * Replaces the letters with the editor keypad, built from the editor XML with last argument 1,
	 * after closing the hint strip, emoji views and panels. It sets editorKeyboardShown so that
	 * the close paths rebuild the letters.
	 */
	class EditorKeyboardClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			optionMenuOpen = false;
			if (keyboardLayout.getVisibility() == View.GONE) {

				hintWordLayout.setVisibility(View.GONE);
				keyboardLayout.setVisibility(View.VISIBLE);
			}
			if (candidateLayout.getVisibility() == View.VISIBLE)
				candidateLayout.setVisibility(View.GONE);

			emojiContainer.removeView(emojiGrid);
			emojiContainer.removeView(emojiView);
			emojiContainer.removeView(emojiListView);
			emojiLayout.setVisibility(View.GONE);
			optionMenus.setVisibility(View.GONE);
			contentLayout.setVisibility(View.GONE);
			kv.setVisibility(View.VISIBLE);
			// This keypad is built with the application context, unlike the letter keyboards, and
			// no theme icons are put on it.
			keyboard = new MyKeyBoard(getApplicationContext(),
					R.xml.editor, keyboardHeight, 1);
			kv.setKeyboard(keyboard);
			editorKeyboardShown = true;
		}
	}


	/**
	 * Looks up suggestions for currentWord off the UI thread and fills the hint strip on the UI
	 * thread. candidates and currentWord are shared between the two threads without locking.
	 */
	class myAsyncTask extends AsyncTask<Void, Integer, Void> {

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				// An empty word skips the lookup and leaves candidates as it was.
				if (!currentWord.equals("")) {
					candidates = Utils.getSuggestion(currentWord);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected void onPostExecute(Void result) {

			// An empty word shows a single blank entry, which clears the strip's old words.
			if (currentWord.equals("")) {
				ArrayList<String> sugList = new ArrayList<String>();
				sugList.add("");
				hintList.setAdapter(Utils.setSuggestionAdapter(
						getApplicationContext(), sugList, selectedCandidate,
						hintList.getWidth()));
			} else if (candidates.size() >= 1) {

				// Example: "cat", "Apple", "banana" become "Apple", "banana", "cat".
				Collections.sort(candidates, new CaseInsensitiveComparator());
				hintList.setAdapter(Utils.setSuggestionAdapter(
						getApplicationContext(), candidates, selectedCandidate,
						hintList.getWidth()));

			} else if (candidates.size() <= 0) {
				// With no matches, the strip shows the typed word followed by "Touch to add",
				// which the tap handler treats specially.
				candidates = null;
				candidates = new ArrayList<String>();
				candidates.add(currentWord);
				candidates.add("Touch to add");
				hintList.setAdapter(Utils.setSuggestionAdapter(
						getApplicationContext(), candidates, selectedCandidate,
						hintList.getWidth()));
			}
			super.onPostExecute(result);
		}

		class CaseInsensitiveComparator implements Comparator<String> {
			@Override
			public int compare(String s1, String s2) {
				return s1.compareToIgnoreCase(s2);
			}

		}

	}


	/**
	 * Handles a tap on a suggestion, acting only while currentWord is set. It stores currentWord
	 * in lastWord so a shake can put the typed word back. Tapping "Touch to add", or any entry
	 * while that entry is listed, adds the lower-cased word to Utils.SuggestionWords and commits a
	 * space; any other pick replaces the typed word.
	 */
	class SuggestionClickListener implements
			AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> a, View arg1, int p, long arg3) {
			appendMode = false;
			String selectedWord = (String) a.getItemAtPosition(p);
			if (!currentWord.equals("")) {

				lastWord = currentWord;
				if (selectedWord.equals("Touch to add")) {

					// Example: "Zed" is stored as "zed", and only when the list does not already
					// hold it.
					if (!Utils.SuggestionWords.contains(currentWord
							.toLowerCase())) {
						Utils.SuggestionWords.add(currentWord.toLowerCase());
					}
					Toast.makeText(getApplicationContext(),
							"Word Added Successfully", Toast.LENGTH_LONG)
							.show();
					getCurrentInputConnection().commitText(" ", 1);

				} else if (!candidates.contains("Touch to add")) {
					String commitwithh = "";
					ExtractedText extracted = getCurrentInputConnection()
							.getExtractedText(new ExtractedTextRequest(), 0);
					// An editor without extracted text gives the text before the cursor instead.
					CharSequence ssb = extracted != null ? extracted.text : getCurrentInputConnection()
							.getTextBeforeCursor(Integer.MAX_VALUE, 0);
					// Stays empty unless the field has a space, so a field without one ends up
					// holding just the picked word.
					CharSequence ssbCursor = "";
					if (ssb.toString().contains(" ")) {
						ssbCursor = getCurrentInputConnection()
								.getTextBeforeCursor(Integer.MAX_VALUE, 0);
					}

					// Deletes as many chars before the cursor as the field holds, so everything
					// before the cursor goes before the rebuilt text is committed.
					getCurrentInputConnection().deleteSurroundingText(
							ssb.toString().length(), 0);
					// Example: the field "see yo" with "you" picked gives "see" + " you ", that is
					// "see you "; the field "yo" gives "you ".
					commitwithh = ssbCursor.toString().contains(" ") ? ssbCursor
							.toString().substring(
									0,
									ssbCursor.toString().lastIndexOf(" "))
							+ " " + selectedWord + " "
							: selectedWord + " ";
					getCurrentInputConnection().commitText(commitwithh, 1);
				} else {
					if (!Utils.SuggestionWords.contains(currentWord
							.toLowerCase())) {
						Utils.SuggestionWords.add(currentWord.toLowerCase());
					}
					Toast.makeText(getApplicationContext(),
							"Word Added Successfully", Toast.LENGTH_LONG)
							.show();
					getCurrentInputConnection().commitText(" ", 1);
				}
				// With the word cleared, suggestion taps do nothing until the next keystroke sets
				// it again.
				currentWord = "";

				hintWordLayout.setVisibility(View.GONE);
				keyboardLayout.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Speech toggle handler: checked starts listening with the prepared intent and shows the
	 * spinning bar; unchecked stops listening and hides the bar. Results and errors come back
	 * through onResults and onError.
	 */
	class SpeechToggleListener implements
			CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton compoundButton,
				boolean recording) {
			if (recording) {

				returnedText.setText("Listening...");
				SimpleIME.setRecordflg(SimpleIME.this, false);

				progressBar.setVisibility(View.VISIBLE);
				progressBar.setIndeterminate(true);
				speech.startListening(recognizerIntent);
				toggleButton.setBackgroundResource(R.drawable.speak_presed);
			} else {

				emojiVisible = false;

				returnedText.setText("Please Wait");
				SimpleIME.setRecordflg(SimpleIME.this, true);
				progressBar.setIndeterminate(false);
				progressBar.setVisibility(View.INVISIBLE);
				speech.stopListening();
				toggleButton.setBackgroundResource(R.drawable.speak_unpresed);
			}
		}

	}

	/**
	 * Adapter over a list of TestModelClass items. Each row shows the emoji_001 drawable, whatever
	 * the item at that position.
	 */
	public class TestAdapter extends BaseAdapter {

		class ViewHolder {
			ImageView image;
		}

		class ImageClickListener implements View.OnClickListener {

			@Override
			public void onClick(View arg0) {

			}

		}

		Context context;
		ArrayList<TestModelClass> models;

		public TestAdapter(ArrayList<TestModelClass> models, Context context) {
			this.models = models;
			this.context = context;
		}

		@Override
		public int getCount() {
			return models.size();
		}

		@Override
		public Object getItem(int position) {
			return models.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * A recycled row's holder comes from its tag. Either way, the image view is looked up
		 * again and its image and listener set on every call.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = new ViewHolder();
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.test_layout, null);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.image = (ImageView) convertView
					.findViewById(R.id.imageView);
			holder.image.setImageResource(R.drawable.emoji_001);

			holder.image.setOnClickListener(new ImageClickListener());

			return convertView;
		}

	}
}
