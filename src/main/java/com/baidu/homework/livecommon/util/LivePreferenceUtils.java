/*
 * Stores values under the names of LiveCommonPreference constants in a private preferences file,
 * opened from the application on each call. Reads fall back to the key's own default value.
 */
package com.baidu.homework.livecommon.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.homework.base.ActivityHolder;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;

/**
 * Reads and writes the live preferences, in the preferences file "live_common".
 */
public final class LivePreferenceUtils {
    public static final String PREFERENCES = "live_common";

    private static SharedPreferences preferences() {
        return ActivityHolder.getApplication().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static int getInt(LiveCommonPreference key) {
        return preferences().getInt(key.name(), key.getDefaultValue());
    }

    public static void setBoolean(LiveCommonPreference key, boolean value) {
        // apply writes to disk in the background, but the next read through preferences() already
        // sees the new value.
        preferences().edit().putBoolean(key.name(), value).apply();
    }

    public static void setInt(LiveCommonPreference key, int value) {
        preferences().edit().putInt(key.name(), value).apply();
    }
}
