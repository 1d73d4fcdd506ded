package com.baidu.homework.common.utils;

import android.content.Context;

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
        return key.getNameSpace() + "." + key;
    }

    public static boolean getBoolean(PreferenceKey key) {
        return ActivityHolder.getApplication().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .getBoolean(keyName(key), (Boolean) key.getDefaultValue());
    }
}
