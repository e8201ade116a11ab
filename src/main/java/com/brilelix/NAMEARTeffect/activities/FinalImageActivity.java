/*
 * Shows the finished image taken from CommonUtilities.FinalBitmap and lets the user set it as the
 * wallpaper or share the file whose path arrives in the "FinalURI" extra. On create it initialises
 * the Facebook SDK, advances the shared interstitial toggle, and requests a Facebook native ad.
 * The activity itself listens to that ad, and a load error switches to an AdMob native express ad
 * in the same container. A grid of promoted apps fills one second later from Common's list. Both
 * the home button and Back finish and start MainActivity.
 */
package com.brilelix.NAMEARTeffect.activities;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brilelix.NAMEARTeffect.R;
import com.brilelix.NAMEARTeffect.Utils.AddOptimization;
import com.brilelix.NAMEARTeffect.Utils.CommonUtilities;
import com.brilelix.NAMEARTeffect.adapter.MoreAppAdapter;
import com.brilelix.NAMEARTeffect.exit.services.Common;
import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

import java.io.File;

public class FinalImageActivity extends AppCompatActivity implements View.OnClickListener, AdListener {

    /*Global Variable Declaration */
    public InterstitialAd interstitial;

    /**
     * Extras from the launching intent. Every share path reads "FinalURI" from here.
     */
    Bundle bundle;
    ImageView profile_image;
    ImageView imgWhatsup, imgfacebook, imgInsta, imgSnapchat, imgMoreApp, imgAdd;
    TextView txtSetWallpaper;

    RecyclerView AppAddRecyclerView;


    NativeExpressAdView nativeAdView;
    FrameLayout template_Container;
    /**
     * Static, so it holds the native ad most recently created by any instance.
     */
    public static NativeAd nativeAd;

    private static Context mContext;


