/*
 * Passes an error number and any key/value pairs to JsCallbackResult.build with an empty message,
 * for replies that carry only a code and fields.
 */
package com.baidu.homework.action;

import com.baidu.homework.common.ui.widget.JsCallbackResult;

import org.json.JSONObject;

import kotlin.Pair;

/**
 * An action's answer with no message: {"errNo":code,"errStr":"", and each given key}.
 */
public final class ResponseBuilder {
    @SafeVarargs
    public static JSONObject build(int errNo, Pair<String, ?>... data) {
        return JsCallbackResult.build(errNo, "", data);
    }
}
