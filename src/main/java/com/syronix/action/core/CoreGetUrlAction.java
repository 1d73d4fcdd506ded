/*
 * Resolves a page key sent by the web page into a URL and returns it to the page's script. The key
 * is looked up in the RouterManager singleton. If a HybridProvider is registered, the URL then
 * goes through its processUrl. The final string is sent back under "urlString". A request without
 * "pageKey" gets no callback at all.
 */
package com.syronix.action.core;

import android.app.Activity;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.action.base.HybridWebAction;
import com.syronix.export.HybridExportManager;
import com.syronix.export.HybridProvider;
import com.syronix.router.RouterManager;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class CoreGetUrlAction extends HybridWebAction {
    /**
     * Static hook that PatchProxy.proxy reads at the top of onAction; when the proxy reports the
     * call as supported, the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    protected static final String ACTION_PARAM_KEY_ROUTER = "pageKey";

    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.JsCallback jsCallback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, jsonObject, jsCallback}, this, changeQuickRedirect, false, 15922, new Class[]{Activity.class, JSONObject.class, HybridWebView.JsCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null activity or payload ends the call without invoking the callback.
        if (activity == null || jsonObject == null) {
            return;
        }
        if (jsonObject.has(ACTION_PARAM_KEY_ROUTER)) {
            String pageKey = jsonObject.getString(ACTION_PARAM_KEY_ROUTER);
            String url = RouterManager.instance().queryRouteBy(pageKey);
            HybridProvider hybridProvider = HybridExportManager.getInstance().getHybridProvider();
            if (null != hybridProvider) {
                url = hybridProvider.processUrl(url);
            }

            JSONObject object = new JSONObject();
            object.put("urlString", url);
            jsCallback.call(object);
        }
    }
}
