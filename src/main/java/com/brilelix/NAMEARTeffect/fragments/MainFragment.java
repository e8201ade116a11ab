/*
 * Builds the app's home screen. onCreateView inflates the layout, and FindControl wires every menu
 * view to the one onClick switch and fills the more-apps grid five seconds later. onCreateView
 * then starts the Facebook Audience Network ads and reflects the rewarded-video state. The banner
 * and the native ad each try a Facebook placement first, and only after that placement reports an
 * error do they load an AdMob replacement into the same container. The static fields let
 * MainActivity code reach this screen's views through the static LoadedAdd, so onCreateView must
 * have run before LoadedAdd is called.
 */
package com.brilelix.NAMEARTeffect.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilelix.NAMEARTeffect.R;
import com.brilelix.NAMEARTeffect.Utils.AddOptimization;
import com.brilelix.NAMEARTeffect.Utils.AppPrefs;
import com.brilelix.NAMEARTeffect.Utils.CommonUtilities;
import com.brilelix.NAMEARTeffect.activities.GalleryView;
import com.brilelix.NAMEARTeffect.activities.MainActivity;
import com.brilelix.NAMEARTeffect.adapter.MoreAppAdapter;
import com.brilelix.NAMEARTeffect.exit.SettingActivity;
import com.brilelix.NAMEARTeffect.exit.services.Common;
import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;

public class MainFragment extends Fragment implements View.OnClickListener, AdListener {

    ImageView imgMore, imgAdd;
    public static Animation animBlink;
    /**
     * Static so that the static LoadedAdd can reach it; it holds the view from the most recent
     * onCreateView, and using it before then throws a NullPointerException.
     */
    public static ImageView img_VideoRewerd;
    /**
     * Set to 1 when imgMore opens the option menu; nothing in this class reads it or sets it back
     * to 0.
     */
    public static int Counter = 0;
    static Context mcontext;
    TextView txtRateUs;
    public static RelativeLayout RL_OptionMenu;
    RelativeLayout RL_BannerAd;
    ImageView menu_add;
    ImageView menu_create, menu_create1;
    ImageView menu_myWork;
    ImageView menu_Privacy;
    TextView txt_MoreApp;
    RecyclerView AppAddRecyclerView;
    ProgressDialog dia;
    AppPrefs appPrefs;
    FrameLayout template_Container;
    AdView adView;
    NativeExpressAdView nativeAdView;
    int width;


    /**
     * Fills the more-apps grid from whatever Common.commonAllAppsArrayList holds at the moment it
     * runs; if that list is empty, the grid shows no cells.
     */
    private void AppData() {

        // Five columns scrolling vertically, so a list of 12 apps fills three rows (5 + 5 + 2).
        RecyclerView.LayoutManager nLlm = new GridLayoutManager(getActivity(), 5, GridLayoutManager.VERTICAL, false);
        AppAddRecyclerView.setLayoutManager(nLlm);
        Log.e("With Banner", "" + Common.commonAllAppsArrayList.size());


        MoreAppAdapter moreAdapter = new MoreAppAdapter(Common.commonAllAppsArrayList, getActivity());
        AppAddRecyclerView.setAdapter(moreAdapter);
    }

    public static NativeAd nativeAd;

    /**
     * Shows a 50 dp Facebook banner in adViewContainer, or an AdMob smart banner if the Facebook
     * request fails; if neither loads, the container stays empty.
     */
    private void BannerAdd(View rootView) {

        try {
            final RelativeLayout BannerContainer = (RelativeLayout) rootView.findViewById(R.id.adViewContainer);
            // This local shadows the AdMob-typed field adView, so the field is not assigned here.
            final com.facebook.ads.AdView adView = new com.facebook.ads.AdView(getActivity(), CommonUtilities.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);
            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {

                    // Only errors for the home banner placement trigger the AdMob replacement.
                    if (ad.getPlacementId().equals(CommonUtilities.BG_BANNER_ON_HOME)) {

                        try {
                            AdView adView = new AdView(getActivity());
                            adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                            adView.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);
                            AdRequest adRequest1 = new AdRequest.Builder().addTestDevice(CommonUtilities.TestDeviceID).build();
                            adView.loadAd(adRequest1);

                            // The listener is attached after loadAd has been called; once it
                            // reports a load, the AdMob banner takes the container.
                            adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();

                                    try {
                                        // Clearing first leaves the AdMob banner as the only child
                                        // of the container.
                                        BannerContainer.removeAllViews();
                                        BannerContainer.addView(adView);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            });
                        } catch (Exception e) {

                        }
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // A Facebook success adds the banner without clearing the container.
                    BannerContainer.addView(adView);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });

