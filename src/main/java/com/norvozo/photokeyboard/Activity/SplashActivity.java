package com.norvozo.photokeyboard.Activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.norvozo.photokeyboard.R;

/**
 * Splash screen: a blinking title shows for SPLASH_TIME_OUT ms, then, unless back closed it first,
 * Main2Activity opens and an interstitial shows only if it finished loading in that time.
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * Delay in milliseconds (5000 = 5 seconds). It is also the whole time the interstitial has to
     * load before it is skipped.
     */
    private static int SPLASH_TIME_OUT = 5000;
    TextView splashText;
    private InterstitialAd mInterstitialAdMob;
    private void loadAdmobAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAdMob.loadAd(adRequest);
    }
    /**
     * Only builds the ad and its listener; nothing is loaded until loadAdmobAd runs on the field
     * this result is assigned to.
     */
    private InterstitialAd createAdmobInterstitial() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
            }
            @Override
            public void onAdClosed() {
                // Reloads after a close so another ad is ready if one is shown again.
                loadAdmobAd();
            }

            @Override
            public void onAdLoaded() {
            }
        });
        return interstitialAd;
    }
    private void showAdmobInterstitial() {
        if (this.mInterstitialAdMob != null) {
            if (this.mInterstitialAdMob.isLoaded()) {
                this.mInterstitialAdMob.show();
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

setContentView(R.layout.activity_splash);
        // Must be assigned before loadAdmobAd, which loads into this field.
        mInterstitialAdMob = createAdmobInterstitial();
        loadAdmobAd();
         splashText=(TextView) findViewById(R.id.text);
        Animation startAnimation = AnimationUtils.loadAnimation(this, R.anim.blink);
        splashText.startAnimation(startAnimation);
        Typeface fonttitle = Typeface.createFromAsset(getAssets(), "American Brewery Rough.ttf");
        splashText.setTypeface(fonttitle);
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (isFinishing()) return;
                // This method will be executed once the timer is over
                // Start your app main activity
                Intent i = new Intent(SplashActivity.this, Main2Activity.class);
                startActivity(i);
                // Order: Main2Activity starts first, then the ad, then this activity finishes. The
                // ad is silently skipped if not loaded yet.
                showAdmobInterstitial();
                // close this activity
                finish();
            }
        }, SPLASH_TIME_OUT);
    }
    }
