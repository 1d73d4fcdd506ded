/*
 * Error side of the fetchPayInfos request. It turns a NetError into the page's reply shape, with
 * the keys errNo, errStr and data, and calls the JS callback it was built with.
 * PayInfoResponseHandler uses the same keys with errNo 0, so the page can branch on errNo.
 */
package com.baidu.homework.action;

import kotlin.jvm.internal.Intrinsics;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PayInfoErrorHandler extends Net.ErrorListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held so that the reply reaches the page that started the request.
     */
    final HybridWebView.JsCallback callback;

    PayInfoErrorHandler(HybridWebView.JsCallback jsCallback) {
        this.callback = jsCallback;
    }

    @Override
    public void onErrorResponse(NetError netError) {
        if (PatchProxy.proxy(new Object[]{netError}, this, changeQuickRedirect, false, 25, new Class[]{NetError.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(netError, "e");
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("errNo", netError.getErrorCode().getErrorNo());
            jSONObject.put("errStr", netError.getErrorCode().getErrorInfo());
            // data is an empty array here, while the success reply puts an object in it.
            jSONObject.put("data", new JSONArray());
            this.callback.call(jSONObject);
        } catch (JSONException e2) {
            // If building the reply fails, the page gets no answer.
            e2.printStackTrace();
        }
    }
}
