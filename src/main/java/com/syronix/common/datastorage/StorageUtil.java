/*
 * Same shape as DataStorage but with its own file; its writes use apply, so set returns before the
 * value reaches disk, while later reads in this process see it at once.
 */
package com.syronix.common.datastorage;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.homework.base.ActivityHolder;

/**
 * Values kept by name across starts, in the preferences file "storage".
 */
public final class StorageUtil {
    public static final String PREFERENCES = "storage";

    private static SharedPreferences preferences() {
        return ActivityHolder.getApplication().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /** "" when nothing is kept under the key. */
    public static String get(String key) {
        return preferences().getString(key, "");
    }

    public static void set(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    /** false when nothing is kept under the key. */
    public static boolean getBoolean(String key) {
        return preferences().getBoolean(key, false);
    }

    public static void setBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public static void remove(String key) {
        // Afterwards get gives "" and getBoolean gives false for that key.
        preferences().edit().remove(key).apply();
    }
}
