/*
 * Interface for a view that loads a web page from a URL and runs the actions the page calls. Its
 * owner forwards the screen's resume and pause to it and may install an ActionInterceptor.
 */
package com.baidu.homework.livecommon.widget;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;

import org.json.JSONObject;

/**
 * A view that shows a web page and runs the actions the page calls.
 */
public interface HybridWebContainer {
    void loadUrl(String url);

    void hideLoading();

    void onPageResume();

    void onPagePause();

    void setActionInterceptor(ActionInterceptor interceptor);

    /** Sees each action call first: it may take the call, or prepare the action before it runs. */
    interface ActionInterceptor {
        boolean interceptAction(String action, JSONObject params, HybridWebView.JsCallback callback);

        void beforeAction(WebAction action, JSONObject params, HybridWebView.JsCallback callback);
    }
}
