/*
 * Goes through a Gson tree that is read back as Object, so every number comes back as a Double,
 * e.g. 3 as 3.0.
 */
package com.syronix.zyb_flutter_bugly.utils;

import com.google.gson.Gson;

/**
 * The map form of a value: an object becomes a map of its fields, nested objects likewise, lists
 * stay lists, and strings, numbers and booleans stay as they are.
 */
public final class MapUtil {
    private static final Gson GSON = new Gson();

    public static Object deepToMap(Object value) {
        return GSON.fromJson(GSON.toJsonTree(value), Object.class);
    }
}
