/*
 * Runs the splash, home and preview screens under Robolectric while ad loads fail, and checks that
 * each screen still moves on, keeps its placeholders and stays open. AddOptimization.AddLoadedFlag
 * is static, so setUp clears it before each test and the asserts read it directly. Time moves only
 * when a test idles the main looper through AppRun.
 */
package com.brilelix.NAMEARTeffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.brilelix.NAMEARTeffect.Utils.AddOptimization;
import com.brilelix.NAMEARTeffect.activities.Agreement;
import com.brilelix.NAMEARTeffect.activities.MainActivity;
import com.brilelix.NAMEARTeffect.activities.SplashActivity1;
import com.brilelix.NAMEARTeffect.fragments.PreviewFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** Every ad slot goes through the stand-ins of stubs/, which never fill, and each flow goes on. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Before
    public void setUp() {
        // Without this reset, a flag left true by an earlier test in the same JVM would fail the
        // first assertFalse below.
        AddOptimization.AddLoadedFlag = false;
    }

    @Test
    public void splashOpensConsentOnceBothNetworksFail() throws Exception {
        Activity splash = AppRun.launch(SplashActivity1.class);
        // 200 ms is enough for both failures to land: the loading dialog must have been built yet
        // already dismissed, and Agreement must be the next start.
        AppRun.idle(200);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof SweetAlertDialog);
        assertFalse(loading.isShowing());
        assertEquals(Agreement.class.getName(), AppRun.nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void homeSlotsKeepPlaceholdersAndInterstitialsAlternate() throws Exception {
        Activity home = AppRun.launch(MainActivity.class);
        AppRun.idle(500);
        assertFalse(AddOptimization.AddLoadedFlag);

        // An empty banner container and a template container still holding one child show that no
        // ad view replaced the placeholders.
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.adViewContainer)).getChildCount());
        assertEquals(1, ((ViewGroup) home.findViewById(R.id.template_Container)).getChildCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.imgAdd).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.img_VideoRewerd).getVisibility());

        // The flag goes true on a load call and stays true on a second call. It drops back to
        // false once 100 ms of looper time lets the failure callback run; loadAM then repeats the
        // same cycle.
        AddOptimization.loadADAudiounce();
        assertTrue(AddOptimization.AddLoadedFlag);
        AddOptimization.loadADAudiounce();
        assertTrue(AddOptimization.AddLoadedFlag);
        AppRun.idle(100);
        assertFalse(AddOptimization.AddLoadedFlag);
        AddOptimization.loadAM();
        assertTrue(AddOptimization.AddLoadedFlag);
        AppRun.idle(100);
        assertFalse(AddOptimization.AddLoadedFlag);

        assertNull(ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getLatestToast());
        assertFalse(home.isFinishing());
    }

    /** A rewarded video that finishes loading while another screen is open leaves that screen open. */
    @Test
    public void rewardedLoadKeepsTheOpenScreen() throws Exception {
        MainActivity home = (MainActivity) AppRun.launch(MainActivity.class);
        home.findViewById(R.id.menu_create).performClick();
        AppRun.idle(500);
        // The rewarded callback is called by hand after the preview opened, to check it doesn't
        // replace PreviewFragment in MainContainer.
        home.onRewardedVideoAdLoaded();
        AppRun.idle(500);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.MainContainer) instanceof PreviewFragment);
    }

    /** Screens closed before their native ad fails: the fallback is skipped without a crash. */
    @Test
    public void screensClosedBeforeTheirAdsFail() throws Exception {
        // A controller is used instead of AppRun.launch, so the test can take the activity through
        // pause, stop and destroy itself.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        home.get().findViewById(R.id.menu_create).performClick();
        AppRun.idle(10);
        ((RecyclerView) home.get().findViewById(R.id.PreviewRecyclerView)).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.ThemePreviewImage).performClick();
        // Commits the screen the thumbnail opens, so that screen exists and is then closed before
        // its native ad fails.
        home.get().getSupportFragmentManager().executePendingTransactions();
        home.pause().stop().destroy();
        // No assertion follows: the test passes when these 500 ms of ad callbacks run on the
        // destroyed screens without throwing.
        AppRun.idle(500);
    }
}
