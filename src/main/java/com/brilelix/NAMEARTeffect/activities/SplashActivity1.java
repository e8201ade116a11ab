/*
 * Shows the splash layout and then opens the Agreement screen, putting an interstitial ad in
 * between when a connection is available. Online, it shows a non-cancelable progress dialog and
 * loads a Facebook interstitial. A successful load dismisses the dialog and shows the ad, and
 * dismissing the ad calls callHome. A Facebook error falls back to an AdMob interstitial, whose
 * close or load failure also calls callHome. Offline, callHome runs directly; pDialog is then
 * still null, and callHome's guarded dismiss absorbs that case.
 */
package com.brilelix.NAMEARTeffect.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.brilelix.NAMEARTeffect.R;
import com.brilelix.NAMEARTeffect.Utils.CommonUtilities;
import com.brilelix.NAMEARTeffect.exit.services.ConnectionDetector;
import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashActivity1 extends Activity {

    /**
     * Facebook interstitial, recreated on each loadInterstitialAd call; its own listener reads
     * this field back to show the ad once loaded.
     */
    com.facebook.ads.InterstitialAd interstitialAd;
    /**
     * Static so the static displayInterstitial can reach it; it is assigned only in
     * displayAdMobInAd.
     */
    private static InterstitialAd interstitial;
    /**
     * Loading dialog shared by both ad paths and callHome; it stays null on the offline path
     * because ProgressDialog is never called there.
     */
    SweetAlertDialog pDialog;
    ConnectionDetector cd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // SDK setup and app activation run before loadInterstitialAd can request a Facebook ad.
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);

        ((ProgressBar) findViewById(R.id.Progress_status_text)).setVisibility(View.VISIBLE);

        try {
            cd = new ConnectionDetector(this);
            // Only the online branch shows the dialog and requests ads; the offline branch leaves
            // the screen after the short delay in callHome.
            if (cd.isConnectingToInternet()) {
                ProgressDialog();
                loadInterstitialAd();
            } else {
                callHome();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Schedules the move to Agreement 100 ms later on a Handler bound to the calling thread's
     * looper; each ad path and the offline path end here.
     */
    public void callHome() {
        Handler handler = new Handler();

        // start the home screen after a short delay
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                try {
                    // Covers both a still-showing dialog and a null one (offline path), the latter
                    // ending in the catch.
                    pDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                /** Create an intent to start the home screen */
                Intent intent = new Intent(SplashActivity1.this, Agreement.class);

                /** start the home screen */
                startActivity(intent);
                // Finishing removes the splash from the back stack, so Back from Agreement does
                // not return here; the transition override then applies the slide animations.
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        }, 100);        // time in milliseconds
    }

    public void ProgressDialog() {


        // Non-cancelable, so it goes away only through an ad's onAdLoaded or through callHome.
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Loading");
        pDialog.setCancelable(false);
        pDialog.show();
    }

    public void loadInterstitialAd() {
        interstitialAd = new com.facebook.ads.InterstitialAd(this, CommonUtilities.BG_Intertitial_KEY);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Dismissal is the only Facebook callback that moves on; displayed, clicked and
                // impression callbacks do nothing.
                callHome();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("FB", "Add Error");
                Log.e("FB", "" + adError.getErrorMessage());
                // Any Facebook error switches to AdMob, and the loading dialog stays up until that
                // path dismisses it or reaches callHome.
                displayAdMobInAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {

                try {
                    // Dismissed first so the ad appears without the loading dialog.
                    pDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                interstitialAd.show();
                Log.e("FB", "Add Loaded");
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        // Loading is asynchronous; the outcome arrives only through the listener set above.
        interstitialAd.loadAd();
    }

    public void displayAdMobInAd() {
        try {
            interstitial = new com.google.android.gms.ads.InterstitialAd(this);
            interstitial.setAdUnitId(CommonUtilities.AM_INTERTITIAL);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The request carries the AdMob test device id and is issued before the listener below is
        // attached.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(CommonUtilities.TestDeviceID).build();
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                callHome();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // A failed AdMob load ends the ad chain; the error code reaches only the super
                // call, and the delayed navigation lets the log line run first.
                callHome();
                Log.e("AM", "Add Error");
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e("AM", "Add Loaded");
                try {
                    pDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Shows the ad only if it reports itself loaded; closing it then leads to callHome
                // through onAdClosed.
                displayInterstitial();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }

    /**
     * Reads the static interstitial and swallows every exception, so a null or unready ad simply
     * results in nothing being shown.
     */
    public static void displayInterstitial() {
        try {
            if (interstitial.isLoaded()) {
                interstitial.show();
            }
        } catch (Exception e) {

        }
    }

}
