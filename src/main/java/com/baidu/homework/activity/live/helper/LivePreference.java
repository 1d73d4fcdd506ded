/*
 * Preference keys in the LivePreference namespace, each holding its own default: an empty string
 * for the school system and the Integer 0 for the grade, which LiveMainFragment reads as no grade
 * chosen.
 */
package com.baidu.homework.activity.live.helper;

import com.baidu.homework.common.utils.SettingsUtil;

/**
 * The user's study settings, with their defaults: the school system ("54-edu-system" for the
 * five-four system) and the grade whose courses the home page shows (0: the first grade offered).
 */
public enum LivePreference implements SettingsUtil.PreferenceKey {
    KEY_USER_EDUCATIONAL_SYSTEM(""),
    KEY_USER_GRADE_ID(0);

    private final Object defaultValue;

    LivePreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public String getNameSpace() {
        return "LivePreference";
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }
}
