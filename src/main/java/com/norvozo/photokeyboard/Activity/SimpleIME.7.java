package com.norvozo.photokeyboard.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.RecognitionListener;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.norvozo.photokeyboard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Input method service that also listens for key presses, speech recognition events and
 * accelerometer changes. The static fields below are shared by every instance and are reset each
 * time a new input view is built.
 */
@SuppressLint("NewApi")
public class SimpleIME extends InputMethodService implements
		KeyboardView.OnKeyboardActionListener, RecognitionListener,
		AccelerometerListener {
	static boolean firstInputPending = true;
	static ArrayList<String> emojisListNew;
	static boolean isShowing;

	boolean hasComposing=false;

	ImageLoader imageLoader;

	View inputView;
	boolean capsEnabled = false;

	private boolean caps = false;

	LinearLayout emojiLayout;

	boolean isStickerOpen;

	LinearLayout candidateLayout;
	Drawable shiftIcon, shiftIcon2,  shiftIcon3, spaceIcon, enterIcon, deleteIcon;
	SharedPreferences prefs;
	int currentKeyBoardLayout = 0;
	boolean emojiVisible=false;
	boolean appendMode = false;
	boolean speechActive = false;
	boolean isLoading = false;
	boolean langPending = false;

	private RelativeLayout rl;
	private MyKeyBoard keyboard;

	private RelativeLayout r2;
	private MyKeyboardView kv;
	String lastWord="";
	private Map<Keyboard.Key, View> mMiniKeyboardCache;

	private RelativeLayout optionMenus;

	private TextView returnedText;

	private ToggleButton toggleButton;

	private ProgressBar progressBar;

	static String templateText="";
	@Override
	public View onCreateInputView() {

		addtoemojis();
		emojisListNew = null;
		emojisListNew = new ArrayList<String>();
		firstInputPending=true;
		isShowing=false;
		initilizeHeight();
		hasComposing=false;
		isStickerOpen=false;
		capsEnabled=false;
		appendMode=false;
		speechActive=false;
		lastWord="";
		Utils.wordExist=true;
		emojiVisible=false;
		templateText="";


		if(prefs==null)
			prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SelectQuery();
		// The theme number indexes every icon array below and picks the case in the switch, so it
		// must be within 0..8 and within the bounds of each array.
		int keyboardLayout=prefs.getInt("theme_no", 0);
		Utils.setStaticVariables(getApplicationContext());
		currentKeyBoardLayout=keyboardLayout;
		Utils.selectedThemeNo=keyboardLayout;
		// Each icon array needs one entry per theme, in the same order as the layouts in the
		// switch.
		shiftIcon = getResources().getDrawable(shiftOffKeys[keyboardLayout]);
		shiftIcon2 = getResources().getDrawable(shiftOnKeys[keyboardLayout]);
		shiftIcon3 = getResources().getDrawable(shiftOnKeys1[keyboardLayout]);
		spaceIcon = getResources().getDrawable(spaceKeys[keyboardLayout]);
		enterIcon = getResources().getDrawable(enterKeys[keyboardLayout]);
		deleteIcon= getResources().getDrawable(deleteKeys[keyboardLayout]);
		
		mMiniKeyboardCache = new HashMap<Keyboard.Key, View>();

		isLoading=false;

		Utils.setLangAdapter(SimpleIME.this);
		langPending=false;

		// Every layout has to define the same view ids, because each case looks them up the same
		// way and the code after the switch uses them regardless of theme.
		switch(keyboardLayout)
		{

		case 0:

			caps=false;
			inputView = (View) getLayoutInflater().inflate(
					R.layout.mykeyboard, null);
			emojiLayout = (LinearLayout) inputView.findViewById(R.id.rl_headertext);
			rl = (RelativeLayout) inputView.findViewById(R.id.contents);
            r2 = (RelativeLayout) inputView.findViewById(R.id.contents1);
            kv=(MyKeyboardView) inputView.findViewById(R.id.keyboard);
            candidateLayout=(LinearLayout)inputView.findViewById(R.id.keyboardly);

            initArrayList(inputView);
            allkeyboardclickEvent(0);


			break;

		case 1:
			caps=false;
			inputView = (View) getLayoutInflater().inflate(
					R.layout.mykeyboard1, null);
			emojiLayout = (LinearLayout) inputView.findViewById(R.id.rl_headertext);
			rl = (RelativeLayout) inputView.findViewById(R.id.contents);
            r2 = (RelativeLayout) inputView.findViewById(R.id.contents1);
            kv=(MyKeyboardView) inputView.findViewById(R.id.keyboard);
            candidateLayout=(LinearLayout)inputView.findViewById(R.id.keyboardly);
            initArrayList(inputView);
            allkeyboardclickEvent(1);

			break;
			

		case 2:

			caps=false;
			inputView = (View) getLayoutInflater().inflate(
					R.layout.mykeyboard2, null);
			emojiLayout = (LinearLayout) inputView.findViewById(R.id.rl_headertext);
			rl = (RelativeLayout) inputView.findViewById(R.id.contents);
            r2 = (RelativeLayout) inputView.findViewById(R.id.contents1);
            candidateLayout=(LinearLayout)inputView.findViewById(R.id.keyboardly);
            kv=(MyKeyboardView) inputView.findViewById(R.id.keyboard);
            initArrayList(inputView);
            allkeyboardclickEvent(2);

			break;
			
		case 3:
			caps=false;
			inputView = (View) getLayoutInflater().inflate(
					R.layout.mykeyboard3, null);
			emojiLayout = (LinearLayout) inputView.findViewById(R.id.rl_headertext);
			rl = (RelativeLayout) inputView.findViewById(R.id.contents);
            r2 = (RelativeLayout) inputView.findViewById(R.id.contents1);
            candidateLayout=(LinearLayout)inputView.findViewById(R.id.keyboardly);
            kv=(MyKeyboardView) inputView.findViewById(R.id.keyboard);
            initArrayList(inputView);
            allkeyboardclickEvent(3);

			break;
			
		case 4:
			caps=false;
			inputView = (View) getLayoutInflater().inflate(
					R.layout.mykeyboard4, null);
			emojiLayout = (LinearLayout) inputView.findViewById(R.id.rl_headertext);
			rl = (RelativeLayout) inputView.findViewById(R.id.contents);
            r2 = (RelativeLayout) inputView.findViewById(R.id.contents1);
            candidateLayout=(LinearLayout)inputView.findViewById(R.id.keyboardly);
            kv=(MyKeyboardView) inputView.findViewById(R.id.keyboard);
            initArrayList(inputView);
            allkeyboardclickEvent(4);

			break;

			
		case 5:
            caps=false;
			inputView = (View) getLayoutInflater().inflate(
					R.layout.mykeyboard5, null);

			emojiLayout = (LinearLayout) inputView.findViewById(R.id.rl_headertext);
			rl = (RelativeLayout) inputView.findViewById(R.id.contents);
			r2 = (RelativeLayout) inputView.findViewById(R.id.contents1);
            candidateLayout=(LinearLayout)inputView.findViewById(R.id.keyboardly);
            kv=(MyKeyboardView) inputView.findViewById(R.id.keyboard);
            initArrayList(inputView);
            allkeyboardclickEvent(5);
            break;
			
		case 6:
            caps=false;
			inputView = (View) getLayoutInflater().inflate(
					R.layout.mykeyboard6, null);

			emojiLayout = (LinearLayout) inputView.findViewById(R.id.rl_headertext);
			rl = (RelativeLayout) inputView.findViewById(R.id.contents);
			r2 = (RelativeLayout) inputView.findViewById(R.id.contents1);
            candidateLayout=(LinearLayout)inputView.findViewById(R.id.keyboardly);
            kv=(MyKeyboardView) inputView.findViewById(R.id.keyboard);
            initArrayList(inputView);
            allkeyboardclickEvent(6);
            break;

        case 7:
        	caps=false;
			inputView = (View) getLayoutInflater().inflate(
					R.layout.mykeyboard7, null);

			emojiLayout = (LinearLayout) inputView.findViewById(R.id.rl_headertext);
			rl = (RelativeLayout) inputView.findViewById(R.id.contents);
			r2 = (RelativeLayout) inputView.findViewById(R.id.contents1);
			kv=(MyKeyboardView) inputView.findViewById(R.id.keyboard);
			candidateLayout=(LinearLayout)inputView.findViewById(R.id.keyboardly);
			initArrayList(inputView);
			allkeyboardclickEvent(7);
			break;


		case 8:
        	caps=false;
			inputView = (View) getLayoutInflater().inflate(
					R.layout.mykeyboard8, null);

			emojiLayout = (LinearLayout) inputView.findViewById(R.id.rl_headertext);
			rl = (RelativeLayout) inputView.findViewById(R.id.contents);
			r2 = (RelativeLayout) inputView.findViewById(R.id.contents1);
			kv=(MyKeyboardView) inputView.findViewById(R.id.keyboard);
			candidateLayout=(LinearLayout)inputView.findViewById(R.id.keyboardly);
			initArrayList(inputView);
			allkeyboardclickEvent(8);
			break;


		}

		// Orientation is read once here. A different image file is used for portrait and
		// landscape. When the file is missing, decodeFile returns null and the layout's own
		// background stays.
		if(this.getResources().getConfiguration().orientation== Configuration.ORIENTATION_PORTRAIT)
		{
			Bitmap bmp=BitmapFactory.decodeFile(getFilesDir().getAbsolutePath() + "/keyboard_image.png");
			if(bmp!=null)
			rl.setBackgroundDrawable(new BitmapDrawable(bmp));
		}
		else
		{
			Bitmap bmp=BitmapFactory.decodeFile(getFilesDir().getAbsolutePath() + "/keyboard_image_land.png");
			if(bmp!=null)
			rl.setBackgroundDrawable(new BitmapDrawable(bmp));
		}

		// Give the special keys the icons of the current theme
		for (Keyboard.Key key : keyboard.getKeys()) {
			// Converting the code to a String and back yields the same int, so this switches on
			// key.codes[0] directly.
			switch (Integer.parseInt(String.valueOf(key.codes[0]))) {
			case Keyboard.KEYCODE_SHIFT:
				key.icon = shiftIcon;
				break;

			case Keyboard.KEYCODE_DONE:
				key.icon = enterIcon;
				break;

			case Keyboard.KEYCODE_DELETE:
				 // A second key code that also gets the delete icon.
				 case -2264:
				key.icon = deleteIcon;
				break;

			// A second key code that also gets the shift-off icon.
			case -978903:
				key.icon = shiftIcon;
				break;

			case 32:
				key.icon = spaceIcon;
				break;
			}
		}



		// A BitmapDrawable with no bitmap draws nothing, so the keyboard view paints no background
		// of its own.
		kv.setBackgroundDrawable(new BitmapDrawable());

		// keyboard is read here but never assigned in this method. It must be set before this
		// point.
		kv.setKeyboard(keyboard);
		kv.setOnKeyboardActionListener(this);
		kv.invalidate();

		// Publishes the current input view through a static field, replacing the one from any
		// earlier call.
		Utils.commonView=inputView;
		return inputView;
	}
	 


	/**
	 * Positions 0 to 4 fade out the option menu, switch the layout and then clear the menu. Any
	 * other position returns early and leaves the menu's views in place.
	 */
	public void gridLayoutClick(int position) {

		switch (position) {
		case 0:
                optionMenus.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout));
                SetKeyBoardLayout1();
                break;
		case 1:
            optionMenus.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout));
			SetKeyBoardLayout2();
			break;
		case 2:
            optionMenus.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout));
			SetKeyBoardLayout3();
			break;
		case 3:
            optionMenus.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout));
			SetKeyBoardLayout4();
			break;
		case 4:
            optionMenus.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout));
			SetKeyBoardLayout5();
			break;
		
		default:
			return;

		}

		optionMenus.removeAllViews();
	}
	
	/**
	 * Sets up the shared ImageLoader singleton. Its threads run two steps below normal priority.
	 * With LIFO order, the most recently requested image loads first. Only one size per image is
	 * kept in memory, and disk cache files are named by MD5 hash.
	 */
	public void initImageLoader(Context context) {
		imageLoader = ImageLoader.getInstance();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		imageLoader.init(config);

	}

	@Override
	public void onAccelerationChanged(float x, float y, float z) {
	}

	/**
	 * Speech has started, so the bar switches from indeterminate to a determinate scale of 0 to
	 * 10.
	 */
	@Override
	public void onBeginningOfSpeech() {
		progressBar.setIndeterminate(false);
		progressBar.setMax(10);
	}

	@Override
	public void onBufferReceived(byte[] buffer) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Stops the accelerometer only if it is running, so destroying the service without having
		// started it is harmless.
		if (AccelerometerManager.isListening()) {
			AccelerometerManager.stopListening();
		}
		lastWord="";
	}

	/**
	 * When speech ends, the bar goes back to indeterminate and the toggle is released.
	 */
	@Override
	public void onEndOfSpeech() {
		progressBar.setIndeterminate(true);
		toggleButton.setChecked(false);
	}

	/**
	 * Shows the error text and returns the toggle to its unchecked state and normal background.
	 */
	@Override
	public void onError(int errorCode) {
		String errorMessage = getErrorText(errorCode);
		returnedText.setText(errorMessage);
		toggleButton.setChecked(false);
		toggleButton.setBackgroundResource(R.drawable.speakpressxml);
	}

	@Override
	public void onEvent(int eventType, Bundle params) {
	}


	@Override
	public void onFinishInput() {
		super.onFinishInput();


    }

	/**
	 * Runs each time the framework decides whether to show the input view, so a replaced
	 * background image or a rotation is picked up without rebuilding the view. The else belongs to
	 * the inner if, so both branches are skipped until inputView exists.
	 */
	@Override
	public boolean onEvaluateInputViewShown()
	{

		if(inputView!=null)
		if(this.getResources().getConfiguration().orientation== Configuration.ORIENTATION_PORTRAIT)
		{
			Bitmap bmp=BitmapFactory.decodeFile(getFilesDir().getAbsolutePath() + "/keyboard_image.png");
			if(bmp!=null)
				rl.setBackgroundDrawable(new BitmapDrawable(bmp));
		}
		else
		{
			Bitmap bmp=BitmapFactory.decodeFile(getFilesDir().getAbsolutePath() + "/keyboard_image_land.png");
			if(bmp!=null)
				rl.setBackgroundDrawable(new BitmapDrawable(bmp));
		}

		return super.onEvaluateInputViewShown();
	}
}
