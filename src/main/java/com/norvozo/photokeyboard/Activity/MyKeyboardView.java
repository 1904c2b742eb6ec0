/*
 * Draws its own key labels over the standard KeyboardView rendering and shows a themed preview
 * popup when a key is pressed or long-pressed. init prepares two paints from the Utils font and
 * theme colors. onDraw stores the key list, a 50-pixel touch slop and the last labelled key
 * height, which onTouchEvent, onLongPress and pressEvent read later, so they depend on at least
 * one draw. pressEvent finds keys by primary code and shows their preview, and a diagonal drag
 * dismisses it. One PopupWindow at most is held, in previewPopup, and both show methods dismiss
 * the old one first.
 */
package com.norvozo.photokeyboard.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norvozo.photokeyboard.R;

import java.util.List;

public class MyKeyboardView extends KeyboardView {
    /**
     * Indexed by the order of labelled keys in onDraw, not by key code: the first ten drawn keys
     * get a blank hint and keys after the 36th get none.
     */
    String[] smallChars = new String[] {" ", " ", " ", " ", " "," "," "," ", " ", " ",
            "×","÷","=","%",
            "_","\\","~","^",
            "[","]","@","#","$","&","*","-","+","(",")",
            "!","\"","'",":",";","/","?"};

    String[] colorPalette = {
            "#FCFCFC",// theme_1
            "#FFFFFFFF",// theme_2
            "#FFFFFFFF",// theme_3
            "#3F51B5",// theme_4
            "#FFFFFFFF",// theme_5
            "#FFFFFFFF",// theme_6
            "#FFFFFF",// theme_7
            "#FFFFFF",// theme_8
            "#FCFCFC",

    };
    /**
     * Indexed by Utils.selectedThemeNo, so theme numbers must lie in 0 to 8. Each layout's root
     * must be a TextView for the cast in the popup methods.
     */
    int[] previewLayouts = new int[] {
            R.layout.preview,//theme_1
            R.layout.preview1,//theme_2
            R.layout.preview2,//theme_3
            R.layout.preview3,//theme_4
            R.layout.preview4,//theme_5
            R.layout.preview5,//theme_6
            R.layout.preview6,//theme_7
            R.layout.preview7,//theme_8
            R.layout.preview8,
    };


    /**
     * Both are filled with the same key list on each onDraw and stay null until the first draw.
     */
    List<Keyboard.Key> allKeys = null;
    List<Keyboard.Key> keys = null;
    /**
     * Set in onDraw and used by onTouchEvent as the drag distances that dismiss a preview; both
     * are 0 before the first draw.
     */
    int touchSlop = 0, lastKeyHeight = 0;
    Paint smallTextPaint = new Paint();
    Typeface typeface = null;
    Paint labelPaint = new Paint();
    /**
     * Records the done key's y on each draw.
     */
    int doneKeyY;
    Context context;
    /**
     * Null whenever no preview is shown; dismissPreviewPopUp resets it, so the next show builds a
     * fresh window.
     */
    PopupWindow previewPopup = null;
    /**
     * Pointer position of the last ACTION_DOWN, the origin for the drag check in onTouchEvent.
     */
    int downX = 0, downY = 0;

    public MyKeyboardView(Context context) {
        super(context, null);
        this.context = context;
        init();
    }

