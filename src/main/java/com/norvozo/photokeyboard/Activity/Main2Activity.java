/*
 * Runs the start screen of a photo keyboard, where buttons lead to enabling the input method,
 * choosing it as the default, and the image, theme, language, font and keyboard-settings screens.
 * Each button click plays one shared shake animation, and that animation's end listener opens the
 * target screen, usually followed by an interstitial ad if one has loaded. onCreate sets up the
 * ads, stores screen size in Utils, seeds default languages and templates into shared preferences
 * when none exist, and starts a background task that fills Utils.SuggestionWords from contacts,
 * the user dictionary and an asset word list. Window focus changes refresh whether the keyboard is
 * enabled and whether it is the default. The pause, stop and destroy methods use those two flags
 * to post a reminder notification.
 */
package com.norvozo.photokeyboard.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.provider.UserDictionary;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.norvozo.photokeyboard.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;

@SuppressLint({"NewApi", "DefaultLocale"})
public class Main2Activity extends Activity implements View.OnClickListener {
    // Name of the temporary photo file; init joins it with external storage or with the app files
    // directory to form mFileTemp.
    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpeg";
    // Static handle to the most recently created instance, assigned in init, so code outside this
    // activity can reach it.
    public static Activity act = null;
    public static File mFileTemp;
    ImageLoader imageLoader;
    ImageView keyboardSettingIcon;
    LinearLayout enableKeyboardButton, setInputButton, chooseImageButton, changeStyleButton, langButton, fontButton;
    ImageView backIcon;
    Animation shakeAnimation;
    PopupWindow popupWindow;
    // Cached result of KeyboardIsEnabled, refreshed in onWindowFocusChanged; it stays false until
    // the first focus change.
    boolean keyboardEnabled;
    // Cached result of KeyboardIsSet, refreshed together with keyboardEnabled; the set-input click
    // and the reminder notification checks read it.
    boolean keyboardSet;
    // Single popup entry; PopupItemClickListener maps position 0 to the keyboard settings screen.
    String[] menuItems = new String[]{"Settings"};
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    File keyboardImageFile;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAdMob;
    private InterstitialAd interstitialAdFB;
    // Records the last pressed button's view id, or 101 when the popup entry is chosen.
    private int id;

