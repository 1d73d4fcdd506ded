package com.baidu.homework.livecommon.preference;

/**
 * Live preferences, each with its default value.
 */
public enum LiveCommonPreference {
    KEY_LIVE_EVLUEATE_DIALOG(0),
    KEY_LIVE_SELL_USE_WEB_CASE(0),
    /** Whether the last room was entered without an error. */
    KEY_ENTER_ROOM_NO_ERROR(0);

    private final int defaultValue;

    LiveCommonPreference(int defaultValue) {
        this.defaultValue = defaultValue;
    }

    public int getDefaultValue() {
        return defaultValue;
    }
}
