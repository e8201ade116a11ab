/*
 * Shows a screen where the user types a title, with a banner ad and a native ad around it. OK with
 * a non-empty title runs SaveImageSquare: it shows a progress dialog, stores the title through
 * AppPrefs.setFrameId, and swaps MainContainer to NextFragment on the back stack. Cancel only
 * clears the text. Each ad first tries the com.facebook.ads SDK and, when that placement reports
 * an error, falls back to a Google Mobile Ads view. The dialog field dia is shared by onClick and
 * the task, and nativeAd is static, so every instance shares it.
 */
package com.brilelix.NAMEARTeffect.fragments;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brilelix.NAMEARTeffect.R;
import com.brilelix.NAMEARTeffect.Utils.AddOptimization;
import com.brilelix.NAMEARTeffect.Utils.AppPrefs;
import com.brilelix.NAMEARTeffect.Utils.CommonUtilities;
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

public class CreateFragment extends Fragment implements View.OnClickListener, AdListener {

  

    ImageView imgAdd;

    FrameLayout template_Container;

    EditText TitleText;
    AppPrefs appPrefs;
    /**
     * Holds the title read when the save task finishes, not when OK is tapped.
     */
    String name = "";
    int width;
    RelativeLayout RL_BannerAd;

    AdView adView;
    /**
     * Built only in onError as the fallback when the native ad from com.facebook.ads fails.
     */
    com.google.android.gms.ads.NativeExpressAdView nativeAdView;

    /**
     * Created by showProgress, checked by onClick to ignore repeat taps, and dismissed in
     * onPostExecute.
     */
    ProgressDialog dia;



    /**
     * Must run before any click or ad callback, because those use imgAdd, template_Container,
     * TitleText and appPrefs, which are only set here.
     */
    private void FindControl(View rootView) {
        template_Container = (FrameLayout) rootView.findViewById(R.id.template_Container);
        imgAdd = (ImageView) rootView.findViewById(R.id.imgAdd);
        appPrefs = new AppPrefs(getActivity());
        TitleText = (EditText) rootView.findViewById(R.id.titletext);
        FrameLayout FL_Cancel = (FrameLayout) rootView.findViewById(R.id.FL_Cancel);
        FrameLayout FL_OK = (FrameLayout) rootView.findViewById(R.id.FL_OK);
        FL_OK.setOnClickListener(CreateFragment.this);
        FL_Cancel.setOnClickListener(CreateFragment.this);
        RL_BannerAd = (RelativeLayout) rootView.findViewById(R.id.adViewContainer);
    }

