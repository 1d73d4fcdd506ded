/*
 * Copies the page's params into a map and wraps it in an anonymous InputBase, together with the
 * URL, a method flag and JsonElement as the response class, then sends it through NetRequest. A
 * successful reply is turned from Gson's tree back into org.json values by way of its JSON text.
 * Network errors and conversion failures go through reply, which CoreDownloaderAction also uses.
 */
package com.syronix.action.core;

import android.app.Activity;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.google.gson.JsonElement;
import com.syronix.action.base.HybridWebAction;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Sends the page's request {"url" (a path on the app's server), "method" ("GET" or "POST"),
 * "params":{...}} as the app sends its own, and answers the server's reply: {"errNo":0,
 * "errstr":"","data":...}, or {"errNo":n,"errstr":...} when it fails.
 */
public class CoreHttpRequestAction extends HybridWebAction {
    @Override
    public void onAction(Activity activity, JSONObject jsonObject, final HybridWebView.JsCallback jsCallback) throws JSONException {
        // final, so that the anonymous InputBase can return it from getParams.
        final Map<String, Object> params = new HashMap<>();
        JSONObject given = jsonObject.optJSONObject("params");
        if (given != null) {
            for (Iterator<String> it = given.keys(); it.hasNext(); ) {
                String key = it.next();
                // Values stay org.json types, so nested objects and arrays enter the map as
                // JSONObject or JSONArray.
                params.put(key, given.get(key));
            }
        }
        InputBase input = new InputBase() {
            @Override
            public Map<String, Object> getParams() {
                return params;
            }
        };
        input.__url = jsonObject.getString("url");
        // Only POST, in any letter case, sets 1; anything else, including a missing method, is
        // sent as 0.
        input.__method = "POST".equalsIgnoreCase(jsonObject.optString("method")) ? 1 : 0;
        // A JsonElement accepts the server's data whatever its shape.
        input.__aClass = JsonElement.class;
        NetRequest.send(activity, input, (NetRequest.ResponseListener<JsonElement>) data -> {
            try {
                JSONObject object = new JSONObject().put("errNo", 0).put("errstr", "");
                // nextValue picks the matching org.json type, so an object, array, string or
                // number all fit in data. A null body becomes JSON null.
                jsCallback.call(object.put("data", data == null ? JSONObject.NULL : new JSONTokener(data.toString()).nextValue()));
            } catch (JSONException e) {
                reply(jsCallback, new NetError(-1, e.toString()));
            }
        }, error -> reply(jsCallback, error));
    }

    /**
     * Static and package-visible, so the downloader can report its errors in the same errNo and
     * errstr shape.
     */
    static void reply(HybridWebView.JsCallback jsCallback, NetError error) {
        try {
            jsCallback.call(new JSONObject().put("errNo", error.getErrorCode().getErrorNo()).put("errstr", error.getDetail()));
        } catch (JSONException ignored) {
        }
    }
}
