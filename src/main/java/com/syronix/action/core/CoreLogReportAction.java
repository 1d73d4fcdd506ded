/*
 * Passes the page's tag and content to a single ArcLogger shared by every instance, then
 * acknowledges with {}.
 */
package com.syronix.action.core;

import android.app.Activity;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.action.base.HybridWebAction;
import com.syronix.common.logger.ArcLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes the page's record {"tag","content"} to the app's log, which its log tasks collect and
 * upload (the logcat action only prints); replies {}.
 */
public class CoreLogReportAction extends HybridWebAction {
    /**
     * One logger for every page, created when the class loads.
     */
    private static final ArcLogger logger = new ArcLogger("hybrid", true);

    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.JsCallback jsCallback) throws JSONException {
        // Missing fields are logged as empty strings instead of failing, since optString supplies
        // "" for them.
        logger.logInfo(jsonObject.optString("tag"), jsonObject.optString("content"));
        jsCallback.call("{}");
    }
}
