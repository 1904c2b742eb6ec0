/*
 * Lets the user pick a keyboard background photo from the gallery or the camera, rewrites it into
 * a shared temp JPEG, and hands it to CropActivity, then previews the result in portrait or
 * landscape. Click listeners start the pick intents, and onActivityResult decodes the returned
 * image, overwrites mFileTemp and starts the crop with the current orientation flag. When the crop
 * returns, the preview is reloaded from keyboard_image.png or keyboard_image_land.png in the app
 * files directory. A default-theme button resets the photo and theme settings in preferences and
 * Utils. When launched from a notification, leaving through back or onDestroy reschedules a
 * repeating ShowNotification alarm.
 */
package com.norvozo.photokeyboard.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.norvozo.photokeyboard.R;
import com.rey.material.widget.Button;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

public class ChooseImageActivity extends Activity {
    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on them, while the
     * crop uses the separate code 7.
     */
    public static final int RESULT_FROM_GALLERY = 98;
    public static final int RESULT_FROM_CAMERA = 99;
    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpeg";
    /**
     * Static so the camera listener and onActivityResult see the same file; onCreate assigns it
     * before any pick can start, preferring external storage when it is mounted.
     */
    public static File mFileTemp;
    Button btnGallery;
    /**
     * Indexed by the theme_no preference, so with nine entries only values 0 to 8 are valid
     * lookups.
     */
    int[] themeBackgrounds;
    RelativeLayout previewLayout;
    boolean fromNotification;
    ImageView previewImage, settingsButton, backButton, selectedThemeImage;
    LinearLayout.LayoutParams previewLayoutParams;
    View.OnClickListener galleryClickListener,defaultThemeClickListener;
    SharedPreferences.Editor prefsEditor;
    private SharedPreferences defaultSharedPreferences;
    private int menuRequestCode;
    String[] menuItems = {"Settings"};
    ArrayList<String> itemList = new ArrayList<String>();
    /**
     * Chosen preview orientation; decides which saved image is shown and is sent to CropActivity
     * as the "flg" extra.
     */
    boolean isLandscape;

    public ChooseImageActivity() {
        isLandscape = false;
        galleryClickListener = new GalleryClickListener();
        defaultThemeClickListener=new DefaultThemeClickListener();
        themeBackgrounds = new int[]{R.drawable.kbd_trans, R.drawable.kbd_trans1, R.drawable.kbd_trans2, R.drawable.kbd_trans3, R.drawable.kbd_trans4, R.drawable.kbd_trans5, R.drawable.kbd_trans6, R.drawable.kbd_trans7, R.drawable.kbd_trans8};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_choose_image);
        // getExtras() must be non-null, so every launch has to carry an extras bundle; a bundle
        // without NotificationFlg reads as false.
        fromNotification = getIntent().getExtras().getBoolean("NotificationFlg");
        mFileTemp = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? new File(Environment.getExternalStorageDirectory(), ChooseImageActivity.TEMP_PHOTO_FILE_NAME) : new File(getFilesDir(), ChooseImageActivity.TEMP_PHOTO_FILE_NAME);

