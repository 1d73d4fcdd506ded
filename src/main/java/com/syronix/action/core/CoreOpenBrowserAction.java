/*
 * Sends an ACTION_VIEW intent for the page's URL, so the system picks the app that handles it. The
 * page gets no reply, and a missing url throws before anything starts.
 */
package com.syronix.action.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.action.base.HybridWebAction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens the page's {"url"} in the phone's browser.
 */
public class CoreOpenBrowserAction extends HybridWebAction {
    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.JsCallback jsCallback) throws JSONException {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(jsonObject.getString("url"))));
    }
}
