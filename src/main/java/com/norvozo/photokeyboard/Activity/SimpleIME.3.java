package com.norvozo.photokeyboard.Activity;

import android.annotation.SuppressLint;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.KeyboardView;
import android.speech.RecognitionListener;
import android.widget.GridView;

import com.norvozo.photokeyboard.R;

import java.util.ArrayList;

// Keyboard layout resource tables, key icon and emoji resource tables, and emoji grid state
// of the input method.
@SuppressLint("NewApi")
public class SimpleIME extends InputMethodService implements
		KeyboardView.OnKeyboardActionListener, RecognitionListener, AccelerometerListener {

	/**
	 * Holds 46 entries, as many as defaultLayouts, so positions 0 to 45 are valid in both.
	 * Positions 0 to 2 are the three English layouts, and the languages follow in nearly the same
	 * order as defaultLayouts. A layout added here needs an entry at the same position in every
	 * other layout table.
	 */
	int[] layouts3Key = { R.xml.eng_default_querty3key0, R.xml.eng_default_querty3key1, R.xml.eng_default_querty3key2,
			R.xml.arabic_default_querty3key7, R.xml.bulgarian_default_querty3key4, R.xml.catalan_default_querty3key12,
			R.xml.croatian_default_querty3key17, R.xml.czech_default_querty3key41,
			R.xml.danish_default_querty3key13, R.xml.dutch_default_querty3key23,
			R.xml.dutch1_default_querty3key43, R.xml.french_default_querty3key16,
			R.xml.finnish_default_querty3key29, R.xml.german_default_querty3key14,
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
	 * Holds 46 resources, so valid positions run from 0 to 45. Positions 0 to 2 are the English
	 * layouts, and the gap, left and right tables below copy this order entry for entry.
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
	 * All nine entries are the same drawable, so every position in 0 to 8 gives the same delete
	 * icon.
	 */
	private int[] deleteKeys = { R.drawable.btn_back, R.drawable.btn_back, R.drawable.btn_back,
			R.drawable.btn_back, R.drawable.btn_back, R.drawable.btn_back, R.drawable.btn_back,
			R.drawable.btn_back, R.drawable.btn_back };

	boolean hasComposing = false;

	boolean capsEnabled = false;

	/**
	 * Stays null until a grid is assigned, so any use before then has to check for null.
	 */
	GridView emojiGrid = null;

	/**
	 * Starts as an empty list rather than null, so it can be read or appended to before anything
	 * fills it.
	 */
	ArrayList<Integer> emojiIds = new ArrayList<Integer>();

	/**
	 * All nine entries are the same drawable, so every position in 0 to 8 gives the same enter
	 * icon. Like deleteKeys, this table has nine positions.
	 */
	private int[] enterKeys = { R.drawable.btn_enter, R.drawable.btn_enter,
			R.drawable.btn_enter, R.drawable.btn_enter, R.drawable.btn_enter,
			R.drawable.btn_enter, R.drawable.btn_enter, R.drawable.btn_enter,
			R.drawable.btn_enter };

	/**
	 * Unlike the emoji lists, this starts as null rather than as an empty list.
	 */
	public ArrayList<String> errmsg1 = null;
	/**
	 * Starts as an empty list rather than null, so it can be read or appended to before anything
	 * fills it.
	 */
	ArrayList<String> emojiItems = new ArrayList<String>();
	int keyboardMode = 0;

	/**
	 * Differs from defaultLayouts only at position 0, where the gap variant of the English layout
	 * stands. The other 45 entries are the same resources in the same order.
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
	 * Differs from defaultLayouts only at position 0, which holds the left variant of the English
	 * layout. The other 45 entries are the same resources in the same order.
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
	 * Differs from defaultLayouts only at position 0, which holds the right variant of the English
	 * layout. The other 45 entries are the same resources in the same order.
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
	 * Starts at -1L, which is not a real duration.
	 */
	private long mKeypressVibrationDuration = -1L;
	boolean accelerometerEnabled = false;
	private boolean recordflg = false;

	// Pressed-state emoji category icons, one table per theme
	private int[] resid = { R.drawable.emoji_presedtheme0, R.drawable.flower_presed0,
			R.drawable.bell_presed0, R.drawable.car_presed0, R.drawable.sign_presed0 };
	/**
	 * Every theme table keeps the order emoji, flower, bell, car, sign. A category position
	 * therefore picks the same category whichever of the seven tables is used. Valid category
	 * positions run from 0 to 4.
	 */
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
}
