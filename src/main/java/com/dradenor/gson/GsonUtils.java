/*
 * Shares one default Gson for reading and writing JSON, and turns parse failures into null.
 */
package com.dradenor.gson;

import com.google.gson.Gson;

/**
 * The app's one Gson.
 */
public final class GsonUtils {
    private static final Gson GSON = new Gson();

    /** The object the JSON describes, or null when it is empty or not valid. */
    public static <T> T fromJsonSafe(String json, Class<T> type) {
        try {
            // Gson returns null for null or empty input; malformed JSON or a type mismatch throws
            // and is caught below.
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
