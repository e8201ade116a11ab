/*
 * Shows a two-column grid of preview images read from the "prev" assets folder, each labelled with
 * the name at the same index in effectName, with a banner ad below it. Tapping a preview's image
 * or its Edit text stores that grid position in AppPrefs as both the PIP id and the PIP name. It
 * then replaces MainContainer with a CreateFragment on the back stack. The banner uses the same
 * Facebook-first, AdMob-fallback flow as the home screen.
 */
package com.brilelix.NAMEARTeffect.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilelix.NAMEARTeffect.R;
import com.brilelix.NAMEARTeffect.Utils.AddOptimization;
import com.brilelix.NAMEARTeffect.Utils.AppPrefs;
import com.brilelix.NAMEARTeffect.Utils.CommonUtilities;
import com.brilelix.NAMEARTeffect.beans.DataModel1;
import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdRequest;

import java.io.IOException;
import java.util.ArrayList;

public class PreviewFragment extends Fragment {
    RecyclerView PreviewRecyclerView;
    ImageView imgButtonImage;
    /**
     * Static and rewritten on every bind with the current display size; nothing else in this class
     * reads DiplayHeight.
     */
    static int DisplayWidth;
    static int DiplayHeight;
    static Display display;
    /**
     * Assets are matched to these names by index, so the "prev" folder must hold at most 25 files.
     */
    String[] effectName = {"James", "Jose", "Angle", "Jack", "Robert", "Luke", "Alok", "Jesus", "Chase", "Colin", "Blake", "John", "Jake", "Victor", "Riley", "Mark", "Joel", "Ivan", "David", "Thomas", "Silas", "Percy", "Ridge", "Kaison", "Ryan"};

    /**
     * Builds one DataModel1 per file in the "prev" assets folder and sets the adapter; if list()
     * returns null, the grid keeps no adapter.
     */
    private void AppData() {
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);

        PreviewRecyclerView.setLayoutManager(mLayoutManager);

