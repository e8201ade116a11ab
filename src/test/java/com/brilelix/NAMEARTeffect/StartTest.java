package com.brilelix.NAMEARTeffect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.brilelix.NAMEARTeffect.activities.Agreement;
import com.brilelix.NAMEARTeffect.exit.services.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import stubserver.StandInServer;

/** The start: the launcher activity runs its course to the first screen that waits. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    /** Runs each service the app started, as the phone would. */
    @SuppressWarnings("unchecked")
    static void runServices() throws Exception {
        Intent s;
        // The queue is read again on each pass, so a service started by another service's start
        // command is also run before the loop ends.
        while ((s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            System.out.println("[app] service " + s.getComponent().getShortClassName());
            // Each service is built from the component's full class name; startCommand(0, 1) gives
            // flags 0 and start id 1.
            Robolectric.buildService((Class<? extends Service>) Class.forName(s.getComponent().getClassName()), s)
                    .create().startCommand(0, 1);
        }
    }

    /** Starts the launcher intent and follows each started activity and service; returns the last activity. */
    static Activity start(List<String> reached) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        while (intent != null) {
            activity = AppRun.launch(intent);
            reached.add(activity.getClass().getSimpleName());
            System.out.println("[app] " + activity.getClass().getSimpleName());
            // Waits at most 20 rounds of 250 ms (about 5 s) per screen; if nothing is started,
            // intent stays null, the outer loop ends, and the last launched activity is returned
            // as the waiting screen.
            for (int i = 0; i < 20 && (intent = AppRun.nextStarted()) == null; i++) {
                runServices();
                AppRun.idle(250);
            }
        }
        return activity;
    }

    static long setdownloads(StandInServer server) {
        // Counts every recorded request containing the path, so the number builds up over the
        // server's life; tests compare it with a count taken first.
        return server.requests().stream().filter(r -> r.contains("/api/setdownload")).count();
    }

    @Test
    public void onlineStartPostsOneDownloadAndEndsOnAgreement() throws Exception {
        StandInServer server = AppRun.server();
        long before = setdownloads(server);
        List<String> reached = new ArrayList<>();
        Activity last = start(reached);
        AppRun.screenshot(last, "start");
        assertEquals(List.of("SplashActivity", "SplashActivity1", "Agreement"), reached);
        // Waits for both the post and a filled app list, so the asserts below do not race the
        // background work.
        AppRun.waitFor(() -> setdownloads(server) > before && !Common.allAppsArrayList.isEmpty());
        runServices();
        AppRun.waitFor(() -> server.requests().stream().anyMatch(r -> r.contains("/api/getnotification")));
        server.requests().forEach(r -> System.out.println("[server] " + r));
        assertEquals(before + 1, setdownloads(server));
        assertEquals(3, Common.allAppsArrayList.size());

        // A second full launch must not post setdownload again: the count stays at before + 1.
        start(new ArrayList<>());
        AppRun.idle(1000);
        assertEquals(before + 1, setdownloads(server));
    }

    @Test
    public void offlineStartGoesStraightToAgreement() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline, so the chain skips SplashActivity1.
        shadowOf(cm).setActiveNetworkInfo(null);
        List<String> reached = new ArrayList<>();
        Activity last = start(reached);
        assertEquals(List.of("SplashActivity", "Agreement"), reached);
        assertEquals(Agreement.class, last.getClass());
    }
}
