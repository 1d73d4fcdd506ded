/*
 * Lets the page's script tell its hosting Activity that the web content is active again by calling
 * onWebResume on a WebLifecycleHost. It mirrors the pause action. Activities of other types are
 * ignored, and no callback is sent back.
 */
package com.syronix.action.core;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.page.WebLifecycleHost;

import org.json.JSONException;
import org.json.JSONObject;

public class CoreHybridResumeWebAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.JsCallback jsCallback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, jsonObject, jsCallback}, this, changeQuickRedirect, false, 15938, new Class[]{Activity.class, JSONObject.class, HybridWebView.JsCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null activity fails the instanceof test, so this also covers the null case.
        if (activity instanceof WebLifecycleHost) {
            ((WebLifecycleHost) activity).onWebResume();
        }
    }
}
