/*
 * Reuses the whole request flow of CoreApplyCameraPermissionWebAction and only swaps in
 * WRITE_EXTERNAL_STORAGE as the permission to ask for; the page's JSON is ignored.
 */
package com.syronix.action.core;

import android.Manifest;

import org.json.JSONObject;

/**
 * Asks the user for the storage permission, unless the app holds it: {"status":1} once it is held,
 * {"status":0} when the user refuses.
 */
public class CoreApplyStoragePermissionWebAction extends CoreApplyCameraPermissionWebAction {
    @Override
    protected String[] permissions(JSONObject jsonObject) {
        return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }
}