    private com.facebook.ads.InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final_image);

        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);


        // Registers the test device with Facebook's ad settings before any ad is requested.
        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);

        // call AddOptimization Function with set context
        new AddOptimization(FinalImageActivity.this);
        // The constructor call above sets AddOptimization's static context to this activity, which
        // this call needs. Each visit advances the toggle: it either starts a load or shows an ad
        // that is ready.
        AddOptimization.loadADAudiounce();

        // Its placement id is what onError and onAdLoaded compare against to handle only this ad's
        // callbacks.
        nativeAd = new NativeAd(this, CommonUtilities.BG_Native_KEY);
        nativeAd.setAdListener(this);
        nativeAd.loadAd();

        /*Find control */
        txtSetWallpaper = (TextView) findViewById(R.id.txtSetWallpaper);
        imgWhatsup = (ImageView) findViewById(R.id.imgWhatsup);
        imgfacebook = (ImageView) findViewById(R.id.imgfacebook);
        imgInsta = (ImageView) findViewById(R.id.imgInsta);
        imgSnapchat = (ImageView) findViewById(R.id.imgSnapchat);
        imgMoreApp = (ImageView) findViewById(R.id.imgMoreApp);
        imgAdd = (ImageView) findViewById(R.id.imgAdd);
        template_Container = (FrameLayout) findViewById(R.id.template_Container);

        txtSetWallpaper.setOnClickListener(this);
        imgWhatsup.setOnClickListener(this);
        imgfacebook.setOnClickListener(this);
        imgInsta.setOnClickListener(this);
        imgSnapchat.setOnClickListener(this);
        imgMoreApp.setOnClickListener(this);

        ImageView imgButtonImage = (ImageView) findViewById(R.id.imgButtonImage);
        // The home button is hidden by default and shown only on this screen.
        imgButtonImage.setVisibility(View.VISIBLE);
        imgButtonImage.setOnClickListener(this);

        bundle = getIntent().getExtras();

        profile_image = (ImageView) findViewById(R.id.profile_image);
        profile_image.setOnClickListener(this);


        /*Context of activity*/
        mContext = FinalImageActivity.this;

        AppAddRecyclerView = (RecyclerView) findViewById(R.id.AppAddRecyclerView);

        try {
            /*Set final create image to image view*/
            profile_image.setImageBitmap(CommonUtilities.FinalBitmap);

            /*Load the promoted apps list after a short delay*/
            Handler handler = new Handler();
            // The Handler is created on the main thread, so AppData runs on the UI thread about
            // 1000 ms after onCreate.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    AppData();

                }
            }, 1000);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets a 4-column grid. The adapter is attached only when the shared list has entries, so an
     * empty list leaves the grid blank.
     */
    private void AppData() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        AppAddRecyclerView.setLayoutManager(gridLayoutManager);
        if (Common.commonAllAppsArrayList.size() > 0) {
            MoreAppAdapter moreAppAdapter = new MoreAppAdapter(Common.commonAllAppsArrayList,
                    FinalImageActivity.this);

            AppAddRecyclerView.setAdapter(moreAppAdapter);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.imgButtonImage:
                // finish() is called before starting MainActivity. The new activity still starts,
                // because finish only schedules this activity's close.
                finish();
                startActivity(new Intent(FinalImageActivity.this, MainActivity.class));
                break;
            case R.id.profile_image:
                startActivity(new Intent(FinalImageActivity.this, GalleryView.class));
                    finish();
                break;

            case R.id.txtSetWallpaper:

                // Uses the same bitmap shown in profile_image, not the file behind "FinalURI".
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                try {
                    // Sets the FinalBitmap shown in the image view. Failures only print a stack
                    // trace, and no message is shown.
                    wallpaperManager.setBitmap(CommonUtilities.FinalBitmap);
                    Toast.makeText(FinalImageActivity.this, "Wallpaper successfully changed", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case R.id.imgWhatsup:
                try {
                    Intent whatsappIntent = new Intent("android.intent.action.SEND");
                    whatsappIntent.setType("*/*");
                    whatsappIntent.setPackage("com.whatsapp");
                    whatsappIntent.putExtra(Intent.EXTRA_TEXT, "Download App From here : https://play.google.com/store/apps/details?id=" + this.getPackageName());

                    // Throws if the activity was started without extras or without "FinalURI"; the
                    // outer catch then prints it and nothing is shared.
                    String imagePath = bundle.get("FinalURI").toString();
                    File imageFileToShare = new File(imagePath);
                    // Builds a file-scheme URI straight from the path in the extras.
                    Uri uri = Uri.fromFile(imageFileToShare);
                    whatsappIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    try {
                        // The package-pinned intent itself, so a missing WhatsApp raises
                        // ActivityNotFoundException and the toast appears.
                        this.startActivity(whatsappIntent);
                    } catch (ActivityNotFoundException ex) {
                        // Unlike the other platforms, a missing WhatsApp only shows this toast and
                        // does not fall back to the chooser.
                        Toast.makeText(FinalImageActivity.this, "Whatsapp have not been installed.", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Same as the WhatsApp case, except a missing app falls back to the general chooser in
            // shareImage.
            case R.id.imgfacebook:
                try {
                    Intent facebookIntent = new Intent("android.intent.action.SEND");
                    facebookIntent.setType("*/*");
                    facebookIntent.setPackage("com.facebook.katana");
                    facebookIntent.putExtra(Intent.EXTRA_TEXT, "Download App From here : https://play.google.com/store/apps/details?id=" + this.getPackageName());

                    String imagePath = bundle.get("FinalURI").toString();
                    File imageFileToShare = new File(imagePath);
                    Uri uri = Uri.fromFile(imageFileToShare);
                    facebookIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    try {
                        this.startActivity(facebookIntent);
                    } catch (ActivityNotFoundException ex) {
                        // The toast appears and then the chooser opens, so the user can still
                        // share through another app.
                        Toast.makeText(FinalImageActivity.this, "Facebook have not been installed.", Toast.LENGTH_LONG).show();
                        shareImage();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Same flow as Facebook, pinned to Instagram's package.
            case R.id.imgInsta:
                try {
                    Intent instagramIntent = new Intent("android.intent.action.SEND");
                    instagramIntent.setType("*/*");
                    instagramIntent.setPackage("com.instagram.android");
                    instagramIntent.putExtra(Intent.EXTRA_TEXT, "Download App From here : https://play.google.com/store/apps/details?id=" + this.getPackageName());

                    String imagePath = bundle.get("FinalURI").toString();
                    File imageFileToShare = new File(imagePath);
                    Uri uri = Uri.fromFile(imageFileToShare);
                    instagramIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    try {
                        this.startActivity(instagramIntent);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(FinalImageActivity.this, "Instagram have not been installed.", Toast.LENGTH_LONG).show();
                        shareImage();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Same flow as Facebook, pinned to Snapchat's package.
            case R.id.imgSnapchat:
                try {
                    Intent snapchatIntent = new Intent("android.intent.action.SEND");
                    snapchatIntent.setType("*/*");
                    snapchatIntent.setPackage("com.snapchat.android");
                    snapchatIntent.putExtra(Intent.EXTRA_TEXT, "Download App From here : https://play.google.com/store/apps/details?id=" + this.getPackageName());

                    String imagePath = bundle.get("FinalURI").toString();
                    File imageFileToShare = new File(imagePath);
                    Uri uri = Uri.fromFile(imageFileToShare);
                    snapchatIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    try {
                        this.startActivity(snapchatIntent);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(FinalImageActivity.this, "Snapchat have not been installed.", Toast.LENGTH_LONG).show();
                        shareImage();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Goes straight to the chooser with no package pinned.
            case R.id.imgMoreApp:
                shareImage();
                break;
        }
    }

    /**
     * Sends an ACTION_SEND intent that is not pinned to any package, wrapped in a chooser titled
     * "Share Image!". It has the same dependence on the "FinalURI" extra as the pinned cases, and
     * any failure is only printed.
     */
    private void shareImage() {
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("*/*");
            share.putExtra(Intent.EXTRA_TEXT, "Download App From here : https://play.google.com/store/apps/details?id=" + this.getPackageName());
            String imagePath = bundle.get("FinalURI").toString();
            File imageFileToShare = new File(imagePath);
            Uri uri = Uri.fromFile(imageFileToShare);
            share.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(share, "Share Image!"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // super already finishes the activity; the extra finish and the start below send Back to
        // MainActivity with a slide transition instead of the previous screen.
        super.onBackPressed();
        finish();
        startActivity(new Intent(FinalImageActivity.this, MainActivity.class));
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }


    @Override
    public void onError(Ad ad, AdError adError) {
        // Only the native placement's errors are handled; any other placement is ignored.
        if (ad.getPlacementId().equals(CommonUtilities.BG_Native_KEY)) {
            Log.e("Native Ad", "Error");
            // Builds the fallback on every error. It is added to the layout only once its own load
            // succeeds.
            nativeAdView = new NativeExpressAdView(this);
            nativeAdView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // set your ad dimannsions here
            nativeAdView.setAdSize(new AdSize(360, 320));
            // The load starts before the listener below is attached.
            nativeAdView.setAdUnitId(CommonUtilities.AM_NATIVE_BIG_HOME);

            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(CommonUtilities.TestDeviceID)
                    .build();
            nativeAdView.loadAd(adRequest);

            nativeAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    try {
                        // Hides the placeholder and clears the container first, so the AdMob view
                        // replaces anything already there. Exceptions here are swallowed.
                        imgAdd.setVisibility(View.GONE);
                        template_Container.removeAllViews();
                        template_Container.addView(nativeAdView);
                        Log.e("NativeAddStatus", "Loded");
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    // On failure nothing is added and the placeholder image stays visible.
                    super.onAdFailedToLoad(i);
                }
            });

        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        if (ad.getPlacementId().equals(CommonUtilities.BG_Native_KEY)) {
            // Renders Facebook's template at the HEIGHT_300 size.
            View adView = NativeAdView.render(this, nativeAd, NativeAdView.Type.HEIGHT_300);
            Log.e("Native Ad", "Loaded");
            imgAdd.setVisibility(View.GONE);
            // Added without clearing the container first, unlike the AdMob fallback.
            template_Container.addView(adView);
        }
    }


    /**
     * Clicks and impressions need no handling here; the empty bodies only satisfy the listener
     * interface.
     */
    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }


}
