/*
 * Settings screen for the keyboard: on/off switches, sound volume, portrait and landscape keyboard
 * heights, and the key text and preview colors of the selected theme. onCreate calls init,
 * findViewByID, setUpHeightAndColorViews and then addListner, in that order, because addListner
 * attaches listeners to views that the earlier steps look up. Screens and checkboxes start from
 * static fields on Utils, and every change writes back both to those fields and to the default
 * SharedPreferences with commit. Color changes follow one path: a pick listener seeds
 * selectedColor, showColorPicker opens AmbilWarnaDialog, and its onOk stores the choice and calls
 * applyColor.
 */
package com.norvozo.photokeyboard.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvozo.photokeyboard.R;
import com.norvozo.photokeyboard.colorPicker.AmbilWarnaDialog;
import com.rey.material.widget.CheckBox;
import com.rey.material.widget.Slider;

public class KeypadSettingActivity extends Activity {
	ImageView backButton;
	CheckBox autoCapitalizationBox;
	CheckBox popupCheckBox;
	CheckBox vibrateCheckBox;
	CheckBox soundCheckBox;
	CheckBox suggestionCheckBox;
	View textColorView;
	View previewColorView;
	Slider portraitHeightSlider;
	Slider landscapeHeightSlider, volumeSlider;

	/**
	 * Color shared by the pick listeners, the dialog and applyColor; both pick listeners overwrite
	 * it before the dialog opens, so the initial yellow is only a placeholder until the first
	 * pick.
	 */
	int selectedColor = 0xffffff00;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;

