/*
 * Success side of fetchPayInfos. Net hands the response to onResponse, which casts it to
 * Createpayorder and passes it to sendPayInfo. sendPayInfo wraps the order's payInfo as
 * {"errNo":0, "errStr":"success", "data":{"payInfo":...}} for the JS callback.
 */
package com.baidu.homework.action;

import kotlin.jvm.internal.Intrinsics;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.model.v1.Createpayorder;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayInfoResponseHandler extends Net.SuccessListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final HybridWebView.JsCallback callback;

    PayInfoResponseHandler(HybridWebView.JsCallback jsCallback) {
        this.callback = jsCallback;
    }

    @Override
    public void onResponse(Object response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 24, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // The cast requires Net to deliver a Createpayorder for this request; any other type
        // throws ClassCastException here.
        sendPayInfo((Createpayorder) response);
    }

    /**
     * Public, so a response can also be sent to the page directly, without going through Net.
     */
    public void sendPayInfo(Createpayorder createpayorder) {
        if (PatchProxy.proxy(new Object[]{createpayorder}, this, changeQuickRedirect, false, 23, new Class[]{Createpayorder.class}, Void.TYPE).isSupported) {
            return;
        }
        // Throws on a null response before any reply is built.
        Intrinsics.checkNotNullParameter(createpayorder, "response");
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("errNo", 0);
            jSONObject.put("errStr", "success");
            // If getPayInfo returns null, org.json's put leaves the key out, so data becomes an
            // empty object.
            jSONObject.put("data", new JSONObject().put("payInfo", createpayorder.getPayInfo()));
            this.callback.call(jSONObject);
        } catch (JSONException e2) {
            // If building the reply fails, the page gets no answer.
            e2.printStackTrace();
        }
    }
}
