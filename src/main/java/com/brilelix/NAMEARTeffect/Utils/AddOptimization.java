/*
 * Shows interstitial ads from Facebook Audience Network and AdMob, driven by one static flag that
 * all callers share. loadADAudiounce and loadAM act as toggles: a call made while the flag is
 * clear sets it and starts a load, and a call made while it is set shows whichever ad is ready,
 * then clears it. A Facebook load error falls back to an AdMob load, and closing an AdMob ad
 * starts a new Facebook load. The constructor must run before any loader, because it sets the
 * static context both ad types are built with.
 */
package com.brilelix.NAMEARTeffect.Utils;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AddOptimization {
    /**
     * Static, so the latest constructor call wins; every loader builds its ad with this context.
     */
    static Context mContext;

    /**
     * True means an earlier call started a load and the next toggle call should try to show it.
     * False means the next toggle call starts a new load.
     */
    public static boolean AddLoadedFlag = false;

    public AddOptimization(Context context)
    {
        this.mContext = context;
    }

    /**
     * AdMob-only toggle. The first call sets the flag and loads. A later call shows the ad once it
     * is loaded; if it is not loaded yet, the flag stays set so a later call tries again.
     */
    public static void loadAM() {
        if(AddLoadedFlag)
        {
            if (interstitial.isLoaded()) {
                interstitial.show();
                AddLoadedFlag = false;
            }
        }
        else
        {
            AddLoadedFlag = true;
            displayAdMobInAd();
        }
    }


    /**
     * Prefers a loaded Facebook ad and falls back to a loaded AdMob ad. Exceptions from either
     * check are swallowed and leave the flag unchanged. If neither ad is ready, the flag stays
     * true.
     */
    public static void loadADAudiounce() {
        if(AddLoadedFlag) {
            try {
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                    AddLoadedFlag = false;
                } else {
                    if (interstitial.isLoaded()) {
                        interstitial.show();
                        AddLoadedFlag = false;
                    }
                }
            } catch (Exception e) {
            }
        }
        else
        {
            AddLoadedFlag = true;
            loadInterstitialAd();
        }


    }

    /**
     * Each of these fields is replaced by a fresh ad object on every load call of its type.
     */
    private static InterstitialAd interstitial;
    private static com.facebook.ads.InterstitialAd interstitialAd;

    /**
     * Builds a new Facebook interstitial on every call, replacing the previous one, and starts
     * loading it.
     */
    public static void loadInterstitialAd()
    {
        interstitialAd = new com.facebook.ads.InterstitialAd(mContext, CommonUtilities.BG_Intertitial_KEY);


        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
               // Loads the next ad as soon as one is displayed. Dismissal comes after display, so
               // the flag ends false once the user closes the ad.
               AddLoadedFlag = true;
                loadInterstitialAd();
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                AddLoadedFlag = false;
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("FB","Add Error");
                // Falls back to AdMob while the flag stays true, so the next loadADAudiounce call
                // can show the AdMob ad if it has loaded.
                displayAdMobInAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("FB","Add Loaded");
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        interstitialAd.loadAd();
    }




    /**
     * Creates a new AdMob interstitial with the test device added, starts the load, then attaches
     * the listener.
     */
    public static void displayAdMobInAd( ) {

        try {
            interstitial = new InterstitialAd(mContext);
            interstitial.setAdUnitId(CommonUtilities.AM_INTERTITIAL);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(CommonUtilities.TestDeviceID).build();

        // Begin loading your interstitial.
        interstitial.loadAd(adRequest);

        interstitial.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // After an AdMob ad closes, sets the flag and hands the next load back to
                // Facebook.
                AddLoadedFlag=true;
                loadInterstitialAd();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                Log.e("AM","Add Error");
                // Clearing the flag makes the next toggle call start a fresh load instead of
                // waiting on this one.
                AddLoadedFlag = false;
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e("AM","Add Loaded");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }

    /**
     * Shows a loaded AdMob ad without touching the flag. Any exception is swallowed.
     */
    public static void displayInterstitial() {
        // If Ads are loaded, show Interstitial else show nothing.
        try {
            if (interstitial.isLoaded()) {
                interstitial.show();
            }
        } catch (Exception e) {

        }
    }
}
