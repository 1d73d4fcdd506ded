/*
 * Reads and writes strings and booleans in one private preferences file of the application,
 * fetched on each call; writes use commit, so each put blocks until the value is written to disk.
 */
package com.syronix.common.datastorage;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.homework.base.ActivityHolder;

/**
 * Small values the app keeps across starts, in the preferences file "data_storage".
 */
public final class DataStorage {
    public static final String PREFERENCES = "data_storage";

    private static SharedPreferences preferences() {
        return ActivityHolder.getApplication().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /** Null when the key was never put. */
    public static String get(String key) {
        return preferences().getString(key, null);
    }

    public static void put(String key, String value) {
        // Putting a null string removes the key, so a later get returns null.
        preferences().edit().putString(key, value).commit();
    }

    /** False when the key was never put. */
    public static boolean getBoolean(String key) {
        return preferences().getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).commit();
    }
}
