/*
 * Answers a web page's request for startup data by putting LiveCommonInfo.classCommonData under
 * the key classCommonData and passing that object to the JavaScript callback.
 */
package com.baidu.homework.activity.live.web.action;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.data.LiveCommonInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Live 请求webview初始化数据
 */
public class LiveWebViewAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity host, JSONObject params, HybridWebView.JsCallback callback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{host, params, callback}, this, changeQuickRedirect, false, 3307, new Class[]{Activity.class, JSONObject.class, HybridWebView.JsCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            // With org.json, putting a null value removes the key, so a null classCommonData
            // yields an empty object rather than an explicit null.
            result.put("classCommonData", LiveCommonInfo.classCommonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.call(result);
    }
}
