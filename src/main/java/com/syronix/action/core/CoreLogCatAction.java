/*
 * Writes the payload's "content" string to the warning log through HybridLogUtils and acknowledges
 * with an empty JSON object string. A null payload produces neither a log line nor a callback.
 */
package com.syronix.action.core;

import android.app.Activity;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.action.base.HybridWebAction;
import com.syronix.hybrid.util.HybridLogUtils;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class CoreLogCatAction extends HybridWebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.JsCallback jsCallback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, jsonObject, jsCallback}, this, changeQuickRedirect, false, 15942, new Class[]{Activity.class, JSONObject.class, HybridWebView.JsCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (jsonObject != null) {
            // Exceptions are caught and printed so they never leave onAction. If logging throws,
            // the callback is skipped.
            try {
                String logMsg = jsonObject.optString("content");
                HybridLogUtils.w(logMsg);
                jsCallback.call("{}");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
