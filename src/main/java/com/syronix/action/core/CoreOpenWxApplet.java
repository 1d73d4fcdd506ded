/*
 * Hands the activity, the page's whole request and its callback to the WxAppletService found
 * through EventDispatcher. This action reads no field itself and sends no reply directly.
 */
package com.syronix.action.core;

import android.app.Activity;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.router.service.biz.WxAppletService;
import com.syronix.action.base.HybridWebAction;
import com.syronix.lib.dispatch.EventDispatcher;

import org.json.JSONObject;

/**
 * Opens the chat app's mini-program the page names; the mini-program service reads the request
 * and answers the page.
 */
public class CoreOpenWxApplet extends HybridWebAction {
    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.JsCallback jsCallback) {
        EventDispatcher.get(WxAppletService.class).openApplet(activity, jsonObject, jsCallback);
    }
}
