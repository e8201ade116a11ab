/*
 * Static helpers and shared values used across screens: ad unit ids kept as public static strings,
 * the editors' last saved image, asset decoding, and two Play Store launchers. getBitmapFromAsset
 * opens an asset by path and decodes it. ratingDialog and moreApps each try a market: URI first
 * and fall back to the https store page when no app handles that scheme.
 */
package com.brilelix.NAMEARTeffect.Utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class CommonUtilities {

    // Ad ids (made-up placeholders)
    public static String BG_Intertitial_KEY = "000000000000000_100000000000001";
    public static String BG_Native_KEY = "000000000000000_100000000000002";
    public static String BG_BANNER_ON_HOME = "000000000000000_100000000000003";
    public static String AM_INTERTITIAL = "ca-app-pub-0000000000000000/1000000001";
    public static String AM_BANNER_ON_HOME = "ca-app-pub-0000000000000000/1000000002";
    public static String AM_NATIVE_BIG_HOME = "ca-app-pub-0000000000000000/1000000003";
    public static String LOAD_VIDEO_ADD = "ca-app-pub-0000000000000000/1000000004";
    public static String TestDeviceID = "00000000000000000000000000000000";
    public static String TestDeviceFB = "0000000000000000000000000000000000000000";

    // Publisher name on the store (made-up)
    private static final String PUBLISHER_NAME = "Brilelix";

    // The last saved image of the editors
    public static Bitmap FinalBitmap;

    /**
     * Returns null when the asset can't be opened, since the IOException is only logged, and also
     * when BitmapFactory can't decode the bytes; callers must handle null.
     */
    public static Bitmap getBitmapFromAsset(String strName, Context context) {
        Bitmap bitmap = null;
        try {
            InputStream istr = context.getAssets().open(strName);
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    // Opens this app's store page
    public static void ratingDialog(Activity activity) {
        try {
            // The market: scheme is handled by the store app; without one, startActivity throws
            // ActivityNotFoundException and the catch opens the web page instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
    }

    // Opens the publisher's store page
    public static void moreApps(Activity activity) {
        try {
            // The query pub:<name> lists every app of that publisher in the store app; the web
            // fallback uses the developer page for the same name.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + PUBLISHER_NAME)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + PUBLISHER_NAME)));
        }
    }
}
