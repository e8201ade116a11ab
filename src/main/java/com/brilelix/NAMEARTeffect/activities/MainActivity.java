/*
 * Hosts every screen of the app in one container, starting with MainFragment as the home screen,
 * and runs a rewarded video ad whose callbacks reload it and update MainFragment's static views.
 * onCreate fills the static fields (activity, objPref, mRewardedVideoAd), and fragments and the
 * static helpers ManageBackPress and dialog() read them, so it must run first. Back presses are
 * routed by the fragment now in R.id.MainContainer. On home, a back press closes the option menu,
 * shows the rating prompt, or exits either directly or through SettingActivity's exit screen.
 * Preference flags record the rating answer and the chosen language.
 */
package com.brilelix.NAMEARTeffect.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.brilelix.NAMEARTeffect.R;
import com.brilelix.NAMEARTeffect.Utils.AddOptimization;
import com.brilelix.NAMEARTeffect.Utils.AppPrefs;
import com.brilelix.NAMEARTeffect.Utils.CommonUtilities;
import com.brilelix.NAMEARTeffect.exit.SettingActivity;
import com.brilelix.NAMEARTeffect.exit.services.Common;
import com.brilelix.NAMEARTeffect.fragments.CreateOwnDetailFragment;
import com.brilelix.NAMEARTeffect.fragments.CreateOwnFragment;
import com.brilelix.NAMEARTeffect.fragments.GujaratiFragment;
import com.brilelix.NAMEARTeffect.fragments.MainFragment;
import com.brilelix.NAMEARTeffect.fragments.NextFragment;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * Registers itself as the rewarded-video listener in onCreate, so each ad callback below runs on
 * this activity instance.
 */
