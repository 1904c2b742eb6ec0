/*
 * Holds the app's settings and shared lists as public statics that the keyboard, its adapters and
 * the screens read and write directly, so each process has one copy. Until setStaticVariables
 * runs, they hold their initial defaults rather than anything saved. The helpers write asset
 * backgrounds to the photo files, filter suggestions by prefix, build adapters over the shared
 * lists and size bitmaps.
 */
package com.norvozo.photokeyboard.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.norvozo.photokeyboard.Adapter.HintAdapter;
import com.norvozo.photokeyboard.Adapter.KeypadAdapter;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;

/**
 * Static state shared by the keyboard service and the app screens, and a few helpers.
 * setStaticVariables reloads the saved settings from the default SharedPreferences.
 */
public class Utils {

    public static final int NOTIFICATION_ID = 1;
    public static final int Noti_ID = 2;
    /**
     * 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms, one week.
     */
    public static final long sevendayMillisecond = 7L * 24 * 60 * 60 * 1000;
    // Repeat interval of the "set a photo" reminder: one day.
    public static final long iferaseNoficationThenCallMilliSecond = 24L * 60 * 60 * 1000;
    public static final int HourNotification = 10;
    public static final int MinuteNotification = 0;
    public static final int SecondNotification = 0;

    // Key text and key preview text colour for each of the 9 themes. The tmp arrays hold the
    // colours chosen in settings.
    public static final String[] themeTextColor = {"#ffffff", "#ffffff", "#ffff00", "#ffffff",
            "#00ffff", "#ffffff", "#ffcc00", "#ffffff", "#ccffcc"};
    public static final String[] previewTextColor = {"#000000", "#000000", "#000000", "#000000",
            "#000000", "#000000", "#000000", "#000000", "#000000"};
    /**
     * These are copies, so editing a tmp entry never changes the defaults that setStaticVariables
     * falls back on; entries are indexed by theme number, as selectedThemeNo is.
     */
    public static String[] tmpthemeTextColor = themeTextColor.clone();
    public static String[] tmppreviewTextColor = previewTextColor.clone();

    // One asset per FontActivity entry; entry 0 ("Default") uses the system typeface.
    public static final String[] fontFromAsset = {"", "fonts/Riesling Font.ttf",
            "fonts/Charming Font.ttf", "fonts/Maiden Orange Font.ttf",
            "fonts/Marketing Script Font.ttf", "fonts/Rechtman Script Font.ttf",
            "fonts/Podkova Font.ttf", "fonts/Play Font.ttf", "fonts/Monitorica-Rg Font.ttf",
            "fonts/Johanna Italic Font.ttf", "fonts/Serif-Regular.ttf", "fonts/Serif-Bold.ttf",
            "fonts/Gentle Touch Font.ttf", "fonts/Typewritter Font.ttf",
            "fonts/AYearWithoutRain Font.ttf", "fonts/Serif-Italic.ttf",
            "fonts/Serif-Bolditalic.ttf", "fonts/Pinyon Font.ttf", "fonts/AA TypeWritter Font.ttf",
            "fonts/Abricos Font.ttf", "fonts/Caesar Font.ttf", "fonts/London Font.ttf",
            "fonts/Calligraphia Font.ttf", "fonts/SloppyJoes Font.ttf",
            "fonts/MyHandwriting Font.ttf", "fonts/rousseau Font.ttf", "fonts/King Richard Font.ttf",
            "fonts/Alienoid Flux Font.ttf", "fonts/Concrete Shoes Font.ttf", "fonts/KG Only Font.ttf",
            "fonts/Twilight Font.ttf", "fonts/Kenny Font.ttf", "fonts/Redressed Font.ttf"};

    public static int selectedThemeNo = 0;
    public static int CurrentLang = 0;
    public static int selectedLang = 0;
    public static String selectLangName = "";
    public static int flg_lang_change = 0;
    public static int CurrentFontStyle = 0;
    public static boolean isCapsOn = true;
    public static boolean isPreviewEnabled = true;
    public static boolean isVibrateOn = true;
    public static boolean isSoundOn = true;
    public static boolean isSuggestionOn = true;
    public static int progress = 50;
    public static float mFxVolume = 0.5f;
    // -1 means no height chosen in settings yet.
    public static int DynamicKeyboardHeight = -1;
    public static int DynamicKeyboardHeightLandScape = -1;
    public static int progressDefault = 1;
    public static int progressDefaultLand = 2;
    public static boolean isPhotoSet = false;
    public static boolean fiveminNofication = false;
    public static long afterthisdayShowNotificationForPotrait = 0;

    public static int displayWidth = 0;
    public static int displayHeight = 0;
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static int checkheight = 0;
    public static View commonView;

    public static boolean dictionaryisLoad = false;
    public static boolean isSearchOpen = false;
    public static boolean deleteFlg = false;
    public static boolean wordExist = false;
    public static int tmp_flg = 0;
    public static String tempTemplateItem = "";

    /**
     * getSuggestion searches this list in its stored order.
     */
    public static ArrayList<String> SuggestionWords = new ArrayList<String>();
    // Entries are "Name.index", the index being the language's position in LangActivity.
    public static ArrayList<String> langueges = new ArrayList<String>();
    public static ArrayList<String> TemplatsArray = new ArrayList<String>();
    public static KeypadAdapter mainAdapter;

