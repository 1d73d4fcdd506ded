package com.syronix.zyb_flutter_bugly.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

/**
 * The map form of a value: an object becomes a map of its fields, nested objects likewise, lists
 * stay lists, and strings, numbers and booleans stay as they are.
 */
public final class MapUtil {
    private static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    public static Object deepToMap(Object value) {
        return GSON.fromJson(GSON.toJsonTree(value), Object.class);
    }
}
