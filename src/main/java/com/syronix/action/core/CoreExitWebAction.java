/*
 * Finishes the activity that hosts the page, which closes its screen; no reply is sent.
 */
package com.syronix.action.core;

import android.app.Activity;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.action.base.HybridWebAction;

import org.json.JSONObject;

/**
 * Closes the page's screen.
 */
public class CoreExitWebAction extends HybridWebAction {
    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.JsCallback jsCallback) {
        activity.finish();
    }
}
