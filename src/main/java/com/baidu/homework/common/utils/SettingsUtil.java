/*
 * Reads and writes typed settings in one private preferences file; each PreferenceKey gives its
 * stored name and its default, used when nothing is stored.
 */
package com.baidu.homework.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.homework.base.ActivityHolder;

/**
 * The user's settings, each under its key's name space, in the preferences file "settings".
 */
public final class SettingsUtil {
    public static final String PREFERENCES = "settings";

    public interface PreferenceKey {
        String getNameSpace();

        Object getDefaultValue();
    }

    private static String keyName(PreferenceKey key) {
        // Name space, a dot, then the key's toString(): space "live" with a key printing "FIRST"
        // is stored as "live.FIRST".
        return key.getNameSpace() + "." + key;
    }

    private static SharedPreferences preferences() {
        return ActivityHolder.getApplication().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(PreferenceKey key) {
        // The key's default must be a non-null Boolean, or the cast and unboxing fail.
        return preferences().getBoolean(keyName(key), (Boolean) key.getDefaultValue());
    }

    public static String getString(PreferenceKey key) {
        return preferences().getString(keyName(key), (String) key.getDefaultValue());
    }

    public static int getInt(PreferenceKey key) {
        // Here the default must be an Integer; getLong takes any Number.
        return preferences().getInt(keyName(key), (Integer) key.getDefaultValue());
    }

    public static void putInt(PreferenceKey key, int value) {
        // apply() changes the in-memory value at once and writes the file in the background.
        preferences().edit().putInt(keyName(key), value).apply();
    }

    public static long getLong(PreferenceKey key) {
        return preferences().getLong(keyName(key), ((Number) key.getDefaultValue()).longValue());
    }

    public static void putLong(PreferenceKey key, long value) {
        preferences().edit().putLong(keyName(key), value).apply();
    }
}
