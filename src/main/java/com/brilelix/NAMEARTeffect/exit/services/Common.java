package com.brilelix.NAMEARTeffect.exit.services;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

/**
 * The promoted apps from the settings server (filled by SettingService) and the icons' folder.
 */
public class Common {

    /**
     * SettingService assigns brand-new lists, so an adapter built earlier keeps showing the old
     * list. All four are empty until a fetch succeeds and are lost when the process ends.
     */
    public static ArrayList<CommonAllApp> allAppsArrayList = new ArrayList<>();
    public static ArrayList<CommonAllApp> withBannersArrayList = new ArrayList<>();
    public static ArrayList<CommonAllApp> withoutBannersArrayList = new ArrayList<>();
    public static ArrayList<CommonAllApp> commonAllAppsArrayList = new ArrayList<>();

    public static String PreviewURL = "http://app-server.example/appAdmin/uploads/";

    // Opens the store page of the given app
    public static void getApp(Context context, String packageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
