package com.norvozo.photokeyboard.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.KeyboardView;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedTextRequest;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import com.norvozo.photokeyboard.R;
import com.norvozo.photokeyboard.Adapter.TemplateAdapter;
import com.norvozo.photokeyboard.View.HorizontalListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

@SuppressLint("NewApi")
public class SimpleIME extends InputMethodService implements
		KeyboardView.OnKeyboardActionListener, RecognitionListener,
		AccelerometerListener {
	boolean isStickerOpen;
	private MyKeyboardView kv;
	private MyKeyBoard keyboard;

	private Intent recognizerIntent;
	private RelativeLayout optionMenus;
	private RelativeLayout r2;
	RelativeLayout contentLayout;
	ImageView bannerRight;
	LinearLayout emojiLayout;
	LinearLayout candidateLayout;
	private RelativeLayout templateLayout;
	LinearLayout keyboardLayout;
	private ToggleButton toggleButton;
	private TextView returnedText;
	private ProgressBar progressBar;

	public static InputMethodService ims;
	boolean keepInputView;
	ListView langListView;
	ListView emojiListView;
	View emojiView;
	View inputView;

	HorizontalListView hintList;
	LinearLayout hintWordLayout;
	boolean hasComposing = false;
	boolean capsEnabled = false;
	GridView emojiGrid = null;
	static FrameLayout templateFrame;
	ListView templateList;
	TemplateAdapter templateAdapter;
	static boolean firstInputPending = true;
	public static boolean isTempleteVisible;
	static boolean isShowing;
	static String templateText = "";

	int keyboardMode = 0;
	private VibratorCompatWrapper mVibrator;
	private long mKeypressVibrationDuration = -1;
	ArrayList<String> candidates = null;
	int selectedCandidate = 0;

	boolean emojiVisible = false;
	String lastWord = "";
	boolean speechActive = false;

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
		// Listening stops on every key release. onStartInputView starts it again when the next
		// input view is shown.
		if (AccelerometerManager.isListening()) {
			AccelerometerManager.stopListening();
		}
		// Clearing this on every key release disarms the shake undo.
		lastWord = "";
		return super.onKeyUp(keyCode, event);
	}

	public void setButtonVisibity() {
		// These language indices hide the second-layout button.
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
			// Only a GONE button is made visible again. A VISIBLE or INVISIBLE button is left as
			// it is.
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

	@Override
	public void onPress(int arg0) {
		if (Utils.isSoundOn) {
			playKeyClick(arg0);
		}
		if (Utils.isVibrateOn) {
			vibrate();
		}
	}

	@Override
	public void onReadyForSpeech(Bundle params) {
	}

	@Override
	public void onRelease(int primaryCode) {
		// Dismissal is posted with a delay instead of running inline. Each release creates a new
		// Handler on the calling thread's looper.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				kv.dismissPreviewPopUp();
				kv.invalidate();
			}
		}, 22);

	}

	@Override
	public void onResults(Bundle results) {
		// Only the first recognition result is used. If the list is empty, an empty string is
		// committed.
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

	@Override
	public void onRmsChanged(float rmsdB) {
		// The float level is truncated when cast, so 7.8 becomes 7.
		progressBar.setProgress((int) rmsdB);

	}

	/**
	 * Acts only after a suggestion pick has stored the typed word in lastWord. Any key release
	 * clears lastWord, so a shake can only undo the most recent pick. Any exception while reading
	 * or rewriting the field is printed and swallowed, and lastWord then stays set.
	 */
	@Override
	public void onShake(float force) {
		if (!lastWord.equals("")) {
			try {
				CharSequence ssb = getCurrentInputConnection()
						.getExtractedText(new ExtractedTextRequest(), 0).text;
				// The field text must contain a space. Without one, nothing is rewritten and the
				// flags stay as they are.
				if (ssb.toString().contains(" ")) {

					CharSequence ssbCursor = getCurrentInputConnection()
							.getTextBeforeCursor(Integer.MAX_VALUE, 0);

					// The delete count is the length of the whole extracted field, not just the
					// current word, so everything before the cursor is removed and then rebuilt
					// below.
					getCurrentInputConnection().deleteSurroundingText(
							ssb.toString().length(), 0);
					// Keeps the text up to the last space before the cursor and puts back the
					// typed word. For example, "hi there" with lastWord "ther" becomes "hi ther".
					// If appendMode is set, or there is no space before the cursor, only lastWord
					// is committed.
					String textToCommit = (appendMode || !ssbCursor.toString()
							.contains(" ")) ? lastWord
							: ssbCursor.toString().substring(0,
									ssbCursor.toString().lastIndexOf(" "))
									+ " " + lastWord;
					getCurrentInputConnection().commitText(textToCommit, 0);

					appendMode = false;
					lastWord = "";
					speechActive = false;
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

	@SuppressLint("NewApi")
	@Override
	public void onStartInputView(EditorInfo info, boolean restarting) {
		super.onStartInputView(info, restarting);

		if (AccelerometerManager.isSupported(this)) {
			AccelerometerManager.startListening(this);
		}

		// Unless keepInputView is set, every start of input replaces the input view with a freshly
		// created one.
		if (!keepInputView) {
			setInputView(onCreateInputView());
			keepInputView = false;
		}

	}

	/**
	 * Uses the static ims, so it must already be set before a template is picked. The characters
	 * of the partial template text are deleted before the cursor, and the chosen item is committed
	 * with a trailing space.
	 */
	public void onTemplateItemClick(String item) {
		firstInputPending = true;
		ims.getCurrentInputConnection().deleteSurroundingText(
				Utils.tempTemplateItem.length(), 0);
		ims.getCurrentInputConnection().commitText(item + " ", 0);
		Utils.tempTemplateItem = "";
		templateText = "";
		templateFrame.setVisibility(View.GONE);
		isTempleteVisible = false;
		isShowing = false;
	}

	public void templateAddFunction() {
		// Swaps the list for the add-template layout only while the frame is showing and the
		// layout is still hidden.
		if (templateAdapter != null
				&& templateFrame.getVisibility() == View.VISIBLE
				&& templateLayout.getVisibility() == View.GONE) {
			templateLayout.setVisibility(View.VISIBLE);
			templateList.setVisibility(View.GONE);
		}
	}

	public void vibrate() {
		if (mKeypressVibrationDuration < 0) {
			// no configured duration: fall back to the view's haptic feedback
			if (kv != null) {
				kv.performHapticFeedback(
						HapticFeedbackConstants.KEYBOARD_TAP,
						HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
			}
		} else if (mVibrator != null) {
			// If a duration is set but no vibrator exists, no feedback is given.
			mVibrator.vibrate(mKeypressVibrationDuration);
		}
	}

	class OptionMenuClickListener implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			isShowing = false;
			capsEnabled = false;
			Utils.wordExist = true;
			if (contentLayout.getVisibility() == View.VISIBLE)
				contentLayout.setVisibility(View.GONE);

			contentLayout.removeAllViews();

			// emojiVisible makes this listener a toggle. The first click opens the option layout,
			// and the second click restores the keyboard.
			if (!emojiVisible) {
				addoptionLayout();
				emojiVisible = true;
				isStickerOpen = true;
			} else {
				// hasComposing marks that the editor keyboard replaced the main one. SelectQuery
				// rebuilds the main keyboard before it is put back on kv.
				if (hasComposing) {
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

				r2.removeView(emojiGrid);

				emojiLayout.setVisibility(View.GONE);

			}

		}

	}

	class ToggleLayoutClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// capsEnabled is used here as the open/closed flag for the alternate layout, and it
			// also sets emojiVisible. Both branches take the emoji views out of r2 first.
			if (!capsEnabled) {
				capsEnabled = true;
				emojiVisible = true;
				Utils.wordExist = true;
				kv.setVisibility(View.GONE);

				if (candidateLayout.getVisibility() == View.VISIBLE)
					candidateLayout.setVisibility(View.GONE);

				r2.removeView(emojiGrid);
				r2.removeView(emojiView);
				r2.removeView(emojiListView);
				emojiLayout.setVisibility(View.GONE);
				optionMenus.setVisibility(View.GONE);
				contentLayout.setVisibility(View.GONE);

				contentLayout.removeAllViews();
				addLayout();
			} else {
				capsEnabled = false;
				emojiVisible = false;
				if (candidateLayout.getVisibility() == View.VISIBLE)
					candidateLayout.setVisibility(View.GONE);
	
				r2.removeView(emojiGrid);
				r2.removeView(emojiView);
				r2.removeView(emojiListView);
				emojiLayout.setVisibility(View.GONE);
				optionMenus.setVisibility(View.GONE);

				kv.setVisibility(View.VISIBLE);
				contentLayout.setVisibility(View.GONE);
				kv.setAnimation(AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.fadein));
				if (hasComposing) {
					SelectQuery();
					kv.setKeyboard(keyboard);
				}

			}
		}

	}

	class KeyboardLayoutClickListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			isStickerOpen = false;
			setkeyboardLayoutData();
		}

	}

	class ThemeSettingClickListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			isStickerOpen = false;

			Intent theme_intent = new Intent(getApplicationContext(),
					ThemeActivity.class);
			theme_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			theme_intent.putExtra("flgbool", true);
			startActivity(theme_intent);
			optionMenus.removeAllViews();
		}

	}

	class FontSettingClickListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			isStickerOpen = false;
			Intent font_intent = new Intent(getApplicationContext(),
					FontActivity.class);
			font_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			font_intent.putExtra("fontflg", true);
			startActivity(font_intent);
			optionMenus.removeAllViews();
		}

	}

	class KeypadSettingClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			isStickerOpen = false;
			Intent keypad_intent = new Intent(getApplicationContext(),
					KeypadSettingActivity.class);
			keypad_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			keypad_intent.putExtra("backflg", true);
			startActivity(keypad_intent);
			optionMenus.removeAllViews();
		}

	}

	class EditorKeyboardClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			isStickerOpen = false;
			if (keyboardLayout.getVisibility() == View.GONE) {

				hintWordLayout.setVisibility(View.GONE);
				keyboardLayout.setVisibility(View.VISIBLE);
			}
			if (candidateLayout.getVisibility() == View.VISIBLE)
				candidateLayout.setVisibility(View.GONE);

			r2.removeView(emojiGrid);
			r2.removeView(emojiView);
			r2.removeView(emojiListView);
			emojiLayout.setVisibility(View.GONE);
			optionMenus.setVisibility(View.GONE);
			contentLayout.setVisibility(View.GONE);
			kv.setVisibility(View.VISIBLE);
			keyboard = new MyKeyBoard(getApplicationContext(),
					R.xml.editor, keyboardMode, 1);
			kv.setKeyboard(keyboard);
			// Set so that closing the option or alternate layout restores the main keyboard
			// through SelectQuery.
			hasComposing = true;
		}
	}

	private SpeechRecognizer speech = null;

	/**
	 * doInBackground writes the candidates field, and onPostExecute reads it on the UI thread.
	 * currentWord is read on both threads and may change in between.
	 */
	class myAsyncTask extends AsyncTask<Void, Integer, Void> {

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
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

			if (currentWord.equals("")) {
				ArrayList<String> sugList = new ArrayList<String>();
				// A single empty entry clears the hint strip when there is no word.
				sugList.add("");
				hintList.setAdapter(Utils.setSuggestionAdapter(
						getApplicationContext(), sugList, selectedCandidate,
						hintList.getWidth()));
			} else if (candidates.size() >= 1) {

				// Sorts the shared list in place, ignoring case.
				Collections.sort(candidates, new CaseInsensitiveComparator());
				hintList.setAdapter(Utils.setSuggestionAdapter(
						getApplicationContext(), candidates, selectedCandidate,
						hintList.getWidth()));

			} else if (candidates.size() <= 0) {
				candidates = null;
				candidates = new ArrayList<String>();
				candidates.add(currentWord);
				// This exact string is a sentinel that SuggestionClickListener compares against.
				// Both places must change together.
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

	boolean appendMode = false;
	String currentWord = "";

	class SuggestionClickListener implements
			AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> a, View arg1, int p, long arg3) {
			appendMode = false;
			String selectedWord = (String) a.getItemAtPosition(p);
			// Taps are ignored once currentWord is empty.
			if (!currentWord.equals("")) {

				// Saves the typed word so that a shake can restore it afterwards.
				lastWord = currentWord;
				if (selectedWord.equals("Touch to add")) {

					if (!Utils.SuggestionWords.contains(currentWord
							.toLowerCase())) {
						// Words are stored lower-case and added only once.
						Utils.SuggestionWords.add(currentWord.toLowerCase());
					}
					Toast.makeText(getApplicationContext(),
							"Word Added Successfully", Toast.LENGTH_LONG)
							.show();
					getCurrentInputConnection().commitText(" ", 0);

				} else if (!candidates.contains("Touch to add")) {
					String commitwithh = "";
					CharSequence ssb = getCurrentInputConnection()
							.getExtractedText(new ExtractedTextRequest(), 0).text;
					CharSequence ssbCursor = "";
					if (ssb.toString().contains(" ")) {
						ssbCursor = getCurrentInputConnection()
								.getTextBeforeCursor(Integer.MAX_VALUE, 0);
					}

					getCurrentInputConnection().deleteSurroundingText(
							ssb.toString().length(), 0);
					commitwithh = ssbCursor.toString().contains(" ") ? ssbCursor
							.toString().substring(
									0,
									ssbCursor.toString().lastIndexOf(" "))
							+ " " + selectedWord + " "
							: selectedWord + " ";
					getCurrentInputConnection().commitText(commitwithh, 0);
				} else {
					if (!Utils.SuggestionWords.contains(currentWord
							.toLowerCase())) {
						Utils.SuggestionWords.add(currentWord.toLowerCase());
					}
					Toast.makeText(getApplicationContext(),
							"Word Added Successfully", Toast.LENGTH_LONG)
							.show();
					getCurrentInputConnection().commitText(" ", 0);
				}
				currentWord = "";

				hintWordLayout.setVisibility(View.GONE);
				keyboardLayout.setVisibility(View.VISIBLE);
			}
		}

	}

	class SpeechToggleListener implements
			CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton compoundButton,
				boolean recording) {
			// The checked state drives start and stop. Results arrive later in onResults, which
			// resets the label and background.
			if (recording) {

				returnedText.setText("Listening...");
				SimpleIME.setRecordFlag(SimpleIME.this, false);

				progressBar.setVisibility(View.VISIBLE);
				progressBar.setIndeterminate(true);
				speech.startListening(recognizerIntent);
				toggleButton.setBackgroundResource(R.drawable.speak_presed);
			} else {

				emojiVisible = false;

				returnedText.setText("Please Wait");
				SimpleIME.setRecordFlag(SimpleIME.this, true);
				progressBar.setIndeterminate(false);
				progressBar.setVisibility(View.INVISIBLE);
				speech.stopListening();
				toggleButton.setBackgroundResource(R.drawable.speak_unpresed);
			}
		}

	}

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
			// Item ids are just positions, so they are not stable across changes to the data.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new holder is created on every call, but it is replaced by the tagged holder when
			// a view is recycled. The image and its listener are set again each time, and every
			// cell shows the same drawable.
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