        btnGallery = (Button) findViewById(R.id.btnGalleryForImageChooseAct);
        Button btnSetDefaultTheme =(Button)findViewById(R.id.btnThemeSet);
        previewLayout = (RelativeLayout) findViewById(R.id.rlKeyboardPreviewForImgChoose);
        // Portrait preview height comes from the keyboard_height dimension; setOrientationPreview
        // swaps this for land_keyboard_height.
        previewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.keyboard_height));
        previewLayout.setLayoutParams(previewLayoutParams);

        backButton = (ImageView) findViewById(R.id.ivBackForImgChoose);
        settingsButton = (ImageView) findViewById(R.id.ivKeyboardSettingForImgChoose);

        backButton.setOnClickListener(new BackClickListener());

        settingsButton.setOnClickListener(new SettingsClickListener());

        btnGallery.setOnClickListener(galleryClickListener);
        btnSetDefaultTheme.setOnClickListener(defaultThemeClickListener);


        previewImage = (ImageView) findViewById(R.id.ivSelImageForImgChoose);
        // The constructor has just set isLandscape to false, so at creation the portrait image is
        // the one loaded.
        if (this.isLandscape) {
            previewImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image_land.png"));
        } else {
            previewImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image.png"));
        }

        selectedThemeImage = (ImageView) findViewById(R.id.ivSelKeyboardForImgChoose);
        defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = defaultSharedPreferences.edit();
        // With no stored theme_no the default 0 selects kbd_trans; a stored value above 8 would
        // index past the array and throw.
        selectedThemeImage.setBackgroundResource(themeBackgrounds[defaultSharedPreferences.getInt("theme_no", 0)]);

        final Button portraitButton =(Button)findViewById(R.id.btnPotraitForImgChoose);
        final Button landscapeButton =(Button)findViewById(R.id.btnLandscapeForImgChoose);

        portraitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isLandscape = false;
                setOrientationPreview(isLandscape);
                // Disabling the button of the active orientation and enabling the other keeps
                // exactly one of the two pressable.
                portraitButton.setClickable(false);
                landscapeButton.setClickable(true);
            }
        });

        landscapeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isLandscape = true;
                setOrientationPreview(isLandscape);
                portraitButton.setClickable(true);
                landscapeButton.setClickable(false);
            }
        });


    }

    /**
     * Rotates a decoded bitmap to match its file's EXIF orientation: tag 3 gives 180 degrees, 6
     * gives 90 and 8 gives 270, and any other value, including the default 1 when the tag is
     * missing, leaves it unrotated. For example a 4000x3000 bitmap tagged 6 comes back 3000x4000.
     * The result is a mutable ARGB_8888 copy, or null when the EXIF data cannot be read.
     */
    public static Bitmap adjustImageOrientation(File image, Bitmap bitmap) {
        try {
            ExifInterface exif = new ExifInterface(image.getAbsolutePath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
            int angle = 0;
            switch (orientation) {
                case 3:
                    angle = 180;
                    break;
                case 6:
                    angle = 90;
                    break;
                case 8:
                    angle = 270;
                    break;
            }
            if (angle != 0) {
                Matrix matrix = new Matrix();
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                matrix.preRotate(angle);
                // createBitmap applies the rotation matrix and sizes the output to the rotated
                // bounds, so a 90 or 270 degree turn swaps width and height.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
            }
            return bitmap.copy(Bitmap.Config.ARGB_8888, true);
        } catch (IOException e) {
            return null;
        }
    }

    private void loadCropActivity() {

        Intent intent=new Intent(this,CropActivity.class);
        // The crop result comes back under request code 7 and is handled by the default branch of
        // onActivityResult.
        intent.putExtra("flg",this.isLandscape);
        startActivityForResult(intent,7);

    }

    private void loadSetting() {
        Intent intent = new Intent(getApplicationContext(), KeypadSettingActivity.class);
        intent.putExtra("backflg", false);
        startActivity(intent);

    }


    /**
     * Switches the preview between orientations by replacing both the container height and the
     * image file, keeping the two in step.
     */
    private void setOrientationPreview(boolean isLandscape) {
        if (isLandscape) {
            previewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.land_keyboard_height));
            previewLayout.setLayoutParams(previewLayoutParams);
            previewImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir().getAbsolutePath() + "/keyboard_image_land.png"));
        } else {
            previewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.keyboard_height));
            previewLayout.setLayoutParams(previewLayoutParams);
            previewImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir().getAbsolutePath() + "/keyboard_image.png"));
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri uri;
        // Cancelled or failed picks change nothing.
        if (resultCode == RESULT_OK) {
            // The gallery case only breaks, so gallery results are processed by the shared block
            // after the switch.
            switch (requestCode) {
                case RESULT_FROM_GALLERY:
                    break;
                case RESULT_FROM_CAMERA:

                    try {
                        // A bounds-only pass fills in the image size without allocating pixels, so
                        // the sample size can be chosen before the real decode.
                        BitmapFactory.Options bounds = new BitmapFactory.Options();
                        bounds.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(mFileTemp.getAbsolutePath(), bounds);
                        // The target is the display width and the display height less 100; the
                        // second decode then uses the chosen sample factor.
                        bounds.inSampleSize = Utils.calculateInSampleSize(bounds, Utils.displayWidth, Utils.displayHeight - 100);
                        bounds.inJustDecodeBounds = false;
                        Bitmap bitmapImage = adjustImageOrientation(mFileTemp, BitmapFactory.decodeFile(mFileTemp.getAbsolutePath(), bounds));
                        // Overwriting mFileTemp is possible because decoding has finished; the
                        // rotated, downsampled JPEG replaces the camera's original at quality 100.
                        FileOutputStream out = new FileOutputStream(mFileTemp);
                        // If adjustImageOrientation returned null, this call throws and the catch
                        // below handles it.
                        bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.flush();
                        out.close();
                        loadCropActivity();


                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                // Any other request code, such as the crop request 7, reloads the preview that is
                // active: the portrait photo, or with the landscape preview on, the landscape photo.
                default:
                    if (!this.isLandscape) {
                        previewImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image.png"));
                        return;
                    }
                    previewImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image_land.png"));
                    return;

            }

            // Loads the image at the URI carried by data through the content resolver, writes it
            // over mFileTemp as JPEG, and starts the crop. Any exception instead reloads the
            // preview image for the current orientation.
            try {
                uri = data.getData();
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                Bitmap bitmapImage1 = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                bounds.inSampleSize = Utils.calculateInSampleSize(bounds, Utils.displayWidth, Utils.displayHeight - 100);
                bounds.inJustDecodeBounds = false;
                Bitmap bitmapImage = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);

                FileOutputStream out = new FileOutputStream(mFileTemp);
                bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
                loadCropActivity();

            } catch (Exception e) {
                e.printStackTrace();
                previewImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + (this.isLandscape ? "/keyboard_image_land.png" : "/keyboard_image.png")));
            }
        }
    }

    @Override
    public void onBackPressed(){
        // These notification steps run only when the activity was opened with NotificationFlg set;
        // other launches go straight to setResult and finish.
        if (fromNotification) {
            prefsEditor.putBoolean("fiveMinNoti",false);
            // The same request code 0, the same ShowNotification intent and FLAG_CANCEL_CURRENT
            // make this PendingIntent match any earlier one, so cancel removes the old alarm
            // before the new one is set.
            PendingIntent resultPendingIntent = PendingIntent.getService(getApplicationContext(), 0, new Intent(getApplicationContext(), ShowNotification.class), PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(resultPendingIntent);
            Calendar curr = Calendar.getInstance();
            // The trigger is now plus Utils.sevendayMillisecond, after which the hour, minute and
            // second are overwritten with the Utils values while the date is kept; the
            // milliseconds stay those of the current time.
            curr.setTimeInMillis(System.currentTimeMillis()+Utils.sevendayMillisecond);
            prefsEditor.putLong("CurrentMiliSeconds", System.currentTimeMillis());
            prefsEditor.commit();
            curr.set(Calendar.HOUR_OF_DAY, Utils.HourNotification);
            curr.set(Calendar.MINUTE, Utils.MinuteNotification);
            curr.set(Calendar.SECOND, Utils.SecondNotification);

            // After its first trigger the alarm repeats once a day.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, curr.getTimeInMillis(), AlarmManager.INTERVAL_DAY, resultPendingIntent);
            // For notification launches, Main2Activity is started before this activity finishes.
            Intent i = new Intent(getApplicationContext(), Main2Activity.class);
            startActivity(i);

        }
        // Reports RESULT_OK to a caller that used startActivityForResult, whether or not a photo
        // was chosen.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Repeats the rescheduling from onBackPressed, so a back press followed by destruction
        // runs it twice; the second run cancels the first alarm and sets an equivalent one.
        if (fromNotification) {
            prefsEditor.putBoolean("fiveMinNoti",false);
            PendingIntent resultPendingIntent = PendingIntent.getService(getApplicationContext(), 0, new Intent(getApplicationContext(), ShowNotification.class), PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(resultPendingIntent);
            Calendar curr = Calendar.getInstance();
            curr.setTimeInMillis(System.currentTimeMillis()+Utils.sevendayMillisecond);
            prefsEditor.putLong("CurrentMiliSeconds", System.currentTimeMillis());
            prefsEditor.commit();
            curr.set(Calendar.HOUR_OF_DAY, Utils.HourNotification);
            curr.set(Calendar.MINUTE, Utils.MinuteNotification);
            curr.set(Calendar.SECOND, Utils.SecondNotification);

            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, curr.getTimeInMillis(), AlarmManager.INTERVAL_DAY, resultPendingIntent);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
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
     * Shows menuItems in a focusable dropdown anchored below parentImage, offset by the popup_x
     * and popup_y dimensions.
     */
    @SuppressLint("NewApi")
    public void openPopupMenu(Context context, ImageView parentImage) {

        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popup, null);

        ListView listview = (ListView) popupView.findViewById(R.id.lvPopup);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.menu_list_items, R.id.textdata, menuItems);
        listview.setAdapter(adapter);

        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Closes the popup window when touch outside of it - when looses focus
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.PauseDialogAnimation);
        popupWindow.showAsDropDown(parentImage, (int) getResources().getDimension(R.dimen.popup_x), (int) getResources().getDimension(R.dimen.popup_y));


        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Position 0 is the only entry, "Settings"; it opens the settings screen and then
                // closes the popup.
                switch (position) {
                    case 0:
                        menuRequestCode = 102;
                        loadSetting();
                        popupWindow.dismiss();

                        break;

                    default:
                        break;
                }
            }

        });

    }

    /**
     * The settings icon opens the popup menu rather than going to settings directly.
     */
    class SettingsClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            openPopupMenu(getApplicationContext(), settingsButton);
        }

    }

    class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            onBackPressed();
        }

    }

    class GalleryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Results come back under RESULT_FROM_GALLERY, and the picked URI is read from the
            // result data in onActivityResult.
            Intent photoAlbumIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            photoAlbumIntent.setType("image/*");
            startActivityForResult(photoAlbumIntent, RESULT_FROM_GALLERY);
        }

    }

    /**
     * Starts the camera through its activity field under RESULT_FROM_CAMERA; that result path
     * reads the photo from mFileTemp rather than from the result data.
     */
    class CameraClickListener implements View.OnClickListener {
        ChooseImageActivity activity;

        @Override
        public void onClick(View view) {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // With EXTRA_OUTPUT the camera writes the full photo into mFileTemp.
            // The authority must match the package name plus ".fileprovider".
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this.activity.getApplicationContext(), this.activity.getPackageName() + ".fileprovider", ChooseImageActivity.mFileTemp));
            this.activity.startActivityForResult(takePictureIntent, RESULT_FROM_CAMERA);
        }


    }
    /**
     * Returns the keyboard to the default theme 0 by updating the Utils fields and committing
     * isPhotoSet false and theme_no 0 before asking Utils to apply the photo.
     */
    class DefaultThemeClickListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            Utils.isPhotoSet = false;
            isLandscape = false;
            Utils.selectedThemeNo=0;
            prefsEditor.putBoolean("isPhotoSet",false);
            prefsEditor.putInt("theme_no",0);
            prefsEditor.commit();
            Utils.setPhoto(getApplicationContext(),0); // 0 for default theme
            // Always reloads the portrait image, matching isLandscape having been reset to false
            // above.
            previewImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image.png"));
            // Reads back the theme_no just committed, so the swatch shows kbd_trans, the
            // background at index 0.
            selectedThemeImage.setBackgroundResource(themeBackgrounds[defaultSharedPreferences.getInt("theme_no", 0)]);
            Toast.makeText(getApplicationContext(),getResources().getString(R.string.set_default_theme_successfully),Toast.LENGTH_SHORT).show();
        }
    }

}
