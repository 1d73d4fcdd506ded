/*
 * Reads DebugConfig.isDebug and, only when it is true, turns on WebView contents debugging before
 * replying with the flag as 1 or 0.
 */
package com.syronix.action.core;

import android.app.Activity;

import com.baidu.homework.base.DebugConfig;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.action.base.HybridWebAction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * In a debug build, opens the app's web pages to a desktop debugger; replies {"isDebug":1}, or
 * {"isDebug":0} in a release build, which stays closed.
 */
public class CoreShowDebuggerAction extends HybridWebAction {
    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.JsCallback jsCallback) throws JSONException {
        boolean debug = DebugConfig.isDebug();
        if (debug) {
            // The setting is static: it covers every WebView in the process, not only this page,
            // and nothing here turns it off again.
            android.webkit.WebView.setWebContentsDebuggingEnabled(true);
        }
        jsCallback.call(new JSONObject().put("isDebug", debug ? 1 : 0));
    }
}
