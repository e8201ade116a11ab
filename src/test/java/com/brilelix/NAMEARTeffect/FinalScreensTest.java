/*
 * Drives the final image screen, the saved-image gallery and the promo/exit screen. Before each
 * test, AppRun.server() points the JVM's proxies at the test server and resets it. The static app
 * lists in Common are filled with test entries: two for allAppsArrayList and three for
 * commonAllAppsArrayList, with both banner lists empty. finalScreen writes a red JPEG into the
 * gallery folder and launches the final screen on it. The tests then click through and read the
 * started intents in order.
 */
package com.brilelix.NAMEARTeffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.brilelix.NAMEARTeffect.Utils.CommonUtilities;
import com.brilelix.NAMEARTeffect.activities.FinalImageActivity;
import com.brilelix.NAMEARTeffect.activities.GalleryView;
import com.brilelix.NAMEARTeffect.activities.MainActivity;
import com.brilelix.NAMEARTeffect.exit.SettingActivity;
import com.brilelix.NAMEARTeffect.exit.services.Common;
import com.brilelix.NAMEARTeffect.exit.services.CommonAllApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** The final screen, My Work and the promo/exit screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FinalScreensTest {
    /**
     * The file the latest finalScreen call wrote; the share intents must point at it.
     */
    private File saved;

    @Before
    public void lists() throws Exception {
        AppRun.server();
        Common.allAppsArrayList = apps(2);
        Common.commonAllAppsArrayList = apps(3);
        Common.withBannersArrayList = new ArrayList<>();
        Common.withoutBannersArrayList = new ArrayList<>();
    }

    private static ArrayList<CommonAllApp> apps(int n) {
        // Only three names exist, so n above 3 would throw.
        String[] names = {"paint", "frames", "quotes"};
        ArrayList<CommonAllApp> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            list.add(new CommonAllApp("App " + names[i], "com.example." + names[i], names[i] + ".png"));
        }
        return list;
    }

    /** Saves a JPEG as the editors do and starts the final screen on it. */
    private FinalImageActivity finalScreen(String name) throws Exception {
        // Same folder AppRun.blockGallery uses for the editors' gallery, so the gallery screen is
        // expected to list these files.
        File dir = new File(Environment.getExternalStorageDirectory(), "SmokeNArt/Gallery");
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        saved = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(saved)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The screen is given this same Bitmap object, so its ImageView can be checked by identity
        // rather than by pixels.
        CommonUtilities.FinalBitmap = bitmap;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FinalImageActivity.class);
        return (FinalImageActivity) AppRun.launch(intent.putExtra("FinalURI", saved.getPath()));
    }

    /**
     * Takes the next start, checks its class and that the source screen is finishing, and returns
     * the intent so it can be launched.
     */
    private static Intent assertOpens(Class<?> type, Activity from) {
        Intent next = AppRun.nextStarted();
        assertEquals(type.getName(), next.getComponent().getClassName());
        assertTrue(from.isFinishing());
        return next;
    }

    @Test
    public void finalScreenShowsSetsWallpaperSharesAndListsApps() throws Exception {
        FinalImageActivity activity = finalScreen("photox_1.jpg");
        ImageView image = (ImageView) activity.findViewById(R.id.profile_image);
        assertEquals(CommonUtilities.FinalBitmap, ((BitmapDrawable) image.getDrawable()).getBitmap());

        activity.findViewById(R.id.txtSetWallpaper).performClick();
        // The wallpaper must receive exactly FinalBitmap, followed by the success toast.
        assertEquals(CommonUtilities.FinalBitmap, PhoneHost.Wallpaper.set);
        assertEquals("Wallpaper successfully changed", ShadowToast.getTextOfLatestToast());

        // Five share buttons: the first four target fixed packages, and the last (null) must open
        // a chooser whose wrapped intent has no package. Every share carries the saved file's URI
        // and text ending in this app's store link.
        int[] ids = {R.id.imgWhatsup, R.id.imgfacebook, R.id.imgInsta, R.id.imgSnapchat, R.id.imgMoreApp};
        String[] packages = {"com.whatsapp", "com.facebook.katana", "com.instagram.android", "com.snapchat.android", null};
        for (int i = 0; i < ids.length; i++) {
            activity.findViewById(ids[i]).performClick();
            Intent share = AppRun.nextStarted();
            if (packages[i] == null) {
                assertEquals(Intent.ACTION_CHOOSER, share.getAction());
                share = share.getParcelableExtra(Intent.EXTRA_INTENT);
            }
            assertEquals(packages[i], share.getPackage());
            assertEquals(Uri.fromFile(saved), share.getParcelableExtra(Intent.EXTRA_STREAM));
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + activity.getPackageName()));
        }

        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.AppAddRecyclerView);
        // The app grid is filled after a delay: there is still no adapter after 900 ms, and an
        // adapter with all three common entries after 1100 ms.
        AppRun.idle(900);
        assertNull(grid.getAdapter());
        AppRun.idle(200);
        assertEquals(3, grid.getAdapter().getItemCount());
        // The wait ends once three rows exist and the third row's image has a drawable.
        AppRun.waitFor(() -> grid.getChildCount() == 3
                && ((ImageView) grid.getChildAt(2).findViewById(R.id.imageview)).getDrawable() != null);
        AppRun.screenshot(activity, "final");
    }

    @Test
    public void imageOpensGalleryOfSavedImagesAndBothBacksOpenHome() throws Exception {
        FinalImageActivity first = finalScreen("photox_2.jpg");
        // Back from the final screen opens home and finishes.
        first.onBackPressed();
        assertOpens(MainActivity.class, first);

        FinalImageActivity second = finalScreen("photox_3.jpg");
        second.findViewById(R.id.profile_image).performClick();
        // The gallery is launched from the intent the image tap started.
        GalleryView gallery = (GalleryView) AppRun.launch(assertOpens(GalleryView.class, second));
        GridView grid = (GridView) gallery.findViewById(R.id.gridGallery);
        // Two items: the JPEGs saved by the two finalScreen calls in this test.
        assertEquals(2, grid.getCount());
        assertTrue(AppRun.waitFor(() -> grid.getChildCount() == 2
                && ((ImageView) grid.getChildAt(1)).getDrawable() != null));
        gallery.onBackPressed();
        assertOpens(MainActivity.class, gallery);
    }

    @Test
    public void emptyGalleryShowsEmptyGrid() throws Exception {
        GalleryView gallery = (GalleryView) AppRun.launch(GalleryView.class);
        // With no saved images the grid is simply empty.
        assertEquals(0, ((GridView) gallery.findViewById(R.id.gridGallery)).getCount());
    }

    private SettingActivity settings(String mode) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class);
        // The "Exit Dialog" extra picks the mode: "Exit" shows the exit and cancel buttons, and
        // "onClick" hides them.
        SettingActivity activity = (SettingActivity) AppRun.launch(intent.putExtra("Exit Dialog", mode));
        AppRun.idle(100);
        return activity;
    }

    @Test
    public void exitScreenListsAppsOpensStoreAndExitsOrCancels() throws Exception {
        SettingActivity exit = settings("Exit");
        RecyclerView grid = (RecyclerView) exit.findViewById(R.id.AppRecyclerView);
        assertEquals(View.VISIBLE, exit.findViewById(R.id.LL_ExitButtons).getVisibility());
        // Two rows, one per allAppsArrayList entry; tapping the second opens its store page by
        // package name.
        assertEquals(2, grid.getChildCount());
        grid.getChildAt(1).findViewById(R.id.imageview).performClick();
        Intent store = AppRun.nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.example.frames"), store.getData());

        exit.findViewById(R.id.btnExit).performClick();
        assertTrue(exit.isFinishing());
        // Exit finishes without starting anything, while Cancel goes back to home.
        assertNull(AppRun.nextStarted());
        SettingActivity cancel = settings("Exit");
        cancel.findViewById(R.id.btnCancel).performClick();
        assertOpens(MainActivity.class, cancel);

        assertEquals(View.GONE, settings("onClick").findViewById(R.id.LL_ExitButtons).getVisibility());
    }
}
