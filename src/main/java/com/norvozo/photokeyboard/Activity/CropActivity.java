/*
 * Lets the user drag, pinch-scale and twist a chosen photo behind a fixed keyboard-shaped window,
 * then saves the framed strip as a keyboard background. onCreate sets the layout and creates and
 * loads an interstitial ad. bindView then decodes the temp file left in
 * ChooseImageActivity.mFileTemp, and drawCropWindow paints the header with the bg2 drawable, cuts
 * a transparent band of keyboard height through its vertical middle and records that band in
 * cropRect. CropTouchListener moves the image through currentMatrix. The save button snapshots
 * mainView, cuts out cropRect and hands it to saveImage, which writes PNG files, reschedules a
 * reminder alarm, updates preferences, shows the ad if one has loaded and finishes.
 */
package com.norvozo.photokeyboard.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.norvozo.photokeyboard.R;
import com.rey.material.widget.Button;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

/**
 * Implements View.OnClickListener for the save button only; the back and settings icons use their
 * own inner listeners.
 */
public class CropActivity extends Activity implements View.OnClickListener {

    /**
     * LayOut
     */
    LinearLayout headerLayout;

    /**
     * ImageView
     */
    ImageView mainView, backView, settingView;

    /**
     * Mode
     */
    int modeIdle = 6, modeUp = 5, modeZoom = 7;

    /**
     * String
     */
    String[] popupItems = {"Settings"};

    /**
     * Float
     */
    float startRotation = 0f;
    /**
     * Set in bindView from the inverted "flg" extra. It picks the keyboard height, which file
     * saveImage writes, and whether Utils.isPhotoSet is raised after saving.
     */
    boolean isPortrait = true;

    /**
     * InterstitialAd
     */
    private InterstitialAd mInterstitialAdMob;
    /**
     * Pointer coordinates captured when a pinch starts, in the order x0, x1, y0, y1.
     */
    private float[] touchPoints;
    /**
     * Points at touchPoints from the second finger down until any finger lifts, and is null
     * otherwise; a non-null value is what lets ACTION_MOVE rotate.
     */
    float[] activePoints = null;

    /**
     * Set to 101 when the Settings popup item is picked.
     */
    protected int requestCode;

    /**
     * Built by drawCropWindow() in screen pixels and read by the save button. It stays null if
     * drawCropWindow() has not run.
     */
    RectF cropRect;

    /**
     * Applied to mainView after every touch event; it starts as the identity matrix.
     */
    Matrix currentMatrix = new Matrix();
    /**
     * Midpoint of the two fingers when the second one went down; scaling pivots here, while
     * rotation pivots on the view centre.
     */
    PointF pinchCenter = new PointF();
    /**
     * modeZoom lasts from ACTION_POINTER_DOWN until the next finger lifts; ACTION_DOWN sets
     * modeIdle and any lift sets modeUp, and ACTION_MOVE drags in every case except a two-finger
     * zoom.
     */
    int touchMode = modeIdle;
    float currentRotation = 0;
    float startSpacing = 1f; // to save old spacing
    Matrix savedMatrix = new Matrix(); // matrix saved when a gesture starts or a finger lifts
    PointF startPoint = new PointF(); // position the drag is measured from

    public View.OnTouchListener touch = new CropTouchListener();

    /**
     * add all Listener
     */
    private void addListner() {
        // Must run after bindView, which looks these views up; earlier they would still be null.
        backView.setOnClickListener(new CropBackClickListener());
        settingView.setOnClickListener(new CropSettingClickListener());
        mainView.setOnTouchListener(touch);
        ((Button) findViewById(R.id.btnSaveForActivityCrop)).setOnClickListener(this);
    }

    /**
     * initialization of Activity
     */
    private void bindView() {
        // The bitmap is decoded at full size from the file the chooser wrote; saveImage deletes
        // that file once saving is done.
        Bitmap mainBMG = BitmapFactory.decodeFile(ChooseImageActivity.mFileTemp.getAbsolutePath());

        mainView = (ImageView) findViewById(R.id.ivMainForActivityCrop);
        backView = (ImageView) findViewById(R.id.ivBackForActivityCrop);
        // The launching intent must carry an extras bundle; "flg" true selects landscape, while
        // false or absent selects portrait.
        isPortrait = (getIntent().getExtras().getBoolean("flg")) ? false : true;
        // 2 selects the portrait keyboard height and any other value the landscape one.
        // drawCropWindow() needs the content view set and must run before cropRect is used.
        drawCropWindow(isPortrait ? 2 : 3);
        settingView = (ImageView) findViewById(R.id.ivKeyboardSettingForActivityCrop);
        mainView.setImageBitmap(mainBMG);
    }

