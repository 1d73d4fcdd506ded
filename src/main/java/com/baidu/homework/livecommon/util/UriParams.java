package com.baidu.homework.livecommon.util;

import android.net.Uri;

/**
 * Reads a route link's query parameters: a missing or unreadable number is 0, a missing text "",
 * a flag is set only by "true".
 */
public final class UriParams {
    /**
     * Every reader goes through getString, so a missing key becomes "" first. getLong then parses
     * that text, and getBoolean accepts "true" in any letter case.
     */
    public static String getString(Uri uri, String key) {
        String value = uri.getQueryParameter(key);
        return value == null ? "" : value;
    }

    public static long getLong(Uri uri, String key) {
        try {
            return Long.parseLong(getString(uri, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean getBoolean(Uri uri, String key) {
        return Boolean.parseBoolean(getString(uri, key));
    }
}
