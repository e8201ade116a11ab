/*
 * Tests that SettingService reads the server's app catalogue into the four static lists in Common,
 * stores the download location in AppPrefs, and starts the next services. It also checks that
 * MainActivity's more-apps strip shows those lists after a delay. runSettingService is shared with
 * NotificationTest, which uses it to reach DownloadService. A failing server must leave every list
 * empty and start nothing, while the home strip still gets an empty adapter.
 */
package com.brilelix.NAMEARTeffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.brilelix.NAMEARTeffect.Utils.AppPrefs;
import com.brilelix.NAMEARTeffect.activities.MainActivity;
import com.brilelix.NAMEARTeffect.exit.services.Common;
import com.brilelix.NAMEARTeffect.exit.services.CommonAllApp;
import com.brilelix.NAMEARTeffect.exit.services.SettingService;
import com.brilelix.NAMEARTeffect.exit.services.UserRequestService1;
import com.brilelix.NAMEARTeffect.services.DownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.StandInServer;

/** SettingService fills the promo lists from the server; home's more-apps strip shows them. */
@RunWith(RobolectricTestRunner.class)
public class SettingServiceTest {

    /** Starts SettingService as SplashActivity does (after its reset of the lists) and waits until it stops. */
    static SettingService runSettingService() throws Exception {
        // The lists are static and shared by all tests; fresh lists keep entries from an earlier
        // run out of the counts checked here.
        Common.allAppsArrayList = new ArrayList<>();
        Common.withBannersArrayList = new ArrayList<>();
        Common.withoutBannersArrayList = new ArrayList<>();
        Common.commonAllAppsArrayList = new ArrayList<>();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingService.class);
        // Flags 0 and start id 1 mimic one ordinary start; the service stops itself when finished,
        // which the poll below waits for.
        SettingService service = Robolectric.buildService(SettingService.class, intent).create().startCommand(0, 1).get();
        assertTrue(AppRun.waitFor(() -> shadowOf(service).isStoppedBySelf()));
        return service;
    }

    static List<String> names(List<CommonAllApp> apps) {
        List<String> names = new ArrayList<>();
        // The names keep list order, so the assertions check order as well as content.
        apps.forEach(a -> names.add(a.getAppName()));
        return names;
    }

    @Test
    public void fillsListsStoresDataFileAndStartsServices() throws Exception {
        AppRun.server();
        runSettingService();
        // the server's catalogue without the asking app itself
        assertEquals(List.of("Paint Pad", "Photo Frames", "Quote Maker"), names(Common.allAppsArrayList));
        // Only Paint Pad lands in the banner list and the other two in the no-banner list, while
        // the all-apps and common lists hold all three in the same order.
        assertEquals(List.of("Paint Pad"), names(Common.withBannersArrayList));
        assertEquals(List.of("Photo Frames", "Quote Maker"), names(Common.withoutBannersArrayList));
        assertEquals(List.of("Paint Pad", "Photo Frames", "Quote Maker"), names(Common.commonAllAppsArrayList));
        assertEquals("com.example.paint", Common.allAppsArrayList.get(0).getPackageName());
        assertEquals("paint.png", Common.allAppsArrayList.get(0).getIcon());

        Application app = RuntimeEnvironment.getApplication();
        AppPrefs prefs = new AppPrefs(app);
        // The download location and file name come from the server reply and are stored for
        // DownloadService.
        assertEquals("http://app-server.example/appAdmin/uploads/", prefs.getDownloadURL());
        assertEquals("alphabets.json", prefs.getFileName());
        // Started services come back in start order: DownloadService first, then
        // UserRequestService1.
        assertEquals(DownloadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(UserRequestService1.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void homeStripShowsServerAppsAfterFiveSeconds() throws Exception {
        StandInServer server = AppRun.server();
        runSettingService();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView strip = (RecyclerView) activity.findViewById(R.id.AppAddRecyclerView);
        // At 4 s the strip has no adapter yet, and by 5.1 s it has one with three items, so the
        // strip is filled between those two points after launch.
        AppRun.idle(4000);
        assertNull(strip.getAdapter());
        AppRun.idle(1100);
        assertEquals(3, strip.getAdapter().getItemCount());
        List<String> shown = new ArrayList<>();
        // The strip's child views appear in list order.
        for (int i = 0; i < strip.getChildCount(); i++) {
            shown.add(((TextView) strip.getChildAt(i).findViewById(R.id.text_vertival_image)).getText().toString());
        }
        assertEquals(List.of("Paint Pad", "Photo Frames", "Quote Maker"), shown);
        for (String icon : List.of("paint.png", "frames.png", "quotes.png")) {
            // Each icon is requested from Common.PreviewURL plus its file name; the requests may
            // arrive later, so each one is polled for.
            String get = "GET " + Common.PreviewURL + icon;
            assertTrue(icon, AppRun.waitFor(() -> server.requests().stream().anyMatch(r -> r.startsWith(get))));
        }
    }

    @Test
    public void failingServerLeavesListsEmptyAndHomeGoesOn() throws Exception {
        AppRun.server().setFailing(true);
        runSettingService();
        assertTrue(Common.allAppsArrayList.isEmpty() && Common.withBannersArrayList.isEmpty()
                && Common.withoutBannersArrayList.isEmpty() && Common.commonAllAppsArrayList.isEmpty());
        // After a failed read no service is started, neither DownloadService nor
        // UserRequestService1.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRun.idle(5100);
        RecyclerView strip = (RecyclerView) activity.findViewById(R.id.AppAddRecyclerView);
        // Home still sets an adapter with no items rather than leaving the strip without one.
        assertEquals(0, strip.getAdapter().getItemCount());
    }
}
