/*
 * Handles the passLoadProgress call from the web page. It reads an integer status from the params
 * and, when the hosting Activity implements HybridLoadingListener, maps status 1, 2 and 3 to
 * onProgress(40), onProgress(80) and onProgress(100). A null or finishing Activity, null params, a
 * missing status, or any other status value leads to no progress update.
 */
package com.baidu.homework.activity.live.web.deer.action;

import android.app.Activity;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.baidu.homework.activity.live.web.deer.DeerLogger;
import com.baidu.homework.activity.live.web.deer.HybridLoadingListener;
import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;

import org.json.JSONObject;

@FeAction(name = "passLoadProgress")
public final class PassLoadProgressAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Companion companion = new Companion(null);

    @Override // com.baidu.homework.activity.web.actions.WebAction
    public void onAction(Activity activity, JSONObject params, HybridWebView.JsCallback jsCallback) {
        // Returns before logging or updating when the proxy reports the call as handled, or when
        // there is no live Activity to update.
        if (PatchProxy.proxy(new Object[]{activity, params, jsCallback}, this, changeQuickRedirect, false, 3320, new Class[]{Activity.class, JSONObject.class, HybridWebView.JsCallback.class}, Void.TYPE).isSupported || activity == null || activity.isFinishing()) {
            return;
        }
        DeerLogger.INSTANCE.getLogger().log("PassLoadProgressAction", "params = " + params);
        if (params != null) {
            // A missing or unparseable status falls back to -1, which the next check treats as no
            // update. For example, {"status":2} skips the 1 branch, takes the 2 branch and calls
            // onProgress(80).
            int status = params.optInt("status", -1);
            if (status != -1 && (activity instanceof HybridLoadingListener)) {
                if (status != 1) {
                    if (status != 2) {
                        if (status != 3) {
                            return;
                        }
                        ((HybridLoadingListener) activity).onProgress(100);
                        return;
                    }
                    ((HybridLoadingListener) activity).onProgress(80);
                    return;
                }
                ((HybridLoadingListener) activity).onProgress(40);
            }
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
