/*
 * Checks the storage write permission, then either runs the callback at once or asks the system to
 * grant it.
 */
package com.baidu.homework.livecommon.baseroom.enterroom.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Runs what needs the storage permission once the user has granted it; until then it asks for it.
 */
public final class PermissionHelper {
    public static final int REQUEST_CODE = 0x2f01;

    public static void requestPermission(Activity activity, PermissionCallback callback) {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            callback.onPermissionGranted();
        } else {
            // The callback is not kept. A grant arrives only in the activity's permission result
            // for REQUEST_CODE, where the caller must run its action again.
            activity.requestPermissions(new String[]{permission}, REQUEST_CODE);
        }
    }

    public interface PermissionCallback {
        void onPermissionGranted();
    }
}
