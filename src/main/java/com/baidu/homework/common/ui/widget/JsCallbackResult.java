/*
 * A static builder that puts errNo and errStr first, then each pair in turn. A pair whose key was
 * already set overwrites it, and a pair with a null value removes its key.
 */
package com.baidu.homework.common.ui.widget;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Pair;

/**
 * A page's answer in the app's form: {"errNo":code,"errStr":message, and each given key}.
 */
public final class JsCallbackResult {
    @SafeVarargs
    public static JSONObject build(int errNo, String errStr, Pair<String, ?>... data) {
        JSONObject result = new JSONObject();
        try {
            result.put("errNo", errNo);
            result.put("errStr", errStr);
            for (Pair<String, ?> pair : data) {
                result.put(pair.getFirst(), pair.getSecond());
            }
        } catch (JSONException e) {
            // A JSONException, such as for a null key or a non-finite double, surfaces as an
            // IllegalArgumentException, so callers need no checked catch.
            throw new IllegalArgumentException(e);
        }
        return result;
    }
}
