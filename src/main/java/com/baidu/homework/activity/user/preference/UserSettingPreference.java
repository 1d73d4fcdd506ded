/*
 * Each constant carries its default as an Object, so the true here is boxed. All constants share
 * the namespace that getNameSpace returns.
 */
package com.baidu.homework.activity.user.preference;

import com.baidu.homework.common.utils.SettingsUtil;

/**
 * The user's own settings, with their defaults.
 */
public enum UserSettingPreference implements SettingsUtil.PreferenceKey {
    IS_OPEN_COURSE_RECOMMEND(true);

    private final Object defaultValue;

    UserSettingPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public String getNameSpace() {
        return "UserSettingPreference";
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }
}