	int portraitDefaultHeight = 0;
	int landscapeDefaultHeight = 0;
	boolean backFlag = false;
	/**
	 * Pixel sizes filled by init: screenWidth is always the short side and screenHeight the long
	 * side, so the height formulas give the same result in either orientation.
	 */
	int screenWidth = 0;
	int screenHeight = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_keypad_setting);

		init();
		findViewByID();
		setUpHeightAndColorViews();
		addListner();
	}

	private void init() {
		Display display = ((WindowManager) this.getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		// The long side is the portrait height and the short side the landscape one, whichever
		// orientation the activity starts in. Example: for a 1080x1920 display,
		// portraitDefaultHeight is 640 and landscapeDefaultHeight is 540.
		portraitDefaultHeight = Math.max(dm.heightPixels, dm.widthPixels) / 3;
		landscapeDefaultHeight = Math.min(dm.heightPixels, dm.widthPixels) / 2;
		screenWidth = Math.min(dm.heightPixels, dm.widthPixels);
		screenHeight = Math.max(dm.heightPixels, dm.widthPixels);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// One editor is shared by every listener, and each change is written with commit, so it is
		// saved synchronously before the handler returns.
		prefsEditor = prefs.edit();

		try {
			// getExtras returns null when the activity is started without extras, so this throws
			// and the catch falls back to false.
			backFlag = this.getIntent().getExtras().getBoolean("backflg");
		} catch (Exception ex) {
			backFlag = false;
			ex.printStackTrace();
		}
	}

	private void findViewByID() {
		backButton = (ImageView) findViewById(R.id.ivBackForSetting);
		autoCapitalizationBox = (CheckBox) findViewById(R.id.cbAutoCapitalizationForSetting);
		popupCheckBox = (CheckBox) findViewById(R.id.cbPopupKeyPressForSetting);
		vibrateCheckBox = (CheckBox) findViewById(R.id.cbVibrateKeyPressForSetting);
		soundCheckBox = (CheckBox) findViewById(R.id.cbSoundKeyPressForSetting);
		suggestionCheckBox = (CheckBox) findViewById(R.id.cbSuggetionKeyPressForSetting);
		volumeSlider = (Slider) findViewById(R.id.sbSoundVolumeForSetting);

		// Checkbox states mirror the Utils static flags rather than reading SharedPreferences
		// again here.
		if (Utils.isSuggestionOn) {
			suggestionCheckBox.setChecked(true);
		} else {
			suggestionCheckBox.setChecked(false);
		}

		if (Utils.isSoundOn) {
			soundCheckBox.setChecked(true);
		} else {
			soundCheckBox.setChecked(false);
		}
		if (Utils.isVibrateOn) {
			vibrateCheckBox.setChecked(true);
		} else {
			vibrateCheckBox.setChecked(false);
		}
		if (Utils.isPreviewEnabled) {
			popupCheckBox.setChecked(true);
		} else {
			popupCheckBox.setChecked(false);
		}
		if (Utils.isCapsOn) {
			autoCapitalizationBox.setChecked(true);
		} else {
			autoCapitalizationBox.setChecked(false);
		}

		// The 0 to 100 range matches Utils.progress, which VolumeChangeListener divides by 100 to
		// get the effect volume.
		volumeSlider.setValueRange(0, 100, true);
		volumeSlider.setValue(Utils.progress, true);

	}

	private void setUpHeightAndColorViews() {

		portraitHeightSlider = (Slider) findViewById(R.id.sbPortraitHeightForSetting);
		// Five discrete steps, 0 to 4, each turned into a pixel height by the listener in
		// addListner.
		portraitHeightSlider.setValueRange(0, 4, true);
		// -1 means no portrait height chosen yet: the height becomes the default plus DpToPx(20),
		// for example 640 plus that value on a 1080x1920 display, and the slider shows step 1;
		// otherwise the saved step is restored.
		if (Utils.DynamicKeyboardHeight == -1) {
			Utils.DynamicKeyboardHeight = portraitDefaultHeight
					+ (1 * Utils.DpToPx(getApplicationContext(), 20));
			portraitHeightSlider.setValue(1, true);
		} else {
			portraitHeightSlider.setValue(Utils.progressDefault, true);
		}

		landscapeHeightSlider = (Slider) findViewById(R.id.sbLanscapeHeightForSetting);
		landscapeHeightSlider.setValueRange(0, 4, true);
		// Unset or still at the initial value: reset to the default landscape height
		if (Utils.DynamicKeyboardHeightLandScape == -1
				|| Utils.DynamicKeyboardHeightLandScape == landscapeDefaultHeight
						+ (1 * Utils.DpToPx(getApplicationContext(), 20))) {
			Utils.DynamicKeyboardHeightLandScape = landscapeDefaultHeight
					+ (1 * Utils.DpToPx(getApplicationContext(), 20));
			// Step 2 is the slider position whose listener case yields landscapeDefaultHeight.
			landscapeHeightSlider.setValue(2, true);
		} else {
			landscapeHeightSlider.setValue(Utils.progressDefaultLand, true);
		}

		textColorView = findViewById(R.id.textColorview);
		previewColorView = findViewById(R.id.previewColorview);

		// The cast below needs roundrect to inflate as a GradientDrawable; Color.parseColor throws
		// IllegalArgumentException if the stored theme string is not a valid color.
		textColorView.setBackgroundResource(R.drawable.roundrect);
		GradientDrawable bgShape = (GradientDrawable) textColorView
				.getBackground();
		bgShape.setColor(Color.parseColor(Utils.tmpthemeTextColor[Utils.selectedThemeNo]));

		previewColorView.setBackgroundResource(R.drawable.roundrect);
		GradientDrawable bgShape1 = (GradientDrawable) previewColorView
				.getBackground();
		bgShape1.setColor(Color.parseColor(Utils.tmppreviewTextColor[Utils.selectedThemeNo]));

		findViewById(R.id.tvChooseKeyColorForSetting).setOnClickListener(
				new PickTextColorListener());
		findViewById(R.id.tvChoosePreviewKeyColorForSetting)
				.setOnClickListener(new PickPreviewColorListener());
	}

	@SuppressLint("ClickableViewAccessibility")
	private void addListner() {
		((TextView) findViewById(R.id.tvSuggetionKeyPressForSetting)).setOnClickListener(
				new SuggestionToggleListener());
		((TextView) findViewById(R.id.tvSoundKeyPressForSetting)).setOnClickListener(
				new SoundToggleListener());
		((TextView) findViewById(R.id.tvVibrateKeyPressForSetting)).setOnClickListener(
				new VibrateToggleListener());
		((TextView) findViewById(R.id.tvPopupKeyPressForSetting)).setOnClickListener(
				new PopupToggleListener());
		((TextView) findViewById(R.id.tvAutoCapitalizationForSetting))
				.setOnClickListener(new CapsToggleListener());

		// Volume, switch and height changes all take effect immediately; there is no separate save
		// step.
		volumeSlider.setOnPositionChangeListener(new VolumeChangeListener());

		backButton.setOnClickListener(new KeypadBackClickListener());

		// Set height
		portraitHeightSlider
				.setOnPositionChangeListener(new Slider.OnPositionChangeListener() {

					@Override
					public void onPositionChanged(Slider view,
							boolean fromUser, float oldPos, float newPos,
							int oldValue, int newValue) {

						int keyDynamicHeight = 0;

						// Maps the step to a height from the long side. Example with screenHeight
						// 1920 and DpToPx(140) giving 420: step 0 is (1920 - 420) / 2.5 = 600,
						// step 1 is 640, and steps 2 to 4 subtract the 350, 280 and 240 dp offsets
						// from 1920.
						switch (newValue) {
						case 0:
							keyDynamicHeight = (int) ((screenHeight - Utils
									.DpToPx(getApplicationContext(), 140)) / 2.5);
							break;
						case 1:
							keyDynamicHeight = portraitDefaultHeight;
							break;
						case 2:
							keyDynamicHeight = (screenHeight - Utils.DpToPx(
									getApplicationContext(), 350));
							break;
						case 3:
							keyDynamicHeight = (screenHeight - Utils.DpToPx(
									getApplicationContext(), 280));
							break;
						case 4:
							keyDynamicHeight = (screenHeight - Utils.DpToPx(
									getApplicationContext(), 240));
							break;

						default:
							keyDynamicHeight = portraitDefaultHeight;
						}

						// The step is stored alongside the height so setUpHeightAndColorViews can
						// put the slider back at the same position next time.
						Utils.DynamicKeyboardHeight = keyDynamicHeight;
						Utils.progressDefault = newValue;

						prefsEditor.putInt("keyboardHeight",
								Utils.DynamicKeyboardHeight);
						prefsEditor.putInt("progressDefault", newValue);
						prefsEditor.commit();

					}
				});

		// setOnClickListener keeps one listener per view, so this replaces the
		// KeypadBackClickListener set above; both call onBackPressed.
		findViewById(R.id.ivBackForSetting).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						onBackPressed();
					}
				});

		landscapeHeightSlider
				.setOnPositionChangeListener(new Slider.OnPositionChangeListener() {

					@Override
					public void onPositionChanged(Slider view,
							boolean fromUser, float oldPos, float newPos,
							int oldValue, int newValue) {

						int keyDynamicHeightLand = 0;

						// Maps the step to a height from the short side. Example with screenWidth
						// 1080 and a default of 540: step 0 is 540 - DpToPx(20), step 1 is 540 -
						// DpToPx(15) since newValue is 1, step 2 is 540, and steps 3 and 4 are
						// 1080 minus DpToPx(135) or DpToPx(115).
						switch (newValue) {
						case 0:
							keyDynamicHeightLand = landscapeDefaultHeight
									- (1 * Utils.DpToPx(
											getApplicationContext(), 20));
							break;
						case 1:
							keyDynamicHeightLand = landscapeDefaultHeight
									- (newValue * Utils.DpToPx(
											getApplicationContext(), 15));
							break;
						case 2:
							keyDynamicHeightLand = landscapeDefaultHeight;
							break;
						case 3:
							keyDynamicHeightLand = screenWidth
									- (Utils.DpToPx(getApplicationContext(),
											135));
							break;
						case 4:
							keyDynamicHeightLand = screenWidth
									- (Utils.DpToPx(getApplicationContext(),
											115));
							break;

						default:
							keyDynamicHeightLand = landscapeDefaultHeight;
						}

						Utils.DynamicKeyboardHeightLandScape = keyDynamicHeightLand;
						Utils.progressDefaultLand = newValue;

						prefsEditor.putInt(
								"keyboardHeightLand",
								Utils.DynamicKeyboardHeightLandScape);
						prefsEditor.putInt("progressDefaultLand", newValue);
						prefsEditor.commit();
					}
				});
	}

	/**
	 * Turns selectedColor into a #RRGGBB string for the current theme, saves the whole color array
	 * and repaints the swatch. isText picks the key text colors, otherwise the preview colors.
	 */
	void applyColor(boolean isText) {
		if (isText) {
			// %08x gives eight hex digits and the last six are kept, dropping alpha: 0xff336699
			// becomes "Current color: ff336699" and then "#336699".
			String colorString = String.format("Current color: %08x",
					selectedColor);
			Utils.tmpthemeTextColor[Utils.selectedThemeNo] = "#"
					+ colorString.substring(colorString.length() - 6,
							colorString.length());

			StringBuilder data = new StringBuilder();

			// Every entry is followed by a comma, so the stored string ends with one, for example
			// "#ffffff,#336699,".
			for (String string : Utils.tmpthemeTextColor) {
				data.append(string).append(",");
			}
			prefsEditor.putString("textcolor", data.toString());
			prefsEditor.commit();

			GradientDrawable bgShape = (GradientDrawable) textColorView.getBackground();
			bgShape.setColor(Color.parseColor(Utils.tmpthemeTextColor[Utils.selectedThemeNo]));
			
		} else {
			String colorString1 = String.format("Current color: %08x",
					selectedColor);
			Utils.tmppreviewTextColor[Utils.selectedThemeNo] = "#"
					+ colorString1.substring(colorString1.length() - 6,
							colorString1.length());

			StringBuilder data = new StringBuilder();

			for (String string : Utils.tmppreviewTextColor) {
				data.append(string).append(",");
			}
			prefsEditor.putString("previewtextcolor", data.toString());
			prefsEditor.commit();
			
			GradientDrawable bgShape1 = (GradientDrawable) previewColorView.getBackground();
			bgShape1.setColor(Color.parseColor(Utils.tmppreviewTextColor[Utils.selectedThemeNo]));
		}

	}

	/**
	 * Opens the picker starting at selectedColor; isText is final so the anonymous listener can
	 * pass it on to applyColor. Cancelling leaves selectedColor and the stored colors unchanged.
	 */
	void showColorPicker(boolean supportsAlpha, final boolean isText) {
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, selectedColor,
				supportsAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {

					@Override
					public void onOk(AmbilWarnaDialog dialog, int color) {
						Toast.makeText(getApplicationContext(),
								"Color Successfully Set", Toast.LENGTH_SHORT)
								.show();
						selectedColor = color;
						applyColor(isText);
					}

					@Override
					public void onCancel(AmbilWarnaDialog dialog) {

					}
				});
		dialog.show();
	}

	/**
	 * Each toggle listener follows the same steps: flip the checkbox, commit its new state under
	 * its own preference key, then copy it into the matching Utils flag. Here the key is
	 * capsEnable.
	 */
	class CapsToggleListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (autoCapitalizationBox.isChecked()) {
				autoCapitalizationBox.setChecked(false);
			} else {
				autoCapitalizationBox.setChecked(true);
			}

			prefsEditor.putBoolean("capsEnable",
					autoCapitalizationBox.isChecked());
			prefsEditor.commit();

			Utils.isCapsOn = autoCapitalizationBox.isChecked();
		}
	}

	class PickPreviewColorListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Seeds the picker from Utils.previewTextColor for the selected theme, while
			// applyColor writes its result into Utils.tmppreviewTextColor.
			selectedColor = Color
					.parseColor(Utils.previewTextColor[Utils.selectedThemeNo]);
			showColorPicker(false, false);
		}
	}

	class PickTextColorListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			selectedColor = Color
					.parseColor(Utils.themeTextColor[Utils.selectedThemeNo]);
			showColorPicker(false, true);
		}
	}

	class PopupToggleListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (popupCheckBox.isChecked()) {
				popupCheckBox.setChecked(false);
			} else {
				popupCheckBox.setChecked(true);
			}
			// Popup preview state is saved under prevEnable.
			prefsEditor.putBoolean("prevEnable", popupCheckBox.isChecked());
			prefsEditor.commit();

			Utils.isPreviewEnabled = popupCheckBox.isChecked();
		}
	}

	class VibrateToggleListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (vibrateCheckBox.isChecked()) {
				vibrateCheckBox.setChecked(false);
			} else {
				vibrateCheckBox.setChecked(true);
			}
			// Vibration state is saved under vibEnable.
			prefsEditor.putBoolean("vibEnable", vibrateCheckBox.isChecked());
			prefsEditor.commit();

			Utils.isVibrateOn = vibrateCheckBox.isChecked();
		}
	}

	class SoundToggleListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (soundCheckBox.isChecked()) {
				soundCheckBox.setChecked(false);
			} else {
				soundCheckBox.setChecked(true);
			}

			// Sound state is saved under soundEnable.
			prefsEditor.putBoolean("soundEnable", soundCheckBox.isChecked());
			prefsEditor.commit();

			Utils.isSoundOn = soundCheckBox.isChecked();
		}
	}

	class SuggestionToggleListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (suggestionCheckBox.isChecked()) {
				suggestionCheckBox.setChecked(false);
			} else {
				suggestionCheckBox.setChecked(true);
			}

			// Suggestion state is saved under suggestionEnable.
			prefsEditor.putBoolean("suggestionEnable",
					suggestionCheckBox.isChecked());
			prefsEditor.commit();

			Utils.isSuggestionOn = suggestionCheckBox.isChecked();
		}
	}

	class VolumeChangeListener implements Slider.OnPositionChangeListener {
		@Override
		public void onPositionChanged(Slider view, boolean fromUser,
				float oldPos, float newPos, int oldValue, int newValue) {
			Utils.progress = newValue;
			// Converts the 0 to 100 step into a 0.0 to 1.0 level, for example 35 gives 0.35; both
			// the step and the level are saved.
			Utils.mFxVolume = Utils.progress / 100f;

			prefsEditor.putInt("progress", Utils.progress);
			prefsEditor.putFloat("soundLevel", Utils.mFxVolume);
			prefsEditor.commit();
		}
	}

	class KeypadBackClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	}
}
