/*
 * Keeps UserRequestService running on a schedule. onCreate starts it at once, and every ping
 * reposts itself on the main-thread Handler after 300000 ms (five minutes).
 */
package com.brilelix.NAMEARTeffect.exit.services;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

@SuppressLint("Registered")
public class UserRequestService1 extends Service {
    Handler mHandler;
    int Counter = 0;

    /**
     * The delay is 1000 * 60 * 5 = 300000 ms.
     */
    private void scheduleNext() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ping();
            }
        }, 1000 * 60 * 5);
    }

    private void ping() {
        try {
            Counter=Counter+1;
            Log.e("Counter ", "" + Counter);

            startService(new Intent(getApplicationContext(), UserRequestService.class));

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Rescheduling happens even when startService throws, so one failed start does not break
        // the loop.
        scheduleNext();
    }
    @Override
    public void onCreate() {
        super.onCreate();
        mHandler = new Handler();
        ping();
    }
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Log.e("Service","Bind");
        return null;
    }

    @Override
    public void onDestroy() {
        Log.e("Service","Destroyed");
        // Removing every pending callback ends the five-minute loop; without it the Handler would
        // keep starting UserRequestService.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        stopSelf();
    }
}