    //fb ad banner
    private void BannerAdd(View rootView) {
        try {
            final RelativeLayout BannerContainer = (RelativeLayout) rootView.findViewById(R.id.adViewContainer);
            // Banner 50 high for placement BG_BANNER_ON_HOME; BannerContainer is final so the
            // listener callbacks can add views to it later.
            final com.facebook.ads.AdView adView = new com.facebook.ads.AdView(getActivity(), CommonUtilities.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);
            adView.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Falls back only for this placement, building a Google SMART_BANNER that is
                    // requested with the test device id.
                    if (ad.getPlacementId().equals(CommonUtilities.BG_BANNER_ON_HOME)) {
                        try {
                            final AdView adView = new AdView(getActivity());
                            adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                            adView.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);
                            AdRequest adRequest = new AdRequest.Builder().addTestDevice(CommonUtilities.TestDeviceID).build();
                            adView.loadAd(adRequest);
                            adView.setAdListener(new com.google.android.gms.ads.AdListener() {

                                public void onAdLoaded() {
                                    super.onAdLoaded();
                                    try {
                                        // Clearing first makes the fallback banner replace
                                        // anything already in the container.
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
                    // Adds the com.facebook.ads banner without clearing the container first.
                    BannerContainer.addView(adView);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            // Loading is asynchronous; results arrive only through the listener. The outer catch
            // lets the screen open with no banner if setup throws.
            adView.loadAd();
        } catch (Exception e) {

        }

    }

    /**
     * FindControl runs first so the click and ad callbacks find their views. An exception in any
     * later step is swallowed, and the view is still returned, with the remaining ads left
     * unloaded.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.fragment_create, container, false);
        try {
            FindControl(rootView);

            FacebookSdk.sdkInitialize(getActivity());
            AppEventsLogger.activateApp(getActivity());
            // FaceBook ads
            AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
            AddOptimization.loadADAudiounce();
            //load the banner on home
            BannerAdd(rootView);

            nativeAd = new NativeAd(getActivity(), CommonUtilities.BG_Native_KEY);
            // This fragment is the listener, so the result comes back through onError or
            // onAdLoaded below.
            nativeAd.setAdListener(this);
            nativeAd.loadAd();
        } catch (Exception e) {
        }
        return rootView;
    }

    /**
     * Static, so it is shared by all instances, and each onCreateView replaces it with a new ad.
     */
    public static NativeAd nativeAd;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.FL_OK:
                try {
                    // An empty title does nothing: no dialog and no navigation. A title of only
                    // spaces still goes ahead. A tap while the save dialog shows is ignored.
                    if (!TitleText.getText().toString().equals("") && (dia == null || !dia.isShowing())) {
                        SaveImageSquare saveImg = new SaveImageSquare();
                        saveImg.execute();
                    }

                } catch (Exception e) {
                    e.fillInStackTrace();
                }

                break;
            case R.id.FL_Cancel:

                try {
                    // Cancel resets the field and its hint but stays on this screen.
                    TitleText.setText("");
                    TitleText.setHint("Enter Your Text");
                } catch (Exception e) {
                    e.fillInStackTrace();
                }

                break;
            default:
                break;
        }

    }

    /**
     * doInBackground returns null at once, so the work happens on the UI thread: onPreExecute
     * shows the dialog, then onPostExecute saves the title and navigates.
     */
    private class SaveImageSquare extends AsyncTask<Object, Integer, String> {
        String Sfilename;
        Bitmap bmSquare;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();

        }

        @Override
        protected String doInBackground(Object... params) {
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            name = TitleText.getText().toString();
            appPrefs.setFrameId(name);
            NextFragment nextFragment = new NextFragment();

            FragmentManager fragmentManager = getFragmentManager();
            // Added to the back stack, so Back returns to this screen.
            fragmentManager.beginTransaction().replace(R.id.MainContainer, nextFragment).addToBackStack(null).commit();

            // Dismisses the dialog opened in onPreExecute; after this, onClick accepts OK taps
            // again.
            dia.dismiss();
        }
    }

    //show progress dialog
    public void showProgress() {
        // A new dialog replaces the field each call. It cannot be cancelled by Back or by an
        // outside tap, so only onPostExecute closes it.
        dia = new ProgressDialog(getActivity());
        dia.setMessage("Loading ...");
        dia.setIndeterminate(false);
        dia.setCancelable(false);
        dia.setCanceledOnTouchOutside(false);
        dia.show();
    }

    @Override
    public void onError(Ad ad, AdError error) {
        // Handles only the native placement; errors from other placements are ignored here.
        if (ad.getPlacementId().equals(CommonUtilities.BG_Native_KEY)) {
            try {
                Log.e("Native Ad", "Error");

                nativeAdView = new com.google.android.gms.ads.NativeExpressAdView(getActivity());
                nativeAdView.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));


                // Fixed ad size of 360 by 320, while the width of the layout params matches the
                // parent.
                nativeAdView.setAdSize(new com.google.android.gms.ads.AdSize(360, 320));
                nativeAdView.setAdUnitId(CommonUtilities.AM_NATIVE_BIG_HOME);

                AdRequest.Builder request = new AdRequest.Builder();

                // Replaces the builder made above with one that carries the test device id.
                request = new AdRequest.Builder().addTestDevice(CommonUtilities.TestDeviceID);
                nativeAdView.loadAd(request.build());


            } catch (Exception e) {
                // Returning here keeps the listener below from being attached to a view that was
                // not built.
                return;
            }
            // Set after loadAd; reached only when the view above was built and loading.
            nativeAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
                public void onAdLoaded() {
                    super.onAdLoaded();
                    try {
                        // Hides the placeholder image and clears the container so only the
                        // fallback ad shows.
                        imgAdd.setVisibility(View.GONE);
                        template_Container.removeAllViews();
                        template_Container.addView(nativeAdView);

                        Log.e("NativeAddStatus", "Loded");
                    } catch (Exception e) {

                    }
                }

                public void onAdFailedToLoad(int error) {
                    super.onAdFailedToLoad(error);
                }

            });


        }
    }

    @Override
    public void onAdLoaded(Ad ad) {

        if (ad.getPlacementId().equals(CommonUtilities.BG_Native_KEY)) {
            View adView;

            // Renders the shared nativeAd in the HEIGHT_300 template. Unlike the fallback, it adds
            // to the container without clearing it first.
            adView = NativeAdView.render(getActivity(), nativeAd, NativeAdView.Type.HEIGHT_300);
            Log.e("Native Ad", "Loaded");
            imgAdd.setVisibility(View.GONE);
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
