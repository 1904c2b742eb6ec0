/*
 * Drives the app by hand in the order a user would see it, reading the activities' state through
 * Robolectric's shadows and writing files instead of asserting anything. The providers come first
 * so that any query made while the activities are set up finds them. The keyboard is bound to a
 * field of its own rather than to a view on the home screen.
 */
package com.norvozo.photokeyboard;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.norvozo.photokeyboard.Activity.Main2Activity;
import com.norvozo.photokeyboard.Activity.SimpleIME;
import com.norvozo.photokeyboard.Activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, its host here (not part of the test run): launches the
 * splash screen, lets its 5 s pass, opens the home screen it starts, binds the keyboard to a text
 * field, types -Dtext (default "Hello world.") through SimpleIME.onKey, writes screenshots of the
 * home screen and of the keyboard under target/ and prints the field's text.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Host.giveProviders();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the paused main looper's clock by 5 s, so delayed work the splash screen
        // posted, such as starting the next activity, runs now.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Built from the intent the splash recorded, so the home screen receives the same action
        // and extras.
        Activity home = Robolectric.buildActivity(Main2Activity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        // The display width is used for both screenshots, so they come out the same width.
        int width = home.getResources().getDisplayMetrics().widthPixels;
        Host.screenshot(home.getWindow().getDecorView(), width, new File("target/home.png"));

        // The field is never added to a window; it only provides the InputConnection that the keys
        // write into.
        EditText field = new EditText(home);
        SimpleIME ime = Host.bindKeyboard(field);
        Host.type(ime, System.getProperty("text", "Hello world."));
        // inputView is read from SimpleIME by reflection and must already be set once the keyboard
        // is bound, or the cast view is null.
        Host.screenshot((View) ReflectionHelpers.getField(ime, "inputView"), width, new File("target/keyboard.png"));
        // The field's text shows what the key presses committed through the connection.
        System.out.println("Typed: " + field.getText());
    }
}
