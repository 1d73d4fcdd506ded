/*
 * Runs the WebGL check. check attaches a 1×1 invisible HybridWebView to the activity's content
 * view, registers a bridge listener, then loads an inline page. The listener stores the answer in
 * MvpDevPerCheckHelper, releases and detaches the web view, and passes the hint choice to the
 * action. It adds views, so it must run on the main thread.
 */
package com.dradenor.yike.mvp.util.deviceperformance.webglcheck;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.yike.mvp.actions.MvpLowPerformanceShowAction;
import com.dradenor.yike.mvp.util.deviceperformance.MvpDevPerCheckHelper;

/**
 * Finds out whether the device's web view draws WebGL: a page hidden in the screen tries to get a WebGL
 * context and answers through the bridge ("webglCheck", {"support":1|0}). The answer is kept,
 * and the action hears whether to show the low-performance hint (1 without WebGL).
 */
public class WebglFeCheck {
    /**
     * Replies support 1 when a canvas yields a webgl or experimental-webgl context, else 0.
     */
    private static final String PAGE = "<script>var c=document.createElement('canvas');"
            + "var gl=c.getContext('webgl')||c.getContext('experimental-webgl');"
            + "HybridBridge.postMessage('webglCheck',JSON.stringify({support:gl?1:0}),'');</script>";
    private final MvpLowPerformanceShowAction action;
    private final Activity activity;

    public WebglFeCheck(MvpLowPerformanceShowAction action, Activity activity) {
        this.action = action;
        this.activity = activity;
    }

    public void check() {
        final HybridWebView webView = new HybridWebView(activity);
        webView.setVisibility(View.INVISIBLE);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(webView, new ViewGroup.LayoutParams(1, 1));
        // The listener is registered before loadUrl, so the page's reply can't arrive unheard.
        webView.addActionListener((name, params, callback) -> {
            // Other bridge messages, or a reply without params, are ignored and leave the web view
            // attached.
            if ("webglCheck".equals(name) && params != null) {
                // optInt gives 0 when support is absent, so a missing field counts as no WebGL.
                boolean supported = params.optInt("support") == 1;
                MvpDevPerCheckHelper.setWebglSupported(supported);
                webView.release();
                ((ViewGroup) webView.getParent()).removeView(webView);
                action.doReturn(supported ? MvpLowPerformanceShowAction.FE_SHOW_LOW_NO : MvpLowPerformanceShowAction.FE_SHOW_LOW_YES);
            }
        });
        // Uri.encode escapes the markup, so characters such as # or % in the script can't end the
        // data URL early.
        webView.loadUrl("data:text/html;charset=utf-8," + Uri.encode(PAGE));
    }
}
