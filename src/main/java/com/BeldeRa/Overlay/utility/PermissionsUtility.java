package com.BeldeRa.Overlay.utility;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission checks.
 */
public class PermissionsUtility {
    public static final int REQUEST_STORAGE = 301;
    private static PermissionsUtility instance;

    public static PermissionsUtility getInstance() {
        if (instance == null) instance = new PermissionsUtility();
        return instance;
    }

    /**
     * True when storage may be read and written; otherwise asks for it (REQUEST_STORAGE) and
     * returns false, so the caller acts on the next try.
     */
    public boolean checkStoragePermission(Activity activity) {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, REQUEST_STORAGE);
                return false;
            }
        }
        return true;
    }
}