    public MyKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * True when CurrentLang is in the listed set or is 45. Those languages get corner hint
     * characters in the 43-key layout, and send a popup character on long press.
     */
    private boolean hasSmallChar() {
        if (Utils.CurrentLang != 0 && Utils.CurrentLang != 1 &&
                Utils.CurrentLang != 2 && Utils.CurrentLang != 5 &&
                Utils.CurrentLang != 6 && Utils.CurrentLang != 7 &&
                Utils.CurrentLang != 9 && Utils.CurrentLang != 13 &&
                Utils.CurrentLang != 15 && Utils.CurrentLang != 18 &&
                Utils.CurrentLang != 19 && Utils.CurrentLang != 20 &&
                Utils.CurrentLang != 22 && Utils.CurrentLang != 24 &&
                Utils.CurrentLang != 25 && Utils.CurrentLang != 28 &&
                Utils.CurrentLang != 29 && Utils.CurrentLang != 30 &&
                Utils.CurrentLang != 34 && Utils.CurrentLang != 36 &&
                Utils.CurrentLang != 41 && Utils.CurrentLang != 42 &&
                Utils.CurrentLang != 43) {

            if (Utils.CurrentLang != 45) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * True when CurrentLang is in the listed set or is 42. For these, labels keep the font chosen
     * in init; the others are drawn in the default bold face.
     */
    private boolean usesChosenFont() {
        if (Utils.CurrentLang != 0 &&
                Utils.CurrentLang != 1 &&
                Utils.CurrentLang != 2 &&
                Utils.CurrentLang != 5 &&
                Utils.CurrentLang != 6 &&
                Utils.CurrentLang != 7 &&
                Utils.CurrentLang != 8 &&
                Utils.CurrentLang != 9 &&
                Utils.CurrentLang != 10 &&
                Utils.CurrentLang != 11 &&
                Utils.CurrentLang != 12 &&
                Utils.CurrentLang != 18 &&
                Utils.CurrentLang != 19 &&
                Utils.CurrentLang != 20 &&
                Utils.CurrentLang != 24 &&
                Utils.CurrentLang != 25 &&
                Utils.CurrentLang != 26 &&
                Utils.CurrentLang != 28 &&
                Utils.CurrentLang != 29 &&
                Utils.CurrentLang != 30 &&
                Utils.CurrentLang != 33 &&
                Utils.CurrentLang != 34 &&
                Utils.CurrentLang != 35 &&
                Utils.CurrentLang != 36) {

            if (Utils.CurrentLang != 42) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Both sides of the ternary yield the tmp color up to letter case, which parseColor ignores,
     * so the tmp value decides. parseColor throws IllegalArgumentException on a string it cannot
     * parse.
     */
    private void setKeyboardTextColor(Paint paint) {
        paint.setColor(Color.parseColor(
                Utils.themeTextColor[Utils.selectedThemeNo].equalsIgnoreCase(Utils.tmpthemeTextColor[Utils.selectedThemeNo]) ? Utils.themeTextColor[Utils.selectedThemeNo] :
                        Utils.tmpthemeTextColor[Utils.selectedThemeNo])
        );
    }

    /**
     * Same choice as setKeyboardTextColor, made from the preview color arrays.
     */
    private void setPreviewTextColor(TextView textView) {
        textView.setTextColor(Color.parseColor(Utils.previewTextColor[Utils.selectedThemeNo].equalsIgnoreCase(Utils.tmppreviewTextColor[Utils.selectedThemeNo]) ?
                Utils.previewTextColor[Utils.selectedThemeNo] : Utils.tmppreviewTextColor[Utils.selectedThemeNo]));
    }

    /**
     * Shows the given character, not the key label, in a popup 40 px wider and 30 px taller than
     * the key, placed by the same rules as showPreviewPopup.
     */
    private void showLongPressPreviewPopup(Keyboard.Key key, char keyText) {
        int popupX, popupY;
        Log.d("tag", "showLongPressPreviewPopup");
        // Dismissing first leaves previewPopup null, so the check below always builds a new window
        // for this character.
        dismissPreviewPopUp();

        String text = (new StringBuilder()).append(keyText).toString();
        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        TextView msgTxt = (TextView) mInflater.inflate(
                previewLayouts[Utils.selectedThemeNo], null, false);
        setPreviewTextColor(msgTxt);
        msgTxt.setText(text);
        // The language set here matches usesChosenFont. Those languages use the font loaded in
        // init, which is null when CurrentFontStyle is 0, and all others use bold.
        msgTxt.setTypeface(Utils.CurrentLang != 0 && Utils.CurrentLang != 1 &&
                Utils.CurrentLang != 2 && Utils.CurrentLang != 5 &&
                Utils.CurrentLang != 6 && Utils.CurrentLang != 7 &&
                Utils.CurrentLang != 8 && Utils.CurrentLang != 9 &&
                Utils.CurrentLang != 10 && Utils.CurrentLang != 11 &&
                Utils.CurrentLang != 12 && Utils.CurrentLang != 18 &&
                Utils.CurrentLang != 19 && Utils.CurrentLang != 20 &&
                Utils.CurrentLang != 24 && Utils.CurrentLang != 25 &&
                Utils.CurrentLang != 26 && Utils.CurrentLang != 28 &&
                Utils.CurrentLang != 29 && Utils.CurrentLang != 30 &&
                Utils.CurrentLang != 33 && Utils.CurrentLang != 34 &&
                Utils.CurrentLang != 35 && Utils.CurrentLang != 36 &&
                Utils.CurrentLang != 42 ? Typeface.DEFAULT_BOLD : typeface);
        if (previewPopup == null) {
            previewPopup = new PopupWindow(msgTxt, key.width + 40, key.height + 30);
            previewPopup.setTouchable(false);
        }
        // In portrait the popup sits one key height above the key.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            popupX = key.x - 10;
            popupY = key.y - key.height;
        } else {
            popupX = key.x - 10;
            // Landscape on releases not starting with "4.4" and displayWidth >= 480. A value of -1 means
            // no dynamic height is set. Example: key.y 200 and key.height 100 with a keyboard
            // taller than checkheight give 200 + 40 = 240.
            if (!Build.VERSION.RELEASE.startsWith("4.4") && Utils.displayWidth >= 480) {
                if (Utils.DynamicKeyboardHeightLandScape != -1) {
                    if (Utils.DynamicKeyboardHeightLandScape < Utils.checkheight) {
                        popupY = (key.y + key.height) + Utils.DpToPx(context, 28);
                    } else if (Utils.DynamicKeyboardHeightLandScape > Utils.checkheight) {
                        popupY = (int) (key.y + (key.height / 2.5));
                    } else {
                        popupY = (key.y + key.height) + Utils.DpToPx(context, 20);
                    }
                } else {
                    popupY = (key.y + key.height) + Utils.DpToPx(context, 20);
                }
            } else {
                popupY = key.y - key.height;
            }
        }
        // While the template panel is visible, the popup is shifted 100 dp further down.
        if (SimpleIME.isTempleteVisible) {
            popupY += Utils.DpToPx(context, 100);
        }
        // With NO_GRAVITY the coordinates are offsets from the top-left of the window holding
        // Utils.commonView.
        previewPopup.showAtLocation(Utils.commonView, Gravity.NO_GRAVITY, popupX, popupY);
    }

    private void showPreviewPopup(Keyboard.Key key, int previewCode) {
        int popupX, popupY, padding = 10, adjust = 30;
        Log.d("tag", "showPreviewPopup");
        dismissPreviewPopUp();

        // A null label throws here; pressEvent catches it and stops scanning the remaining keys.
        String text = key.label.toString();

        LayoutInflater mInflater = (LayoutInflater)
                                           context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        TextView msgTxt = (TextView) mInflater.inflate(
                previewLayouts[Utils.selectedThemeNo], null, false);

        setPreviewTextColor(msgTxt);

        msgTxt.setText(text);
        msgTxt.setTypeface(Utils.CurrentLang != 0 && Utils.CurrentLang != 1 &&
                                   Utils.CurrentLang != 2 && Utils.CurrentLang != 5 &&
                                   Utils.CurrentLang != 6 && Utils.CurrentLang != 7 &&
                                   Utils.CurrentLang != 8 && Utils.CurrentLang != 9 &&
                                   Utils.CurrentLang != 10 && Utils.CurrentLang != 11 &&
                                   Utils.CurrentLang != 12 && Utils.CurrentLang != 18 &&
                                   Utils.CurrentLang != 19 && Utils.CurrentLang != 20 &&
                                   Utils.CurrentLang != 24 && Utils.CurrentLang != 25 &&
                                   Utils.CurrentLang != 26 && Utils.CurrentLang != 28 &&
                                   Utils.CurrentLang != 29 && Utils.CurrentLang != 30 &&
                                   Utils.CurrentLang != 33 && Utils.CurrentLang != 34 &&
                                   Utils.CurrentLang != 35 && Utils.CurrentLang != 36 &&
                                   Utils.CurrentLang != 42 ? Typeface.DEFAULT_BOLD : typeface);
        if (previewPopup == null) {
            previewPopup = new PopupWindow(msgTxt,
                    (key.width + padding),
                    (key.height + adjust));
            previewPopup.setTouchable(false);
        } else {
            dismissPreviewPopUp();
            return;
        }

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // With width key.width + 10 and x moved left by 10, the popup's right edge lines up
            // with the key's: key.x 100 and width 80 give a popup from x 90 to 180.
            popupX = key.x - padding;
            popupY = key.y - key.height;
        } else {
            popupX = key.x - padding;
            if (!Build.VERSION.RELEASE.startsWith("4.4") && Utils.displayWidth >= 480) {
                if (Utils.DynamicKeyboardHeightLandScape != -1) {
                    if (Utils.DynamicKeyboardHeightLandScape < Utils.checkheight) {
                        popupY = (key.y + key.height) + Utils.DpToPx(context, 28);
                    } else if (Utils.DynamicKeyboardHeightLandScape > Utils.checkheight) {
                        popupY = (int) (key.y + (key.height / 2.5));
                    } else {
                        popupY = (key.y + key.height) + Utils.DpToPx(context, 20);
                    }
                } else {
                    popupY = (key.y + key.height) + Utils.DpToPx(context, 20);
                }
            } else {
                popupY = key.y - key.height;
            }
        }
        if (SimpleIME.isTempleteVisible) {
            popupY += Utils.DpToPx(context, 100);
        }
        previewPopup.showAtLocation(Utils.commonView, Gravity.NO_GRAVITY, popupX, popupY);

    }

    /**
     * Can be called when nothing is shown; either way previewPopup ends null.
     */
    public void dismissPreviewPopUp() {
        if (previewPopup != null) {
            previewPopup.dismiss();
            previewPopup = null;
        } else {
            previewPopup = null;
        }
    }

    /**
     * Rounds dp times screen density: 15 dp at density 1.5 gives 22.5, rounded to 23 px.
     */
    public int dpToPx(int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round((float) dp * density);
    }

    /**
     * Sets typeface, alignment and color on both paints; label text size is left to onDraw, which
     * sets it per key. Colors are read only here, so a theme change takes effect only after init
     * runs again.
     */
    public void init() {

        // Font style 0 keeps typeface null and uses the default bold face. Any other value loads
        // the asset font at that index of Utils.fontFromAsset.
        if (Utils.CurrentFontStyle == 0) {

            smallTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
            labelPaint.setTypeface(Typeface.DEFAULT_BOLD);

        } else {
            typeface = Typeface.createFromAsset(getContext().getAssets(), Utils.fontFromAsset[Utils.CurrentFontStyle]);
            labelPaint.setTypeface(typeface);
            smallTextPaint.setTypeface(typeface);
        }

        smallTextPaint.setTextAlign(Paint.Align.CENTER );
        smallTextPaint.setTextSize(getResources().getDimension(R.dimen.key_small_text_size));
        setKeyboardTextColor(smallTextPaint);
        smallTextPaint.setStrokeWidth(1);
        smallTextPaint.setStyle(Paint.Style.FILL);

        labelPaint.setTextAlign(Paint.Align.CENTER);
        setKeyboardTextColor(labelPaint);
        labelPaint.setStrokeWidth(1);
        labelPaint.setStyle(Paint.Style.FILL);

    }

    @Override
    public void onDraw(Canvas canvas) {
        // The standard drawing runs first, so the labels and hints below are painted over it.
        super.onDraw(canvas);

        keys = getKeyboard().getKeys();
        allKeys = getKeyboard().getKeys();
        int counter = 0;
        for (Keyboard.Key k : keys) {
            if (k.label != null) {
                int primaryCode = k.codes[0];
                // Space (32), delete, shift, done and -978903 are skipped here, so they neither
                // get a label nor advance counter.
                if (primaryCode != -978903 &&
                        primaryCode != Keyboard.KEYCODE_DELETE &&
                        primaryCode != Keyboard.KEYCODE_SHIFT &&
                        primaryCode != Keyboard.KEYCODE_DONE &&
                        primaryCode != 32) {
                    // Only labelled keys that pass the filter reach here, so lastKeyHeight ends as
                    // the height of the last such key in list order.
                    touchSlop = 50;
                    lastKeyHeight = k.height;
                    // counter indexes smallChars among drawn keys; for example the eleventh drawn
                    // key gets "×".
                    if (allKeys.size() == 43 && hasSmallChar() && counter < smallChars.length) {
                        // The hint sits at the key's top-right. It is drawn at the right edge
                        // minus key_small_text_x across and the top plus key_small_text_y down,
                        // centered by smallTextPaint's alignment.
                        canvas.drawText(smallChars[counter] + "", (k.x + k.width - (int) getResources().getDimension(R.dimen.key_small_text_x)),
                                k.y + (int) getResources().getDimension(R.dimen.key_small_text_y), smallTextPaint);
                    }
                    counter++;
                    // "?123" and "sym" get their own text sizes in both branches; the branches
                    // differ only in the bold typeface set below.
                    if (!usesChosenFont()) {
                        if (k.label.toString().equals("?123")) {
                            labelPaint.setTextSize((int) getResources().getDimension(R.dimen.key123_text_size));
                        } else if (k.label.toString().equals("sym")) {
                            labelPaint.setTextSize((int) getResources().getDimension(R.dimen.keysym_text_size));
                        } else {
                            labelPaint.setTextSize((int) getResources().getDimension(R.dimen.key_text_size));
                        }
                        // labelPaint keeps this typeface on later draws, because the other branch
                        // sets only the size.
                        labelPaint.setTypeface(Typeface.DEFAULT_BOLD);
                    } else {

                        if (k.label.toString().equals("?123")) {
                            labelPaint.setTextSize((int) getResources().getDimension(R.dimen.key123_text_size));
                        } else if (k.label.toString().equals("sym")) {
                            labelPaint.setTextSize((int) getResources().getDimension(R.dimen.keysym_text_size));
                        } else {
                            labelPaint.setTextSize((int) getResources().getDimension(R.dimen.key_text_size));
                        }

                    }
                    // The text is centered horizontally on the key, with its baseline at the key's
                    // vertical middle moved down by text_top_margin.
                    canvas.drawText(k.label.toString(), k.x + k.width / 2,
                            k.y + k.height / 2 + (int) getResources().getDimension(R.dimen.text_top_margin),
                            labelPaint);
                } else if (primaryCode == Keyboard.KEYCODE_DONE) {
                    doneKeyY = k.y;
                }
            }
        }
    }

    /**
     * The listed codes send nothing on long press. In the 43-key hint layout, the first popup
     * character is sent instead. A null or empty popupCharacters throws inside the try, so that
     * key sends nothing. Other layouts send the key's primary code.
     */
    @Override
    protected boolean onLongPress(Keyboard.Key key) {
        dismissPreviewPopUp();
        boolean sent = false;

        switch (key.codes[0]) {
            case Keyboard.KEYCODE_SHIFT:
            case Keyboard.KEYCODE_DELETE:
            case Keyboard.KEYCODE_DONE:
            case -2264:
            case -2830:
            case -2831:
            case ' ':
            case -6002:
            case -6003:
            case -978903:
                break;
            default:
                // allKeys comes from onDraw, so this check needs a prior draw.
                if (allKeys.size() == 43 && hasSmallChar()) {
                    try {
                        char c = key.popupCharacters.charAt(0);
                        dismissPreviewPopUp();

                        // The preview appears only when Utils.isPreviewEnabled, but the character
                        // is sent either way.
                        if (Utils.isPreviewEnabled) {
                            showLongPressPreviewPopup(key, c);
                        }
                        // The char goes in as its Unicode value in the key-code argument, with no
                        // extra key codes.
                        getOnKeyboardActionListener().onKey(c, null);
                        sent = true;

                    } catch (Exception e) {
                        // keys without popup characters are ignored
                    }

                } else {
                    getOnKeyboardActionListener().onKey(key.codes[0], null);
                    sent = true;
                }
                break;
        }
        // A long press that sent a character is handled, so the release sends nothing more. Any
        // other is left to KeyboardView, whose release then sends the key as a tap.
        return sent;
    }

    @Override
    @SuppressLint({"NewApi", "ClickableViewAccessibility"})
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Only the raw action is compared, so pointer-down and pointer-up events of extra fingers
        // fall through untouched.
        int x, y;
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_MOVE:
                x = (int) motionEvent.getX();
                y = (int) motionEvent.getY();
                // Dismisses only when the finger is more than touchSlop right and more than
                // lastKeyHeight below the down point. From (100, 200) with slop 50 and height 120,
                // a move to (160, 330) dismisses and (160, 300) does not. Moves left or up never
                // dismiss here.
                if (x > downX + touchSlop && x > downX + touchSlop &&
                        y > downY + lastKeyHeight && y > downY + lastKeyHeight) {
                    dismissPreviewPopUp();
                }
                break;

            case MotionEvent.ACTION_DOWN:
                downX = (int) motionEvent.getX();
                downY = (int) motionEvent.getY();
                break;

        }
        // Every event still goes to KeyboardView, so key detection and long press work as usual.
        return super.onTouchEvent(motionEvent);
    }

