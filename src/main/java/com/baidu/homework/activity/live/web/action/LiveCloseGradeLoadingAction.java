/*
 * Handles a web bridge action by telling the hosting live web activity to close its grade loading
 * indicator; params and callback are unused and nothing is sent back to the page.
 */
package com.baidu.homework.activity.live.web.action;

import android.app.Activity;

import com.baidu.homework.activity.live.web.LiveWebHost;
import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关闭年级加载的loading
 */
public class LiveCloseGradeLoadingAction extends WebAction {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity host, JSONObject params, HybridWebView.JsCallback callback) throws JSONException {
        // Returns early when a runtime patch takes over the call or when the host is not a
        // LiveWebHost, so the cast below only ever sees a LiveWebHost.
        if (PatchProxy.proxy(new Object[]{host, params, callback}, this, changeQuickRedirect, false, 3306, new Class[]{Activity.class, JSONObject.class, HybridWebView.JsCallback.class}, Void.TYPE).isSupported || !(host instanceof LiveWebHost)) {
            return;
        }
        ((LiveWebHost) host).closeGradeLoading();
    }
}
