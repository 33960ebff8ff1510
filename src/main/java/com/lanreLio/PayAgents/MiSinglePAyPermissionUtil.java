/*
 * Collects the listed permissions that are still denied and asks for all of them in one request.
 * The answer arrives in the activity's onRequestPermissionsResult under REQUEST_CODE.
 */
package com.lanreLio.PayAgents;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions that single-player pay needs and that are not granted yet.
 */
public class MiSinglePAyPermissionUtil {
    private static final int REQUEST_CODE = 106;
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static void checkAndRequestPermissions(Activity activity) {
        List<String> missing = new ArrayList<String>();
        for (String permission : PERMISSIONS) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // When every permission is already granted, no dialog is shown and no result callback
        // comes.
        if (!missing.isEmpty()) {
            activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        }
    }
}