        try {
            ArrayList<DataModel1> arrImage = new ArrayList<DataModel1>();
            String[] imageList = getActivity().getResources().getAssets().list("prev");
            if (imageList != null) {
                for (int i = 0; i < imageList.length; i++) {
                    // A 26th asset would throw ArrayIndexOutOfBoundsException; only IOException is
                    // caught here, so it reaches onCreateView's catch, which also skips the SDK
                    // and banner setup.
                    arrImage.add(new DataModel1("prev/" + imageList[i], effectName[i]));
                }
                PreviewAdapter dataAdapter = new PreviewAdapter(arrImage, getActivity());
                PreviewRecyclerView.setAdapter(dataAdapter);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Called first from onCreateView, so the grid is filled before any ad work starts.
     */
    private void FindControls(View view) {
        PreviewRecyclerView = (RecyclerView) view.findViewById(R.id.PreviewRecyclerView);
        imgButtonImage = (ImageView) view.findViewById(R.id.imgButtonImage);
        imgButtonImage.setVisibility(View.GONE);
        AppData();
    }

    /**
     * Same flow as the home screen banner: a Facebook banner first, and an AdMob smart banner only
     * after the Facebook request errors.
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
                            com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(getActivity());
                            adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                            adView.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);
                            AdRequest adRequest1 = new AdRequest.Builder().addTestDevice(CommonUtilities.TestDeviceID).build();
                            adView.loadAd(adRequest1);

                            adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();

                                    try {
                                        BannerContainer.removeAllViews();
                                        // The container is cleared so the AdMob banner is its only
                                        // child.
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


            // Any exception while setting up the banner is swallowed, so the grid still shows
            // without it.
            adView.loadAd();
        } catch (Exception e) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_preview, container, false);
        try {

            FindControls(rootView);
            // Unlike the home screen, the SDK is initialised here with the application context.
            FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
            AppEventsLogger.activateApp(getActivity());
            AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
            AddOptimization.loadADAudiounce();

            BannerAdd(rootView);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * Binds each preview cell and turns a tap on it into the CreateFragment transaction.
     */
    public class PreviewAdapter extends RecyclerView.Adapter<PreviewAdapter.MyViewHolder> {
        public ArrayList<DataModel1> dataSet;
        ArrayList<DataModel1> arrayList1;

        private Context mContext;
        AppPrefs appPrefs;

        public class MyViewHolder extends RecyclerView.ViewHolder {

            ImageView ThemePreviewImage;
            TextView txtImageName, txtEdit;

            public MyViewHolder(View itemView) {
                super(itemView);
                this.ThemePreviewImage = (ImageView) itemView.findViewById(R.id.ThemePreviewImage);

                this.txtImageName = (TextView) itemView.findViewById(R.id.txtImageName);
                this.txtEdit = (TextView) itemView.findViewById(R.id.txtEdit);


            }
        }

        public PreviewAdapter(ArrayList<DataModel1> data, Context context) {
            this.dataSet = data;
            this.mContext = context;
            // Its own AppPrefs, built from the context passed in, which stores the chosen
            // position.
            appPrefs = new AppPrefs(context);
            this.arrayList1 = new ArrayList<>();
            try {
                // Also lists the "effect" assets into arrayList1 when the adapter is built; an
                // IOException leaves that list empty and the adapter still works.
                String[] imageList = PreviewFragment.this.getResources().getAssets().list("effect");
                if (imageList != null) {
                    for (String s : imageList) {
                        arrayList1.add(new DataModel1("effect/" + s));
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.preview_adapter, parent, false);
            MyViewHolder myViewHolder = new MyViewHolder(view);
            return myViewHolder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int listPosition) {

            // The position is kept as a string tag so the image's click listener can read it back
            // from the view; for the third cell the tag is "2".
            holder.ThemePreviewImage.setTag("" + listPosition);

            // The display size is read again on every bind and stored in the static fields.
            display = getActivity().getWindowManager().getDefaultDisplay();
            DisplayWidth = display.getWidth();
            DiplayHeight = display.getHeight();
            Log.e("Dis", String.valueOf(display.getWidth()));

            RelativeLayout.LayoutParams lpr_txtImageName = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The top margin is 30 percent of the display width in pixels: a 1080 px wide display
            // gives 1080 * 30 / 100 = 324 px.
            lpr_txtImageName.setMargins(0, (DisplayWidth * 30 / 100), 0, 0);
            lpr_txtImageName.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            holder.txtImageName.setLayoutParams(lpr_txtImageName);

            holder.ThemePreviewImage.setImageBitmap(CommonUtilities.getBitmapFromAsset(dataSet.get(listPosition).getDirName(), mContext));

            holder.txtImageName.setText(dataSet.get(listPosition).getFileName());


            holder.ThemePreviewImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Parses the tag back to the position, so the tag "2" becomes 2, which is
                        // stored as "2".
                        int pos = Integer.parseInt(v.getTag().toString());
                        appPrefs.setPipId("" + pos);
                        appPrefs.setPipName("" + pos);


                        FragmentManager fragmentManager = getFragmentManager();

                        CreateFragment aCreateFragment = new CreateFragment();

                        // Replacing MainContainer and adding to the back stack lets Back return to
                        // the preview grid.
                        fragmentManager.beginTransaction().replace(R.id.MainContainer, aCreateFragment).addToBackStack(null).commit();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            holder.txtEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // As with an image tap, the position serves as both the PIP id and name.
                        appPrefs.setPipId("" + listPosition);
                        appPrefs.setPipName("" + listPosition);

                        FragmentManager fragmentManager = getFragmentManager();

                        CreateFragment createFragment = new CreateFragment();

                        // Same transaction as the image tap, so both ways into CreateFragment
                        // store the same prefs first.
                        fragmentManager.beginTransaction().replace(R.id.MainContainer, createFragment).addToBackStack(null).commit();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });


        }

        @Override
        public int getItemCount() {
            // The cell count is the number of "prev" assets read in AppData, so an empty folder
            // shows an empty grid.
            return dataSet.size();
        }
    }

}
