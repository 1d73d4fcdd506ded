/*
 * Builds one JSON reply from the logged-in account's uid, the app's own PackageInfo and the
 * Android release string, and sends it through the callback.
 */
package com.syronix.action.core;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.LiveAccount;
import com.syronix.action.base.HybridWebAction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gives the page what the app's requests carry: who the user is, the app's version and the phone's system.
 */
public class CoreCommonDataAction extends HybridWebAction {
    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.JsCallback jsCallback) throws JSONException {
        PackageInfo info;
        try {
            // Flag 0 asks for no extra package details, since only versionName and versionCode are
            // read.
            info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // An empty PackageInfo keeps the reply going: its null versionName makes
            // JSONObject.put drop appVersion, and vc comes out as 0.
            info = new PackageInfo();
        }
        JSONObject object = new JSONObject();
        object.put("uid", LiveAccount.getInstance().getUid());
        object.put("appVersion", info.versionName);
        object.put("vc", info.versionCode);
        object.put("os", "android");
        object.put("osVersion", Build.VERSION.RELEASE);
        jsCallback.call(object);
    }
}
