/*
 * Helpers that StartApp calls in a set order: giveProviders before any activity is built,
 * bindKeyboard to get a SimpleIME wired to one field's InputConnection, type to feed that keyboard
 * key codes, and screenshot to render any view to a file. They share no state; the keyboard
 * returned by bindKeyboard is the handle later passed to type. After each step that can post work,
 * the main looper is idled, so its effects exist before the next call.
 */
package com.norvozo.photokeyboard;

import android.graphics.Bitmap;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.norvozo.photokeyboard.Activity.SimpleIME;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Does the platform's part for the app under Robolectric: providers, binding the keyboard, screenshots. */
public final class Host {
    private Host() {
    }

    /** Registers the contacts and user dictionary providers a phone has. */
    public static void giveProviders() {
        Robolectric.buildContentProvider(PhoneProvider.class).create("com.android.contacts");
        // The same provider class is registered under a second authority; PhoneProvider.query
        // picks its rows by the URI's authority, so this instance serves the word list.
        Robolectric.buildContentProvider(PhoneProvider.class).create("user_dictionary");
    }

    /** Starts SimpleIME and binds it to the field as the platform binds an input method. */
    public static SimpleIME bindKeyboard(EditText field) {
        SimpleIME ime = Robolectric.setupService(SimpleIME.class);
        EditorInfo info = new EditorInfo();
        // The field fills info with its own input type and options and returns the connection that
        // edits its text; both go to the keyboard together.
        InputConnection connection = field.onCreateInputConnection(info);
        // doStartInput is not public, so it is reached by reflection; it hands the service the
        // connection and editor info as the system does when a field takes focus, with false as
        // the restarting flag.
        ReflectionHelpers.callInstanceMethod(ime, "doStartInput",
                ClassParameter.from(InputConnection.class, connection),
                ClassParameter.from(EditorInfo.class, info),
                ClassParameter.from(boolean.class, false));
        // Called after doStartInput so that the input view starts with the connection already
        // bound.
        ime.onStartInputView(info, false);
        ShadowLooper.idleMainLooper();
        return ime;
    }

    /** Sends each character's code to the keyboard, as its keys do. */
    public static void type(SimpleIME ime, String text) {
        for (int i = 0; i < text.length(); i++) {
            // Each char goes as its UTF-16 code unit, so "Hi" sends 72 then 105; a character
            // beyond the Basic Multilingual Plane would go as two surrogate codes.
            int code = text.charAt(i);
            ime.onKey(code, new int[]{code});
            ShadowLooper.idleMainLooper();
        }
    }

    /** Lays the view out at the given width and writes it as a PNG. */
    public static void screenshot(View view, int width, File file) throws IOException {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The height is whatever the view asks for with no limit, and never below 1, because
        // createBitmap rejects a zero height.
        int height = Math.max(1, view.getMeasuredHeight());
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality value of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
