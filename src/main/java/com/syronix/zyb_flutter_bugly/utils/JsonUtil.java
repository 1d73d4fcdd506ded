/*
 * Uses one shared Gson with default settings, so fields that are null are left out of the text.
 */
package com.syronix.zyb_flutter_bugly.utils;

import com.google.gson.Gson;

/**
 * JSON text of a value, for the replies sent to the Dart side.
 */
public final class JsonUtil {
    private static final Gson GSON = new Gson();

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }
}
