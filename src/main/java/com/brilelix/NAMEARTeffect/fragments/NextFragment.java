/*
 * Builds a name-art editor screen. It fills three horizontal lists from asset folders ("prev" for
 * backgrounds, "fonts" for fonts, "effect" for effects) and draws the chosen effect's masked
 * image, frame and background, each decoded from a Base64 text asset, under the saved name as
 * large coloured text. Menu buttons swap the menu bar for one panel with a slide animation, and
 * the static Counter records which panel is open so the next button or ManageBackPrace can slide
 * it back. With no panel open, the next button captures the square drawing area, writes it as a
 * JPEG on a background thread, registers it with MediaStore and opens FinalImageActivity.
 */
package com.brilelix.NAMEARTeffect.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.brilelix.NAMEARTeffect.R;
import com.brilelix.NAMEARTeffect.Utils.AddOptimization;
import com.brilelix.NAMEARTeffect.Utils.AppPrefs;
import com.brilelix.NAMEARTeffect.Utils.CommonUtilities;
import com.brilelix.NAMEARTeffect.activities.FinalImageActivity;
import com.brilelix.NAMEARTeffect.activities.MainActivity;
import com.brilelix.NAMEARTeffect.beans.DataModel1;
import com.brilelix.NAMEARTeffect.beans.Zoomable_View_Mirror;
import com.brilelix.NAMEARTeffect.fragments.adapter.BackgroundAdapter;
import com.brilelix.NAMEARTeffect.fragments.adapter.TextFontsAdapter;
import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

/**
 * The fragment is its own click listener for the menu, clear and next buttons, and its own seek
 * bar listener, which drives the size of the name text.
 */
