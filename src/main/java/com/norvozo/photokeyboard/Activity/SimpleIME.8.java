package com.norvozo.photokeyboard.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.net.Uri;
import android.os.Handler;
import android.speech.RecognitionListener;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.norvozo.photokeyboard.Adapter.TemplateAdapter;
import com.norvozo.photokeyboard.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * Input method service whose negative key codes switch layouts, drive the editing menu and toggle
 * the emoji panel, while other codes are committed as characters. Fields marked static are shared
 * by every instance of the class.
 */
@SuppressLint("NewApi")
public class SimpleIME  extends InputMethodService
implements KeyboardView.OnKeyboardActionListener,RecognitionListener,AccelerometerListener
{
	static FrameLayout templateFrame;
	static boolean firstInputPending = true;
	static ArrayList<String> candidateList;
	static boolean isShowing ;
	static String templateText="";
	public static boolean isTempleteVisible;
	LinearLayout emojiLayout;
	LinearLayout hintWordLayout;
	boolean stateFlag;
	boolean optionMenuOpen;
	LinearLayout candidateLayout;
	ListView templateList;
	LinearLayout keyboardLayout;
	TemplateAdapter templateAdapter;
	RelativeLayout contentLayout;
	private MyKeyBoard keyboard;
	private MyKeyboardView kv;
	private Map<Keyboard.Key, View> mMiniKeyboardCache;
	private RelativeLayout optionMenus;
	private RelativeLayout r2;
	private RelativeLayout templateLayout;
	boolean isLoading=false;
	private boolean caps = false;
	boolean capsApplied=false;
	boolean langPending=false;
	boolean hasComposing=false;
	boolean capsEnabled=false;
	GridView emojiGrid=null;
	int keyboardMode=0;
	boolean accelerometerEnabled=false;
	boolean emojiVisible=false;
	String lastWord="";
	boolean speechActive=false;
	boolean capsLockPending=false;
	public boolean tmpShowSuggestion = true;
	String typedWord="";
	boolean deleteStarted=false;

	@Override
	@SuppressLint("NewApi")
	public void onKey(int primaryCode, int[] keyCodes) {
		
		InputConnection ic = getCurrentInputConnection();
		// Every key first takes the emoji grid out of r2 and shows the letter keys. Case -5000
		// adds the grid back when opening the panel, so it is not added to r2 while already there
		// from this method.
		emojiVisible=false;r2.removeView(emojiGrid);
		kv.setVisibility(View.VISIBLE);
		if (emojiLayout.getVisibility()==View.VISIBLE) {
			emojiLayout.setVisibility(View.GONE);
		}
		// A delete that threw sets Utils.deleteFlg. The next key then only repaints the keys and
		// is dropped, whatever its code, and the flag is cleared.
		if(Utils.deleteFlg)
		{
			
			kv.invalidateAllKeys();
			Utils.deleteFlg=false;
			return;
		}
		switch (primaryCode) {

		case -978903:
			Utils.wordExist = true;
			CapsOn();
			caps=true;capsApplied=true;
			accelerometerEnabled=true;
			break;

		case -978902:Utils.wordExist = true;
		langPending=true;
		keyboard = new MyKeyBoard(this, R.xml.sym_querty1, keyboardMode,
				1);
		kv.setKeyboard(keyboard);
		commonkeyTask();
		kv.invalidateAllKeys();
		break;

		case -978901:Utils.wordExist = true;
		langPending=true;
		keyboard = new MyKeyBoard(this, R.xml.sym_querty, keyboardMode,
				1);
		kv.setKeyboard(keyboard);
		commonkeyTask();
		kv.invalidateAllKeys();
		break;

		case -6003:
			langPending=true;
			Utils.wordExist = true;
			
			// A flg_lang_change of 1, or any value other than 0, 2, 3 and 4, matches no branch,
			// and the current keyboard is set again.
			if (Utils.flg_lang_change==0) {
				keyboard = new MyKeyBoard(this,
						R.xml.numeric_querty, keyboardMode, 1);	
			}
			else
			if (Utils.flg_lang_change==2) {
				keyboard = new MyKeyBoard(this,
						R.xml.layout3_numeric_querty, keyboardMode, 1);	
				}	
			else
				if (Utils.flg_lang_change==4) {
					keyboard = new MyKeyBoard(this,
							R.xml.right_numeric_querty, keyboardMode, 1);   
				}
			else
				if (Utils.flg_lang_change==3) {
					keyboard = new MyKeyBoard(this,
							R.xml.left_numeric_querty, keyboardMode, 1);	  
				}
			kv.setKeyboard(keyboard);
			commonkeyTask();
			kv.invalidateAllKeys();
			caps=false;
			break;

		case -6002:Utils.wordExist = true;
		langPending=true;
			keyboard = new MyKeyBoard(this, R.xml.num_querty,
					keyboardMode, 1);
			kv.setKeyboard(keyboard);
			commonkeyTask();
			kv.invalidateAllKeys();
			caps=false;
			break;

			case -2831:
				Utils.wordExist = true;
				langPending = false;
				if (Utils.flg_lang_change == 0) {
					if (Utils.flg_lang_change == 1) {
						keyboard = new MyKeyBoard(this,
								layouts3Key[Utils.CurrentLang], keyboardMode, 0);
					}
					if (Utils.flg_lang_change == 2) {
						keyboard = new MyKeyBoard(this,
								gapLayouts[Utils.CurrentLang], keyboardMode, 0);
					}
					if (Utils.flg_lang_change == 3) {
						keyboard = new MyKeyBoard(this,
								layoutsLang3[Utils.CurrentLang], keyboardMode, 0);
					}
					if (Utils.flg_lang_change == 4) {
						keyboard = new MyKeyBoard(this,
								layoutsLang4[Utils.CurrentLang], keyboardMode, 0);
					}
				} else {
					if (Utils.flg_lang_change == 1) {
						keyboard = new MyKeyBoard(this,
								layouts3Key[Utils.CurrentLang], keyboardMode, 0);
					}
					if (Utils.flg_lang_change == 2) {
						keyboard = new MyKeyBoard(this,
								gapLayouts[Utils.CurrentLang], keyboardMode, 0);
					}
					if (Utils.flg_lang_change == 3) {
						keyboard = new MyKeyBoard(this,
								layoutsLang3[Utils.CurrentLang], keyboardMode, 0);
					}
					if (Utils.flg_lang_change == 4) {
						keyboard = new MyKeyBoard(this,
								layoutsLang4[Utils.CurrentLang], keyboardMode, 0);
					}
					kv.setKeyboard(keyboard);
					commonkeyTask();
					kv.invalidateAllKeys();
					try {
						if(accelerometerEnabled)
						{
							CapsOn();
							capsApplied=true;
							caps = true;
						}
						// An empty field makes charAt(0) throw, so the catch handles the
						// start-of-text case. There shift goes on unless accelerometerEnabled is
						// set.
						char key=getCurrentInputConnection().getTextBeforeCursor(1, 0).charAt(0);
						 if (Character.isLetter(key) && Character.isUpperCase(key)
								&&!accelerometerEnabled&& Utils.isCapsOn) {
							// With caps cleared first, the synthetic shift press below flips it
							// back to true through case -1, because Utils.isCapsOn holds. This
							// path therefore ends with shift on and capsApplied false.
							caps=false;
							onKey(-1, new int[]{-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1});
						}
					} catch (Exception e) {
						if(!accelerometerEnabled)
						{caps = true; capsApplied = false;
						SelectQuertyShiftOn();
						}
					}
				}
				break;

			case -2830:
				Utils.wordExist = true;
				langPending = false;
				if (Utils.flg_lang_change == 0) {
					keyboard = new MyKeyBoard(this,
							defaultLayouts[Utils.CurrentLang], keyboardMode, 0);
					kv.setKeyboard(keyboard);
					commonkeyTask();
					kv.invalidateAllKeys();
					try {
						if(accelerometerEnabled)
						{
							CapsOn();
							capsApplied=true;
							caps = true;
						}
						char key=getCurrentInputConnection().getTextBeforeCursor(1, 0).charAt(0);
						 if (Character.isLetter(key) && Character.isUpperCase(key)
								&&!accelerometerEnabled&& Utils.isCapsOn) {
							// Same as above: clearing caps first makes the synthetic shift press
							// end with shift on.
							capsApplied = false;caps=false;
							onKey(-1, new int[]{-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1});
						}
					} catch (Exception e) {
						if(!accelerometerEnabled)
						{caps = true; capsApplied = false;
						SelectQuertyShiftOn();
						}
					}
				} else {
					if (Utils.flg_lang_change == 1) {
						keyboard = new MyKeyBoard(this,
								layouts3Key[Utils.CurrentLang], keyboardMode, 0);
					}
					if (Utils.flg_lang_change == 2) {
						keyboard = new MyKeyBoard(this,
								gapLayouts[Utils.CurrentLang], keyboardMode, 0);
					}
					if (Utils.flg_lang_change == 3) {
						keyboard = new MyKeyBoard(this,
								layoutsLang3[Utils.CurrentLang], keyboardMode, 0);
					}
					if (Utils.flg_lang_change == 4) {
						keyboard = new MyKeyBoard(this,
								layoutsLang4[Utils.CurrentLang], keyboardMode, 0);
					}
				}
				break;

		// Editing keys of the option menu
		case -2264:
			if (keyboardLayout.getVisibility()==View.GONE) 
			{
			hintWordLayout.setVisibility(View.GONE);
			keyboardLayout.setVisibility(View.VISIBLE);	
			}
			isLoading=false;
			// Clearing shift and sym meta state ends any selection begun with shift on.
			getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
			ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
			break;

		case -2263:
			isLoading=false;
			getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
			getCurrentInputConnection().commitText("     ", 0);
			mMiniKeyboardCache.clear();
			break;

		case -2262:
			isLoading=false;
			getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
			getCurrentInputConnection().performContextMenuAction(android.R.id.paste);
			break;

		case -2261:
			isLoading=false;
			getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
			getCurrentInputConnection().performContextMenuAction(android.R.id.cut);
			break;

		case -2260:
			isLoading=false;
			getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
			getCurrentInputConnection().performContextMenuAction(android.R.id.copy);
			break;

		// Move the cursor to the end, or select up to the end while selecting
		case -2259:
			mMiniKeyboardCache.clear();
			// In selection mode the selection runs from its current start to the end of the text
			// instead of moving the cursor.
			if (isLoading) {
				isLoading=true;
				InputConnection connection = getCurrentInputConnection();
				ExtractedText extractedText = connection.getExtractedText(new ExtractedTextRequest(), 1);
				connection.setSelection(extractedText.selectionStart, extractedText.text.length());
				break;
			}
			if (getCurrentInputConnection() != null) {
				// At most 1024 characters after the cursor are counted. For example, 5 characters
				// before and 3 after put the cursor at 8, the end of the text.
				CharSequence textAfterCursor = getCurrentInputConnection().getTextAfterCursor(1024, 0);
				if (!TextUtils.isEmpty(textAfterCursor) && textAfterCursor.length() != 0) {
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

		case -2258:
			try {
				getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
				mMiniKeyboardCache.clear();
			} catch (Exception e) {}
			break;

		// Move the cursor to the start, or select up to the start while selecting
		case -2257:
			// In selection mode the selection is anchored at the cursor and extended back to
			// offset 0.
			if (isLoading) {
				isLoading=true;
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
			isLoading=false;
			getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
			optionMenus.setVisibility(View.GONE);
			// The option menu and content panel lose their child views, not just their visibility,
			// so nothing from them stays attached.
			optionMenus.removeAllViews();
			contentLayout.setVisibility(View.GONE);
			contentLayout.removeAllViews();
			candidateLayout.setVisibility(View.GONE);
			kv.setVisibility(View.VISIBLE);
			SelectQuery();
			kv.setKeyboard(keyboard);
			kv.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
			hasComposing=false;
			optionMenuOpen=false;
			break;

		case -2255:
			try {
				// Moves right only while the text before the cursor is shorter than the whole
				// field, that is, while the cursor is not at the end.
				if (ic.getTextBeforeCursor(Integer.MAX_VALUE, 1).toString().length()
						!= ic.getExtractedText(new ExtractedTextRequest(), 0).text.toString().length()) {
					ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
					mMiniKeyboardCache.clear();
				}
			} catch (Exception e) {}
			break;

		// Toggle selection mode
		case -2254:
			if (!isLoading) {
				isLoading=true;
				// Shift is sent down with no release, so arrow keys extend the selection until
				// shift off clears the meta state below.
				getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT));
				Toast.makeText(getApplicationContext(), "Shift on", 100).show();
				break;
			}
			if (isLoading) {
				isLoading=false;
				mMiniKeyboardCache.clear();
				getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
				Toast.makeText(getApplicationContext(), "Shift off", 100).show();
			}
			break;

		case -2253:
			try {
				// Moves left only when something precedes the cursor.
				if (ic.getTextBeforeCursor(Integer.MAX_VALUE, 1).toString().length() > 0) {
					ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
					mMiniKeyboardCache.clear();
				}
			} catch (Exception e) {}
			break;

		// Clear all text
		case -2252:
			isLoading=false;
			getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
			ic.performContextMenuAction(android.R.id.selectAll);
			// Committing an empty string replaces the whole selection, which clears the field.
			ic.commitText("", 1);
			break;

		case -2251:
			// Moves up only when a newline precedes the cursor, so nothing is sent from the first
			// line.
			if (ic.getTextBeforeCursor(Integer.MAX_VALUE, 1).toString().contains("\n")) {
				ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
			}
			break;

		case -2250:
			ic.setSelection(0, ic.getExtractedText(new ExtractedTextRequest(), 1).text.length());
			break;

		case -1763:
			langPending = true;
			Utils.wordExist = true;
			// As in case -6003, a flg_lang_change of 1 or any other unlisted value keeps the
			// current keyboard.
			if (Utils.flg_lang_change == 0) {
				keyboard = new MyKeyBoard(this,
						R.xml.numeric_shift_querty, keyboardMode, 1);

			} else if (Utils.flg_lang_change == 2) {

				keyboard = new MyKeyBoard(this,
						R.xml.layout3_numeric_shift_querty, keyboardMode, 1);

			} else if (Utils.flg_lang_change == 3) {

				keyboard = new MyKeyBoard(this,
						R.xml.left_numeric_shift_querty, keyboardMode, 1);

			} else if (Utils.flg_lang_change == 4) {
				keyboard = new MyKeyBoard(this,
						R.xml.right_numeric_shift_querty, keyboardMode, 1);

			}
			kv.setKeyboard(keyboard);
			commonkeyTask();
			kv.invalidateAllKeys();
			caps = false;
			break;

		case -1762:Utils.wordExist = true;
		langPending=true;
		keyboard = new MyKeyBoard(this, R.xml.sym_querty, keyboardMode,
				1);
		kv.setKeyboard(keyboard);
		commonkeyTask();
		kv.invalidateAllKeys();
		caps=false;
		break;

		case -4:Utils.wordExist = true;
		if (keyboardLayout.getVisibility()==View.GONE) 
		{
		hintWordLayout.setVisibility(View.GONE);
		keyboardLayout.setVisibility(View.VISIBLE);	
		}
			// Masking in IME_FLAG_NO_ENTER_ACTION means a field that sets that flag matches none
			// of the action cases and gets a plain Enter key from the default branch.
			switch (getCurrentInputEditorInfo().imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
	        case EditorInfo.IME_ACTION_GO:
	        	 // In search mode Go opens a web search for the whole field text, URL-encoded,
	        	 // instead of passing the action to the editor.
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
	        default:
	            ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
	            
	            if (!accelerometerEnabled)
				if(Utils.isCapsOn)
				{capsApplied = false;
				 caps = true;
				typedWord="";
				SelectQuertyShiftOn();}
				// This break leaves only the inner switch; the outer break follows.
				break;
	    }
			break;

		case -9789020:Utils.wordExist = true;
		langPending=true;
			keyboard = new MyKeyBoard(this, R.xml.sym_querty2,
					keyboardMode, 1);
			kv.setKeyboard(keyboard);
			commonkeyTask();
			kv.invalidateAllKeys();
			break;
			
		case -9789001:Utils.wordExist = true;
		langPending=true;
		keyboard = new MyKeyBoard(this, R.xml.sym_querty2,
				keyboardMode, 1);
		kv.setKeyboard(keyboard);
		commonkeyTask();
		kv.invalidateAllKeys();
		break;
		
		case -972550:Utils.wordExist = true;
		langPending=true;
		keyboard = new MyKeyBoard(this, R.xml.sym_querty3, keyboardMode,
				1);
		kv.setKeyboard(keyboard);
		commonkeyTask();
		kv.invalidateAllKeys();
		break;

		case -99255:Utils.wordExist = true;
		langPending=true;
		keyboard = new MyKeyBoard(this, R.xml.sym_querty, keyboardMode,
				1);
		kv.setKeyboard(keyboard);
		commonkeyTask();
		kv.invalidateAllKeys();
		break;

		case -97890:Utils.wordExist = true;
		langPending=true;
		keyboard = new MyKeyBoard(this, R.xml.sym_querty1, keyboardMode,
				1);
		kv.setKeyboard(keyboard);
		commonkeyTask();
		kv.invalidateAllKeys();
		break;

		case -97255:Utils.wordExist = true;
		langPending=true;
		keyboard = new MyKeyBoard(this, R.xml.sym_querty3, keyboardMode,
				1);
		kv.setKeyboard(keyboard);
		commonkeyTask();
		kv.invalidateAllKeys();
		break;
		
		// Toggle the emoji panel
		case -5000:
			firstInputPending=true;
			templateFrame.setVisibility(View.GONE);
			isTempleteVisible=false;
			isShowing=false;
			
			// capsEnabled records whether the emoji panel is open. This case flips it and
			// emojiVisible together.
			if(capsEnabled)
			{
				if(contentLayout.getVisibility() == View.VISIBLE) 
				{
					contentLayout.removeAllViews();
					contentLayout.setVisibility(View.GONE);}
			
		
		capsEnabled=false;emojiVisible=false;
		kv.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
		
		// The letter keyboard is rebuilt on close only when hasComposing is set.
		if(hasComposing)
		{	
			SelectQuery();
			kv.setKeyboard(keyboard);
			 
		}
		
			}
			else
			{capsEnabled=true;emojiVisible=true;Utils.wordExist = true;
			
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
				// Utils.tmp_flg is reset before initEmojiAdapter runs.
				Utils.tmp_flg=0;
				//Set Emoji Screen data
				initEmojiAdapter();
			
			kv.setVisibility(View.GONE);
				
			r2.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_in));
			
				
				r2.addView(emojiGrid);
			
			}
			break;

		case -1:
			Utils.wordExist = true;
			if(Utils.isCapsOn)
			{
				accelerometerEnabled=false;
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
				capsApplied=true;accelerometerEnabled=false;
				kv.invalidateAllKeys();
				}
				else
				{
			capsLockPending=true;
			SimpleIME.this.CapsOn();
			 caps=true;capsApplied=true;
			 accelerometerEnabled=true;
				}	
			}
			break;
		
		case Keyboard.KEYCODE_DELETE:
		case 66:
			Utils.wordExist = true;
		if (keyboardLayout.getVisibility()==View.GONE) 
		{
		hintWordLayout.setVisibility(View.GONE);
		keyboardLayout.setVisibility(View.VISIBLE);	
		}
		try {
			// An empty field skips deletion entirely.
			if (ic.getExtractedText(
					new ExtractedTextRequest(), 0).text.toString()
					.length() >= 1) {
				char key=ic.getTextBeforeCursor(1, 0).charAt(0);
				
				if (!speechActive) {
				 // lastWord captures all text before the cursor only on the first delete of a run.
				 // Typing a character resets speechActive, so the next run captures again.
				 deleteStarted=true;lastWord=getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0).toString();
				 speechActive=true;}
				 if(templateAdapter!=null&&templateFrame.getVisibility()==View.VISIBLE&&templateText.length()>0)
				 {
					 templateList.setVisibility(View.VISIBLE);
						templateLayout.setVisibility(View.GONE);
					 // Every occurrence of the deleted character in templateText becomes a space,
					 // so the filter text keeps its length rather than shrinking by one.
					 templateText=templateText.replace(key, ' ');
				 templateAdapter.getFilter().filter(templateText);
				 }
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
			        	if (!accelerometerEnabled)
			        	if (!langPending)
			        	if(Utils.isCapsOn)
		        		deleteText(ic.getExtractedText(
		        				new ExtractedTextRequest(), 0).text.toString(), key);
				        	// This return sits outside the three ifs. After a letter is deleted,
				        	// the surrogate check and the delete below never run.
				        	return;
			    }
				}
				// A high surrogate first among the two characters before the cursor means the last
				// character is a surrogate pair, such as most emoji, so both units are removed
				// together. With only one character before the cursor, charAt(0) reads that
				// character itself.
				if (Character
						.isHighSurrogate(ic.getTextBeforeCursor(2, 0)
								.charAt(0))) {
					ic.deleteSurroundingText(2, 0);
					return;
				}
				ic.deleteSurroundingText(1, 0);
			}
		} catch (Exception e) {
			Utils.deleteFlg = true;
		}
		
		break;
		
		default:
		
		Log.e("Called", "Called");
		if (isShowing) {
			templateText="";
			isShowing=false;
		}
		// The cast keeps only the low 16 bits, so a code above 0xFFFF is committed as a single,
		// different UTF-16 unit.
		char ch=(char) primaryCode;
		speechActive=false;
		if (Character.isLetter(ch)&&caps) {
			ch=Character.toUpperCase(ch);
			ic.commitText(String.valueOf(ch),
					1);
			
			// capsApplied false marks a one-shot shift, so after this uppercase letter a synthetic
			// shift press is posted to toggle caps back off. capsApplied is set before posting so
			// later letters do not queue more presses. The delay is 800 ms when flg_lang_change is
			// 1 and accelerometerEnabled is clear, otherwise 0.
			if(!capsApplied)
			{
				int delay=0;
				if (Utils.flg_lang_change==1&&!accelerometerEnabled) {
					delay=800;
				}
				capsApplied = true;
				new Handler().postDelayed(new Runnable() {
				    @Override
				    public void run() {
				        // Utils.isCapsOn is read when the runnable fires, not when it was posted,
				        // so clearing it during the delay skips the toggle.
				        if (Utils.isCapsOn) {
				        	SimpleIME.this.onKey(-1, new int[]{-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1});
						}
				    }
				}, delay);
			}
			if(Utils.SuggestionView&&tmpShowSuggestion)
			showhintnewkeyboard(
					primaryCode, ic);
			//Populate Filter Series
			if(templateAdapter!=null&&templateFrame.getVisibility()==View.VISIBLE)
			{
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
			
		if(Utils.SuggestionView&&tmpShowSuggestion)
		showhintnewkeyboard(
				primaryCode, ic);
		
		// 97 to 122 are ASCII 'a' to 'z'.
		if(primaryCode>=97&&primaryCode<=122)
		{
			capsApplied=true;
		}
		}
		
		break;
		
	}

}

}
