/*
 * Reads the preferences on each call, so a newly saved host takes effect on the next call. With no
 * saved host, the given default is returned.
 */
package com.baidu.homework.base;

import android.content.Context;

/**
 * Where the app's requests go: the base URL kept in the preferences file "host_config" under
 * "host" (e.g. http://127.0.0.1:8080). Every product id uses the same host.
 */
public final class HostConfig {
    public static final String PREFERENCES = "host_config";

    public static String getHost(int pid) {
        return ActivityHolder.getApplication().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString("host", "");
    }
}