            // Any exception while building or loading the banner is swallowed, so the screen still
            // opens, just without a banner.
            adView.loadAd();
        } catch (Exception e) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_main, container, false);

        try {
            // Assigned before anything else because LoadedAdd builds its animation from mcontext.
            mcontext = getActivity();

            // Must come first: the ad callbacks and LoadedAdd use views that FindControl looks up.
            FindControl(rootView);

            FacebookSdk.sdkInitialize(getActivity());
            AppEventsLogger.activateApp(getActivity());
            AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
            AddOptimization.loadADAudiounce();

            BannerAdd(rootView);

            //**********Native Add****************

            nativeAd = new NativeAd(getActivity(), CommonUtilities.BG_Native_KEY);
            // The fragment itself is the listener, so the onError and onAdLoaded methods below
            // receive this native ad's result.
            nativeAd.setAdListener(this);
            nativeAd.loadAd();

            //*********Audiance End *************

            animBlink = AnimationUtils.loadAnimation(getActivity(), R.anim.blink_animation);

            // If the rewarded video is not ready, the button is hidden and MainActivity is asked
            // to load one; if it is already loaded, the button is shown and blinking at once.
            if (!MainActivity.mRewardedVideoAd.isLoaded()) {
                img_VideoRewerd.setVisibility(View.GONE);
                MainActivity.loadRewardedVideoAd();
            } else {

                //***************Rewarde Vedio Add *******

                LoadedAdd();
            }

        } catch (Exception e) {
            // A failure here skips the remaining setup steps, but the inflated view is still
            // returned, so the screen appears with whatever was set up.
            e.printStackTrace();
        }

        return rootView;
    }

    /**
     * Shows, animates and enables the rewarded-video button; onClick only plays the video while
     * this enabled state holds.
     */
    public static void LoadedAdd() {
        img_VideoRewerd.setVisibility(View.VISIBLE);
        animBlink = AnimationUtils.loadAnimation(mcontext, R.anim.blink_animation);
        img_VideoRewerd.setAnimation(animBlink);
        img_VideoRewerd.setEnabled(true);
    }

    /**
     * Looks up the views, routes their clicks to onClick and schedules the delayed grid fill.
     */
    private void FindControl(View rootView) {
        template_Container = (FrameLayout) rootView.findViewById(R.id.template_Container);
        imgAdd = (ImageView) rootView.findViewById(R.id.imgAdd);
        txtRateUs = (TextView) rootView.findViewById(R.id.txtRateUs);
        txt_MoreApp = (TextView) rootView.findViewById(R.id.txt_MoreApp);
        AppAddRecyclerView = (RecyclerView) rootView.findViewById(R.id.AppAddRecyclerView);
        img_VideoRewerd = (ImageView) rootView.findViewById(R.id.img_VideoRewerd);

        menu_create = (ImageView) rootView.findViewById(R.id.menu_create);
        menu_create1 = (ImageView) rootView.findViewById(R.id.menu_create1);
        menu_add = (ImageView) rootView.findViewById(R.id.menu_add);
        menu_myWork = (ImageView) rootView.findViewById(R.id.menu_myWork);
        menu_Privacy = (ImageView) rootView.findViewById(R.id.menu_Privacy);
        imgMore = (ImageView) rootView.findViewById(R.id.imgMore);
        RL_OptionMenu = (RelativeLayout) rootView.findViewById(R.id.RL_OptionMenu);

        menu_add.setOnClickListener(this);
        menu_create.setOnClickListener(this);
        menu_create1.setOnClickListener(this);
        menu_myWork.setOnClickListener(this);
        menu_Privacy.setOnClickListener(this);
        imgMore.setOnClickListener(this);
        txtRateUs.setOnClickListener(this);
        txt_MoreApp.setOnClickListener(this);
        img_VideoRewerd.setOnClickListener(this);

        appPrefs = new AppPrefs(getActivity());

        // Created on the UI thread, so the posted runnable also runs there and AppData may touch
        // the RecyclerView.
        final Handler handler = new Handler();

        // Fill the more-apps list after 5 seconds
        handler.postDelayed(new Runnable() {
            public void run() {
                AppData();
            }
        }, 5000);

        RL_BannerAd = (RelativeLayout) rootView.findViewById(R.id.adViewContainer);

    }

    @Override
    public void onClick(View v) {
        FragmentManager frgManager = getFragmentManager();

        switch (v.getId()) {

            case R.id.img_VideoRewerd:

                // The enabled check stops a tap from showing the video unless LoadedAdd has
                // enabled the button; after showing, the blink is cleared but the button stays
                // visible.
                if (img_VideoRewerd.isEnabled()) {

                    MainActivity.mRewardedVideoAd.show();
                    img_VideoRewerd.clearAnimation();
                }

                break;


            case R.id.imgMore:
                Counter = 1;
                RL_OptionMenu.setVisibility(View.VISIBLE);
                break;

            case R.id.menu_create:
                PreviewFragment previewFragment = new PreviewFragment();

                // Replacing MainContainer and adding the transaction to the back stack lets Back
                // return to this screen.
                frgManager.beginTransaction().replace(R.id.MainContainer, previewFragment).addToBackStack(null).commit();


                break;
            case R.id.menu_create1:
                MainActivity.dialog();
                break;

            case R.id.menu_myWork:
                // MainActivity.activity is finished before the gallery starts; finish() only
                // schedules teardown, so getActivity() is still used for the next two calls.
                MainActivity.activity.finish();
                Intent intWork = new Intent(getActivity(), GalleryView.class);
                startActivity(intWork);
                // overridePendingTransition applies to the startActivity just issued, so it must
                // follow it.
                getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);

                break;

            case R.id.menu_Privacy:
                PrivacyPolicyFragment privacyPolicyFragment = new PrivacyPolicyFragment();
                frgManager.beginTransaction().replace(R.id.MainContainer, privacyPolicyFragment).addToBackStack(null).commit();


                break;
            case R.id.txtRateUs:
                CommonUtilities.ratingDialog(getActivity());
                break;
            case R.id.txt_MoreApp:
                CommonUtilities.moreApps(getActivity());
                break;
            case R.id.menu_add:
                // When all four app lists in Common are empty, there is nothing for
                // SettingActivity to list, so the more-apps action runs instead.
                if (Common.allAppsArrayList.size() == 0 && Common.withBannersArrayList.size() == 0 && Common.commonAllAppsArrayList.size() == 0 && Common.withoutBannersArrayList.size() == 0) {

                    CommonUtilities.moreApps(getActivity());
                } else {
                    Intent settingActivity = new Intent(getActivity(), SettingActivity.class);
                    // SettingActivity receives the extra "Exit Dialog" with the value "onClick".
                    settingActivity.putExtra("Exit Dialog", "onClick");
                    startActivity(settingActivity);
                    getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }
                break;


        }

    }


    /**
     * Each call builds a new blocking dialog that neither Back nor an outside touch can dismiss;
     * dia keeps only the latest one.
     */
    public void showProgress() {
        dia = new ProgressDialog(getActivity());
        dia.setMessage("Loading ...");
        dia.setIndeterminate(false);
        dia.setCancelable(false);
        dia.setCanceledOnTouchOutside(false);
        dia.show();
    }


    //*********** Audince Native Add ********

    @Override
    public void onError(Ad ad, AdError adError) {
        // Handles failures of the Facebook native placement by requesting an AdMob native express
        // ad instead.
        if (ad.getPlacementId().equals(CommonUtilities.BG_Native_KEY)) {
            try {
                Log.e("Native Ad", "Error");
                nativeAdView = new NativeExpressAdView(getActivity());
                nativeAdView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                // A fixed 360 by 320 dp ad size, while the width in the layout params stretches to
                // the parent.
                nativeAdView.setAdSize(new com.google.android.gms.ads.AdSize(360, 320));
                nativeAdView.setAdUnitId(CommonUtilities.AM_NATIVE_BIG_HOME);
                nativeAdView.loadAd(new AdRequest.Builder().addTestDevice(CommonUtilities.TestDeviceID).build());
            } catch (Exception e) {
                // If the AdMob view cannot be built, nothing more is done and the placeholder
                // image stays.
                return;
            }
            // Reached only when nativeAdView above was built and loading.
            nativeAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    try {

                        // The placeholder image is hidden only once a real ad is available.
                        imgAdd.setVisibility(View.GONE);

                        // The container is emptied first so the AdMob ad is its only content.
                        template_Container.removeAllViews();
                        template_Container.addView(nativeAdView);

                        Log.e("NativeAddStatus", "Loded");
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    // A failed AdMob load changes nothing on screen, and the placeholder stays
                    // visible.
                    super.onAdFailedToLoad(i);
                }
            });
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {

        if (ad.getPlacementId().equals(CommonUtilities.BG_Native_KEY)) {
            // Renders the loaded Facebook native ad with the SDK's 300 dp high template instead of
            // a custom layout.
            View adView = NativeAdView.render(getActivity(), nativeAd, NativeAdView.Type.HEIGHT_300);
            Log.e("Native Ad", "Loaded");
            imgAdd.setVisibility(View.GONE);
            // Added without clearing template_Container first.
            template_Container.addView(adView);
        }
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
