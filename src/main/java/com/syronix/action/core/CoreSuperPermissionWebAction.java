/*
 * Gives the base permission request flow a list read from the page instead of a fixed one.
 */
package com.syronix.action.core;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the user at once for every permission the page names, {"permissions":["android.permission.
 * CAMERA",...]}, unless the app holds them: {"status":1} once all are held, {"status":0} when the
 * user refuses one.
 */
public class CoreSuperPermissionWebAction extends CoreApplyCameraPermissionWebAction {
    @Override
    protected String[] permissions(JSONObject jsonObject) throws JSONException {
        // A missing permissions array, or a JSON null entry, makes the getters throw. Otherwise
        // ["a","b"] becomes a two-element array in the same order.
        JSONArray names = jsonObject.getJSONArray("permissions");
        String[] permissions = new String[names.length()];
        for (int i = 0; i < permissions.length; i++) {
            permissions[i] = names.getString(i);
        }
        return permissions;
    }
}
