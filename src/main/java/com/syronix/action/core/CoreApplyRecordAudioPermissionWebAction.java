/*
 * Reuses the whole request flow of CoreApplyCameraPermissionWebAction and only swaps in
 * RECORD_AUDIO as the permission to ask for; the page's JSON is ignored.
 */
package com.syronix.action.core;

import android.Manifest;

import org.json.JSONObject;

/**
 * Asks the user for the microphone permission, unless the app holds it: {"status":1} once it is held,
 * {"status":0} when the user refuses.
 */
public class CoreApplyRecordAudioPermissionWebAction extends CoreApplyCameraPermissionWebAction {
    @Override
    protected String[] permissions(JSONObject jsonObject) {
        return new String[]{Manifest.permission.RECORD_AUDIO};
    }
}