public class MainActivity extends AppCompatActivity implements RewardedVideoAdListener {
    /**
     * Request code sent with the storage permission request.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Set in onCreate. Static code that has no context of its own reaches the fragment manager,
     * resources and finish() through it.
     */
    public static AppCompatActivity activity;
    /**
     * Shared so that any caller can reload the ad through loadRewardedVideoAd. It is null until
     * onCreate has run.
     */
    public static RewardedVideoAd mRewardedVideoAd;
    public static int Cat = 0;
    public static int counter = 0;
    /**
     * Static so that the static language dialog can store its choice. It is created in onCreate.
     */
    static AppPrefs objPref;
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE
            , Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private String TAG = "MainActivity";
    boolean flag = false;
    /**
     * Starts at 5, so pressing Submit without touching the bar counts as a high rating and takes
     * the 4-or-more branch.
     */
    float finalratings = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The permission prompt is not awaited, so the home fragment is built at the same time.
        verifyStoragePermissions(this);
        activity = this;
        objPref = new AppPrefs(this);
        // The listener is attached right after getting the instance, so a load result arrives only
        // after activity and objPref are already set.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        new AddOptimization(this);
        MainFragment mainFragment = new MainFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Home is added without a back-stack entry, so it is the root screen and back presses on
        // it go to onBackPressed's home branch.
        fragmentManager.beginTransaction().replace(R.id.MainContainer, mainFragment).commit();

    }

    /**
     * Checks only the write permission. If it is missing, it requests both read and write
     * together.
     */
    public static void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }
    }

    /**
     * Needs onCreate to have set mRewardedVideoAd. The outcome comes back asynchronously through
     * onRewardedVideoAdLoaded or onRewardedVideoAdFailedToLoad.
     */
    public static void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd(CommonUtilities.LOAD_VIDEO_ADD, new AdRequest.Builder().build());
        Log.e("vid", "functionwork()");
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        try {

            // A load while home is shown swaps in a fresh MainFragment; any other open screen
            // stays, and home shows the ready ad when it is built again. A failure here leaves
            // the current screen as it is.
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager.findFragmentById(R.id.MainContainer) instanceof MainFragment) {
                Fragment mainFragment = new MainFragment();
                fragmentManager.beginTransaction().replace(R.id.MainContainer, mainFragment).commit();
            }
            MainFragment.LoadedAdd();
            Log.e("vid", "onRewardedVideoAdLoaded()");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onRewardedVideoAdOpened() {

        Log.e("vid", "onRewardedVideoAdOpened()");
    }

    @Override
    public void onRewardedVideoStarted() {
        Log.e("vid", "onRewardedVideoStarted()");
    }

    /**
     * Starts the next load as soon as an ad closes, so a fresh one can be ready the next time home
     * shows.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        loadRewardedVideoAd();
        Log.e("vid", "onRewardedVideoAdClosed()");
    }

    /**
     * Earning a reward also triggers a reload. A rewarded view that then closes therefore calls
     * loadRewardedVideoAd twice.
     */
    @Override
    public void onRewarded(RewardItem rewardItem) {
        loadRewardedVideoAd();
        Log.e("vid", "onRewarded(RewardItem rewardItem)");
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        Log.e("vid", "onRewardedVideoAdLeftApplication");
    }

    /**
     * On a failed load, MainFragment's reward image is hidden so the user is not offered an ad
     * that cannot play.
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        MainFragment.img_VideoRewerd.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        Fragment frag = getSupportFragmentManager().findFragmentById(R.id.MainContainer);
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (frag instanceof MainFragment) {
            // A nonzero MainFragment.Counter is cleared at the same time as RL_OptionMenu is
            // hidden, so the first back press only closes that menu.
            if (MainFragment.Counter != 0) {
                MainFragment.Counter = 0;
                MainFragment.RL_OptionMenu.setVisibility(View.GONE);
            } else if (!objPref.getisRatingDialog().equalsIgnoreCase("true") && !objPref.getisRatingDialog().equalsIgnoreCase("") && !objPref.getisRatingDialog().equalsIgnoreCase(" ") && objPref.getisRatingDialog() != null) {
                flag = true;
                // If all four Common lists are empty, the app closes. Otherwise it passes "Exit
                // Dialog"="Exit" to SettingActivity, finishing this activity first so that back
                // does not return here.
                if (Common.allAppsArrayList.size() == 0 && Common.withBannersArrayList.size() == 0 && Common.commonAllAppsArrayList.size() == 0 && Common.withoutBannersArrayList.size() == 0) {
                    finish();
                } else {
                    Intent intent = new Intent(MainActivity.this, SettingActivity.class);
                    intent.putExtra("Exit Dialog", "Exit");
                    finish();
                    startActivity(intent);
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }

            } else {
                // Reached when the flag is "true", blank or a single space.
                showRatingDialog();
            }

        } else if (frag instanceof NextFragment) {
            // NextFragment handles its own back press through its static method.
            NextFragment.ManageBackPrace();
        } else if (frag instanceof CreateOwnDetailFragment) {
            // The counter selects which panel to animate: 1 through 7 map to the seven names
            // below, for example 3 gives "LL_Hearts". Any other nonzero value does nothing.
            if (CreateOwnDetailFragment.counter != 0) {
                switch (CreateOwnDetailFragment.counter) {
                    case 1:
                        CreateOwnDetailFragment.startAnimation("LL_Design");
                        break;
                    case 2:
                        CreateOwnDetailFragment.startAnimation("LL_Feather");
                        break;
                    case 3:
                        CreateOwnDetailFragment.startAnimation("LL_Hearts");
                        break;
                    case 4:
                        CreateOwnDetailFragment.startAnimation("LL_Dots");
                        break;
                    case 5:
                        CreateOwnDetailFragment.startAnimation("LL_Strocks");
                        break;
                    case 6:
                        CreateOwnDetailFragment.startAnimation("TextSize");
                        break;
                    case 7:
                        CreateOwnDetailFragment.startAnimation("LL_Extra");
                        break;
                }
            } else {
                // With counter 0, ManageBackPress swaps the detail screen back to
                // CreateOwnFragment.
                ManageBackPress(frag, fragmentManager);
            }
        } else if (frag instanceof NextFragment) {
            ManageBackPress(frag, fragmentManager);
        } else if (frag instanceof CreateOwnFragment) {
            ManageBackPress(frag, fragmentManager);
        } else if (frag instanceof CreateOwnDetailFragment) {
            ManageBackPress(frag, fragmentManager);
        } else {
            // Other fragments, such as GujaratiFragment, use the default handling, which pops the
            // back-stack entry that dialog() added.
            super.onBackPressed();
        }
    }

    /**
     * The three buttons write the flag that onBackPressed reads. Cancel stores "true" and exits,
     * so the prompt returns next time. Submit and Never store "false", so later back presses on
     * home skip it.
     */
    public void showRatingDialog() {
        final Dialog ratingDialog = new Dialog(MainActivity.this);
        ratingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ratingDialog.setContentView(R.layout.rating_dialog);
        TextView btncancel = (TextView) ratingDialog.findViewById(R.id.btncancel);
        TextView btnnaver = (TextView) ratingDialog.findViewById(R.id.btnnaver);
        TextView btnsubmit = (TextView) ratingDialog.findViewById(R.id.btnsubmit);
        RatingBar ratingbar = (RatingBar) ratingDialog.findViewById(R.id.ratingbar);
        ratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Keeps the latest value so Submit can read it after the bar's listener has fired.
                finalratings = rating;
            }
        });
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ratingDialog.dismiss();
                ratingDialog.cancel();
                // Stores "true" rather than "false", which keeps the rating prompt active for the
                // next exit.
                objPref.setisRatingDialog("true");
                finish();
            }
        });
        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ratingDialog.dismiss();
                objPref.setisRatingDialog("false");
                // A rating of 4 or more, for example 4.5, goes to CommonUtilities.ratingDialog.
                // Lower ratings only show a toast, and in both cases the activity stays open.
                if (finalratings >= 4) {
                    CommonUtilities.ratingDialog(MainActivity.this);
                } else {
                    Toast.makeText(activity, "Your Rating Submitted Successfully...", Toast.LENGTH_SHORT).show();
                }

            }
        });
        btnnaver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ratingDialog.dismiss();
                // Never is the one button that both ends future prompts and closes the activity.
                objPref.setisRatingDialog("false");
                finish();
            }
        });
        // Back and outside taps are ignored, so only the three buttons can close the dialog.
        ratingDialog.setCancelable(false);
        ratingDialog.show();
    }

    /**
     * Static and driven by the activity field. It acts on CreateOwnFragment, NextFragment and
     * CreateOwnDetailFragment only, and any other fragment does nothing.
     */
    public static void ManageBackPress(final Fragment frag, FragmentManager fragmentManager) {
        // Restarting the activity instead of popping gives a new MainFragment root with a cleared
        // back stack.
        if (frag instanceof CreateOwnFragment) {
            activity.finish();
            activity.startActivity(new Intent(activity, MainActivity.class));
        } else if (frag instanceof NextFragment) {
            // Both the Yes and No buttons only close this dialog, so the current screen stays.
            new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("Are you sure?")
                    .setContentText("You want to close ...!")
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
                        }
                    })
                    .show();
        } else if (frag instanceof CreateOwnDetailFragment) {
            // The detail screen is replaced by a new CreateOwnFragment, and a back-stack entry is
            // kept only in portrait orientation.
            Fragment fragment = new CreateOwnFragment();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Configuration configuration = activity.getResources().getConfiguration();
            int ori = configuration.orientation;
            fragmentTransaction.replace(R.id.MainContainer, fragment);
            if (ori == Configuration.ORIENTATION_PORTRAIT) {
                fragmentTransaction.addToBackStack(null);
            }
            fragmentTransaction.commit();
        }
    }

    /**
     * Language picker. Each choice opens its editor on the back stack and saves "CREATE" plus the
     * language name in preferences. Cancel closes the dialog without changes. It requires activity
     * and objPref from onCreate.
     */
    public static void dialog() {
        final Dialog languageDialog = new Dialog(activity);

        languageDialog.setTitle("Select Language");
        languageDialog.setContentView(R.layout.language_dialog);

        RelativeLayout englishOption = (RelativeLayout) languageDialog.findViewById(R.id.RL_Eng);
        RelativeLayout gujaratiOption = (RelativeLayout) languageDialog.findViewById(R.id.RL_Guj);
        CardView cardCancel = (CardView) languageDialog.findViewById(R.id.cardCancel);


        englishOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                Fragment createOwnFragment = new CreateOwnFragment();
                // Added to the back stack so the default back handling can return to the previous
                // screen.
                fragmentManager.beginTransaction().replace(R.id.MainContainer, createOwnFragment).addToBackStack(null).commit();
                objPref.setisMainActivityFlat("CREATE");
                objPref.setlanguage("English");
                languageDialog.dismiss();
            }
        });
        gujaratiOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                Fragment gujaratiFragment = new GujaratiFragment();
                fragmentManager.beginTransaction().replace(R.id.MainContainer, gujaratiFragment).addToBackStack(null).commit();
                objPref.setisMainActivityFlat("CREATE");
                objPref.setlanguage("Gujarati");
                languageDialog.dismiss();
            }
        });

        cardCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                languageDialog.dismiss();
            }
        });
        // The picker can only be closed by one of its three options.
        languageDialog.setCancelable(false);
        languageDialog.show();
    }
}
