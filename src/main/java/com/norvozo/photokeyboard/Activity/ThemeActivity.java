/*
 * Lets the user pick a keyboard theme from images in the assets folder themes, shown in a list
 * whose rows lay each theme over a background image. onCreate must run init, bindView, addListner
 * and then bindListview, because the listeners and adapter need the views that bindView looks up.
 * Tapping a row shows a Facebook interstitial if one has loaded and saves the position as theme_no
 * on a worker thread. It then returns the position as the extra "selected" with RESULT_OK and
 * finishes. A new interstitial is requested on each onResume, and the settings icon opens a popup
 * leading to KeypadSettingActivity.
 */
package com.norvozo.photokeyboard.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.norvozo.photokeyboard.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ThemeActivity extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * File names under assets/themes; index i is both the row position and the theme number saved
	 * on a tap.
	 */
	String[] themeImages;
	private InterstitialAd interstitialAdFB;
	String[] backgroundImages;
	DisplayImageOptions displayOptions;
	ListView themeListView;
	ImageView settingsButton;
	ImageView backButton;
	ArrayList<String> themeUris = new ArrayList<String>();
	/**
	 * Looked up by theme position, so the background folder must hold at least as many files as
	 * themes whenever no photo is set.
	 */
	ArrayList<String> backgroundUris = new ArrayList<String>();
	int borderWidth;
	/**
	 * Decoded from files/keyboard_image.png only if that file exists, then used behind every row
	 * while Utils.isPhotoSet is true; if it stays null, the background view shows nothing.
	 */
	Bitmap keyboardImage = null;
	String keyboardImagePath = null;
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	int itemHeight;
	int itemPadding;

	String[] menuItems = { "Settings" };
	/**
	 * Set to 101 when a popup menu item is picked.
	 */
	protected int menuRequestCode;
	boolean backFlag;

	private void addListner() {
		backButton.setOnClickListener(new BackClickListener());
		settingsButton.setOnClickListener(new SettingsMenuClickListener());
	}

	private void bindListview() {
		// Preferences and editor are prepared here, before any row can be tapped, because
		// onItemClick writes theme_no through editor.
		preferences = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		editor = preferences.edit();

		initImageLoader(getApplicationContext());

		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

		// While loading, no placeholder is shown (resource 0); an empty URI shows opaque green and
		// a failed load shows opaque black. Images are cached in memory and on disc and decoded as
		// RGB_565, which takes two bytes per pixel.
		builder.showImageOnLoading(0)
				.showImageForEmptyUri(new ColorDrawable(0xFF00FF00))
				.showImageOnFail(new ColorDrawable(0xFF000000))
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565);

		displayOptions = builder.build();

		try {
			themeImages = getAssetFileNames("themes");

		} catch (IOException e) {

			e.printStackTrace();
		}
		for (String string : themeImages) {
			themeUris.add("assets://themes/" + string);
		}

		try {
			backgroundImages = getAssetFileNames("background");
		} catch (IOException e) {

			e.printStackTrace();
		}

		for (String string : backgroundImages) {
			backgroundUris.add("assets://background/" + string);
		}

		themeListView.setAdapter(new CustomAdapter());
		themeListView.setOnItemClickListener(this);

		// A saved keyboard photo is decoded at ARGB_8888, four bytes per pixel, unlike the RGB_565
		// list images.
		if (new File(getFilesDir().getAbsolutePath() + "/keyboard_image.png")
				.exists()) {
			keyboardImagePath = getFilesDir().getAbsolutePath()
					+ "/keyboard_image.png";
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			keyboardImage = BitmapFactory.decodeFile(keyboardImagePath,
					options);
		}
	}

	private void bindView() {
		backButton = (ImageView) findViewById(R.id.ivBackForActivityTheme);
		settingsButton = (ImageView) findViewById(R.id.ivKeyboardSettingForActivityTheme);
		themeListView = (ListView) findViewById(R.id.lvThemeForActivityTheme);
	}

	/**
	 * The first list() call only logs the count and the second returns the names; IOException is
	 * thrown if the folder cannot be listed.
	 */
	private String[] getAssetFileNames(String folder) throws IOException {

		Log.d("tag", "Asset : " + getAssets().list(folder).length);
		return getAssets().list(folder);
	}

	/**
	 * Row padding and border come from Utils.displayWidth: below 480 gives 5 and 1, below 700 gives 10
	 * and 2, otherwise 20 and 1. The launching intent must carry extras with "flgbool".
	 */
	private void init() {
		// Height of both images in a row, from Utils.DpToPx applied to 180.
		this.itemHeight = Utils.DpToPx(this, 180);
	
		
		
		if(Utils.displayWidth<480)
		{
			 itemPadding=5;
			 borderWidth = 1;
		}
	 else if(Utils.displayWidth<700)
	 {
			itemPadding=10;
			 borderWidth = 2;	
		}
	 
		 else
		 {
			  itemPadding=20;
			  borderWidth = 1;
		 }
		
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		backFlag = extras.getBoolean("flgbool");
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_theme);
		init();
		bindView();
		addListner();
		bindListview();

	}

	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Shows the interstitial first, then saves and applies the choice on a worker thread.
	 * Utils.setPhoto runs only when no photo is set and the position differs from the current
	 * selection, so tapping the theme already selected skips it. The result and finish() go
	 * through runOnUiThread after the preference is committed.
	 */
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		showFBInterstitial();
		new Thread(new Runnable() {

			public void run() {

				editor.putInt("theme_no", position);
				editor.commit();
				if (!Utils.isPhotoSet && Utils.selectedThemeNo != position) {
					Utils.setPhoto(getApplicationContext(), position);

				}
				Utils.selectedThemeNo = position;

				
				ThemeActivity.this.runOnUiThread(new Runnable() {

					public void run() {
						Intent intent = new Intent();
						// Resets Utils.flg_lang_change to 0 before the chosen position is
						// returned.
						Utils.flg_lang_change = 0;
						intent.putExtra("selected", position);
						setResult(RESULT_OK, intent);
						finish();

					}
				});

			}
		}).start();

	}

	/**
	 * One row per asset theme; the position serves as item id and theme number.
	 */
	class CustomAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return themeUris.size();
		}

		@Override
		public Object getItem(int position) {

			return themeUris.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Builds new views on every call; convertView is never reused.
			LinearLayout linearLayout = new LinearLayout(getApplicationContext());
			linearLayout.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
			
		

			RelativeLayout relativeLayout = new RelativeLayout(getApplicationContext());
			relativeLayout.setGravity(Gravity.CENTER);

			ImageView imageView = new ImageView(getApplicationContext());
			ImageView imageViewForBackground = new ImageView(getApplicationContext());

			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageViewForBackground.setScaleType(ImageView.ScaleType.FIT_XY);

			imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
			imageViewForBackground.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));

			ImageLoader.getInstance().displayImage(themeUris.get(position),
					imageView, displayOptions);
			// With a photo set, every row shows the same saved keyboard image behind its theme;
			// otherwise the background asset at the same index is shown.
			if (Utils.isPhotoSet)
				imageViewForBackground.setImageBitmap(keyboardImage);
			else
				ImageLoader.getInstance().displayImage(
						backgroundUris.get(position), imageViewForBackground,
						displayOptions);

			// The background is added first so that the theme image is drawn over it.
			relativeLayout.addView(imageViewForBackground);
			relativeLayout.addView(imageView);

			ImageView selectedImageView = new ImageView(getApplicationContext());
			selectedImageView.setBackgroundResource(R.drawable.selectedthemeimage);
			RelativeLayout.LayoutParams selectedViewParam = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			selectedViewParam.addRule(RelativeLayout.ALIGN_PARENT_TOP,
					RelativeLayout.TRUE);
			selectedViewParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
					RelativeLayout.TRUE);

			int left, top, right, bottom;
			// The selected row gets the selectedthemeimage marker at the top right, a different
			// border drawable and 5 px more padding on each side. For example, a display width of
			// 600 gives borderWidth 2, so the selected row has 7 px and the other rows 2 px.
			if (position == Utils.selectedThemeNo) {
				selectedImageView.setLayoutParams(selectedViewParam);
				relativeLayout.addView(selectedImageView);
				relativeLayout.setBackgroundResource(R.drawable.white_border1);
				left = borderWidth+5;
				top =  borderWidth+5;
				right = borderWidth+5;
				bottom = borderWidth+5;
			} else {
				relativeLayout.setBackgroundResource(R.drawable.white_border);
				left = borderWidth;
				top = borderWidth;
				right = borderWidth;
				bottom = borderWidth;

			}

			relativeLayout.setPadding(left, top, right, bottom);
		
			linearLayout.addView(relativeLayout);

			return linearLayout;
		}

	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	/**
	 * Creates a new ad object on every call and replaces the previous reference. Its listener
	 * callbacks are all empty, so a loaded ad does nothing until showFBInterstitial shows it.
	 */
	private void loadFBInterstitialAd() {
		interstitialAdFB = new InterstitialAd(this, getResources().getString(
				R.string.fb_interstitial));
		interstitialAdFB.setAdListener(new InterstitialAdListener() {

			public void onInterstitialDisplayed(Ad ad) {

			}

			public void onInterstitialDismissed(Ad ad) {

			}

			public void onError(Ad ad, AdError adError) {

			}

			public void onAdLoaded(Ad ad) {

			}

			public void onAdClicked(Ad ad) {

			}

			public void onLoggingImpression(Ad ad) {

			}
		});
		interstitialAdFB.loadAd();
	}

	@Override
	protected void onResume() {

		super.onResume();
		loadFBInterstitialAd();
	
	}

	@Override
	public void onStart() {

		super.onStart();
	}

	@Override
	protected void onStop() {

		super.onStop();
	}

	/**
	 * The back icon behaves like the system back key.
	 */
	class BackClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			onBackPressed();
		}
	}

	@SuppressLint("NewApi")
	public void openPopupMenu(Context context, final ImageView imageView) {

		LayoutInflater inflater = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = inflater.inflate(R.layout.popup, null);
		ListView listView = (ListView) popupView.findViewById(R.id.lvPopup);

		listView.setAdapter(new ArrayAdapter<String>(getApplicationContext(),
				R.layout.menu_list_items, R.id.textdata, menuItems));
		final PopupWindow popup = new PopupWindow(popupView,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setAnimationStyle(R.style.PauseDialogAnimation);

		int x = ((int) getResources().getDimension(R.dimen.popup_x));
		int y = (int) getResources().getDimension(R.dimen.popup_y);
		popup.showAsDropDown(imageView, x, y);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				menuRequestCode = 101;

				loadSetting();
				popup.dismiss();
			}
		});

	}

	class SettingsMenuClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			openPopupMenu(getApplicationContext(), settingsButton);

		}

	}

	/**
	 * Opens KeypadSettingActivity with backflg false while this activity stays open beneath it.
	 */
	private void loadSetting() {

		Intent intent = new Intent(getApplicationContext(),
				KeypadSettingActivity.class);
		intent.putExtra("backflg", false);
		startActivity(intent);

	}


	/**
	 * Does nothing if no ad object exists yet or its ad has not loaded, so a tap never waits for
	 * an ad.
	 */
	private void showFBInterstitial() {
		if (interstitialAdFB != null) {
			if (this.interstitialAdFB.isAdLoaded()) {
				interstitialAdFB.show();
			}
		}
	}

}
