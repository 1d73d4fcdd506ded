/*
 * Answers whether the app whose package name is in the payload's "url" field is installed, checked
 * through AppInstallUtils with the Activity's PackageManager. The page gets exactly one callback.
 * Its "isInstalled" is 1 or 0, or -1 when the check could not be made.
 */
package com.syronix.action.core;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.action.base.HybridWebAction;
import com.syronix.hybrid.util.HybridLogUtils;
import com.syronix.page.util.AppInstallUtils;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class CoreIsAppInstalledAction extends HybridWebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.JsCallback jsCallback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, jsonObject, jsCallback}, this, changeQuickRedirect, false, 15940, new Class[]{Activity.class, JSONObject.class, HybridWebView.JsCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Falls through to the -1 reply when the activity or payload is null, or when "url" is
        // missing or empty, since optString returns an empty string for a missing key.
        if (activity != null && jsonObject != null) {
            String packageName = jsonObject.optString("url");
            if (!TextUtils.isEmpty(packageName)) {
                boolean installed = AppInstallUtils.isAppInstalled(packageName, activity.getPackageManager());
                JSONObject object = new JSONObject();
                object.put("isInstalled", installed ? 1 : 0);

                HybridLogUtils.e("isInstalled:" + installed);
                jsCallback.call(object);
                // Returning here keeps the -1 reply below from also being sent.
                return;
            }
        }
        JSONObject object = new JSONObject();
        jsCallback.call(object.put("isInstalled", -1));
    }
}
