/*
 * Configures the builder of WebViewDialogManager with the activity, the page's callback and its
 * URL, passes the size fractions and the outside-touch flag, and builds the dialog. This action
 * sends no reply of its own.
 */
package com.syronix.action.core;

import android.app.Activity;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.ui.widget.WebViewDialogManager;
import com.syronix.action.base.HybridWebAction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the page's {"url"} in a web dialog over the screen, {"width"} of the screen's width and
 * {"height"} as the width's share of the height (0.8 and 0.35 when left out); with
 * {"canceledOnTouchOutside":false} only its close button closes it. The dialog's manager answers
 * the page when the user cancels it.
 */
public class CoreShowDialogAction extends HybridWebAction {
    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.JsCallback jsCallback) throws JSONException {
        // getString makes url required. Other absent keys take the defaults: no width or height
        // gives 0.8 and 0.35, and outside touches cancel unless the page sends false.
        WebViewDialogManager.INSTANCE.builder(activity, jsCallback, jsonObject.getString("url"))
                .setSize(jsonObject.optDouble("width", 0.8), jsonObject.optDouble("height", 0.35))
                .setCanceledOnTouchOutside(jsonObject.optBoolean("canceledOnTouchOutside", true))
                .build();
    }
}
