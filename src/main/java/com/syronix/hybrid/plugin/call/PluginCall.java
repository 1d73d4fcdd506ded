/*
 * Bundles what a plugin action needs for one call from a page. It holds the activity to act on,
 * the call's JSON parameters and the callback that carries the answer back to the page. All three
 * are set once in the constructor and only read afterwards.
 */
package com.syronix.hybrid.plugin.call;

import android.app.Activity;

import com.baidu.homework.common.ui.widget.HybridWebView;

import org.json.JSONObject;

/**
 * One call of a page to a plugin action: the screen it came from, its parameters and the callback
 * that answers the page.
 */
public class PluginCall {
    private final Activity activity;
    private final JSONObject data;
    private final HybridWebView.JsCallback callback;

    public PluginCall(Activity activity, JSONObject data, HybridWebView.JsCallback callback) {
        this.activity = activity;
        this.data = data;
        this.callback = callback;
    }

    public Activity getActivity() {
        return activity;
    }

    public JSONObject getData() {
        return data;
    }

    public HybridWebView.JsCallback getCallback() {
        return callback;
    }
}