    /**
     * Load Admob AD
     */
    private void loadAdmobAd() {
        // Called once at startup and again from onAdClosed, so a fresh ad can be requested after
        // each one is dismissed.
        mInterstitialAdMob.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Load KeyboardSetting Function
     */
    private void loadKeyboardSetting() {
        // KeypadSettingActivity is started with "backflg" false; this activity is not finished and
        // stays beneath it.
        Intent nextIntent = new Intent(getApplicationContext(), KeypadSettingActivity.class);
        nextIntent.putExtra("backflg", false);
        startActivity(nextIntent);
    }

    /**
     * Averages pointers 0 and 1 into point, so the event must hold at least two pointers, as
     * spacing and rotation also require. For example, (100,200) and (300,400) give (200,300).
     */
    public static void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Builds the header background and fills cropRect. orientaion 2 selects keyboard_height, and
     * any other value selects land_keyboard_height. The band always spans the full width and is
     * centred vertically.
     */
    private void drawCropWindow(int orientaion) {
        int keyboardHeightPixel;
        int viewWidth, viewHeight;
        Bitmap resultBitmap;
        if (orientaion == 2) {
            // getDimension returns pixels as a float, and the cast truncates them.
            keyboardHeightPixel = (int) getResources().getDimension(R.dimen.keyboard_height);
        } else {
            keyboardHeightPixel = (int) getResources().getDimension(R.dimen.land_keyboard_height);
        }
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // These display metrics size the bitmap and band whenever Utils holds no screen size, and
        // they always size the scaled bg2 image.
        viewHeight = metrics.heightPixels;
        viewWidth = metrics.widthPixels;
        cropRect = null;

        // Prefers the screen size stored in Utils; if creating a bitmap of that size throws, the
        // catch falls back to the display metrics.
        if (Utils.screenWidth > 0 && Utils.screenHeight > 0) {
            try {
                resultBitmap = Bitmap.createBitmap(Utils.screenWidth,
                        Utils.screenHeight,
                        Bitmap.Config.ARGB_8888);

                // For example, screenHeight 1920 and keyboard height 600 give top 960 - 300 = 660
                // and bottom 1260, a 600-pixel band.
                cropRect = new RectF(0,
                        (Utils.screenHeight / 2)
                                - (keyboardHeightPixel / 2),
                        Utils.screenWidth,
                        (Utils.screenHeight / 2)
                                + (keyboardHeightPixel / 2));
            } catch (Exception e) {
                resultBitmap = Bitmap.createBitmap(viewWidth,
                        viewHeight,
                        Bitmap.Config.ARGB_8888);

                cropRect = new RectF(0,
                        (viewHeight / 2)
                                - (keyboardHeightPixel / 2),
                        viewWidth,
                        (viewHeight / 2)
                                + (keyboardHeightPixel / 2));
            }
        } else {
            resultBitmap = Bitmap.createBitmap(viewWidth,
                    viewHeight,
                    Bitmap.Config.ARGB_8888);

            cropRect = new RectF(0,
                    (viewHeight / 2)
                            - (keyboardHeightPixel / 2),
                    viewWidth,
                    (viewHeight / 2)
                            + (keyboardHeightPixel / 2));
        }

        Canvas canvas = new Canvas(resultBitmap);

        // bg2 is scaled to the display-metrics size and drawn from the top-left corner.
        Bitmap resizedMGB = Bitmap.createScaledBitmap(
                BitmapFactory.decodeResource(getResources(), R.drawable.bg2),
                viewWidth,
                viewHeight,
                false);

        canvas.drawBitmap(resizedMGB, 0f, 0f, null);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        // CLEAR sets every pixel the shape covers to fully transparent in resultBitmap, so the
        // band stays see-through.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        canvas.drawRect(cropRect, paint);
        canvas.drawRoundRect(cropRect, 3, 3, paint);

        // The transfer mode is removed before outlining; otherwise the stroke would erase pixels
        // instead of painting white ones.
        paint.setXfermode(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2);

        // The 2-pixel white stroke is centred on the band's edge, so half of it falls inside the
        // cleared area.
        canvas.drawRect(cropRect, paint);

        headerLayout = ((LinearLayout) findViewById(R.id.rlHeaderForActivityCrop));
        BitmapDrawable bmD = new BitmapDrawable(resultBitmap);
        headerLayout.setBackgroundDrawable(bmD);
    }

    /**
     * Returns the angle in degrees of the vector from pointer 1 to pointer 0, from atan2, within
     * -180 to 180. For example, pointer 0 at (200,100) and pointer 1 at (100,100) give 0, and
     * pointer 0 at (100,200) with pointer 1 at (100,100) gives 90.
     */
    public static float rotation(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    /**
     * Create the Admob FullScreen AD
     *
     * @return the configured InterstitialAd
     */
    private InterstitialAd createAdmobInterstitial() {
        InterstitialAd mInterstitialAdAdmob = new InterstitialAd(this);
        mInterstitialAdAdmob.setAdUnitId(getString(R.string.interstitial_full_screen));
        // onAdClosed is the only callback that adds behaviour: it requests the next ad.
        mInterstitialAdAdmob.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                loadAdmobAd();
            }
        });

