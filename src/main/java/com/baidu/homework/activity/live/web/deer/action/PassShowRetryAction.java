/*
 * Handles the passShowRetry call from the web page by calling onTimeout() on the hosting Activity,
 * when it implements HybridLoadingListener. The params are only logged and never read, so any
 * payload, including null, has the same effect.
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

@FeAction(name = "passShowRetry")
public final class PassShowRetryAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Companion companion = new Companion(null);

    @Override // com.baidu.homework.activity.web.actions.WebAction
    public void onAction(Activity activity, JSONObject params, HybridWebView.JsCallback jsCallback) {
        // A handled proxy call, or a null or finishing Activity, skips both the log and the
        // timeout notice.
        if (PatchProxy.proxy(new Object[]{activity, params, jsCallback}, this, changeQuickRedirect, false, 3321, new Class[]{Activity.class, JSONObject.class, HybridWebView.JsCallback.class}, Void.TYPE).isSupported || activity == null || activity.isFinishing()) {
            return;
        }
        DeerLogger.INSTANCE.getLogger().log("PassShowRetryAction", "params = " + params);
        // An Activity that does not implement the listener gets no signal at all.
        if (activity instanceof HybridLoadingListener) {
            ((HybridLoadingListener) activity).onTimeout();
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
