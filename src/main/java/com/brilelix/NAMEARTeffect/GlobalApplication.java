/*
 * At process start, stores the application context and this instance in static fields, then builds
 * a DatabaseAdapter and calls createDatabase on it. Any exception during this setup is only
 * printed, so the app still starts.
 */
package com.brilelix.NAMEARTeffect;

import android.app.Application;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.brilelix.NAMEARTeffect.adapter.DatabaseAdapter;

public class GlobalApplication extends Application {
    private RequestQueue mRequestQueue;
    private static Context mContext;
    private static GlobalApplication mInstance;
    DatabaseAdapter objDb;
    @Override
    public void onCreate() {
        super.onCreate();
        try {
            mContext = getApplicationContext();
            mInstance = this;
            objDb = new DatabaseAdapter(getApplicationContext());
            objDb.createDatabase();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
