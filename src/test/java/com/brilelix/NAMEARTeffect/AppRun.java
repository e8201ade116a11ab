package com.brilelix.NAMEARTeffect;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

import stubserver.StandInServer;

/** Test helpers: the stand-in server behind the JVM proxy, the main looper's clock, screens. */
public final class AppRun {
    private static StandInServer server;

    private AppRun() {
    }

    /** The one stand-in server of this JVM, reached through the JVM's http and https proxy settings. */
    public static synchronized StandInServer server() throws Exception {
        // The server starts once per JVM. Each call resets the failure switch, so a test that
        // turned failing on doesn't pass it to the next.
        if (server == null) {
            // Port 0 lets the system pick a free port.
            server = StandInServer.start(0, new File("stubs/server/data"));
            // Plain http goes to the server's port and https to its tunnel port, both on loopback.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(server.tunnelPort()));
            // HttpsURLConnection then uses sockets from the server's client SSL context.
            HttpsURLConnection.setDefaultSSLSocketFactory(server.clientContext().getSocketFactory());
        }
        server.setFailing(false);
        return server;
    }

    /** Runs the main looper's clock forward. */
    public static void idle(long millis) {
        // Moves the paused looper's clock forward and runs every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Idles the main looper (for Volley and AsyncTask results) until the condition holds. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        boolean met = condition.getAsBoolean();
        // At most 200 rounds of 25 ms real sleep plus 10 ms of looper time, so about 5 s of wall
        // time and 2 s of looper time before this returns false.
        for (int i = 0; i < 200 && !met; i++) {
            Thread.sleep(25);
            idle(10);
            met = condition.getAsBoolean();
        }
        return met;
    }

    /** The activity the last one started, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Creates, starts and resumes the activity an intent names. */
    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        // The class is loaded by the intent's component name, so the intent must name its
        // component explicitly.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() runs create, start, postCreate, resume and makes the activity visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Creates, starts and resumes an activity of the given type. */
    public static Activity launch(Class<? extends Activity> type) throws ClassNotFoundException {
        return launch(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Puts a file where the editors' gallery folder goes, so a save can't open its image file. */
    public static void blockGallery() throws IOException {
        File gallery = new File(Environment.getExternalStorageDirectory(), "SmokeNArt/Gallery");
        gallery.getParentFile().mkdirs();
        // Fails the test if something already exists at that path.
        assertTrue(gallery.createNewFile());
    }

    /** Draws a view into a new bitmap of its size. */
    public static Bitmap draw(View view) {
        // The view must already be laid out; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Draws the activity's window into target/NAME.png. */
    public static void screenshot(Activity activity, String name) throws Exception {
        // The target folder must already exist under the working directory.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            draw(activity.getWindow().getDecorView()).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** A saved JPEG; BitmapFactory.decodeFile can't open files under native graphics on Java 17. */
    public static Bitmap readJpeg(File file) throws IOException {
        byte[] jpeg = Files.readAllBytes(file.toPath());
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    /** Two colours within JPEG loss: red, green and blue differ by less than 40 together. */
    public static void assertNear(int expected, int actual) {
        // Example: 0xFFFF0000 against 0xFFF01008 differs by 15 + 16 + 8 = 39, which passes.
        int diff = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        assertTrue(Integer.toHexString(expected) + " vs " + Integer.toHexString(actual), diff < 40);
    }
}