    // Converts the enabled input method list to one string and looks for this package name in it,
    // so it is a substring test rather than an exact match on a component.
    private boolean KeyboardIsEnabled() {
        return ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).getEnabledInputMethodList().toString().contains(getApplicationContext().getPackageName());
    }

    // Parses the system default input method setting into a ComponentName and compares it with
    // SimpleIME in this package; when no default is stored, the parse gives null and the result is
    // false.
    private boolean KeyboardIsSet() {
        return new ComponentName(getApplicationContext(), SimpleIME.class).equals(ComponentName.unflattenFromString(Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD)));
    }

    // Finishes wiring after bindView, sets the keyboard image path, and starts the dictionary load
    // only while Utils.dictionaryisLoad is false; that flag is set in
    // DictionaryLoad.onDictionaryLoaded once the task completes.
    private void addListner() {
        this.keyboardSettingIcon = (ImageView) findViewById(R.id.ivKeyboardSettingForStartActivity);
        this.keyboardSettingIcon.setOnClickListener(this);
        findViewById(R.id.btnFontForStartActivity).setOnClickListener(this);
        // DictionaryLoad checks whether this internal file exists, and seeds a default photo when
        // it is missing, so this path must be set before the task starts.
        this.keyboardImageFile = new File(getFilesDir().getAbsolutePath() + "/keyboard_image.png");
        if (!Utils.dictionaryisLoad) {
            new DictionaryLoad().execute(new String[]{"load"});
        }
    }

    // Looks up the six option buttons and the back icon and routes all of their clicks to onClick.
    private void bindView() {
        this.enableKeyboardButton = (LinearLayout) findViewById(R.id.btnEnableKeyboardForStartActivity);
        this.setInputButton = (LinearLayout) findViewById(R.id.btnSetInputForStartActivity);
        this.chooseImageButton = (LinearLayout) findViewById(R.id.btnChooseImageForStartActivity);
        this.changeStyleButton = (LinearLayout) findViewById(R.id.btnChangeStyleForStartActivity);
        this.langButton = (LinearLayout) findViewById(R.id.btnLangForStartActivity);
        this.fontButton = (LinearLayout) findViewById(R.id.btnFontForStartActivity);
        this.backIcon = (ImageView) findViewById(R.id.ivBackForMainActivity2);
        this.backIcon.setOnClickListener(this);
        this.enableKeyboardButton.setOnClickListener(this);
        this.setInputButton.setOnClickListener(this);
        this.chooseImageButton.setOnClickListener(this);
        this.langButton.setOnClickListener(this);
        this.changeStyleButton.setOnClickListener(this);
        this.fontButton.setOnClickListener(this);
    }

    // Sets up the image loader, the temporary photo location, the static instance and the screen
    // size before any view is bound.
    private void init() {
        initImageLoader(getApplicationContext());
        // Without external storage, the temp photo goes in the app files directory.
        mFileTemp = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME) : new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
        act = this;
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Screen height and width are stored in pixels of the default display for use by other
        // screens.
        Utils.screenHeight = metrics.heightPixels;
        Utils.screenWidth = metrics.widthPixels;
    }

    // Requests new content for the AdMob interstitial; it is called once at creation and again
    // from onAdClosed, so a later show call can find a loaded ad.
    private void loadAdmobAd() {
        this.mInterstitialAdMob.loadAd(new AdRequest.Builder().build());
    }

    // Opens the image chooser and then tries to show the Facebook interstitial; if no ad has
    // loaded, the screen simply opens without one.
    private void loadChooseImage() {
        Intent intent = new Intent(getApplicationContext(), ChooseImageActivity.class);
        intent.putExtra("NotificationFlg", false);
        startActivity(intent);
        showFBInterstitial();
    }

    // Builds a new Facebook interstitial and starts loading it; onResume calls this each time,
    // replacing the previous object, and its listener does nothing, so an error is not retried
    // until the next resume.
    private void loadFBInterstitialAd() {
        this.interstitialAdFB = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
        this.interstitialAdFB.setAdListener(new InterstitialAdListener() {
            public void onAdClicked(Ad ad) {

            }

            public void onAdLoaded(Ad ad) {

            }

            public void onError(Ad ad, AdError error) {
            }

            public void onInterstitialDismissed(Ad ad) {

            }

            public void onInterstitialDisplayed(Ad ad) {
            }

            public void onLoggingImpression(Ad ad) {

            }
        });
        this.interstitialAdFB.loadAd();
    }

    // Opens the font screen and then tries to show the AdMob interstitial.
    private void loadFontActivity() {
        Intent intent = new Intent(getApplicationContext(), FontActivity.class);
        intent.putExtra("fontflg", false);
        startActivity(intent);
        showAdmobInterstitial();
    }

    // Opens keyboard settings with backflg false and shows no ad.
    private void loadKeyboardSetting() {
        Intent intent = new Intent(getApplicationContext(), KeypadSettingActivity.class);
        intent.putExtra("backflg", false);
        startActivity(intent);
    }

    private void loadLanguageAcviity() {
        startActivity(new Intent(this, LangActivity.class));
        showFBInterstitial();
    }

    // Opens the system input method settings under request code 99; onActivityResult does not
    // forward a RESULT_OK result for that code.
    private void loadSetting() {
        startActivityForResult(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS), 99);
        showFBInterstitial();
    }

    // Opens the theme screen and then tries to show the AdMob interstitial.
    private void loadThemeActivity() {
        Intent intent = new Intent(getApplicationContext(), ThemeActivity.class);
        intent.putExtra("flgbool", false);
        startActivity(intent);
        showAdmobInterstitial();
    }

    // Registers each asset view of the native content ad layout, fills the text fields, the first
    // image and the logo, then binds the ad to the view with setNativeAd after those views are
    // registered.
    private void populateContentAdView(NativeContentAd nativeContentAd, NativeContentAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));
        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());
        // Only the first image is shown; when the list is empty, the image view keeps whatever the
        // layout gave it.
        List<NativeAd.Image> images = nativeContentAd.getImages();
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }
        NativeAd.Image logo = nativeContentAd.getLogo();
        if (logo == null) {
            // View.INVISIBLE keeps the logo's space in the layout.
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logo.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeContentAd);
    }

    // Creates the AdMob interstitial object and its listener without loading it; onCreate calls
    // loadAdmobAd right afterwards.
    private com.google.android.gms.ads.InterstitialAd createAdmobInterstitial() {
        com.google.android.gms.ads.InterstitialAd interstitialAdMob = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAdMob.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAdMob.setAdListener(new AdListener() {
            // Reloading as soon as the ad is closed keeps an ad ready for the next font, theme or
            // set-input click.
            public void onAdClosed() {
                Main2Activity.this.loadAdmobAd();
            }

            public void onAdLoaded() {

            }

            public void onAdOpened() {

            }
        });
        return interstitialAdMob;
    }

    // Shows the AdMob ad only when it exists and has finished loading; otherwise nothing happens.
    private void showAdmobInterstitial() {
        if (this.mInterstitialAdMob != null && this.mInterstitialAdMob.isLoaded()) {
            this.mInterstitialAdMob.show();
        }
    }

    // Same guard for the Facebook ad, which onResume recreates.
    private void showFBInterstitial() {
        if (this.interstitialAdFB != null && this.interstitialAdFB.isAdLoaded()) {
            this.interstitialAdFB.show();
        }
    }

    // Loads a native content ad and, when it arrives, inflates ad_content, fills it, and replaces
    // everything in fl_adplaceholder with it; a failed load is ignored, so the placeholder keeps
    // its layout content.
    private void showGOOGLEAdvance() {
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_native));
        builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                FrameLayout frameLayout = (FrameLayout) Main2Activity.this.findViewById(R.id.fl_adplaceholder);
                NativeContentAdView adView = (NativeContentAdView) Main2Activity.this.getLayoutInflater().inflate(R.layout.ad_content, null);
                Main2Activity.this.populateContentAdView(nativeContentAd, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });
        // Any video in the native ad starts with sound on.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(false).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);
        builder.withAdListener(new AdListener() {
            public void onAdFailedToLoad(int errorCode) {

            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    // Reads the wordlist asset line by line and adds each line in lower case without checking for
    // duplicates; onDictionaryLoaded later collapses repeats. An IOException stops reading and
    // keeps the words already added.
    public void AddDictionaryWord() {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open("wordlist.txt")));
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    reader.close();
                    return;
                }
                // One word per line is expected; the whole line, spaces included, becomes one
                // entry.
                Utils.SuggestionWords.add(line.toLowerCase());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Adds lower-cased contact display names and user dictionary words to Utils.SuggestionWords,
    // splitting any entry on single spaces, so a contact named "Ana Maria Lopez" adds "ana",
    // "maria" and "lopez". Each word is checked with contains first, so it is added once.
    public void getMobileData() {
        Cursor contactCursor = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        Cursor cursor;
        String entry;
        String name;
        // Both branches end with the same user dictionary query; the contact loop runs only when
        // there is at least one contact row.
        if (contactCursor.getCount() <= 0) {
            cursor = getContentResolver().query(UserDictionary.Words.CONTENT_URI, null, null, null, null);
        } else {
            while (contactCursor.moveToNext()) {
                // Rows with a null display name are skipped.
                entry = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                if (entry != null) {
                    if (entry.contains(" ")) {
                        String[] tempWords = entry.split(" ");
                        if (tempWords.length > 0) {
                            for (String part : tempWords) {
                                name = part.toLowerCase();
                                if (!Utils.SuggestionWords.contains(name)) {
                                    Utils.SuggestionWords.add(name);
                                }
                            }
                        }
                    } else {
                        name = entry.toLowerCase();
                        if (!Utils.SuggestionWords.contains(name)) {
                            Utils.SuggestionWords.add(name);
                        }
                    }
                }
            }
            cursor = getContentResolver().query(UserDictionary.Words.CONTENT_URI, null, null, null, null);
        }
        // User dictionary words go through the same split, lower-case and skip-if-present steps as
        // contact names.
        while (cursor.moveToNext()) {
            entry = cursor.getString(cursor.getColumnIndex(UserDictionary.Words.WORD));
            if (entry.contains(" ")) {
                String[] dictionarywords = entry.split(" ");
                if (dictionarywords.length > 0) {
                    for (String part : dictionarywords) {
                        String word = part.toLowerCase();
                        if (!Utils.SuggestionWords.contains(word)) {
                            Utils.SuggestionWords.add(word);
                        }
                    }
                }
            } else {
                String word = entry.toLowerCase();
                if (!Utils.SuggestionWords.contains(word)) {
                    Utils.SuggestionWords.add(word);
                }
            }
        }
        // Both cursors are closed only after every row has been read.
        contactCursor.close();
        cursor.close();
    }

    // Configures Universal Image Loader with thread priority 3, one cached size per image in
    // memory, MD5-named disk cache files, and LIFO order, so the newest requests are served first.
    public void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);

        this.imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result is passed to the superclass only when it is not RESULT_OK or when the
        // request code is 6. A RESULT_OK result for any other request, such as 99 from the input
        // settings screen, stops here.
        if (resultCode != RESULT_OK || requestCode == 6) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    // Marks the result as OK and finishes after the default back handling.
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_OK);
        finish();
    }

    @SuppressLint({"NewApi"})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBackForMainActivity2:
                finish();
                return;
            case R.id.ivKeyboardSettingForStartActivity:
                openPopupMenu(getApplicationContext(), this.keyboardSettingIcon);
                return;
            case R.id.btnChangeStyleForStartActivity:
                this.id = R.id.btnChangeStyleForStartActivity;
                this.changeStyleButton.startAnimation(this.shakeAnimation);
                // The listener is attached after startAnimation; the end callback arrives later,
                // so it is already in place.
                this.shakeAnimation.setAnimationListener(new ThemeAnimationListener());
                return;
            case R.id.btnChooseImageForStartActivity:
                this.id = R.id.btnChooseImageForStartActivity;
                this.chooseImageButton.startAnimation(this.shakeAnimation);
                this.shakeAnimation.setAnimationListener(new ChooseImageAnimationListener());
                return;
            case R.id.btnLangForStartActivity:
                this.id = R.id.btnLangForStartActivity;
                this.langButton.startAnimation(this.shakeAnimation);
                this.shakeAnimation.setAnimationListener(new LanguageAnimationListener());
                return;
            case R.id.btnFontForStartActivity:
                this.id = R.id.btnFontForStartActivity;
                this.fontButton.startAnimation(this.shakeAnimation);
                this.shakeAnimation.setAnimationListener(new FontAnimationListener());
                return;
            case R.id.btnSetInputForStartActivity:
                // Unlike the other buttons, this one shows the ad at click time, before the
                // animation.
                showAdmobInterstitial();

                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    this.setInputButton.startAnimation(this.shakeAnimation);
                    this.shakeAnimation.setAnimationListener(new Animation.AnimationListener() {
                        public void onAnimationEnd(Animation animation) {
                            // keyboardSet reflects the last focus change, not the current system
                            // setting.
                            if (Main2Activity.this.keyboardSet) {
                                Toast.makeText(Main2Activity.this.getApplicationContext(), "Keyboard is already set", Toast.LENGTH_SHORT).show();
                            } else {
                                // Shows the system picker, where the user can choose this keyboard
                                // as the current input method.
                                inputManager.showInputMethodPicker();
                            }
                        }

                        public void onAnimationRepeat(Animation animation) {
                        }

                        public void onAnimationStart(Animation animation) {
                        }
                    });
                    return;
                }
                // Reached only when the input method service is unavailable.
                Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
                return;
            // Any other view id lands here; of the views wired in this class, that is the
            // enable-keyboard button.
            default:
                this.id = R.id.btnEnableKeyboardForStartActivity;
                this.enableKeyboardButton.startAnimation(this.shakeAnimation);
                this.shakeAnimation.setAnimationListener(new EnableKeyboardAnimationListener());
                return;
        }
    }

    @SuppressLint({"NewApi"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen stays on while this activity is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_main2);

        // createAdmobInterstitial only builds the ad object; loadAdmobAd requests its content.
        mInterstitialAdMob = createAdmobInterstitial();
        loadAdmobAd();
        showGOOGLEAdvance();

        this.shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_animation);
        init();
        bindView();
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this);
        this.preferencesEditor = this.preferences.edit();
        // The saved lists are read first, so a later run in a new process does not seed over them.
        Utils.setStaticVariables(this);
        // With no languages saved, three English layouts are stored as "name.index" entries in a
        // JSON array under SelectedLanguages, with both the current and the selected index at 0,
        // the first entry.
        if (Utils.langueges.size() <= 0) {
            Utils.langueges.add("English.0");
            Utils.langueges.add("English(AZERTY).1");
            Utils.langueges.add("English(QWERTZ).2");
            this.preferencesEditor.putString("SelectedLanguages", new JSONArray(Utils.langueges).toString());
            this.preferencesEditor.putInt("CurrLang", 0);
            this.preferencesEditor.putInt("SelectLang", 0);
            this.preferencesEditor.commit();
        }
        // With no templates saved, Utils fills its defaults, which are stored as a string set, so
        // their order and any duplicates are not kept.
        if (Utils.TemplatsArray.size() <= 0) {
            Utils.ADDTempWordAsType();
            // A fresh editor is taken for the template write.
            this.preferencesEditor = this.preferences.edit();
            HashSet<String> temSet = new HashSet<>();
            temSet.addAll(Utils.TemplatsArray);
            this.preferencesEditor.putStringSet("templates", temSet);
            this.preferencesEditor.commit();
        }
        // Runs after the preference seeding, so DictionaryLoad starts only once the activity is
        // fully set up.
        addListner();
    }

    // Leaving with the keyboard enabled but not chosen as the default posts the reminder.
    protected void onDestroy() {
        if (this.keyboardEnabled && !this.keyboardSet) {
            sendNotification();
        }
        super.onDestroy();
    }

    // On API 21 and above, it takes the process name of the first entry from
    // getRunningAppProcesses; on older versions, it takes the package of the top task. If that
    // name differs from this package and the keyboard is enabled but not the default, the reminder
    // is posted.
    protected void onPause() {
        String topActivityName;
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT > 20) {
            topActivityName = activityManager.getRunningAppProcesses().get(0).processName;
        } else {
            topActivityName = activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
        }
        if (!topActivityName.equals(getApplicationContext().getPackageName().toString()) && this.keyboardEnabled && !this.keyboardSet) {
            sendNotification();
        }
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
        loadFBInterstitialAd();
    }

    // Runs the same check as onPause. Both may post the reminder, and each post uses
    // Utils.NOTIFICATION_ID, so a later one replaces the earlier one rather than stacking.
    protected void onStop() {
        String topActivityName;
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT > 20) {
            topActivityName = activityManager.getRunningAppProcesses().get(0).processName;
        } else {
            topActivityName = activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
        }
        if (!topActivityName.equals(getApplicationContext().getPackageName().toString()) && this.keyboardEnabled && !this.keyboardSet) {
            sendNotification();
        }
        super.onStop();
    }

    // Focus returns after the settings screen or the input picker closes, so the cached flags are
    // refreshed here on each focus change.
    public void onWindowFocusChanged(boolean hasFocus) {
        this.keyboardEnabled = KeyboardIsEnabled();
        this.keyboardSet = KeyboardIsSet();
        if (this.keyboardEnabled && this.keyboardSet) {
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @SuppressLint("NewApi")
    public void openPopupMenu(Context context, ImageView icon) {
        View popupView = ((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup, null);
        ListView list = (ListView) popupView.findViewById(R.id.lvPopup);
        list.setAdapter(new ArrayAdapter(getApplicationContext(), R.layout.menu_list_items, R.id.textdata, menuItems));
        // true makes the popup focusable.
        this.popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable lets the popup close on an outside touch or on back.
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        this.popupWindow.setAnimationStyle(R.style.PauseDialogAnimation);
        this.popupWindow.showAsDropDown(icon, (int) getResources().getDimension(R.dimen.popup_x), (int) getResources().getDimension(R.dimen.popup_y));
        list.setOnItemClickListener(new PopupItemClickListener());
    }

    // Posts a notification that reopens this activity with fromNotifClick set and clears itself
    // when tapped; the device then vibrates for 600 ms.
    public void sendNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        Intent intent = new Intent(getApplicationContext(), Main2Activity.class);
        intent.putExtra("fromNotifClick", true);
        // Request code 0 and flags 0 mean repeated posts reuse a matching PendingIntent.
        builder.setContentIntent(PendingIntent.getActivity(this, 0, intent, 0));
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        builder.setContentTitle("Set Input Method");
        builder.setContentText("you did not set input method of this keyboard");
        builder.setSubText("Tap to set it now.");
        builder.setAutoCancel(true);
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(Utils.NOTIFICATION_ID, builder.build());
        ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(600L);
    }

    // Raw-typed AsyncTask: doInBackground runs loadDictionary on a worker thread, and
    // onPostExecute hands its string to onDictionaryLoaded on the main thread.
    private class DictionaryLoad extends AsyncTask {
        private String resp = "load";

        /**
         * Marks the dictionary as loaded and removes duplicate words by copying them through a
         * HashSet, which also drops the original order; the result string is not used.
         */
        protected void onDictionaryLoaded(String result) {
            Utils.dictionaryisLoad = true;
            HashSet<String> temSet = new HashSet<>();
            temSet.addAll(Utils.SuggestionWords);
            Utils.SuggestionWords.clear();
            Utils.SuggestionWords.addAll(temSet);
        }

        /**
         * Seeds photo 0 when no keyboard image file exists, then adds contact and user dictionary
         * words before the asset word list. The params are ignored and the constant resp is
         * returned.
         */
        protected String loadDictionary(String... params) {
            if (!Main2Activity.this.keyboardImageFile.exists()) {
                Utils.setPhoto(Main2Activity.this.getApplicationContext(), 0);
            }
            Main2Activity.this.getMobileData();
            Main2Activity.this.AddDictionaryWord();
            return resp;
        }

        protected void onPreExecute() {
        }

        /**
         * Receives progress strings, but no shown code publishes progress, so it does nothing.
         */
        protected void reportProgress(String... updates) {
        }

        protected void onPostExecute(Object result) {
            onDictionaryLoaded((String) result);
        }

        protected Object doInBackground(Object[] params) {
            return loadDictionary((String[]) params);
        }

        /**
         * Forwards progress values, cast to strings, to reportProgress.
         */
        protected void onProgressUpdate(Object[] values) {
            reportProgress((String[]) values);
        }
    }

    class PopupItemClickListener implements AdapterView.OnItemClickListener {
        PopupItemClickListener() {
        }

        /**
         * Position 0, the only entry, sets id to 101, opens keyboard settings and closes the
         * popup; any other position is ignored.
         */
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (position) {
                case 0:
                    Main2Activity.this.id = 101;
                    Main2Activity.this.loadKeyboardSetting();
                    Main2Activity.this.popupWindow.dismiss();
                    return;
                default:
                    return;
            }
        }
    }

    class ThemeAnimationListener implements Animation.AnimationListener {
        /**
         * Opens the theme screen when the shake finishes.
         */
        public void onAnimationEnd(Animation animation) {
            Main2Activity.this.loadThemeActivity();
        }

        public void onAnimationRepeat(Animation animation) {
        }

        public void onAnimationStart(Animation animation) {
        }
    }

    class LanguageAnimationListener implements Animation.AnimationListener {
        /**
         * Opens the language screen when the shake finishes.
         */
        public void onAnimationEnd(Animation animation) {
            Main2Activity.this.loadLanguageAcviity();
        }

        public void onAnimationRepeat(Animation animation) {
        }

        public void onAnimationStart(Animation animation) {
        }
    }

    class FontAnimationListener implements Animation.AnimationListener {
        /**
         * Opens the font screen when the shake finishes.
         */
        public void onAnimationEnd(Animation animation) {
            Main2Activity.this.loadFontActivity();
        }

        public void onAnimationRepeat(Animation animation) {
        }

        public void onAnimationStart(Animation animation) {
        }
    }

    class ChooseImageAnimationListener implements Animation.AnimationListener {
        ChooseImageAnimationListener() {
        }

        /**
         * Opens the image chooser when the shake finishes.
         */
        public void onAnimationEnd(Animation animation) {
            Main2Activity.this.loadChooseImage();
        }

        public void onAnimationRepeat(Animation animation) {
        }

        public void onAnimationStart(Animation animation) {
        }
    }

    class EnableKeyboardAnimationListener implements Animation.AnimationListener {
        EnableKeyboardAnimationListener() {
        }

        /**
         * If the keyboard is already enabled, it shows a notice but still opens the input method
         * settings.
         */
        public void onAnimationEnd(Animation animation) {
            if (Main2Activity.this.keyboardEnabled) {
                Toast.makeText(Main2Activity.this.getApplicationContext(), "Keyboard is already enabled", Toast.LENGTH_SHORT).show();
            }
            Main2Activity.this.loadSetting();
        }

        public void onAnimationRepeat(Animation animation) {
        }

        public void onAnimationStart(Animation animation) {
        }
    }
}
