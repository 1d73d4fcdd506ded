/*
 * Applies up to two independent window changes, an orientation lock and the fullscreen flag. Each
 * is applied only when the page names it, and the page gets no reply.
 */
package com.syronix.action.core;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.WindowManager;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.action.base.HybridWebAction;

import org.json.JSONObject;

/**
 * Sets up the page's screen as the page asks: {"orientation":"landscape"|"portrait"} turns it,
 * {"fullScreen":1|0} hides or shows the status bar; what the page leaves out stays.
 */
public class CoreWindowConfigAction extends HybridWebAction {
    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.JsCallback jsCallback) {
        String orientation = jsonObject.optString("orientation");
        // Any string other than these two exact lowercase values, including an absent one, leaves
        // the requested orientation unchanged.
        if ("landscape".equals(orientation)) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if ("portrait".equals(orientation)) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // has is checked first so an absent key leaves the window alone. Once the key is present,
        // any value other than 1, such as 0 or "yes", clears the flag.
        if (jsonObject.has("fullScreen")) {
            if (jsonObject.optInt("fullScreen") == 1) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }
}
