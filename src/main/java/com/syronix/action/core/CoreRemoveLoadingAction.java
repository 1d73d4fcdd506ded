/*
 * Calls closeGradeLoading on the hosting activity when it is a LiveWebHost. In any other activity
 * the request is silently ignored, and the page never gets a reply.
 */
package com.syronix.action.core;

import android.app.Activity;

import com.baidu.homework.activity.live.web.LiveWebHost;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.action.base.HybridWebAction;

import org.json.JSONObject;

/**
 * The page has drawn: its screen's loading view gives way to it.
 */
public class CoreRemoveLoadingAction extends HybridWebAction {
    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.JsCallback jsCallback) {
        if (activity instanceof LiveWebHost) {
            ((LiveWebHost) activity).closeGradeLoading();
        }
    }
}
