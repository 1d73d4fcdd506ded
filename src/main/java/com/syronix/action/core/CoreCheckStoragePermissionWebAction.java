/*
 * Keeps the camera check's reply shape and only swaps in WRITE_EXTERNAL_STORAGE as the permission
 * passed to the check service.
 */
package com.syronix.action.core;

import android.Manifest;

/**
 * Tells the page whether the app holds the storage permission: {"status":1}, else {"status":0}.
 */
public class CoreCheckStoragePermissionWebAction extends CoreCheckCameraPermissionWebAction {
    @Override
    protected String[] permissions() {
        return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }
}