        return mInterstitialAdAdmob;
    }

    /**
     * show Admob Interstitial
     */
    private void showAdmobInterstitial() {
        // Does nothing when no ad has finished loading, so saving goes straight on to finish().
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }

    /**
     * Every gesture rebuilds currentMatrix from savedMatrix, the state at gesture start or at the
     * last finger lift. Each move therefore applies the total change since then, not a per-event
     * delta, so changes never pile up.
     */
    class CropTouchListener implements View.OnTouchListener {
        /**
         * Pushes currentMatrix to the view after every event. Returning true keeps the view
         * receiving the rest of the gesture.
         */
        @SuppressWarnings("deprecation")
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            ImageView keypadView = (ImageView) view;

            // Masking off the pointer-index bits lets a second finger's down or up match
            // ACTION_POINTER_DOWN or ACTION_POINTER_UP whatever its index.
            switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {

                case MotionEvent.ACTION_DOWN:
                    // starts tracking the image when user touches the view
                    savedMatrix.set(currentMatrix);
                    // Drag offsets are measured from this point until a finger of a pinch lifts.
                    startPoint.set(motionEvent.getX(), motionEvent.getY());
                    // After a single finger goes down, the mode is idle, so moves drag.
                    touchMode = modeIdle;
                    activePoints = null;
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    // a further finger goes down while another is still down
                    startSpacing = spacing(motionEvent);// calculates the distance between two points where user touched.
                    savedMatrix.set(currentMatrix);// save the current matrix
                    midPoint(pinchCenter, motionEvent);//sets the mid-point of the straight line between two points where user touched.
                    touchMode = modeZoom;//signal for Zoom mode

                    // copy all points in event to the active arrays
                    touchPoints = new float[4];
                    // A third finger going down repeats this step and overwrites the captured
                    // points.
                    activePoints = touchPoints;

                    activePoints[0] = motionEvent.getX(0);
                    activePoints[1] = motionEvent.getX(1);

                    activePoints[2] = motionEvent.getY(0);
                    activePoints[3] = motionEvent.getY(1);

                    // The angle baseline; ACTION_MOVE rotates by the difference from it.
                    startRotation = rotation(motionEvent);
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    // The drag goes on from the pinched image and from the finger that stays,
                    // which is index 0 after this event.
                    savedMatrix.set(currentMatrix);
                    startPoint.set(motionEvent.getX(motionEvent.getActionIndex() == 0 ? 1 : 0), motionEvent.getY(motionEvent.getActionIndex() == 0 ? 1 : 0));
                // ACTION_POINTER_UP falls through to here with no break, so lifting any finger
                // ends the pinch and later moves drag.
                case MotionEvent.ACTION_UP:
                    // a finger goes up, no touch points are tracked after that
                    touchMode = modeUp;
                    activePoints = null;
                    break;

                case MotionEvent.ACTION_MOVE:
                    // responsible for Drag or Zoom operation of image
                    if (touchMode != modeIdle && touchMode == modeZoom && motionEvent.getPointerCount() == 2) {
                        float newspacing = spacing(motionEvent);
                        currentMatrix.set(savedMatrix);
                        // When the fingers are 10 pixels or less apart, no scale is applied, which
                        // avoids collapsing the image; rotation still applies.
                        if (newspacing > 10f) {
                            // For example, fingers 200 pixels apart at the start and 300 now give
                            // a scale of 1.5, and 100 now gives 0.5.
                            float scale = newspacing / startSpacing;
                            currentMatrix.postScale(scale, scale, pinchCenter.x, pinchCenter.y);
                        }
                        if (activePoints != null) {
                            currentRotation = rotation(motionEvent);
                            float r = currentRotation - startRotation;
                            // The pivot uses integer halves of the measured size; for example, a
                            // width of 1081 gives a pivot x of 540.
                            currentMatrix.postRotate(r, keypadView.getMeasuredWidth() / 2, keypadView.getMeasuredHeight() / 2);
                            // This break skips the drag code below, which would otherwise reset
                            // the matrix and drop the scale and rotation.
                            break;
                        }
                    }
                    // otherwise drag the image
                    currentMatrix.set(savedMatrix);
                    // getX() and getY() read pointer 0; the offset is the total since startPoint,
                    // not the change since the last event.
                    currentMatrix.postTranslate(motionEvent.getX() - startPoint.x, motionEvent.getY() - startPoint.y);
                    break;
            }

            // Runs for down and up events too, which re-applies the unchanged matrix.
            keypadView.setImageMatrix(currentMatrix);
            return true;
        }
    }

    class CropSettingClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            openPopupMenu(getApplicationContext(), settingView);
        }
    }

    class CropBackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSaveForActivityCrop:
                // The snapshot is the view as drawn, with currentMatrix applied, in mainView's own
                // pixel coordinates; it is copied into a new bitmap before caching is turned off.
                mainView.setDrawingCacheEnabled(true);
                Bitmap bmgg = Bitmap.createBitmap(mainView.getDrawingCache());

                mainView.setDrawingCacheEnabled(false);
                // crop the drawn image to the keyboard area
                bmgg = Bitmap.createBitmap(bmgg,
                        (int) cropRect.left,
                        (int) cropRect.top,
                        (int) (cropRect.right - cropRect.left),
                        (int) (cropRect.bottom - cropRect.top));

                // File writing runs off the UI thread; the task's onPostExecute finishes this
                // activity.
                new saveImage(bmgg).execute();
                break;
        }
    }

    /**
     * Save keyboardImage
     */
    class saveImage extends AsyncTask<Void, Void, Void> {

        /**
         * Shown for the whole save and cannot be cancelled, which blocks input until onPostExecute
         * dismisses it.
         */
        ProgressDialog progressDialog;
        Bitmap mBitmap;

        public saveImage(Bitmap bitmap) {
            this.mBitmap = bitmap;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(CropActivity.this);
            progressDialog.setMessage("Saving...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            super.onPreExecute();
        }

        /**
         * In landscape, the band is stretched to a width of Utils.screenHeight, keeping its
         * height, and only keyboard_image_land.png is written. In portrait, keyboard_image.png is
         * written; when no photo was set before, the same unscaled band is also written as the
         * landscape file.
         */
        @Override
        protected Void doInBackground(Void... params) {
            try {
                File file = new File(getFilesDir().getAbsolutePath() + "/keyboard_image.png");
                File file_land = new File(getFilesDir().getAbsolutePath() + "/keyboard_image_land.png");
                if (!isPortrait) {
                    try {
                        // Skipped when screenHeight is 0; if scaling throws, the unscaled bitmap
                        // is written. For example, a 1080x600 band with screenHeight 1920 becomes
                        // 1920x600.
                        if (Utils.screenHeight != 0)
                            mBitmap = Bitmap.createScaledBitmap(mBitmap, Utils.screenHeight, mBitmap.getHeight(), false);
                    } catch (Exception e) {
                    }
                    FileOutputStream landOut = new FileOutputStream(file_land);
                    mBitmap.compress(Bitmap.CompressFormat.PNG, 100, landOut);
                    landOut.close();
                    // This early return keeps the portrait file untouched.
                    return null;
                }

                FileOutputStream out = new FileOutputStream(file);
                mBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();

                // Utils.isPhotoSet still holds its value from before this save, because
                // onPostExecute raises it only afterwards.
                if (Utils.isPhotoSet) {
                    try {
                        if (Utils.screenHeight != 0)
                            mBitmap = Bitmap.createScaledBitmap(mBitmap, Utils.screenHeight, mBitmap.getHeight(), false);
                    } catch (Exception e) {
                    }
                } else {
                    FileOutputStream landOut = new FileOutputStream(file_land);
                    mBitmap.compress(Bitmap.CompressFormat.PNG, 100, landOut);
                    landOut.close();
                }
            } catch (IOException e) {
                // An IOException is only logged; onPostExecute still runs, updates the preferences
                // and returns RESULT_OK.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Deletes the temp photo; bindView would find no file after this.
            if (ChooseImageActivity.mFileTemp.exists()) {
                ChooseImageActivity.mFileTemp.delete();
            }

            if (isPortrait)
                Utils.isPhotoSet = true;

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            SharedPreferences.Editor edit = prefs.edit();

            // The cancel call matches this same service PendingIntent, with request code 0, so any
            // earlier alarm is removed before the new one is set.
            Intent notificationIntent = new Intent(getApplicationContext(),
                    ShowNotification.class);
            PendingIntent pendingIntent = PendingIntent.getService(
                    getApplicationContext(), 0, notificationIntent,
                    android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);

            // The first firing is now plus Utils.sevendayMillisecond, moved to the Utils
            // notification hour, minute and second on that day; after that it repeats once a day.
            Calendar cal = Calendar.getInstance();
            long newdate = System.currentTimeMillis() + Utils.sevendayMillisecond;
            cal.setTimeInMillis(newdate);

            long currentMiliSecond = System.currentTimeMillis();
            // Stores the moment of this save under "CurrentMiliSeconds".
            edit.putLong("CurrentMiliSeconds", currentMiliSecond);

            cal.set(Calendar.HOUR_OF_DAY, Utils.HourNotification);
            cal.set(Calendar.MINUTE, Utils.MinuteNotification);
            cal.set(Calendar.SECOND, Utils.SecondNotification);

            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                    cal.getTimeInMillis(),
                    AlarmManager.INTERVAL_DAY, pendingIntent);

            edit.putBoolean("isPhotoSet", true);
            edit.putBoolean("fiveMinNoti", true);
            // commit writes synchronously on the UI thread before the activity finishes.
            edit.commit();
            progressDialog.dismiss();
            // The result is set before finish(), so the caller receives RESULT_OK.
            setResult(RESULT_OK);
            showAdmobInterstitial();
            finish();

            super.onPostExecute(result);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_crop);
        mInterstitialAdMob = createAdmobInterstitial();
        loadAdmobAd();
        // Order matters: views need the content view set, and addListner needs the views bindView
        // finds.
        bindView();
        addListner();
    }

    /**
     * Shows a one-item popup under imgview, offset by the popup_x and popup_y dimensions; picking
     * "Settings" opens KeypadSettingActivity and closes the popup.
     */
    @SuppressLint("NewApi")
    public void openPopupMenu(Context context, ImageView imgview) {
        // get the listview
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popUpView = inflater.inflate(R.layout.popup, null); // inflating popup layout
        ListView listView = (ListView) popUpView.findViewById(R.id.lvPopup); // popup.xml layout file
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.menu_list_items, R.id.textdata, popupItems);
        listView.setAdapter(adapter);

        // create the popup window
        int width = LinearLayout.LayoutParams.WRAP_CONTENT;
        int height = LinearLayout.LayoutParams.WRAP_CONTENT;
        boolean focusable = true; // lets taps outside the popup also dismiss it
        final PopupWindow popupWindow = new PopupWindow(popUpView, width, height, focusable);

        // show the popup window
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.PauseDialogAnimation);
        popupWindow.showAsDropDown(imgview, (int) getResources().getDimension(R.dimen.popup_x), (int) getResources().getDimension(R.dimen.popup_y));

        // dismiss the popup window when listview item is clicked
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parentAdapterView, View view, int position, long id) {
                switch (position) {
                    case 0:
                        requestCode = 101;
                        loadKeyboardSetting();
                        popupWindow.dismiss();
                        break;
                    default:
                        // popupItems holds one entry, so only position 0 does anything.
                        return;
                }
            }
        });
    }

    public static float spacing(MotionEvent motionEvent) {
        float x = motionEvent.getX(0) - motionEvent.getX(1);
        float y = motionEvent.getY(0) - motionEvent.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

}
