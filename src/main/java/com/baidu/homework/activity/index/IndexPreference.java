/*
 * Preference keys in the IndexPreference namespace, each carrying its default through
 * getDefaultValue. The default's boxed type follows the literal: 0 is an Integer and 0L a Long.
 */
package com.baidu.homework.activity.index;

import com.baidu.homework.common.utils.SettingsUtil;

/**
 * What the start screen remembers: how often, and when last, it asked for notifications.
 */
public enum IndexPreference implements SettingsUtil.PreferenceKey {
    KEY_PUSH_SHOW_NUM(0),
    KEY_PUSH_SHOW_TIMESTAMP(0L);

    private final Object defaultValue;

    IndexPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public String getNameSpace() {
        return "IndexPreference";
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }
}