    public static void setStaticVariables(Context context) {
        // Every key's default equals the field's initial value, so a fresh install reads back the
        // same state the statics start with.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        selectedThemeNo = prefs.getInt("theme_no", 0);
        CurrentLang = prefs.getInt("CurrLang", 0);
        selectedLang = prefs.getInt("SelectLang", 0);
        flg_lang_change = prefs.getInt("layout", 0);
        CurrentFontStyle = prefs.getInt("CurrFontStyle", 0);
        isCapsOn = prefs.getBoolean("capsEnable", true);
        isPreviewEnabled = prefs.getBoolean("prevEnable", true);
        isVibrateOn = prefs.getBoolean("vibEnable", true);
        isSoundOn = prefs.getBoolean("soundEnable", true);
        isSuggestionOn = prefs.getBoolean("suggestionEnable", true);
        progress = prefs.getInt("progress", 50);
        mFxVolume = prefs.getFloat("soundLevel", 0.5f);
        DynamicKeyboardHeight = prefs.getInt("keyboardHeight", -1);
        DynamicKeyboardHeightLandScape = prefs.getInt("keyboardHeightLand", -1);
        progressDefault = prefs.getInt("progressDefault", 1);
        progressDefaultLand = prefs.getInt("progressDefaultLand", 2);
        // Stored as "#rrggbb,#rrggbb,...," by KeypadSettingActivity.
        tmpthemeTextColor = prefs.getString("textcolor", TextUtils.join(",", themeTextColor)).split(",");
        // String.split drops trailing empty strings, so a stored "#ffffff,#000000," yields two
        // entries and the trailing comma adds none. The default join has no trailing comma and
        // yields nine.
        tmppreviewTextColor = prefs.getString("previewtextcolor", TextUtils.join(",", previewTextColor)).split(",");
        isPhotoSet = prefs.getBoolean("isPhotoSet", false);
        fiveminNofication = prefs.getBoolean("fiveMinNoti", false);
        afterthisdayShowNotificationForPotrait = prefs.getLong("CurrentMiliSeconds", 0);
        // The list is cleared first so a reload replaces it rather than appending; JSON that fails
        // to parse leaves it empty and is only logged.
        langueges.clear();
        try {
            JSONArray array = new JSONArray(prefs.getString("SelectedLanguages", "[]"));
            for (int i = 0; i < array.length(); i++) {
                langueges.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The stored set keeps no order or duplicates, so templates come back in the set's
        // iteration order, each once.
        TemplatsArray.clear();
        TemplatsArray.addAll(prefs.getStringSet("templates", new HashSet<String>()));
        // Pixel size of the display in whatever orientation is current at the call.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        displayWidth = metrics.widthPixels;
        displayHeight = metrics.heightPixels;
    }

    /**
     * Writes theme i's background, the i-th file of assets/background in name order, as the
     * portrait and landscape keyboard photos.
     */
    public static void setPhoto(Context context, int i) {
        try {
            // Sorting gives a fixed order, so theme i maps to the same file on every call and
            // theme 0 to the first name.
            String[] files = context.getAssets().list("background");
            Arrays.sort(files);
            // i must be below the number of files, since only IOException is caught.
            InputStream in = context.getAssets().open("background/" + files[i]);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            // The same bitmap becomes both the portrait and the landscape photo, replacing
            // whatever photo was there; PNG ignores the quality value of 100.
            for (String name : new String[]{"/keyboard_image.png", "/keyboard_image_land.png"}) {
                FileOutputStream out = new FileOutputStream(context.getFilesDir().getAbsolutePath() + name);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static ArrayList<String> getSuggestion(String word) {
        // Case-insensitive prefix match using Locale.US, so the device locale cannot change how
        // letters fold. "he" keeps "Hello" and "help" in their own case, and an empty word keeps
        // every entry.
        String prefix = word.toLowerCase(Locale.US);
        ArrayList<String> result = new ArrayList<String>();
        for (String s : SuggestionWords) {
            if (s.toLowerCase(Locale.US).startsWith(prefix)) {
                result.add(s);
            }
        }
        return result;
    }

    public static HintAdapter setSuggestionAdapter(Context context, ArrayList<String> words, int index, int width) {
        return new HintAdapter(context, words, index, width);
    }

    public static void setLangAdapter(Context context) {
        // Builds a new KeypadAdapter over the same langueges list and replaces the shared one;
        // LangAdapter calls this after each toggle.
        mainAdapter = new KeypadAdapter(context, langueges);
    }

    /**
     * Appends seven stock templates with no duplicate check, so a second call lists each one
     * twice.
     */
    public static void ADDTempWordAsType() {
        TemplatsArray.add("How are you?");
        TemplatsArray.add("I am busy right now.");
        TemplatsArray.add("I will call you later.");
        TemplatsArray.add("On my way.");
        TemplatsArray.add("Thank you!");
        TemplatsArray.add("Good morning!");
        TemplatsArray.add("Good night!");
    }

    public static int DpToPx(Context context, int dp) {
        // Rounds to the nearest pixel: 48 dp at density 3.0 is 144 px, and 15 dp at 1.5 is 22.5,
        // rounded to 23.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The largest power of two that, as a sample size, keeps the decoded image at least
     * reqWidth by reqHeight, and never below one pixel (bounds not yet decoded are 0 by 0).
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        // Example: 4000 by 3000 asked for 1000 by 700 tries 2 (2000 and 1500 fit), then 4 (1000
        // and 750 fit), then 8 (500 < 1000), and returns 4. Math.max(1, …) makes zero or negative
        // requests mean one pixel, so the loop still ends: 0 and -100 give 2048, because 4000 /
        // 4096 reaches 0.
        while (options.outWidth / (inSampleSize * 2) >= Math.max(1, reqWidth)
                && options.outHeight / (inSampleSize * 2) >= Math.max(1, reqHeight)) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
