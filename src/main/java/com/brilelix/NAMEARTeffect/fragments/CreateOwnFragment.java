/*
 * Lets the user pick a font for a typed name from a grid. onCreateView loads the font names from a
 * string array and builds one Data_Model per font, and every model shares the same fonts and image
 * lists. The grid is filled at once only if the static name is already set. Otherwise a tap on the
 * empty-state view opens a prompt whose OK stores the name and fills the grid. Tapping a grid cell
 * opens CreateOwnDetailFragment with that cell's font and the name.
 */
package com.brilelix.NAMEARTeffect.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brilelix.NAMEARTeffect.R;
import com.brilelix.NAMEARTeffect.Utils.AddOptimization;
import com.brilelix.NAMEARTeffect.Utils.CommonUtilities;
import com.brilelix.NAMEARTeffect.fnf.adapter.CreatedPhotoStreamAdapter;
import com.brilelix.NAMEARTeffect.fnf.beans.Data_Model;
import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.Collections;

public class CreateOwnFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {


    /**
     * Static, so the typed name is shared by all instances and outlives the view; onCreateView
     * treats "" and " " as unset.
     */
    public static String name = "";
    /**
     * Two drawable ids, copied into imageName for every model.
     */
    int[] img = {R.drawable.stroke_1, R.drawable.stroke_10,};
    ArrayList<String> fonts;
    ArrayList<Integer> imageName;

    LinearLayout LL_NoDataFound;
    GridView gridView;

    /**
     * Static and rebuilt on each onCreateView, so it always holds the current fonts.
     */
    public static ArrayList<Data_Model> dataModels;
    CreatedPhotoStreamAdapter photoStreamAdapter;


    /**
     * Same banner flow as in CreateFragment: the com.facebook.ads banner first, then a Google
     * SMART_BANNER if that placement reports an error.
     */
    private void BannerAdd(View rootView) {
        try {
            final RelativeLayout BannerContainer = (RelativeLayout) rootView.findViewById(R.id.adViewContainer);
            final AdView adView = new AdView(getActivity(), CommonUtilities.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);
            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    if (ad.getPlacementId().equals(CommonUtilities.BG_BANNER_ON_HOME)) {
                        try {
                            final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(getActivity());
                            adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                            adView.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);
                            AdRequest adRequest = new AdRequest.Builder().addTestDevice(CommonUtilities.TestDeviceID).build();
                            adView.loadAd(adRequest);
                            adView.setAdListener(new com.google.android.gms.ads.AdListener() {

                                public void onAdLoaded() {
                                    super.onAdLoaded();
                                    try {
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
                    BannerContainer.addView(adView);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            adView.loadAd();
        } catch (Exception e) {

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_create_own, container, false);
        getActivity().setTitle("Create");
        FacebookSdk.sdkInitialize(getActivity());
        AppEventsLogger.activateApp(getActivity());
        // FaceBook ads
        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
        AddOptimization.loadADAudiounce();

        //load the banner on home
        BannerAdd(rootView);

        gridView = (GridView) rootView.findViewById(R.id.gridView);
        LL_NoDataFound = (LinearLayout) rootView.findViewById(R.id.LL_NoDataFound);
        dataModels = new ArrayList<>();

        fonts = new ArrayList<>();
        imageName = new ArrayList<>();
        dataModels.clear();
        // Font names come from the resource array fonts_array_eng.
        Collections.addAll(fonts, getResources().getStringArray(R.array.fonts_array_eng));
        for (int i = 0; i < img.length; i++) {
            imageName.add(img[i]);
        }
        // Adds one model per font, each holding the full fonts list. With 3 fonts there are 3
        // models, and each has all 3 names; onItemClick later uses the cell position to pick one
        // name.
        for (int j = 0; j < fonts.size(); j++) {

            dataModels.add(new Data_Model(imageName, fonts));
        }

        // Only the empty string and a single space count as no name. A name of two spaces still
        // passes and shows the grid.
        if (!name.equals("") && !name.equals(" ")) {
            photoStreamAdapter = new CreatedPhotoStreamAdapter(getActivity(), R.layout.create_own_grid_adapter, dataModels);
            gridView.setAdapter(photoStreamAdapter);
        }

        Log.e("Size", "" + dataModels.size());

        // Only the empty-state view is registered for clicks, so onClick below always opens the
        // prompt.
        LL_NoDataFound.setOnClickListener(this);
        gridView.setOnItemClickListener(this);


        return rootView;
    }

    @Override
    public void onClick(View v) {
        AlertDialog();
    }

    public void AlertDialog() {

        final Dialog promptDialog = new Dialog(getActivity());
        promptDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        promptDialog.setContentView(R.layout.promptlayout);

        final EditText TitleText = (EditText) promptDialog.findViewById(R.id.titletext);
        FrameLayout FL_Cancel = (FrameLayout) promptDialog.findViewById(R.id.FL_Cancel);
        FrameLayout FL_OK = (FrameLayout) promptDialog.findViewById(R.id.FL_OK);

        FL_OK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    // An empty entry leaves the dialog open. Any other text, including only
                    // spaces, is accepted.
                    if (!TitleText.getText().toString().equals("")) {

                        try {
                            if (!TitleText.getText().toString().equals("")) {

                                promptDialog.dismiss();
                                // Stores the name in the static field, so it is shown again when
                                // the view is recreated.
                                name = TitleText.getText().toString();

                                LL_NoDataFound.setVisibility(View.GONE);
                                gridView.setVisibility(View.VISIBLE);
                                // A new adapter over the same dataModels list shows the grid for
                                // the new name.
                                photoStreamAdapter = new CreatedPhotoStreamAdapter(getActivity(), R.layout.create_own_grid_adapter, dataModels);
                                gridView.setAdapter(photoStreamAdapter);

                            }

                        } catch (Exception e) {
                            e.fillInStackTrace();
                        }
                    }

                } catch (Exception e) {
                    e.fillInStackTrace();
                }

            }
        });
        FL_Cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                promptDialog.dismiss();

            }
        });

        // Back and outside taps do nothing, so the dialog closes only through OK with text or
        // through Cancel.
        promptDialog.setCancelable(false);

        // show alert
        promptDialog.show();

    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The position indexes the shared fonts list, so cell i passes font i as "FName".
        Data_Model imagesBean = (Data_Model) parent.getItemAtPosition(position);
        Fragment frag = new CreateOwnDetailFragment();
        // The current back-stack count names the new entry.
        int uniqueId = getFragmentManager().getBackStackEntryCount();
        getFragmentManager().beginTransaction().replace(R.id.MainContainer, frag).addToBackStack("" + uniqueId).commit();
        Bundle bundle = new Bundle();
        bundle.putString("FName", imagesBean.getFname().get(position));
        bundle.putString("Name", name);
        // The arguments are set after commit because commit only schedules the transaction. The
        // bundle is in place before the new fragment is created.
        frag.setArguments(bundle);
    }


}
