/*
 * Resizes an XML keyboard layout to a requested total height and restacks its rows to match. The
 * four-argument constructor takes a key height of a quarter, fifth or sixth of that height, chosen
 * from layoutMode and the Utils language flags. It derives a gap from that height, and
 * setKeyHeight then rewrites each key's height and row position. getHeight reports the stored
 * keyboardHeight rather than the height built from the XML.
 */
package com.norvozo.photokeyboard.Activity;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.util.Log;

public class MyKeyBoard extends Keyboard {

    int keyboardHeight, keyHeight, keyGap, currentY, rowPitch, layoutMode = 0;

    public MyKeyBoard(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
        // Without a requested height, the XML's key height, gap and total height are kept.
        keyHeight = getKeyHeight();
        keyGap = getVerticalGap();
        keyboardHeight = super.getHeight();
        rowPitch = getKeyHeight() + getVerticalGap();
        setKeyHeight(keyHeight);
    }

    public MyKeyBoard(Context context, int xmlLayoutResId, int layoutHeight, int layoutModee) {
        super(context, xmlLayoutResId);
        layoutMode = layoutModee;
        keyboardHeight = layoutHeight;
        if (layoutMode == 0) {
            // A layout resource id is nonzero, so this branch runs for any real layout; the else
            // only sees id 0 with a language other than 21 and 44.
            if ((xmlLayoutResId | (Utils.CurrentLang == 21 ? 1 : 0)) != 0 || Utils.CurrentLang == 44) {
                Log.d("height", "if keyboardHeight :::" + layoutHeight);
                if (Utils.CurrentLang == 21 || Utils.CurrentLang == 37 || Utils.CurrentLang == 44) {
                    keyHeight = keyboardHeight / 6;
                } else {
                    keyHeight = keyboardHeight / 5;
                }
            } else {
                keyHeight = keyboardHeight / 5;
            }
            if (Utils.flg_lang_change == 1) {
                keyHeight = keyboardHeight / 4;
            }
        } else {
            keyHeight = keyboardHeight / 4;
            Log.d("height", "else keyboardHeight :::" + layoutHeight);
        }

        // Example: layoutHeight 440 in mode 1 gives keyHeight 110, keyGap 10 and a final keyHeight
        // of 110 - 7 = 103.
        keyGap = keyHeight / 11;
        keyHeight = keyHeight - (int) (keyGap / 1.3);
        // getKeyHeight still returns the XML value here, since setKeyHeight runs after.
        rowPitch = getKeyHeight() + getVerticalGap();
        setKeyHeight(keyHeight);
    }

    @Override
    protected void setKeyHeight(int h) {

        // Keys at y 0 stay in the top row. Each time y rises, currentY advances by the field
        // keyHeight plus keyGap, not by h, and every key of that row takes it. currentY is a
        // field, so it carries over between calls.
        int lastRowY = 0;
        for (Key k : getKeys()) {
            k.height = h;
            if (k.y != 0) {
                if (k.y - lastRowY > 0) {

                    Log.d("main", "k.y: " + k.y);
                    currentY += keyHeight + keyGap;
                    lastRowY = k.y;
                }
                k.y = currentY;
            }
        }

        super.setKeyHeight(h);
    }

    @Override
    public int getHeight() {
        return keyboardHeight;
    }
}
