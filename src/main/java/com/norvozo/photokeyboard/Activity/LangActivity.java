/*
 * Language screen that lists the keyboard layouts and gives access to the settings screen.
 * onCreate binds views and listeners, seeds Utils.langueges with three English entries when it is
 * empty, then fills a fixed list of display names and hands it to LangAdapter. The settings button
 * opens a one-item popup whose click launches KeypadSettingActivity with the backflg extra set to
 * false. Helpers build share and rating intents and check network state.
 */
package com.norvozo.photokeyboard.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.norvozo.photokeyboard.Adapter.LangAdapter;
import com.norvozo.photokeyboard.R;

import java.util.ArrayList;

public class LangActivity extends Activity {

	ImageView backButton;
	ImageView keyboardSettingButton;
	ListView languageList;
	/**
	 * Display names in the order addLanguages adds them; the first three match the layouts seeded
	 * into Utils.langueges.
	 */
	ArrayList<String> languages = new ArrayList<String>();

	/**
	 * Set to 101 just before the settings screen is launched from the popup.
	 */
	protected int pendingAction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lang);

		bindView();
		addListner();

		// Seeding only when the list is empty keeps repeated visits from adding duplicates. Each
		// entry is a name, a dot and an index, for example "English(AZERTY).1", and
		// Utils.setLangAdapter then receives this activity.
		if (Utils.langueges.size() <= 0) {
			Utils.langueges.add("English".concat(".") + 0);
			Utils.langueges.add("English(AZERTY)".concat(".") + 1);
			Utils.langueges.add("English(QWERTZ)".concat(".") + 2);
			Utils.setLangAdapter(LangActivity.this);
		}

		// A new activity instance starts with an empty languages field, so this fills it once per
		// onCreate.
		addLanguages();
		LangAdapter adapter = new LangAdapter(this, languages);
		languageList.setAdapter(adapter);
	}

	private void bindView() {
		backButton = (ImageView) findViewById(R.id.ivBackForActivityLang);
		keyboardSettingButton = (ImageView) findViewById(R.id.ivKeyboardSettingForActivityLang);
		languageList = (ListView) findViewById(R.id.lvLangForActivityLang);
	}

	private void addListner() {
		backButton.setOnClickListener(new LangBackClickListener());
		keyboardSettingButton
				.setOnClickListener(new KeyboardSettingClickListener());
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	class LangBackClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	}

	class KeyboardSettingClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The popup is anchored below the settings button.
			openPopupMenu(getApplicationContext(), keyboardSettingButton);
		}
	}

	/**
	 * Builds a plain-text share intent: the subject is the app name and the body is a
	 * recommendation with a store link made from the package name. It is shown through a chooser.
	 */
	private void loadShare() {
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("text/plain");
		i.putExtra(Intent.EXTRA_SUBJECT, getResources()
				.getString(R.string.app_name));
		String sAux = "\nLet me recommend you this application\n\n";
		sAux = sAux
				+ "https://play.google.com/store/apps/details?id="
				+ getPackageName() + " \n\n";
		i.putExtra(Intent.EXTRA_TEXT, sAux);
		startActivity(Intent.createChooser(i, "Choose one"));
	}

	private void loadRateUs() {
		Intent i = new Intent(Intent.ACTION_VIEW);
		// If no app handles the market scheme, startActivity throws ActivityNotFoundException.
		Uri u = Uri.parse("market://details?id=" + getPackageName());
		i.setData(u);
		startActivity(i);
	}

	private void loadSetting() {
		Intent intent = new Intent(getApplicationContext(),
				KeypadSettingActivity.class);
		// KeypadSettingActivity reads this flag in its init method.
		intent.putExtra("backflg", false);
		startActivity(intent);
	}

	/**
	 * Only one item exists, so the item click handler does not check the position and always opens
	 * settings.
	 */
	String[] popupItems = { "Settings" };

	@SuppressLint("NewApi")
	public void openPopupMenu(Context context, ImageView buttonPush) {
		LayoutInflater inflater = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.popup, null);
		ListView popupList = (ListView) layout.findViewById(R.id.lvPopup);
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
				getApplicationContext(), R.layout.menu_list_items,
				R.id.textdata, popupItems);
		popupList.setAdapter(arrayAdapter);

		final PopupWindow popup = new PopupWindow(layout,
				ViewGroup.LayoutParams.WRAP_CONTENT, // width
				ViewGroup.LayoutParams.WRAP_CONTENT, // height
				true); // Is focusable

		// With a background drawable set, the focusable popup can be dismissed by touching outside
		// it.
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setAnimationStyle(R.style.PauseDialogAnimation);
		// getDimension returns pixels as a float, which is truncated to an int for the drop-down
		// offsets.
		popup.showAsDropDown(buttonPush,
				(int) getResources().getDimension(R.dimen.popup_x),
				(int) getResources().getDimension(R.dimen.popup_y));
		popupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				pendingAction = 101;
				loadSetting();
				popup.dismiss();

			}
		});
	}

	/**
	 * Returns true only when an active network exists and is connected or connecting; with no
	 * active network, getActiveNetworkInfo returns null and the result is false.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	/**
	 * Appends 46 fixed display names in list order; the last three are written as Unicode escapes.
	 */
	public void addLanguages() {
		languages.add("English");
		languages.add("English(AZERTY)");
		languages.add("English(QWERTZ)");
		languages.add("Arabic");
		languages.add("Bulgarian");
		languages.add("Catalan");
		languages.add("Croatian");
		languages.add("Czech");
		languages.add("Danish");
		languages.add("Dutch");
		languages.add("Dutch(België)");
		languages.add("French");
		languages.add("Finnish");
		languages.add("Georgian");
		languages.add("German");
		languages.add("Greek");
		languages.add("Hebrew");
		languages.add("Hindi");
		languages.add("Hungarian");
		languages.add("Indonesian");
		languages.add("Italian");
		languages.add("Japanese");
		languages.add("Korean");
		languages.add("Korean(한국어)");
		languages.add("Lithuanian");
		languages.add("Malay");
		languages.add("Norwegian");
		languages.add("Persian");
		languages.add("Polish");
		languages.add("Portuguese");
		languages.add("Romanian");
		languages.add("Russian");
		languages.add("Serbian");
		languages.add("Spanish");
		languages.add("Slovak");
		languages.add("Swedish");
		languages.add("Tagalog");
		languages.add("Thai");
		languages.add("Turkish");
		languages.add("Turkish(F key)");
		languages.add("Ukrainian");
		languages.add("Urdu");
		languages.add("Vietnamese");
		languages.add("\u5009\u9821");
		languages.add("\u6ce8\u97f3");
		languages.add("\u901f\u9821");
	}
}
