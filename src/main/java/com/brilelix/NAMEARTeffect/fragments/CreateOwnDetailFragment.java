/*
 * Builds the name-art editing screen: the name passed in the fragment arguments, drawn in a chosen
 * font inside a framed area, a StickerView for added images, six picker grids (fonts, feathers,
 * hearts, dots, strokes, extras), a text size slider and a colour picker. onCreateView stores
 * every view in static fields, fills each grid from a drawable array or a font list, and loads a
 * banner ad. The static counter records which panel is open; onClick, onTouch and startAnimation
 * read it to decide whether to slide a panel in, swap it for another or close it, and flyOut,
 * flyIn and SingleflyOut run the slide animations. When no panel is open the confirm button runs
 * SaveImageSquare, which snapshots the frame's drawing cache, writes it as a JPEG through
 * saveImageToSD and opens FinalImageActivity on the saved path. Because views and context live in
 * static fields, the static helpers depend on onCreateView having run first.
 */
package com.brilelix.NAMEARTeffect.fragments;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brilelix.NAMEARTeffect.R;
import com.brilelix.NAMEARTeffect.Utils.AddOptimization;
import com.brilelix.NAMEARTeffect.Utils.AppPrefs;
import com.brilelix.NAMEARTeffect.Utils.CommonUtilities;
import com.brilelix.NAMEARTeffect.activities.FinalImageActivity;
import com.brilelix.NAMEARTeffect.activities.MainActivity;
import com.brilelix.NAMEARTeffect.fnf.adapter.PatternAdapter;
import com.brilelix.NAMEARTeffect.fnf.adapter.StickerAdapter;
import com.brilelix.NAMEARTeffect.fnf.beans.Data_Model;
import com.brilelix.NAMEARTeffect.fnf.stickerView.StickerView;
import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.appevents.AppEventsLogger;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Random;

public class CreateOwnDetailFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener {

    /**
     * The name text inside the frame; the font arguments, the size slider and the colour picker
     * all restyle this one view, and being public static it can be reached without a fragment
     * instance.
     */
    public static TextView textView;
    private static LinearLayout fragment_textview_size;
    /**
     * Progress dialog created by showProgress; saveImageToSD dismisses it after the file is
     * written and onPostExecute dismisses it on failure.
     */
    static ProgressDialog dia;
    /**
     * Shows the slider's raw progress value, not the resulting text size.
     */
    public static TextView txtProgressValue;
    /**
     * Activity context stored in onCreateView; showProgress, flyOut, SingleflyOut and flyIn build
     * their dialog and animations from it, so they rely on onCreateView having set it.
     */
    private static Context mContext;
    private static RecyclerView recyclerViewstrocks;
    private static RecyclerView recyclerViewdots;
    private static RecyclerView recyclerViewheart;
    private static RecyclerView recyclerViewdesign;
    private static RecyclerView recyclerViewfeather;
    private static RecyclerView recyclerExtra;
    private static RecyclerView.Adapter extraAdapter;
    private static RecyclerView.Adapter strocksAdapter;
    private static RecyclerView.Adapter heartsAdapter;
    private static RecyclerView.Adapter designAdapter;
    private static RecyclerView.Adapter dotsAdapter;
    private static RecyclerView.Adapter featherAdapter;
    /**
     * Reassigned for every grid in onCreateView; each RecyclerView keeps the instance it was
     * given, so after setup this field points at the dots grid's manager.
     */
    private static GridLayoutManager layoutManager;
    ArrayList<Data_Model> designData_models, strocksArrayList, heartsArrayList, dotsArrayList, featherArrayList, ExtraArrayList;
    ImageView ic_clear, ivDownload;
    AppPrefs appPrefs;
    /**
     * Menu entries and panels looked up in onCreateView; LL_MainMenu is the row that slides away
     * while the text size panel is shown.
     */
    private static LinearLayout LL_Extra, LL_design, LL_feather, LL_dots, LL_Strocks, LL_hearts, LL_MainMenu, LL_Color, LL_textSize;
    /**
     * LL_Main forwards touches to onTouch; LL_MainText is the frame whose drawing cache becomes
     * the saved image.
     */
    private static FrameLayout LL_Main, LL_MainText;
    // open panel: 0 none, 1 design, 2 feather, 3 hearts, 4 dots, 5 strokes, 6 text size, 7 extra
    public static int counter = 0;
    /**
     * Single animation slot shared by flyOut, SingleflyOut and flyIn; each call overwrites it with
     * a freshly loaded animation.
     */
    private static Animation animation;
    private static StickerView sticker_view;
    Random random;
    /**
     * Confirm button: with a panel open it closes that panel and brings the main menu back,
     * otherwise it starts the save.
     */
    static ImageView imgButtonImage;
    /**
     * Text size slider; onProgressChanged adds its progress to 40 to get the size.
     */
    SeekBar sat_value;
    ArrayList<String> fonts;
    /**
     * 26 feather drawables; onCreateView turns each into one cell of the feather grid.
     */
    int[] feathers = {
            R.drawable.feathers_1, R.drawable.feathers_2, R.drawable.feathers_3, R.drawable.feathers_4, R.drawable.feathers_5, R.drawable.feathers_6, R.drawable.feathers_7,
            R.drawable.feathers_8, R.drawable.feathers_9, R.drawable.feathers_10, R.drawable.feathers_11, R.drawable.feathers_12, R.drawable.feathers_13, R.drawable.feathers_14,
            R.drawable.feathers_15, R.drawable.feathers_16, R.drawable.feathers_17, R.drawable.feathers_18, R.drawable.feathers_19, R.drawable.feathers_20, R.drawable.feathers_21,
            R.drawable.feathers_22, R.drawable.feathers_23, R.drawable.feathers_24, R.drawable.feathers_25, R.drawable.feathers_26
    };
    /**
     * 17 stroke drawables, one strokes grid cell each.
     */
    int[] stroke = {
            R.drawable.stroke_1, R.drawable.stroke_2, R.drawable.stroke_3, R.drawable.stroke_4, R.drawable.stroke_5,
            R.drawable.stroke_6, R.drawable.stroke_7, R.drawable.stroke_8, R.drawable.stroke_9, R.drawable.stroke_10,
            R.drawable.stroke_11, R.drawable.stroke_12, R.drawable.stroke_13, R.drawable.stroke_14, R.drawable.stroke_15, R.drawable.stroke_16, R.drawable.stroke_17
    };
    /**
     * 11 dot drawables, one dots grid cell each.
     */
    int[] dots = {
            R.drawable.dot1, R.drawable.dot2, R.drawable.dot3, R.drawable.dot4, R.drawable.dot5, R.drawable.dot6, R.drawable.dot7,
            R.drawable.dot8, R.drawable.dot9, R.drawable.dot10, R.drawable.dot11
    };
    /**
     * 25 heart drawables, one hearts grid cell each.
     */
    int[] heart = {
            R.drawable.heart_1, R.drawable.heart_2, R.drawable.heart_3, R.drawable.heart_4, R.drawable.heart_5, R.drawable.heart_6, R.drawable.heart_7, R.drawable.heart_8,
            R.drawable.heart_9, R.drawable.heart_10, R.drawable.heart_11, R.drawable.heart_12, R.drawable.heart_13, R.drawable.heart_14, R.drawable.heart_15, R.drawable.heart_16,
            R.drawable.heart_17,
            R.drawable.heart_18, R.drawable.heart_19, R.drawable.heart_20, R.drawable.heart_21, R.drawable.heart_22, R.drawable.heart_23, R.drawable.heart_24, R.drawable.heart_25
    };
    /**
     * 26 extra drawables, one extras grid cell each.
     */
    int[] extra = {
            R.drawable.ex1, R.drawable.ex2, R.drawable.ex3, R.drawable.ex4, R.drawable.ex5, R.drawable.ex6, R.drawable.ex7, R.drawable.ex8, R.drawable.ex9, R.drawable.ex10,
            R.drawable.ex11, R.drawable.ex12, R.drawable.ex13, R.drawable.ex14, R.drawable.ex15, R.drawable.ex16, R.drawable.ex17, R.drawable.ex18, R.drawable.ex19, R.drawable.ex20,
            R.drawable.ex21, R.drawable.ex22, R.drawable.ex23, R.drawable.ex24, R.drawable.ex25, R.drawable.ex26
    };

