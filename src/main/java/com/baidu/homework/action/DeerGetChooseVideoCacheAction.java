/*
 * Answers a web page's request for a cached value. The storage key is the page's uniqueId string
 * joined with the current account's uid, so entries are kept apart per account. Whatever
 * StorageUtil holds under that key goes straight back through the JS callback.
 */
package com.baidu.homework.action;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.LiveAccount;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.common.datastorage.StorageUtil;
import com.dradenor.annotation.FeAction;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "deer_getChooseVideoCache")
public class DeerGetChooseVideoCacheAction extends WebAction {
    /**
     * Robust hook field: when a patch is installed, PatchProxy.proxy runs it in place of the
     * method body, and isSupported makes the method return early.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject json, HybridWebView.JsCallback jsCallback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, json, jsCallback}, this, changeQuickRedirect, false, 21, new Class[]{Activity.class, JSONObject.class, HybridWebView.JsCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Example: uniqueId "v1" and uid 42 read the key "v142", and the stored value is passed to
        // call unchanged.
        jsCallback.call(StorageUtil.get(json.optString("uniqueId") + LiveAccount.getInstance().getUid()));
    }
}
