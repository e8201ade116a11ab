/*
 * Tests the home screen's buttons, the create-own language dialog, the option menu and the ways
 * out through the rating dialog. setUp clears MainFragment.Counter and every static app list in
 * Common, so each test starts from empty lists and adds entries only where a branch needs them.
 * The helpers launch home and drop the permission request it starts, then click and idle 300 ms.
 * They also read the fragment in MainContainer and describe the next started intent.
 */
package com.brilelix.NAMEARTeffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RatingBar;

import com.brilelix.NAMEARTeffect.Utils.AppPrefs;
import com.brilelix.NAMEARTeffect.activities.GalleryView;
import com.brilelix.NAMEARTeffect.activities.MainActivity;
import com.brilelix.NAMEARTeffect.exit.SettingActivity;
import com.brilelix.NAMEARTeffect.exit.services.Common;
import com.brilelix.NAMEARTeffect.exit.services.CommonAllApp;
import com.brilelix.NAMEARTeffect.fragments.CreateOwnFragment;
import com.brilelix.NAMEARTeffect.fragments.GujaratiFragment;
import com.brilelix.NAMEARTeffect.fragments.MainFragment;
import com.brilelix.NAMEARTeffect.fragments.PreviewFragment;
import com.brilelix.NAMEARTeffect.fragments.PrivacyPolicyFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Home (MainActivity + MainFragment) and leaving it through the rating dialog. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {
    /**
     * Store links that the rate and more-apps actions are expected to open.
     */
    private static final String RATE = "market://details?id=com.brilelix.NAMEARTeffect";
    private static final String MORE = "market://search?q=pub:Brilelix";

    private MainActivity home;

    @Before
    public void setUp() {
        // These statics outlive a test, so values left by another test class would change which
        // branch home takes.
        MainFragment.Counter = 0;
        Common.allAppsArrayList = new ArrayList<>();
        Common.withBannersArrayList = new ArrayList<>();
        Common.withoutBannersArrayList = new ArrayList<>();
        Common.commonAllAppsArrayList = new ArrayList<>();
    }

    private MainActivity open() throws Exception {
        home = (MainActivity) AppRun.launch(MainActivity.class);
        AppRun.idle(500);
        AppRun.nextStarted(); // the storage permission request
        return home;
    }

    private void click(int id) {
        home.findViewById(id).performClick();
        AppRun.idle(300);
    }

    private Fragment shown() {
        return home.getSupportFragmentManager().findFragmentById(R.id.MainContainer);
    }

    private static String started() {
        Intent next = AppRun.nextStarted();
        // Explicit intents are named by class; store links have no component, so their data URI is
        // returned instead.
        return next.getComponent() != null ? next.getComponent().getClassName() : next.getDataString();
    }

    private static void tap(int id) {
        // Clicks a view inside the most recent dialog, such as a rating or language dialog button.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        AppRun.idle(300);
    }

    private void back() {
        home.onBackPressed();
        AppRun.idle(300);
    }

    @Test
    public void homeButtonsOpenTheirScreens() throws Exception {
        open();
        AppRun.screenshot(home, "home");
        assertTrue(shown() instanceof MainFragment);

        click(R.id.menu_create);
        assertTrue(shown() instanceof PreviewFragment);
        home.getSupportFragmentManager().popBackStackImmediate();

        click(R.id.menu_Privacy);
        assertTrue(shown() instanceof PrivacyPolicyFragment);
        home.getSupportFragmentManager().popBackStackImmediate();

        // With no banner apps, the promo button opens the store search; one banner entry switches
        // it to SettingActivity in "onClick" mode.
        click(R.id.menu_add);
        assertEquals(MORE, started());
        Common.withBannersArrayList.add(new CommonAllApp("A", "a.b", "a.png"));
        click(R.id.menu_add);
        Intent promo = AppRun.nextStarted();
        assertEquals(SettingActivity.class.getName(), promo.getComponent().getClassName());
        assertEquals("onClick", promo.getStringExtra("Exit Dialog"));

        // My Work opens the gallery and closes home.
        click(R.id.menu_myWork);
        assertEquals(GalleryView.class.getName(), started());
        assertTrue(home.isFinishing());
    }

    @Test
    public void createOwnLanguageDialog() throws Exception {
        open();
        click(R.id.menu_create1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel closes the language dialog and leaves MainFragment shown.
        tap(R.id.cardCancel);
        assertFalse(dialog.isShowing());
        assertTrue(shown() instanceof MainFragment);

        click(R.id.menu_create1);
        // Choosing a language stores it in AppPrefs and picks the screen: Gujarati opens
        // GujaratiFragment, and English opens CreateOwnFragment.
        tap(R.id.RL_Guj);
        assertTrue(shown() instanceof GujaratiFragment);
        assertEquals("Gujarati", new AppPrefs(home).getlanguage());
        home.getSupportFragmentManager().popBackStackImmediate();

        click(R.id.menu_create1);
        dialog = ShadowDialog.getLatestDialog();
        tap(R.id.RL_Eng);
        assertFalse(dialog.isShowing());
        assertTrue(shown() instanceof CreateOwnFragment);
        assertEquals("English", new AppPrefs(home).getlanguage());
    }

    @Test
    public void moreMenuClosesFirstAndStartsStoreIntents() throws Exception {
        open();
        // The option menu is opened first, so each store link is tapped from it. Back then only
        // hides the menu: no rating dialog appears and home stays open.
        click(R.id.imgMore);
        assertTrue(home.findViewById(R.id.RL_OptionMenu).isShown());
        click(R.id.txtRateUs);
        assertEquals(RATE, started());
        click(R.id.txt_MoreApp);
        assertEquals(MORE, started());

        back();
        assertEquals(View.GONE, home.findViewById(R.id.RL_OptionMenu).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(home.isFinishing());
    }

    @Test
    public void cancelLeavesAndAsksAgain() throws Exception {
        open();
        back();
        // Cancel on the rating dialog finishes home, and the next launch's back shows the dialog
        // again.
        tap(R.id.btncancel);
        assertTrue(home.isFinishing());

        open();
        back();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(home.isFinishing());
    }

    @Test
    public void neverThenBackLeavesToExitScreenOrFinishes() throws Exception {
        open();
        back();
        tap(R.id.btnnaver);
        assertTrue(home.isFinishing());
        // Never stores "false" for the rating flag; after that, back asks nothing, so the latest
        // dialog is still the old one.
        assertEquals("false", new AppPrefs(home).getisRatingDialog());

        Dialog asked = ShadowDialog.getLatestDialog();
        open();
        back();
        assertTrue(home.isFinishing());
        assertEquals(asked, ShadowDialog.getLatestDialog());
        assertNull(AppRun.nextStarted());

        // With no apps listed, leaving starts nothing; one entry in allAppsArrayList makes back
        // open SettingActivity in "Exit" mode.
        Common.allAppsArrayList.add(new CommonAllApp("A", "a.b", "a.png"));
        open();
        back();
        assertTrue(home.isFinishing());
        Intent exit = AppRun.nextStarted();
        assertEquals(SettingActivity.class.getName(), exit.getComponent().getClassName());
        assertEquals("Exit", exit.getStringExtra("Exit Dialog"));
    }

    @Test
    public void submitRatesHighInStoreLowWithToast() throws Exception {
        open();
        back();
        // Submit at the default rating stores "false", opens the store page and keeps home open.
        tap(R.id.btnsubmit);
        assertEquals("false", new AppPrefs(home).getisRatingDialog());
        assertEquals(RATE, started());
        assertFalse(home.isFinishing());

        open();
        // Back no longer asks once "false" is stored, so the dialog is opened directly; a rating
        // of 3 gives only a toast and no store start.
        home.showRatingDialog();
        ((RatingBar) ShadowDialog.getLatestDialog().findViewById(R.id.ratingbar)).setRating(3);
        tap(R.id.btnsubmit);
        assertEquals("Your Rating Submitted Successfully...", ShadowToast.getTextOfLatestToast());
        assertNull(AppRun.nextStarted());
    }
}