    /**
     * Loads a 50dp com.facebook.ads banner into the adViewContainer layout; if it fails, a Google
     * Mobile Ads smart banner is requested instead. Any exception during setup is swallowed, so
     * the screen still builds with an empty container.
     */
    private void BannerAdd(View rootView) {
        try {
            final RelativeLayout BannerContainer = (RelativeLayout) rootView.findViewById(R.id.adViewContainer);
            final AdView adView = new AdView(getActivity(), CommonUtilities.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);
            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Falls back only when the failed ad is the home banner placement, which is
                    // the one requested above.
                    if (ad.getPlacementId().equals(CommonUtilities.BG_BANNER_ON_HOME)) {
                        try {
                            final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(getActivity());
                            adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                            adView.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);
                            // The request is tagged with the configured test device ID before
                            // loading.
                            AdRequest adRequest = new AdRequest.Builder().addTestDevice(CommonUtilities.TestDeviceID)
                                    .build();
                            adView.loadAd(adRequest);
                            adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();
                                    try {
                                        // Clears the container first so it holds exactly one
                                        // banner when the fallback arrives.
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
                    // On success the com.facebook.ads view is added as it is; the fallback path is
                    // never taken.
                    BannerContainer.addView(adView);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            // Loading is asynchronous; the listener above decides later which banner ends up in
            // the container.
            adView.loadAd();
        } catch (Exception e) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout, wires every view into the static fields, applies the name and font
        // from the arguments, fills the five sticker grids and the font grid, and registers this
        // fragment as click, touch and seek bar listener.
        View rootView = inflater.inflate(R.layout.fragment_create_own_detail, container, false);
        getActivity().setTitle("Design");

//Facebook
        FacebookSdk.sdkInitialize(getActivity());
        AppEventsLogger.activateApp(getActivity());
        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
        AddOptimization.loadADAudiounce();
        BannerAdd(rootView);
        appPrefs = new AppPrefs(getActivity());
        textView = (TextView) rootView.findViewById(R.id.imgname);
        txtProgressValue = (TextView) rootView.findViewById(R.id.txtProgressValue);
        // Set here, before any call to showProgress or the animation helpers can happen from the
        // listeners wired further down.
        mContext = getActivity();
        sticker_view = (StickerView) rootView.findViewById(R.id.sticker_view);
        // A touch on the sticker area goes to onTouch, which closes an open picker grid; onTouch
        // returns false so the StickerView still handles the touch itself.
        sticker_view.setOnTouchListener(this);
        ic_clear = (ImageView) rootView.findViewById(R.id.ic_clear);
        ic_clear.setOnClickListener(this);
        ivDownload = (ImageView) rootView.findViewById(R.id.ivdownload);
        ivDownload.setOnClickListener(this);
        sat_value = (SeekBar) rootView.findViewById(R.id.sat_value);
        LL_Main = (FrameLayout) rootView.findViewById(R.id.LL_Main);
        LL_Main.setOnTouchListener(this);
        LL_MainText = (FrameLayout) rootView.findViewById(R.id.LL_MainText);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        // Sizes the frame to the screen width by that width minus 100 pixels; on a 1080 pixel wide
        // screen the frame is 1080 by 980.
        LL_MainText.setLayoutParams(new LinearLayout.LayoutParams(width, width - 100));
        // The drawing cache is enabled up front because SaveImageSquare.onPreExecute copies
        // LL_MainText.getDrawingCache() into the saved bitmap.
        LL_MainText.setDrawingCacheEnabled(true);
        LL_MainText.buildDrawingCache();
        random = new Random();
        // nextInt(26) gives 0 to 25, so rand is 20 to 45 and the rotation 335 to 360 degrees; rand
        // 30 gives 345, a 15 degree tilt against the clock.
        int rand = random.nextInt(26) + 20;
        textView.setRotation(rand + 315);
        imgButtonImage = (ImageView) rootView.findViewById(R.id.imgButtonImage);
        LL_design = (LinearLayout) rootView.findViewById(R.id.LL_design);
        LL_feather = (LinearLayout) rootView.findViewById(R.id.LL_feather);
        LL_hearts = (LinearLayout) rootView.findViewById(R.id.LL_hearts);
        LL_Strocks = (LinearLayout) rootView.findViewById(R.id.LL_Strocks);
        LL_dots = (LinearLayout) rootView.findViewById(R.id.LL_dots);
        fragment_textview_size = (LinearLayout) rootView.findViewById(R.id.fragment_textview_size);
        LL_textSize = (LinearLayout) rootView.findViewById(R.id.LL_textSize);
        LL_MainMenu = (LinearLayout) rootView.findViewById(R.id.LL_MainMenu);
        LL_Extra = (LinearLayout) rootView.findViewById(R.id.LL_Extra);
        LL_Color = (LinearLayout) rootView.findViewById(R.id.LL_Color);
        recyclerViewdesign = (RecyclerView) rootView.findViewById(R.id.design_recycler_view);
        recyclerViewfeather = (RecyclerView) rootView.findViewById(R.id.feather_recycler_view);
        recyclerViewheart = (RecyclerView) rootView.findViewById(R.id.hearts_recycler_view);
        recyclerViewdots = (RecyclerView) rootView.findViewById(R.id.dotes_recycler_view);
        recyclerViewstrocks = (RecyclerView) rootView.findViewById(R.id.strocks_recycler_view);
        recyclerExtra = (RecyclerView) rootView.findViewById(R.id.extra_recycler_view);
        try {
            // FName is the font file name and Name the text to show; any exception, such as
            // missing arguments or a missing asset, is swallowed and the text keeps its layout
            // defaults.
            String fname = getArguments().getString("FName");
            String name = getArguments().getString("Name");
            // The stored language picks the asset folder; for a language other than English or
            // Gujarati neither branch runs and the text and typeface stay unchanged.
            if (appPrefs.getlanguage().equals("English")) {
                Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/english/" + fname);
                textView.setTypeface(typeface);
                textView.setText(name);
            }
            if (appPrefs.getlanguage().equals("Gujarati")) {
                Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/gujarati/" + fname);
                textView.setTypeface(typeface);
                textView.setText(name);
            }
        } catch (Exception e) {

        }
        //FONTS
        designData_models = new ArrayList<>();
        recyclerViewdesign.setHasFixedSize(true);
        // Every grid in this method uses four columns.
        layoutManager = new GridLayoutManager(getActivity(), 4);
        recyclerViewdesign.setLayoutManager(layoutManager);
        recyclerViewdesign.setItemAnimator(new DefaultItemAnimator());
        fonts = new ArrayList<>();
        // Font names come from a string array per language; any other language leaves the list
        // empty, so the font grid shows no cells.
        if (appPrefs.getlanguage().equals("English")) {
            Collections.addAll(fonts, getResources().getStringArray(R.array.fonts_array_eng));
        } else if (appPrefs.getlanguage().equals("Gujarati")) {
            Collections.addAll(fonts, getResources().getStringArray(R.array.fonts_array_guj));
        }
        // One model per font name, each built from the whole fonts list, so the grid gets
        // fonts.size() cells.
        for (int i = 0; i < fonts.size(); i++) {
            designData_models.add(new Data_Model(fonts));
        }
        designAdapter = new PatternAdapter(designData_models, getActivity());
        recyclerViewdesign.setAdapter(designAdapter);
//feathers
        recyclerViewfeather.setHasFixedSize(true);
        layoutManager = new GridLayoutManager(getActivity(), 4);
        recyclerViewfeather.setLayoutManager(layoutManager);
        recyclerViewfeather.setItemAnimator(new DefaultItemAnimator());
        featherArrayList = new ArrayList<>();
        // The feather, extras, hearts, strokes and dots grids are filled the same way, one
        // Data_Model per drawable id in array order, then handed to a StickerAdapter.
        for (int i = 0; i < feathers.length; i++) {
            featherArrayList.add(new Data_Model(feathers[i]));
        }
        featherAdapter = new StickerAdapter(featherArrayList, getActivity());
        recyclerViewfeather.setAdapter(featherAdapter);
//Extras
        recyclerExtra.setHasFixedSize(true);
        layoutManager = new GridLayoutManager(getActivity(), 4);
        recyclerExtra.setLayoutManager(layoutManager);
        recyclerExtra.setItemAnimator(new DefaultItemAnimator());
        ExtraArrayList = new ArrayList<>();
        for (int i = 0; i < extra.length; i++) {
            ExtraArrayList.add(new Data_Model(extra[i]));
        }
        extraAdapter = new StickerAdapter(ExtraArrayList, getActivity());
        recyclerExtra.setAdapter(extraAdapter);
//hearts
        recyclerViewheart.setHasFixedSize(true);
        layoutManager = new GridLayoutManager(getActivity(), 4);
        recyclerViewheart.setLayoutManager(layoutManager);
        recyclerViewheart.setItemAnimator(new DefaultItemAnimator());
        heartsArrayList = new ArrayList<>();
        for (int i = 0; i < heart.length; i++) {
            heartsArrayList.add(new Data_Model(heart[i]));
        }
        heartsAdapter = new StickerAdapter(heartsArrayList, getActivity());
        recyclerViewheart.setAdapter(heartsAdapter);
//strocks
        recyclerViewstrocks.setHasFixedSize(true);
        layoutManager = new GridLayoutManager(getActivity(), 4);
        recyclerViewstrocks.setLayoutManager(layoutManager);
        recyclerViewstrocks.setItemAnimator(new DefaultItemAnimator());
        strocksArrayList = new ArrayList<>();
        for (int i = 0; i < stroke.length; i++) {
            strocksArrayList.add(new Data_Model(stroke[i]));
        }
        strocksAdapter = new StickerAdapter(strocksArrayList, getActivity());
        recyclerViewstrocks.setAdapter(strocksAdapter);
//dots

        recyclerViewdots.setHasFixedSize(true);
        layoutManager = new GridLayoutManager(getActivity(), 4);
        recyclerViewdots.setLayoutManager(layoutManager);
        recyclerViewdots.setItemAnimator(new DefaultItemAnimator());
        dotsArrayList = new ArrayList<>();
        for (int i = 0; i < dots.length; i++) {
            dotsArrayList.add(new Data_Model(dots[i]));
        }
        dotsAdapter = new StickerAdapter(dotsArrayList, getActivity());
        recyclerViewdots.setAdapter(dotsAdapter);
        // Marks the fragment as contributing to the options menu.
        setHasOptionsMenu(true);
        // Every menu entry, the confirm button and the clear icon route through onClick; the
        // slider routes to onProgressChanged.
        LL_design.setOnClickListener(this);
        LL_feather.setOnClickListener(this);
        LL_hearts.setOnClickListener(this);
        LL_Strocks.setOnClickListener(this);
        LL_dots.setOnClickListener(this);
        LL_textSize.setOnClickListener(this);
        LL_Extra.setOnClickListener(this);
        LL_Color.setOnClickListener(this);
        imgButtonImage.setOnClickListener(this);
        sat_value.setOnSeekBarChangeListener(this);
        return rootView;
    }


    /**
     * Shows a non-cancellable "Loading ..." dialog built from mContext and keeps it in dia; it
     * stays until saveImageToSD or onPostExecute dismisses it.
     */
    public static void showProgress() {

        dia = new ProgressDialog(mContext);
        dia.setMessage("Loading ...");
        dia.setIndeterminate(false);
        dia.setCancelable(false);
        dia.setCanceledOnTouchOutside(false);
        dia.show();
    }


    /**
     * Returns a random int between the two limits, both included: nextInt(Upper - Lower + 1) +
     * Lower, so 1000000 and 5000000 give nextInt(4000001) + 1000000, a value from 1000000 to
     * 5000000.
     */
    private int generateRandomName(int LowerLimit, int UpperLimit) {
        Random r = new Random();
        return r.nextInt(UpperLimit - LowerLimit + 1) + LowerLimit;
    }

    /**
     * This writes bmp at quality 100 under <external storage>/SmokeNArt/Gallery/filename and
     * registers it with MediaStore. It returns the file path. It returns "" when the write fails
     * or a NullPointerException is raised before the path is set.
     */
    public String saveImageToSD(Bitmap bmp, String filename, Bitmap.CompressFormat format) {
        // Stays "" until the very last step of the try block succeeds, so any earlier exit returns
        // the empty string.
        String stringUrl = "";
        FileOutputStream fos = null;
        ByteArrayOutputStream bytes;

        try {
            String path = Environment.getExternalStorageDirectory().toString();
            bytes = new ByteArrayOutputStream();
            // The whole image is compressed into memory first at quality 100; only then is the
            // target file created and the bytes written.
            bmp.compress(format, 100, bytes);
            File file = new File(path + "/SmokeNArt/Gallery/");
            // Creates the folder chain under external storage on first use; later saves reuse it.
            if (!file.exists()) {
                file.mkdirs();
            }
            File f = new File(file, filename);
            try {
                // A failure to create the file is only logged; FileOutputStream below opens or
                // creates the file itself.
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                // If opening fails, fos stays null and the write below throws a
                // NullPointerException, handled by the outer catch.
                fos = new FileOutputStream(f);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            try {
                // Writes the bytes compressed above in one call and closes the stream.
                fos.write(bytes.toByteArray());
                fos.close();
                Log.e("Success", "Final Image Saved - " + filename);

            } catch (IOException e) {
                e.printStackTrace();
                // Any write or close error ends the save here with an empty path and no MediaStore
                // entry.
                return "";
            }

            // The loading dialog is dismissed as soon as the file is on disk, before the
            // MediaStore insert.
            if (dia.isShowing())
                dia.dismiss();
            ContentValues image = new ContentValues();
            String dateStr = "04/05/2017";
            SimpleDateFormat curFormater = new SimpleDateFormat("dd/MM/yyyy");
            Date dateObj = null;
            try {
                dateObj = curFormater.parse(dateStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat postFormater = new SimpleDateFormat("MMMM dd, yyyy");
            String newDateStr = postFormater.format(dateObj);
            // The file name serves as title, display name and description of the MediaStore entry.
            image.put(MediaStore.Images.Media.TITLE, filename);
            image.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
            image.put(MediaStore.Images.Media.DESCRIPTION, filename);
            image.put(MediaStore.Images.Media.DATE_ADDED, newDateStr);
            image.put(MediaStore.Images.Media.DATE_TAKEN, "");
            image.put(MediaStore.Images.Media.DATE_MODIFIED, "");
            image.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
            image.put(MediaStore.Images.Media.ORIENTATION, 0);
            File parent = f.getParentFile();
            // The bucket id is the hash of the lowercased folder path and the bucket name the
            // lowercased folder name, here "gallery", so every image saved here groups under one
            // bucket.
            String path1 = parent.toString().toLowerCase();
            String name = parent.getName().toLowerCase();
            image.put(MediaStore.Images.ImageColumns.BUCKET_ID, path1.hashCode());
            image.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, name);
            // The size is read after the write, so it reflects the bytes actually on disk.
            image.put(MediaStore.Images.Media.SIZE, f.length());
            // The _data column holds the absolute file path, linking the MediaStore row to the
            // file just written.
            image.put("_data", f.getAbsolutePath());
            // Registers the row under the external images collection so the image is listed with
            // other media.
            getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
            // Only reached when everything above succeeded; the returned path is what
            // SaveImageSquare checks.
            stringUrl = f.getPath();
        } catch (NullPointerException e) {
            Log.e("error", "SAve to disk");
        }
        return stringUrl;
    }

    /**
     * Dispatches on the clicked view's id; the checks are independent ifs, but each id matches at
     * most one of them.
     */
    @Override
    public void onClick(View v) {
        // The six category entries each pass their key to startAnimation, which opens, swaps or
        // closes the matching grid using counter.
        if (v.getId() == R.id.LL_design)
            startAnimation("LL_Design");
        if (v.getId() == R.id.LL_feather)
            startAnimation("LL_Feather");
        if (v.getId() == R.id.LL_hearts)
            startAnimation("LL_Hearts");
        if (v.getId() == R.id.LL_dots)
            startAnimation("LL_Dots");
        if (v.getId() == R.id.LL_Strocks)
            startAnimation("LL_Strocks");
        if (v.getId() == R.id.LL_Extra)
            startAnimation("LL_Extra");
        // Opens the colour dialog that colours the name text.
        if (v.getId() == R.id.LL_Color)
            viewColorPicker();

        // Hides the text size panel and every grid, then slides the main menu out; when that
        // finishes, flyOut slides the size panel in and makes it visible. counter 6 lets the
        // confirm button close it again.
        if (v.getId() == R.id.LL_textSize) {
            fragment_textview_size.setVisibility(View.GONE);
            recyclerViewdots.setVisibility(View.GONE);
            recyclerViewfeather.setVisibility(View.GONE);
            recyclerViewheart.setVisibility(View.GONE);
            recyclerViewstrocks.setVisibility(View.GONE);
            recyclerViewdesign.setVisibility(View.GONE);
            recyclerExtra.setVisibility(View.GONE);
            flyOut(LL_MainMenu, fragment_textview_size);
            counter = 6;
        }
        // Confirm button: with a panel open it closes that panel and brings the main menu back,
        // otherwise it saves.
        if (v.getId() == R.id.imgButtonImage) {
            if (counter != 0) {
                // Each branch hides the other grids, slides its own panel out and LL_MainMenu in,
                // then sets counter to 0, so none of the later checks in this chain match after
                // one has fired.
                if (counter == 1) {
                    recyclerViewdots.setVisibility(View.GONE);
                    recyclerViewfeather.setVisibility(View.GONE);
                    recyclerExtra.setVisibility(View.GONE);
                    recyclerViewheart.setVisibility(View.GONE);
                    recyclerViewstrocks.setVisibility(View.GONE);
                    flyOut(recyclerViewdesign, LL_MainMenu);
                    counter = 0;
                }
                if (counter == 2) {
                    recyclerViewdots.setVisibility(View.GONE);
                    recyclerViewdesign.setVisibility(View.GONE);
                    recyclerExtra.setVisibility(View.GONE);
                    recyclerViewheart.setVisibility(View.GONE);
                    recyclerViewstrocks.setVisibility(View.GONE);
                    flyOut(recyclerViewfeather, LL_MainMenu);
                    counter = 0;
                }
                if (counter == 3) {
                    recyclerViewdots.setVisibility(View.GONE);
                    recyclerViewdesign.setVisibility(View.GONE);
                    recyclerExtra.setVisibility(View.GONE);
                    recyclerViewfeather.setVisibility(View.GONE);
                    recyclerViewstrocks.setVisibility(View.GONE);
                    flyOut(recyclerViewheart, LL_MainMenu);
                    counter = 0;
                }
                if (counter == 4) {
                    recyclerExtra.setVisibility(View.GONE);
                    recyclerViewfeather.setVisibility(View.GONE);
                    recyclerViewdesign.setVisibility(View.GONE);
                    recyclerViewheart.setVisibility(View.GONE);
                    recyclerViewstrocks.setVisibility(View.GONE);
                    flyOut(recyclerViewdots, LL_MainMenu);
                    counter = 0;
                }
                if (counter == 5) {
                    recyclerViewfeather.setVisibility(View.GONE);
                    recyclerViewdesign.setVisibility(View.GONE);
                    recyclerViewheart.setVisibility(View.GONE);
                    recyclerViewdots.setVisibility(View.GONE);
                    recyclerExtra.setVisibility(View.GONE);
                    flyOut(recyclerViewstrocks, LL_MainMenu);
                    counter = 0;
                }
                if (counter == 7) {
                    recyclerViewfeather.setVisibility(View.GONE);
                    recyclerViewdesign.setVisibility(View.GONE);
                    recyclerViewheart.setVisibility(View.GONE);
                    recyclerViewdots.setVisibility(View.GONE);
                    recyclerViewstrocks.setVisibility(View.GONE);
                    flyOut(recyclerExtra, LL_MainMenu);
                    counter = 0;
                }
                // Text size panel: all six grids are hidden and the size panel slides out before
                // the main menu returns.
                if (counter == 6) {
                    recyclerViewdots.setVisibility(View.GONE);
                    recyclerViewfeather.setVisibility(View.GONE);
                    recyclerViewheart.setVisibility(View.GONE);
                    recyclerViewdesign.setVisibility(View.GONE);
                    recyclerExtra.setVisibility(View.GONE);
                    recyclerViewstrocks.setVisibility(View.GONE);
                    flyOut(fragment_textview_size, LL_MainMenu);
                    counter = 0;
                }
            } else {
                // Only reached with no panel open; SaveImageSquare snapshots the frame, saves it
                // and opens the result screen.
                new SaveImageSquare().execute();
            }

        }
        // Clear icon: resets the shown value and the slider to 0; setProgress calls
        // onProgressChanged when the value changes, which sets the text size back to 40.
        if (v.getId() == R.id.ic_clear) {
            txtProgressValue.setText("0");
            sat_value.setProgress(0);
        }
    }


    /**
     * Shows a colour wheel dialog that starts at white with density 12 and recolours the name
     * text.
     */
    private void viewColorPicker() {
        Context context = getActivity();
        ColorPickerDialogBuilder
                .with(context)
                .setTitle("Border Color")
                .initialColor(Color.parseColor("#ffffff"))
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                        // Applies each colour as soon as it is picked on the wheel, before OK is
                        // pressed.
                        textView.setTextColor(selectedColor);
                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        // OK applies the final selected colour to the text.
                        textView.setTextColor(selectedColor);
                        StringBuilder sb;
                        if (allColors != null) {
                            sb = null;

                            for (Integer color : allColors) {
                                if (color == null)
                                    continue;
                                if (sb == null)
                                    sb = new StringBuilder("Color List:");
                                sb.append("\r\n#" + Integer.toHexString(color).toUpperCase());
                            }
                        }

                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    // Cancel only closes the dialog, so a colour already applied by the selection
                    // listener stays on the text.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .showColorEdit(true)
                .setColorEditTextColor(ContextCompat.getColor(getActivity(), android.R.color.holo_blue_bright))
                .build()
                .show();
    }

    /**
     * Moves between picker grids according to the key and the current counter: the key of the open
     * grid closes it, another open grid slides out before the requested one slides in, and with
     * nothing open the requested grid slides in. counter is updated to the new panel number or 0.
     */
    public static void startAnimation(String ll_color) {
        // The confirm button shows the tick icon after any call here, including calls that close a
        // grid.
        imgButtonImage.setImageResource(R.drawable.ic_true);
        switch (ll_color) {
            // Design maps to counter 1; example: with hearts open (3), the hearts grid slides out,
            // the design grid slides in when that ends, and counter becomes 1.
            case "LL_Design":
                if (counter == 1) {
                    recyclerExtra.setVisibility(View.GONE);
                    recyclerViewdots.setVisibility(View.GONE);
                    recyclerViewfeather.setVisibility(View.GONE);
                    recyclerViewheart.setVisibility(View.GONE);
                    recyclerViewstrocks.setVisibility(View.GONE);
                    // Same key as the open grid: slide it out with nothing replacing it, leaving
                    // no panel open.
                    SingleflyOut(recyclerViewdesign);
                    counter = 0;
                } else if (counter == 3) {
                    recyclerExtra.setVisibility(View.GONE);
                    recyclerViewdots.setVisibility(View.GONE);
                    recyclerViewfeather.setVisibility(View.GONE);
                    recyclerViewstrocks.setVisibility(View.GONE);
                    flyOut(recyclerViewheart, recyclerViewdesign);
                    counter = 1;
                } else if (counter == 2) {
                    recyclerExtra.setVisibility(View.GONE);
                    recyclerViewheart.setVisibility(View.GONE);
                    recyclerViewdots.setVisibility(View.GONE);
                    recyclerViewstrocks.setVisibility(View.GONE);
                    flyOut(recyclerViewfeather, recyclerViewdesign);
                    counter = 1;

                } else if (counter == 4) {
                    recyclerExtra.setVisibility(View.GONE);
                    recyclerViewfeather.setVisibility(View.GONE);
                    recyclerViewheart.setVisibility(View.GONE);
                    recyclerViewstrocks.setVisibility(View.GONE);
                    flyOut(recyclerViewdots, recyclerViewdesign);
                    counter = 1;
                } else if (counter == 5) {
                    recyclerExtra.setVisibility(View.GONE);
                    recyclerViewfeather.setVisibility(View.GONE);
                    recyclerViewheart.setVisibility(View.GONE);
                    recyclerViewdots.setVisibility(View.GONE);
                    flyOut(recyclerViewstrocks, recyclerViewdesign);
                    counter = 1;
                } else if (counter == 0) {
                    recyclerExtra.setVisibility(View.GONE);
                    recyclerViewfeather.setVisibility(View.GONE);
                    recyclerViewheart.setVisibility(View.GONE);
                    recyclerViewdots.setVisibility(View.GONE);
                    recyclerViewstrocks.setVisibility(View.GONE);
                    // From no open panel the grid is animated in and made visible straight away.
                    flyIn(recyclerViewdesign);
                    recyclerViewdesign.setVisibility(View.VISIBLE);
                    counter = 1;

                } else if (counter == 7) {
                    recyclerViewfeather.setVisibility(View.GONE);
                    recyclerViewdesign.setVisibility(View.GONE);
                    recyclerViewdots.setVisibility(View.GONE);
                    recyclerViewstrocks.setVisibility(View.GONE);
                    flyOut(recyclerExtra, recyclerViewdesign);
                    counter = 1;
                }
                break;
            // Feather maps to counter 2; the branches mirror the design case.
            case "LL_Feather":
                if (counter == 1) { //design
                    recyclerViewdots.setVisibility(View.GONE);
                    recyclerViewheart.setVisibility(View.GONE);
                    recyclerViewstrocks.setVisibility(View.GONE);
                    recyclerExtra.setVisibility(View.GONE);
                    flyOut(recyclerViewdesign, recyclerViewfeather);
                    counter = 2;
                } else if (counter == 2) {
                    recyclerExtra.setVisibility(View.GONE);
                    recyclerViewdots.setVisibility(View.GONE);
                    recyclerViewdesign.setVisibility(View.GONE);
                    recyclerViewheart.setVisibility(View.GONE);
                    recyclerViewstrocks.setVisibility(View.GONE);
                    SingleflyOut(recyclerViewfeather);
                    counter = 0;
                } else if (counter == 3) { //hearts
                    recyclerExtra.setVisibility(View.GONE);
                    recyclerViewdesign.setVisibility(View.GONE);
                    recyclerViewdots.setVisibility(View.GONE);
                    recyclerViewstrocks.setVisibility(View.GONE);
                    flyOut(recyclerViewheart, recyclerViewfeather);
                    counter = 2;

                } else if (counter == 4) {//dots
                    recyclerExtra.setVisibility(View.GONE);
                    recyclerViewfeather.setVisibility(View.GONE);
                    recyclerViewheart.setVisibility(View.GONE);
                    recyclerViewstrocks.setVisibility(View.GONE);
                    flyOut(recyclerViewdots, recyclerViewfeather);
                    counter = 2;
                } else if (counter == 5) {//stroke
                    recyclerExtra.setVisibility(View.GONE);
                    recyclerViewfeather.setVisibility(View.GONE);
                    recyclerViewheart.setVisibility(View.GONE);
                    recyclerViewdots.setVisibility(View.GONE);
                    flyOut(recyclerViewstrocks, recyclerViewfeather);
                    counter = 2;
                } else if (counter == 0) {//home
                    recyclerExtra.setVisibility(View.GONE);
                    recyclerViewdesign.setVisibility(View.GONE);
                    recyclerViewheart.setVisibility(View.GONE);
                    recyclerViewdots.setVisibility(View.GONE);
                    recyclerViewstrocks.setVisibility(View.GONE);
                    flyIn(recyclerViewfeather);
                    recyclerViewfeather.setVisibility(View.VISIBLE);
                    counter = 2;
                } else if (counter == 7) {//extra
                    recyclerViewstrocks.setVisibility(View.GONE);
                    recyclerViewfeather.setVisibility(View.GONE);
                    recyclerViewdesign.setVisibility(View.GONE);
                    recyclerViewdots.setVisibility(View.GONE);
                    flyOut(recyclerExtra, recyclerViewfeather);
                    counter = 2;
                }
                break;
            // Hearts maps to counter 3.
            case "LL_Hearts":
                if (counter == 1) { //design
                    recyclerExtra.setVisibility(View.GONE);
                    recyclerViewdots.setVisibility(View.GONE);
                    recyclerViewfeather.setVisibility(View.GONE);
                    recyclerViewstrocks.setVisibility(View.GONE);
                    flyOut(recyclerViewdesign, recyclerViewheart);
                    counter = 3;
                } else if (counter == 2) {
                    recyclerExtra.setVisibility(View.GONE);
                    recyclerViewdots.setVisibility(View.GONE);
                    recyclerViewdesign.setVisibility(View.GONE);
                    recyclerViewstrocks.setVisibility(View.GONE);
                    flyOut(recyclerViewfeather, recyclerViewheart);
                    counter = 3;
                } else if (counter == 3) {
                    recyclerExtra.setVisibility(View.GONE);
                    recyclerViewdesign.setVisibility(View.GONE);
                    recyclerViewdots.setVisibility(View.GONE);
                    recyclerViewfeather.setVisibility(View.GONE);
                    recyclerViewstrocks.setVisibility(View.GONE);
                    SingleflyOut(recyclerViewheart);
                    counter = 0;
                } else if (counter == 4) {
                    recyclerExtra.setVisibility(View.GONE);
                    recyclerViewfeather.setVisibility(View.GONE);
                    recyclerViewdesign.setVisibility(View.GONE);
                    recyclerViewstrocks.setVisibility(View.GONE);
                    flyOut(recyclerViewdots, recyclerViewheart);
                    counter = 3;
                } else if (counter == 5) {
                    recyclerExtra.setVisibility(View.GONE);
                    recyclerViewfeather.setVisibility(View.GONE);
                    recyclerViewdesign.setVisibility(View.GONE);
                    recyclerViewdots.setVisibility(View.GONE);
                    flyOut(recyclerViewstrocks, recyclerViewheart);
                    counter = 3;
                } else if (counter == 0) {
                    recyclerExtra.setVisibility(View.GONE);
                    recyclerViewdesign.setVisibility(View.GONE);
                    recyclerViewfeather.setVisibility(View.GONE);
                    recyclerViewdots.setVisibility(View.GONE);
                    recyclerViewstrocks.setVisibility(View.GONE);
                    flyIn(recyclerViewheart);
                    recyclerViewheart.setVisibility(View.VISIBLE);
                    counter = 3;
                } else if (counter == 7) {
                    recyclerViewstrocks.setVisibility(View.GONE);
                    recyclerViewfeather.setVisibility(View.GONE);
                    recyclerViewdesign.setVisibility(View.GONE);
                    recyclerViewdots.setVisibility(View.GONE);
                    flyOut(recyclerExtra, recyclerViewheart);
                    counter = 3;
                }
                break;
            // Dots maps to counter 4.
            case "LL_Dots":
                if (counter == 1) { //design
                    recyclerExtra.setVisibility(View.GONE);
                    recyclerViewheart.setVisibility(View.GONE);
                    recyclerViewfeather.setVisibility(View.GONE);
                    recyclerViewstrocks.setVisibility(View.GONE);
                    flyOut(recyclerViewdesign, recyclerViewdots);
                    counter = 4;
                } else if (counter == 2) {
                    recyclerExtra.setVisibility(View.GONE);
                    recyclerViewheart.setVisibility(View.GONE);
                    recyclerViewdesign.setVisibility(View.GONE);
                    recyclerViewstrocks.setVisibility(View.GONE);
                    flyOut(recyclerViewfeather, recyclerViewdots);
                    counter = 4;
                } else if (counter == 3) {
                    recyclerExtra.setVisibility(View.GONE);
                    recyclerViewdesign.setVisibility(View.GONE);
                    recyclerViewfeather.setVisibility(View.GONE);
                    recyclerViewstrocks.setVisibility(View.GONE);
                    flyOut(recyclerViewheart, recyclerViewdots);
                    counter = 4;
                } else if (counter == 4) {
                    recyclerExtra.setVisibility(View.GONE);
                    recyclerViewfeather.setVisibility(View.GONE);
                    recyclerViewstrocks.setVisibility(View.GONE);
                    recyclerViewdesign.setVisibility(View.GONE);
                    recyclerViewheart.setVisibility(View.GONE);
                    SingleflyOut(recyclerViewdots);
                    counter = 0;
                } else if (counter == 5) {
                    recyclerExtra.setVisibility(View.GONE);
                    recyclerViewfeather.setVisibility(View.GONE);
                    recyclerViewdesign.setVisibility(View.GONE);
                    recyclerViewdots.setVisibility(View.GONE);
                    flyOut(recyclerViewstrocks, recyclerViewdots);
                    counter = 4;
                } else if (counter == 0) {
                    recyclerExtra.setVisibility(View.GONE);
                    recyclerViewdesign.setVisibility(View.GONE);
                    recyclerViewfeather.setVisibility(View.GONE);
                    recyclerViewheart.setVisibility(View.GONE);
                    recyclerViewstrocks.setVisibility(View.GONE);
                    flyIn(recyclerViewdots);
                    recyclerViewdots.setVisibility(View.VISIBLE);
                    counter = 4;
                } else if (counter == 7) {
                    recyclerViewstrocks.setVisibility(View.GONE);
                    recyclerViewfeather.setVisibility(View.GONE);
                    recyclerViewdesign.setVisibility(View.GONE);
                    recyclerViewdots.setVisibility(View.GONE);
                    flyOut(recyclerExtra, recyclerViewdots);
                    counter = 4;
                }
                break;
            // Strokes maps to counter 5; here the same-key branch is checked after the extras one,
            // which changes nothing since counter holds one value.
            case "LL_Strocks":
                if (counter == 1) { //design
                    recyclerExtra.setVisibility(View.GONE);
                    recyclerViewheart.setVisibility(View.GONE);
                    recyclerViewfeather.setVisibility(View.GONE);
                    recyclerViewdots.setVisibility(View.GONE);
                    flyOut(recyclerViewdesign, recyclerViewstrocks);
                    counter = 5;
                } else if (counter == 2) {
                    recyclerExtra.setVisibility(View.GONE);
                    recyclerViewheart.setVisibility(View.GONE);
                    recyclerViewdesign.setVisibility(View.GONE);
                    recyclerViewdots.setVisibility(View.GONE);
                    flyOut(recyclerViewfeather, recyclerViewstrocks);
                    counter = 5;
                } else if (counter == 3) {
                    recyclerExtra.setVisibility(View.GONE);
                    recyclerViewdesign.setVisibility(View.GONE);
                    recyclerViewfeather.setVisibility(View.GONE);
                    recyclerViewdots.setVisibility(View.GONE);
                    flyOut(recyclerViewheart, recyclerViewstrocks);
                    counter = 5;
                } else if (counter == 4) {
                    recyclerExtra.setVisibility(View.GONE);
                    recyclerViewfeather.setVisibility(View.GONE);
                    recyclerViewdesign.setVisibility(View.GONE);
                    recyclerViewheart.setVisibility(View.GONE);
                    flyOut(recyclerViewdots, recyclerViewstrocks);
                    counter = 5;
                } else if (counter == 7) {
                    recyclerViewheart.setVisibility(View.GONE);
                    recyclerViewfeather.setVisibility(View.GONE);
                    recyclerViewdesign.setVisibility(View.GONE);
                    recyclerViewdots.setVisibility(View.GONE);
                    flyOut(recyclerExtra, recyclerViewstrocks);
                    counter = 5;
                } else if (counter == 5) {
                    recyclerExtra.setVisibility(View.GONE);
                    recyclerViewfeather.setVisibility(View.GONE);
                    recyclerViewdesign.setVisibility(View.GONE);
                    recyclerViewdots.setVisibility(View.GONE);
                    recyclerViewheart.setVisibility(View.GONE);
                    SingleflyOut(recyclerViewstrocks);
                    counter = 0;
                } else if (counter == 0) {
                    recyclerExtra.setVisibility(View.GONE);
                    recyclerViewdesign.setVisibility(View.GONE);
                    recyclerViewfeather.setVisibility(View.GONE);
                    recyclerViewheart.setVisibility(View.GONE);
                    recyclerViewdots.setVisibility(View.GONE);
                    flyIn(recyclerViewstrocks);
                    recyclerViewstrocks.setVisibility(View.VISIBLE);
                    counter = 5;
                }
                break;
            // Extras maps to counter 7.
            case "LL_Extra":
                if (counter == 1) {
                    recyclerExtra.setVisibility(View.GONE);
                    recyclerViewheart.setVisibility(View.GONE);
                    recyclerViewfeather.setVisibility(View.GONE);
                    recyclerViewdots.setVisibility(View.GONE);
                    flyOut(recyclerViewdesign, recyclerExtra);
                    counter = 7;
                } else if (counter == 2) {
                    recyclerExtra.setVisibility(View.GONE);
                    recyclerViewheart.setVisibility(View.GONE);
                    recyclerViewdesign.setVisibility(View.GONE);
                    recyclerViewdots.setVisibility(View.GONE);
                    flyOut(recyclerViewfeather, recyclerExtra);
                    counter = 7;
                } else if (counter == 3) {
                    recyclerExtra.setVisibility(View.GONE);
                    recyclerViewdesign.setVisibility(View.GONE);
                    recyclerViewfeather.setVisibility(View.GONE);
                    recyclerViewdots.setVisibility(View.GONE);
                    flyOut(recyclerViewheart, recyclerExtra);
                    counter = 7;
                } else if (counter == 4) {
                    recyclerExtra.setVisibility(View.GONE);
                    recyclerViewfeather.setVisibility(View.GONE);
                    recyclerViewdesign.setVisibility(View.GONE);
                    recyclerViewheart.setVisibility(View.GONE);
                    flyOut(recyclerViewdots, recyclerExtra);
                    counter = 7;
                } else if (counter == 5) {
                    recyclerExtra.setVisibility(View.GONE);
                    recyclerViewfeather.setVisibility(View.GONE);
                    recyclerViewdesign.setVisibility(View.GONE);
                    recyclerViewdots.setVisibility(View.GONE);
                    flyOut(recyclerViewstrocks, recyclerExtra);
                    counter = 7;
                } else if (counter == 0) {
                    recyclerViewstrocks.setVisibility(View.GONE);
                    recyclerViewdesign.setVisibility(View.GONE);
                    recyclerViewfeather.setVisibility(View.GONE);
                    recyclerViewheart.setVisibility(View.GONE);
                    recyclerViewdots.setVisibility(View.GONE);
                    flyIn(recyclerExtra);
                    recyclerExtra.setVisibility(View.VISIBLE);
                    counter = 7;
                } else if (counter == 7) {
                    recyclerViewstrocks.setVisibility(View.GONE);
                    recyclerViewfeather.setVisibility(View.GONE);
                    recyclerViewdesign.setVisibility(View.GONE);
                    recyclerViewdots.setVisibility(View.GONE);
                    recyclerViewheart.setVisibility(View.GONE);
                    SingleflyOut(recyclerExtra);
                    counter = 0;

                }
                break;
            // Closes the text size panel, brings the main menu back and sets counter to 0.
            case "TextSize":
                flyOut(fragment_textview_size, LL_MainMenu);
                counter = 0;
                break;
            default:
                break;
        }
    }


    /**
     * Slides view out with the back animation; only when it ends is view hidden and viewFlyIn slid
     * in and made visible, so the two panels never show together.
     */
    public static void flyOut(final View view, final View viewFlyIn) {
        animation = AnimationUtils.loadAnimation(mContext, R.anim.holder_bottom_back_fast);
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation arg0) {
            }

            public void onAnimationRepeat(Animation arg0) {
            }

            public void onAnimationEnd(Animation arg0) {

                // Detaches the listener through the shared field so it fires once.
                animation.setAnimationListener(null);
                view.clearAnimation();
                view.setVisibility(View.GONE);
                // flyIn replaces the shared animation field, so this listener must clear itself
                // before this call.
                flyIn(viewFlyIn);
                viewFlyIn.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Slides view out with the same animation as flyOut and hides it when done, without showing
     * anything in its place.
     */
    private static void SingleflyOut(final View view) {
        animation = AnimationUtils.loadAnimation(mContext, R.anim.holder_bottom_back_fast);
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation arg0) {
            }

            public void onAnimationRepeat(Animation arg0) {
            }

            public void onAnimationEnd(Animation arg0) {

                animation.setAnimationListener(null);
                view.clearAnimation();
                view.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Starts the in animation on view and clears it when it ends; callers set the view visible
     * themselves.
     */
    private static void flyIn(final View view) {

        animation = AnimationUtils.loadAnimation(mContext, R.anim.holder_bottom_fast);
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation arg0) {
            }

            public void onAnimationRepeat(Animation arg0) {
            }

            public void onAnimationEnd(Animation arg0) {

                animation.setAnimationListener(null);
                view.clearAnimation();

            }
        });
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        try {
            // Adds 40 to the progress, so 0 gives size 40 and 60 gives 100 in the default
            // scaled-pixel unit.
            textView.setTextSize(progress + 40);
            txtProgressValue.setText("" + progress);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Adds the bitmap to the sticker view stored by onCreateView; being static, it works from any
     * caller once that view exists.
     */
    public static void AddSticker(Bitmap bitmap) {
        sticker_view.addSticker(bitmap);
    }


    /**
     * On a finger going down on the sticker area or LL_Main, closes the open picker grid; other
     * actions are ignored.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int action = MotionEventCompat.getActionMasked(event);

        switch (action) {
            case (MotionEvent.ACTION_DOWN):
                // Sending the open grid's own key to startAnimation hits its same-key branch,
                // which slides the grid out and sets counter to 0; counter 6 has no case, so the
                // text size panel stays open.
                if (counter != 0) {
                    switch (counter) {
                        case 1:
                            startAnimation("LL_Design");
                            break;
                        case 2:
                            startAnimation("LL_Feather");
                            break;
                        case 3:
                            startAnimation("LL_Hearts");
                            break;
                        case 4:
                            startAnimation("LL_Dots");
                            break;
                        case 5:
                            startAnimation("LL_Strocks");
                            break;
                        case 7:
                            startAnimation("LL_Extra");
                            break;
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the touched view still processes it,
        // which keeps stickers draggable.
        return false;
    }

    /**
     * Saves the frame in three steps: snapshot and name on the UI thread, file write in the
     * background, navigation or error toast on the UI thread.
     */
    private class SaveImageSquare extends AsyncTask<Object, Integer, String> {
        /**
         * bmSquare and Sfilename are set in onPreExecute and read later by doInBackground and
         * onPostExecute.
         */
        Bitmap bmSquare;
        String Sfilename;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog stays up until saveImageToSD dismisses it after writing or onPostExecute
            // dismisses it on failure.
            showProgress();
            // A new ARGB_8888 bitmap the size of the frame receives the cached drawing, so the
            // saved image shows exactly the frame's current content.
            bmSquare = Bitmap.createBitmap(LL_MainText.getWidth(), LL_MainText.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmSquare);
            canvas.drawBitmap(LL_MainText.getDrawingCache(), 0, 0, null);
            // The snapshot is also published through CommonUtilities.FinalBitmap.
            CommonUtilities.FinalBitmap = bmSquare;
            // Random seven digit name; for example 1234567 gives "1234567.jpg", saved as
            // "photox_1234567.jpg".
            Sfilename = generateRandomName(1000000, 5000000) + ".jpg";

        }

        @Override
        protected String doInBackground(Object... objects) {
            try {
                // The saved path, or "" when saving failed; onPostExecute then stays on the editor.
                return saveImageToSD(bmSquare, "photox_" + Sfilename, Bitmap.CompressFormat.JPEG);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // null reaches onPostExecute only when saveImageToSD threw.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Both null and "" count as a failed save: the dialog is closed, a toast is shown and
            // the editor stays open.
            if (s == null || s.equals("")) {
                dia.dismiss();
                Toast.makeText(getActivity(), "Image not saved", Toast.LENGTH_SHORT).show();
                return;
            }
            // On success the activity held in MainActivity.activity is finished before the result
            // screen is opened.
            MainActivity.activity.finish();
            String path = Environment.getExternalStorageDirectory().toString();
            Intent intent = new Intent(getActivity(), FinalImageActivity.class);
            // The path is rebuilt from the same folder and "photox_" prefix saveImageToSD wrote
            // to, and passed as FinalURI.
            intent.putExtra("FinalURI", path + "/SmokeNArt/Gallery/photox_" + Sfilename);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }

}
