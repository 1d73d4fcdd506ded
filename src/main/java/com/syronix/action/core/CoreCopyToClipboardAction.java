/*
 * Copies a plain-text clip to the system clipboard, then acknowledges with an empty JSON object.
 */
package com.syronix.action.core;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.action.base.HybridWebAction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Puts the page's text {"content"} on the clipboard; replies {} once it is there.
 */
public class CoreCopyToClipboardAction extends HybridWebAction {
    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.JsCallback jsCallback) throws JSONException {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is left empty. An absent content key copies an empty string, because
        // optString returns "" for a missing key.
        clipboard.setPrimaryClip(ClipData.newPlainText("", jsonObject.optString("content")));
        jsCallback.call("{}");
    }
}
