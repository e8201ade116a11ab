/*
 * Tests the notification services and the theme download against the server from AppRun.server().
 * fetch runs UserRequestService once to completion and collects what it posted, keyed by title.
 * queuedNotificationsArePostedOnceEach calls fetch twice to show that each queued notification is
 * delivered a single time. The download test first runs SettingServiceTest.runSettingService so
 * that DownloadService is started with the intent SettingService builds, then counts ThemeMaster
 * rows with themeRows.
 */
package com.brilelix.NAMEARTeffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.telephony.TelephonyManager;

import com.brilelix.NAMEARTeffect.activities.SplashActivity;
import com.brilelix.NAMEARTeffect.adapter.DatabaseAdapter;
import com.brilelix.NAMEARTeffect.exit.services.UserRequestService;
import com.brilelix.NAMEARTeffect.exit.services.UserRequestService1;
import com.brilelix.NAMEARTeffect.services.DownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import stubserver.StandInServer;

/** Server notifications (UserRequestService1 / UserRequestService) and the data download (DownloadService). */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    /** Runs UserRequestService as UserRequestService1 starts it, until it stops; returns the posted notifications by title. */
    static Map<String, Notification> fetch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing the manager first means the map holds only what this run posted. Two
        // notifications with the same title would collapse into one entry.
        nm.cancelAll();
        // startCommand(0, 1) passes flags 0 and start id 1, as a single start would; the service
        // stops itself when done, and that stop is awaited.
        UserRequestService service = Robolectric.buildService(UserRequestService.class, new Intent(app, UserRequestService.class))
                .create().startCommand(0, 1).get();
        assertTrue(AppRun.waitFor(() -> shadowOf(service).isStoppedBySelf()));
        Map<String, Notification> posted = new HashMap<>();
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            posted.put(n.extras.getString(Notification.EXTRA_TITLE), n);
        }
        return posted;
    }

    static int themeRows() {
        // Opens the app's database by DatabaseAdapter's name. Try-with-resources closes the cursor
        // before finally closes the database.
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase(DatabaseAdapter.DATABASE_NAME, Context.MODE_PRIVATE, null);
        try (Cursor c = db.rawQuery("SELECT * FROM ThemeMaster", null)) {
            return c.getCount();
        } finally {
            db.close();
        }
    }

    @Test
    public void queuedNotificationsArePostedOnceEach() throws Exception {
        StandInServer server = AppRun.server();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // a device the server has not seen: it gets every notification queued for the app
        String device = "dev-" + System.nanoTime();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(device);
        // Each payload has four "$"-separated fields. The "true" entry's last field becomes the
        // ACTION_VIEW data of its notification, while the "false" entry opens SplashActivity
        // instead.
        server.queueNotification(app.getPackageName(), "true$Link news$Open our page$http://app-server.example/apps/link");
        server.queueNotification(app.getPackageName(), "false$App news$Open the app$none");

        Map<String, Notification> posted = fetch();
        // the device id travels only over HTTPS
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("POST https://notify.example/appAdmin/index.php/api/getnotification ") && r.contains(device)));
        Notification link = posted.get("Link news");
        assertEquals("Open our page", link.extras.getString(Notification.EXTRA_TEXT));
        Intent open = shadowOf(link.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://app-server.example/apps/link", open.getDataString());
        Notification news = posted.get("App news");
        assertEquals("Open the app", news.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(SplashActivity.class.getName(), shadowOf(news.contentIntent).getSavedIntent().getComponent().getClassName());

        // The second fetch posts nothing, so the server hands out each queued notification only
        // once per device.
        assertEquals(0, fetch().size());
    }

    @Test
    public void pingStartsUserRequestServiceEveryFiveMinutes() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(UserRequestService1.class).create();
        // The first start happens at create, with no delay.
        assertEquals(UserRequestService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // getNextStartedService consumes each start it returns. Null here means no new start up to
        // one second before five minutes; one more second brings the next start.
        AppRun.idle(5 * 60 * 1000 - 1000);
        assertNull(shadowOf(app).getNextStartedService());
        AppRun.idle(1000);
        assertEquals(UserRequestService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void downloadStoresOneRowPerAlphabetAndNoneWhenServerFails() throws Exception {
        StandInServer server = AppRun.server();
        SettingServiceTest.runSettingService();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), intent.getComponent().getClassName());
        DownloadService service = Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1).get();
        assertTrue(AppRun.waitFor(() -> shadowOf(service).isStoppedBySelf()));
        // A successful run stores five rows from the server's data.
        assertEquals(5, themeRows());

        // A failing server must neither clear nor duplicate the stored rows, so the count stays at
        // the five from the successful run.
        server.setFailing(true);
        DownloadService failed = Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1).get();
        assertTrue(AppRun.waitFor(() -> shadowOf(failed).isStoppedBySelf()));
        assertEquals(5, themeRows());
    }
}