public class NextFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Views, context and prefs are static so the static methods (DoMasking, ManageBackPrace,
     * flyOut) can reach them without an instance; FindControl rebinds them on every onCreateView,
     * and until then they are null.
     */
    static LinearLayout LL_MainMenu;
    static RecyclerView Back_recycler_view, Fonts_recycler_view;
    LinearLayout ll_Text, ll_Frames, LL_Background, LL_AddText;

    static LinearLayout buttom_layout, fragment_Blur;
    static View header;
    static RelativeLayout Rl_DrawingView, Rl_DrawingViewPortrait, Rl_DrawingViewSquare;

    private static Animation animation;
    static ImageView ic_clear;

    //Get width and Height of screen
    static int width, Height;

    static Context mContext;
    static ImageView imgName, imgBackMain, imgBackMainPortrait, imgButtonImage, imgCroppdImage, imgframe;
    static AppPrefs appPrefs;
    /**
     * One entry per file in the "effect" asset folder, each paired with a colour; DoMasking
     * indexes it with the integer stored as the pip name in prefs.
     */
    static ArrayList<DataModel1> arrayListEffect;

    Zoomable_View_Mirror zoom;
    public static TextView txt_SetText;
    static ProgressDialog dia;
    String name = "";
    String Sfilename = "";
    /**
     * Panel state shared by onClick and ManageBackPrace: 0 means the main menu is showing, 1 the
     * font list, 2 the fragment_Blur panel, 3 the background list. Being static, it outlives a
     * single fragment instance.
     */
    static int Counter = 0;
    public static SeekBar seekbar;

    static RecyclerView recyclerView;

    AdView adView;
    RelativeLayout RL_BannerAd;

    /**
     * Any exception during setup is swallowed, so the inflated view is still returned even if only
     * part of it was wired up; FindControl runs first because the ad code needs the container it
     * finds.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_next1, container, false);
        try {
            FindControl(rootView);

            FacebookSdk.sdkInitialize(getActivity());
            AppEventsLogger.activateApp(getActivity());

            AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
            AddOptimization.loadADAudiounce();
            BannerAdd(rootView);
        } catch (Exception e) {
        }
        return rootView;
    }

    /**
     * Requests a Facebook banner first; if that placement fails, an AdMob smart banner is
     * requested instead and attached only once it has loaded, so the container stays empty while
     * nothing has loaded.
     */
    private void BannerAdd(View rootView) {
        try {
            final RelativeLayout BannerContainer = (RelativeLayout) rootView.findViewById(R.id.adViewContainer);
            final com.facebook.ads.AdView adView = new com.facebook.ads.AdView(getActivity(), CommonUtilities.BG_BANNER_ON_HOME, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            adView.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Fall back to an AdMob banner when the Facebook banner fails
                    if (ad.getPlacementId().equals(CommonUtilities.BG_BANNER_ON_HOME)) {
                        try {
                            final AdView adView = new AdView(getActivity());
                            adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                            adView.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);

                            AdRequest adRequest = new AdRequest.Builder()
                                    .addTestDevice(CommonUtilities.TestDeviceID)
                                    .build();
                            adView.loadAd(adRequest);

                            adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();
                                    try {
                                        // Clearing first keeps only one banner in the container if
                                        // a Facebook banner was attached earlier.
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
                    // The Facebook banner is added only after it loads, so a failed request leaves
                    // nothing in the container.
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

    /**
     * Caches the context, prefs and screen size, binds every view and listener, then fills the
     * lists and draws the current effect. BindBackground and AllEffect must run before DoMasking,
     * because DoMasking indexes arrayListEffect.
     */
    private void FindControl(View rootView) {

        appPrefs = new AppPrefs(getActivity());
        mContext = getActivity();

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        width = display.getWidth();
        Height = display.getHeight();

        buttom_layout = (LinearLayout) rootView.findViewById(R.id.buttom_layout);
        header = rootView.findViewById(R.id.header);
        Rl_DrawingView = (RelativeLayout) rootView.findViewById(R.id.Rl_DrawingView);
        Rl_DrawingViewSquare = (RelativeLayout) rootView.findViewById(R.id.Rl_DrawingViewSquare);
        Rl_DrawingViewPortrait = (RelativeLayout) rootView.findViewById(R.id.Rl_DrawingViewPortrait);
        // The drawing area is a square as wide as the screen, e.g. 1080 x 1080 on a
        // 1080-pixel-wide display; SaveImageSquare sizes its bitmap from this view.
        Rl_DrawingView.setLayoutParams(new RelativeLayout.LayoutParams(width, width));

        // The drawing cache is enabled so that SaveImageSquare can copy the rendered view with
        // getDrawingCache.
        Rl_DrawingView.setDrawingCacheEnabled(true);
        Rl_DrawingView.buildDrawingCache();

        Rl_DrawingViewSquare.setDrawingCacheEnabled(true);
        Rl_DrawingViewSquare.buildDrawingCache();

        zoom = (Zoomable_View_Mirror) rootView.findViewById(R.id.zoomableViewGroupLeft);
        // Zooming is turned off, so the mirror view keeps its place inside the square.
        zoom.enablezoom = false;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
        params.addRule(RelativeLayout.END_OF);
        zoom.setLayoutParams(params);

        imgName = (ImageView) rootView.findViewById(R.id.imgName);
        imgBackMainPortrait = (ImageView) rootView.findViewById(R.id.imgBackMainPortrait);
        imgButtonImage = (ImageView) rootView.findViewById(R.id.imgButtonImage);
        imgButtonImage.setPadding(8, 8, 8, 8);
        ic_clear = (ImageView) rootView.findViewById(R.id.ic_clear);
        imgButtonImage.setOnClickListener(this);

        imgBackMain = (ImageView) rootView.findViewById(R.id.imgBackMain);
        imgCroppdImage = (ImageView) rootView.findViewById(R.id.imgCroppdImage);
        imgframe = (ImageView) rootView.findViewById(R.id.imgframe);

        fragment_Blur = (LinearLayout) rootView.findViewById(R.id.fragment_Blur);
        LL_MainMenu = (LinearLayout) rootView.findViewById(R.id.LL_MainMenu);

        ll_Text = (LinearLayout) rootView.findViewById(R.id.ll_Text);
        ll_Frames = (LinearLayout) rootView.findViewById(R.id.ll_Frames);
        LL_Background = (LinearLayout) rootView.findViewById(R.id.LL_Background);
        LL_AddText = (LinearLayout) rootView.findViewById(R.id.LL_AddText);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        Back_recycler_view = (RecyclerView) rootView.findViewById(R.id.Back_recycler_view);
        Fonts_recycler_view = (RecyclerView) rootView.findViewById(R.id.Fonts_recycler_view);

        txt_SetText = (TextView) rootView.findViewById(R.id.txt_SetText);

        seekbar = (SeekBar) rootView.findViewById(R.id.seekbar);

        // The range is 0 to 100 and the start is 70, which matches the setTextSize(70) in
        // DoMasking; ic_clear also resets it to 70.
        seekbar.setMax(100);
        seekbar.setProgress(70);

        ll_Text.setOnClickListener(this);
        ll_Frames.setOnClickListener(this);
        ic_clear.setOnClickListener(this);
        LL_Background.setOnClickListener(this);
        LL_AddText.setOnClickListener(this);

        seekbar.setOnSeekBarChangeListener(this);

        RL_BannerAd = (RelativeLayout) rootView.findViewById(R.id.adViewContainer);

        //Bind all adapter
        try {
            BindBackground();
            AllEffect();
            BindFonts("Fonts");

            DoMasking(appPrefs.getPipName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws the current effect: masked image, frame and background, then the name text in the
     * effect's colour. The index is read again from prefs rather than from PipId. A non-numeric
     * value throws NumberFormatException to the caller, and an index past the effect list throws
     * IndexOutOfBoundsException.
     */
    public static void DoMasking(String PipId) throws IOException {

        int PipName = Integer.parseInt(appPrefs.getPipName().trim());

        //load Croped Image from assets folder
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // AssetManager.open throws when the asset is missing rather than returning null, so a
            // missing file lands in the catch and leaves that image unchanged. Each of the three
            // loads has its own try, so one missing asset does not block the others.
            if (mContext.getAssets().open(arrayListEffect.get(PipName).getDirName() + arrayListEffect.get(PipName).getFileName() + "/1.txt") != null) {
                // The asset path joins the entry's dir name, its file name and "/1.txt"; the text
                // returned by readFileAsBase64String is Base64-decoded into image bytes.
                byte[] bytes = Base64.decode(readFileAsBase64String(arrayListEffect.get(PipName).getDirName() + arrayListEffect.get(PipName).getFileName() + "/1.txt"), Base64.DEFAULT);
                Bitmap b = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                imgCroppdImage.setImageBitmap(b);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //load Frame Image from assets folder
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            if (mContext.getAssets().open(arrayListEffect.get(PipName).getDirName() + arrayListEffect.get(PipName).getFileName() + "/2.txt") != null) {
                byte[] bytes = Base64.decode(readFileAsBase64String(arrayListEffect.get(PipName).getDirName() + arrayListEffect.get(PipName).getFileName() + "/2.txt"), Base64.DEFAULT);
                Bitmap b = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                imgframe.setImageBitmap(b);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //load Background Image from assets folder
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            if (mContext.getAssets().open(arrayListEffect.get(PipName).getDirName() + arrayListEffect.get(PipName).getFileName() + "/bg.txt") != null) {
                byte[] bytes = Base64.decode(readFileAsBase64String(arrayListEffect.get(PipName).getDirName() + arrayListEffect.get(PipName).getFileName() + "/bg.txt"), Base64.DEFAULT);
                Bitmap b = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                imgBackMain.setImageBitmap(b);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.END_OF);
        // The top margin is 10 percent of the screen width in integer arithmetic, e.g. 1080 * 10 /
        // 100 = 108 pixels.
        params.setMargins(0, width * 10 / 100, 0, 0);

        txt_SetText.setTextSize(70);
        // AllEffect stored each colour as String.valueOf of an int, so parseInt restores it
        // exactly, including negative ARGB values such as -16777216.
        txt_SetText.setTextColor(Integer.parseInt(arrayListEffect.get(PipName).getColor()));
        txt_SetText.setLayoutParams(params);
        // The text is the name the prompt in dialog() saved as the frame id.
        txt_SetText.setText(appPrefs.getFrameId());
    }

    /**
     * Each file under the "prev" asset folder becomes an entry with dir "prev/"; if listing fails,
     * the list stays without an adapter.
     */
    private void BindBackground() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        Back_recycler_view.setLayoutManager(layoutManager);
        ArrayList<DataModel1> arrayList = new ArrayList<>();
        try {
            String[] files = getActivity().getResources().getAssets().list("prev");
            if (files != null) {
                for (String file : files) {
                    arrayList.add(new DataModel1("prev/", file));
                }

                //Bind Background Data to Recycler view

                BackgroundAdapter adapter = new BackgroundAdapter(arrayList, getActivity());
                Back_recycler_view.setAdapter(adapter);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void BindFonts(String FolderName) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        Fonts_recycler_view.setLayoutManager(layoutManager);
        switch (FolderName) {
            case "Fonts":
                try {
                    ArrayList<DataModel1> arrayList = new ArrayList<>();

                    AssetManager assetManager = getActivity().getResources().getAssets();
                    String[] files = assetManager.list(FolderName.toLowerCase());
                    if (files != null) {
                        for (String file : files) {
                            if (!(file.equalsIgnoreCase("english") || file.equalsIgnoreCase("gujarati"))) {
                                arrayList.add(new DataModel1(FolderName.toLowerCase() + "/" + file));
                            }
                        }

                        //Bind Font Data to Recycler view
                        TextFontsAdapter adapter = new TextFontsAdapter(arrayList, getActivity());
                        Fonts_recycler_view.setAdapter(adapter);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Pairs the i-th file of the "effect" asset folder with the i-th colour of R.array.ColorName.
     * The colour array needs at least as many entries as there are effect files. Otherwise get(i)
     * throws IndexOutOfBoundsException, which is not caught here; FindControl's catch then skips
     * BindFonts and DoMasking.
     */
    private void AllEffect() {
        arrayListEffect = new ArrayList<>();

        ArrayList<String> arrayListColor = new ArrayList<>();
        int[] colors = getResources().getIntArray(R.array.ColorName);
        for (int i = 0; i < colors.length; i++) {
            arrayListColor.add(String.valueOf(colors[i]));
        }

        try {
            String[] files = getActivity().getResources().getAssets().list("effect");
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    arrayListEffect.add(new DataModel1("effect/", files[i], arrayListColor.get(i)));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog is held in the static field dia so that saveImageToSD or onPostExecute can
     * dismiss it. It cannot be cancelled, so the user waits for the save to finish.
     */
    public static void showProgress() {
        //Progress dialog
        dia = new ProgressDialog(mContext);
        dia.setMessage("Loading ...");
        dia.setIndeterminate(false);
        dia.setCancelable(false);
        dia.setCanceledOnTouchOutside(false);
        dia.show();
    }

    /**
     * Reads the whole asset into a buffer sized by available() and decodes it as UTF-8. It then
     * removes every match of the BIT128 pref value, which replaceAll treats as a regular
     * expression, and returns the rest for the caller to Base64-decode. If opening fails, json
     * stays null and replaceAll throws NullPointerException, which the catch blocks in DoMasking
     * handle.
     */
    public static String readFileAsBase64String(String path) {
        String json = null;
        try {
            InputStream is = mContext.getAssets().open(path);

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");

        } catch (IOException e) {
            e.printStackTrace();
        }

        String co = appPrefs.getBIT128().toString().trim();
        StringBuilder sb = new StringBuilder();
        sb.append("\n");
        sb.append(co + "\r\n");
        String get = json.replaceAll(co.toString(), "");
        return get;
    }

    /**
     * Back handling. If a panel is open, it slides the panel out, slides the menu back in and
     * resets Counter, as the next button does. Otherwise it asks for confirmation, and Yes
     * replaces the content of MainContainer with a new MainFragment through the static
     * MainActivity.activity.
     */
    public static void ManageBackPrace() {
        imgButtonImage.setImageResource(R.drawable.ic_next);
        if (Counter != 0) {
            switch (Counter) {
                case 1:
                    flyOut(Fonts_recycler_view, LL_MainMenu);
                    Counter = 0;
                    break;
                case 2:
                    flyOut(fragment_Blur, LL_MainMenu);
                    Counter = 0;
                    break;
                case 3:
                    flyOut(Back_recycler_view, LL_MainMenu);
                    Counter = 0;
                    break;
            }
        } else {
            new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("Are you sure?")
                    .setContentText("You want to Reset All Changes ...!")
                    .setCancelText("No")
                    .setConfirmText("Yes")
                    .showCancelButton(true)
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.cancel();
                        }
                    })
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.cancel();
                            FragmentManager fragmentManager = MainActivity.activity.getSupportFragmentManager();
                            Fragment Mfragment = new MainFragment();
                            fragmentManager.beginTransaction().replace(R.id.MainContainer, Mfragment).commit();
                        }
                    }).show();
        }
    }

    /**
     * The icon is set to the check mark before the switch; only the next and add-text branches put
     * the next icon back. So after a panel opens, the next button shows a check and closes that
     * panel instead of saving.
     */
    @Override
    public void onClick(View view) {
        imgButtonImage.setImageResource(R.drawable.ic_true);
        switch (view.getId()) {
            case R.id.imgButtonImage:
                imgButtonImage.setImageResource(R.drawable.ic_next);
                if (Counter != 0) {
                    switch (Counter) {
                        case 1:
                            flyOut(Fonts_recycler_view, LL_MainMenu);
                            Counter = 0;
                            break;
                        case 2:
                            flyOut(fragment_Blur, LL_MainMenu);
                            Counter = 0;
                            break;
                        case 3:
                            flyOut(Back_recycler_view, LL_MainMenu);
                            Counter = 0;
                            break;
                    }
                } else {
                    //Save File
                    new SaveImageSquare().execute();
                }
                break;
            case R.id.ic_clear:
                seekbar.setProgress(70);
                break;
            case R.id.LL_AddText:
                imgButtonImage.setImageResource(R.drawable.ic_next);
                dialog();
                break;
            case R.id.ll_Text:
                // Each panel button records its panel in Counter before sliding, so a later next
                // or back press knows which view to slide out.
                Counter = 1;
                flyOut(LL_MainMenu, Fonts_recycler_view);
                break;
            case R.id.ll_Frames:
                Counter = 2;
                flyOut(LL_MainMenu, fragment_Blur);
                break;
            case R.id.LL_Background:
                Counter = 3;
                flyOut(LL_MainMenu, Back_recycler_view);
                break;
        }
    }

    /**
     * Plays the slide-out animation on view; when it ends, view is hidden and viewFlyIn slides in.
     * The static animation field holds the current animation, and the listener clears it before
     * flyIn loads the next one into the same field.
     */
    public static void flyOut(final View view, final View viewFlyIn) {
        animation = AnimationUtils.loadAnimation(mContext, R.anim.holder_bottom_back_fast);
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                animation.setAnimationListener(null);
                view.clearAnimation();

                view.setVisibility(View.GONE);

                //Fly-in goes here, on animation end.
                flyIn(viewFlyIn);
                // The incoming view is made visible after its animation starts, because it may
                // still be GONE from an earlier swap.
                viewFlyIn.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Plays the slide-in animation and, when it ends, clears both the listener and the view's
     * animation so that neither carries into the next swap.
     */
    public static void flyIn(final View view) {
        animation = AnimationUtils.loadAnimation(mContext, R.anim.holder_bottom_fast);
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                animation.setAnimationListener(null);
                view.clearAnimation();
            }
        });
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is used directly as the text size in scaled pixels, so 70 gives 70sp and 0
        // gives 0.
        txt_SetText.setTextSize(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Opens a prompt for the name. OK does nothing while the text is empty. Otherwise it stores
     * the text in name and in the frame id pref, redraws through DoMasking, and closes the prompt
     * only if DoMasking did not throw. Back cannot dismiss it; Cancel can.
     */
    public void dialog() {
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
                    if (!TitleText.getText().toString().equals("")) {
                        name = TitleText.getText().toString();
                        appPrefs.setFrameId(name);
                        try {
                            DoMasking(appPrefs.getPipName());
                            promptDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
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
        promptDialog.setCancelable(false);

        //now that the dialog is set up, it's time to show it
        promptDialog.show();
    }

    /**
     * Returns a value between the two limits, both included. For 1000000 to 5000000,
     * nextInt(4000001) gives 0 to 4000000, which becomes 1000000 to 5000000 after the offset.
     */
    private int generateRandomName(int LowerLimit, int UpperLimit) {
        final Random r = new Random();
        return r.nextInt(UpperLimit - LowerLimit + 1) + LowerLimit;
    }

    //save image to local storage
    public String saveImageToSD(Bitmap bmp, String filename, Bitmap.CompressFormat format) {
        try {
            String storageRoot = Environment.getExternalStorageDirectory().toString();
            FileOutputStream fos = null;

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bmp.compress(format, 100, bytes);

            File directory = new File(storageRoot + "/SmokeNArt/Gallery/");

            if (!directory.exists()) {
                directory.mkdirs();
            }

            File file = new File(directory, filename);

            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                fos = new FileOutputStream(file);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            try {
                fos.write(bytes.toByteArray());
                fos.close();
                Log.e("Success", "Final Image Saved - " + filename);
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            }

            //stop dialog
            if (dia.isShowing()) {
                dia.dismiss();
            }

            ContentValues image = new ContentValues();
            // DATE_ADDED is filled from a fixed date string, parsed as dd/MM/yyyy and reformatted
            // with the full month name.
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

            image.put(MediaStore.Images.Media.TITLE, filename);
            image.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
            image.put(MediaStore.Images.Media.DESCRIPTION, filename);
            image.put(MediaStore.Images.Media.DATE_ADDED, newDateStr);
            image.put(MediaStore.Images.Media.DATE_TAKEN, "");
            image.put(MediaStore.Images.Media.DATE_MODIFIED, "");
            image.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
            image.put(MediaStore.Images.Media.ORIENTATION, 0);

            File parent = file.getParentFile();
            String path = parent.toString().toLowerCase();
            String name = parent.getName().toLowerCase();
            // The bucket id is the hash of the lowercased parent folder path and the bucket name
            // is that folder's lowercased name, so the insert groups the image under its folder.
            image.put(MediaStore.Images.ImageColumns.BUCKET_ID, path.hashCode());
            image.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, name);
            image.put(MediaStore.Images.Media.SIZE, file.length());
            image.put("_data", file.getAbsolutePath());

            ContentResolver cr = getActivity().getContentResolver();
            cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);

            // Returns the saved path, or an empty string when the file could not be written: a
            // write error, or a NullPointerException anywhere above.
            return file.getPath();
        } catch (NullPointerException e) {
            Log.e("error", "SAve to disk");
            return "";
        }
    }

    /**
     * Captures the drawing area and saves it off the UI thread. onPreExecute runs on the UI
     * thread, so the view copy and the progress dialog happen there; doInBackground only writes
     * the file.
     */
    private class SaveImageSquare extends AsyncTask<Object, Integer, String> {
        Bitmap bmSquare;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();

            // The bitmap matches the drawing view's current size; it is also kept in
            // CommonUtilities.FinalBitmap.
            bmSquare = Bitmap.createBitmap(Rl_DrawingView.getWidth(), Rl_DrawingView.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmSquare);
            canvas.drawBitmap(Rl_DrawingView.getDrawingCache(), 0, 0, null);
            CommonUtilities.FinalBitmap = bmSquare;

            // The name is a random number plus ".jpg", e.g. 2345678 gives "2345678.jpg", saved as
            // "photox_2345678.jpg". It is kept in the fragment's Sfilename so onPostExecute can
            // rebuild the same path.
            Sfilename = generateRandomName(1000000, 5000000) + ".jpg";
        }

        @Override
        protected String doInBackground(Object... arg0) {
            try {
                // The "photox_" prefix here must match the prefix onPostExecute uses to rebuild
                // the path.
                return saveImageToSD(bmSquare, "photox_" + Sfilename, Bitmap.CompressFormat.JPEG);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A null result (an exception in the save) or an empty one (a write error) closes the
            // dialog and reports the failure instead of moving on.
            if (s == null || s.equals("")) {
                dia.dismiss();
                Toast.makeText(getActivity(), "Image not saved", Toast.LENGTH_SHORT).show();
                return;
            }
            // MainActivity is finished before FinalImageActivity starts, through the static
            // MainActivity.activity.
            MainActivity.activity.finish();

            String storageRoot = Environment.getExternalStorageDirectory().toString();

            Intent intent = new Intent(getActivity(), FinalImageActivity.class);
            // The path is rebuilt from the storage root, the gallery folder, the prefix and
            // Sfilename, so it must match the folder saveImageToSD writes to.
            intent.putExtra("FinalURI", storageRoot + "/SmokeNArt/Gallery/" + "photox_" + Sfilename);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }
}