    /**
     * Shows a press preview for the key with this primary code. The listed special codes are
     * skipped, and nothing happens before the first draw fills keys.
     */
    public void pressEvent(int keyCode) {
        if (keyCode != Keyboard.KEYCODE_SHIFT &&
                keyCode != Keyboard.KEYCODE_DELETE &&
                keyCode != -978903 &&
                keyCode != Keyboard.KEYCODE_DONE &&
                keyCode != 32 && // space
                keyCode != -2830 &&
                keyCode != -2831 &&
                keyCode != -6002 &&
                keyCode != -6003
                && keyCode != -1762 && keyCode != -1763
                && keyCode != -1764 && keyCode != -1765
                && keyCode != -97890 && keyCode != -9789001
                && keyCode != -972550
                && keyCode != -978901 && keyCode != -978902
                && keyCode != -9789020 && keyCode != -99255 && keyCode != -97255
                && keyCode != -2251
                && keyCode != -2250
                && keyCode != -2252
                && keyCode != -2264
                && keyCode != -2253
                && keyCode != -2254
                && keyCode != -2255
                && keyCode != -2256
                && keyCode != -2257
                && keyCode != -2258
                && keyCode != -2259
                && keyCode != -2260
                && keyCode != -2261
                && keyCode != -2262
                && keyCode != -2263
                && keys != null) {
            try {
                Log.d("key", "pressEvent IF");

                // Each matching key replaces the previous popup, so when several keys share the
                // code, the last one in list order stays shown.
                for (Keyboard.Key key : keys) {

                    if (key.codes[0] == keyCode) {
                        showPreviewPopup(key, keyCode);
                    }
                }
            } catch (Exception e) {
                // Any exception, such as a key with no label, stops the scan without a preview.
                e.printStackTrace();
                return;
            }
        }
    }

}
