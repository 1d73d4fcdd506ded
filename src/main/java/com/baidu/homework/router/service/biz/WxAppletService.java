/*
 * Interface a page action calls with the activity, the page's request JSON and the callback that
 * carries the page's answer.
 */
package com.baidu.homework.router.service.biz;

import android.app.Activity;

import com.baidu.homework.common.ui.widget.HybridWebView;

import org.json.JSONObject;

/**
 * Opens a mini-program of the chat app, as the page's request names it.
 */
public interface WxAppletService {
    void openApplet(Activity activity, JSONObject request, HybridWebView.JsCallback callback);
}
