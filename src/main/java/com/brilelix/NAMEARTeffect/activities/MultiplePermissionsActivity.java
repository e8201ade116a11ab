/*
 * Collects which of the three permissions are still denied. With none denied it goes straight to
 * MainActivity; otherwise it requests them all in one dialog, and onRequestPermissionsResult calls
 * callMain whatever the grant results.
 */
package com.brilelix.NAMEARTeffect.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * Asks for the runtime permissions not granted yet, then (granted or not) opens MainActivity.
 */
public class MultiplePermissionsActivity extends AppCompatActivity {

    /**
     * Passed with the request; the result handler doesn't compare it, since this is the only
     * request made.
     */
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    private static String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ArrayList<String> listPermissionsNeeded = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            // On devices below API 23 these are granted at install, so the list stays empty and
            // the prompt is skipped.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(permission);
            }
        }

        if (listPermissionsNeeded.isEmpty()) {
            callMain();
        } else {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        callMain();
    }

    private void callMain() {
        startActivity(new Intent(MultiplePermissionsActivity.this, MainActivity.class));
        // Finishing after starting MainActivity removes this screen from the back stack, so Back
        // can't return to it.
        finish();
    }
}
