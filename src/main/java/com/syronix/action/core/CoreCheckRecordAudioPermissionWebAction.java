/*
 * Keeps the camera check's reply shape and only swaps in RECORD_AUDIO as the permission passed to
 * the check service.
 */
package com.syronix.action.core;

import android.Manifest;

/**
 * Tells the page whether the app holds the microphone permission: {"status":1}, else {"status":0}.
 */
public class CoreCheckRecordAudioPermissionWebAction extends CoreCheckCameraPermissionWebAction {
    @Override
    protected String[] permissions() {
        return new String[]{Manifest.permission.RECORD_AUDIO};
    }
}
