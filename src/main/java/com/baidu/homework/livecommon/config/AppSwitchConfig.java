/*
 * Reads a switch from the app's private preferences by the key's enum name and wraps the stored
 * string in an AppSwitchItem.
 */
package com.baidu.homework.livecommon.config;

import android.content.Context;

import com.baidu.homework.base.ActivityHolder;
import com.baidu.homework.common.net.model.v1.AppSwitchItem;
import com.baidu.homework.livecommon.config.key.SwitchKey;

/**
 * The remote switches the app keeps, in the preferences file "app_switch_config" under each
 * key's name.
 */
public final class AppSwitchConfig {
    public static final String PREFERENCES = "app_switch_config";

    /** Null when the switch was never set. */
    public static AppSwitchItem getSwitchItem(SwitchKey key) {
        String val = ActivityHolder.getApplication().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .getString(key.name(), null);
        if (val == null) {
            return null;
        }
        // Only val is filled, and a new item is made on each call, so nothing is cached between
        // reads.
        AppSwitchItem item = new AppSwitchItem();
        item.val = val;
        return item;
    }
}
