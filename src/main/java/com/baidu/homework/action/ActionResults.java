/*
 * Builds the JSON replies an action sends back to the page, both through JsCallbackResult.build;
 * success puts the given object under the key data.
 */
package com.baidu.homework.action;

import com.baidu.homework.common.ui.widget.JsCallbackResult;

import org.json.JSONObject;

import kotlin.TuplesKt;

/**
 * An action's answer to the page: {"errNo":0,"errStr":"","data":{...}} on success,
 * {"errNo":-1,"errStr":why} on failure.
 */
public final class ActionResults {
    public static JSONObject success(JSONObject data) {
        return JsCallbackResult.build(0, "", TuplesKt.to("data", data));
    }

    public static JSONObject error(String message) {
        return JsCallbackResult.build(-1, message);
    }
}
