/*
 * Starts LiveCacheHybridActivity with the intent its createIntent builds for the page's URL,
 * stacked over the current screen. No reply is sent, and a missing url throws JSONException first.
 */
package com.syronix.action.core;

import android.app.Activity;

import com.baidu.homework.activity.live.web.LiveCacheHybridActivity;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.action.base.HybridWebAction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens the page's {"url"} in a new web screen.
 */
public class CoreOpenWindowAction extends HybridWebAction {
    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.JsCallback jsCallback) throws JSONException {
        activity.startActivity(LiveCacheHybridActivity.createIntent(activity, jsonObject.getString("url")));
    }
}
