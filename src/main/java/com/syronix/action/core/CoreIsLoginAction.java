/*
 * Reports the user's login state to the page. The state is read from the UserProvider that the
 * HybridProvider exposes through HybridExportManager. When no UserProvider is present, the
 * HybridActionManager's not-found reply for "core_isLogin" is sent instead.
 */
package com.syronix.action.core;

import android.app.Activity;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.action.HybridActionManager;
import com.syronix.action.base.HybridWebAction;
import com.syronix.export.HybridExportManager;
import com.syronix.export.UserProvider;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class CoreIsLoginAction extends HybridWebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.JsCallback jsCallback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, jsonObject, jsCallback}, this, changeQuickRedirect, false, 15941, new Class[]{Activity.class, JSONObject.class, HybridWebView.JsCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        UserProvider user = HybridExportManager.getInstance().getHybridProvider().getUserProvider();
        // The return after the not-found reply keeps a second callback from being sent.
        if (user == null) {
            HybridActionManager.getInstance().callBackNotFoundAction("core_isLogin", jsCallback);
            return;
        }

        boolean isLogin = user.isLogin();
        JSONObject object = new JSONObject();
        // Both keys carry the same flag: a logged-in user yields {"isLogin":1,"status":1} and a
        // logged-out one yields 0 for both.
        object.put("isLogin", isLogin ? 1 : 0);
        object.put("status", isLogin ? 1 : 0);
        jsCallback.call(object);
    }
}
