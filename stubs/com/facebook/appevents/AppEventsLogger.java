// Stand-in for the Facebook SDK app events logger: no event is logged.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {

    /**
     * Does nothing here; the real logger logs app activation.
     */
    public static void activateApp(Context context) {
    }
}
