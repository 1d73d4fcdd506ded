/*
 * Forwards a web page's pay parameters to the server as a create-pay-order request. The whole
 * params object is serialized to text and turned into a Createpayorder.Input by its companion
 * builder, then sent through Net.request. The reply goes back to the same JS callback, through
 * PayInfoResponseHandler on success and PayInfoErrorHandler on a network error.
 */
package com.baidu.homework.action;

import android.app.Activity;
import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.model.v1.Createpayorder;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;

import org.json.JSONObject;

@FeAction(name = "fetchPayInfos")
public final class FetchPayInfosAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject jSONObject, HybridWebView.JsCallback jsCallback) {
        if (PatchProxy.proxy(new Object[]{activity, jSONObject, jsCallback}, this, changeQuickRedirect, false, 22, new Class[]{Activity.class, JSONObject.class, HybridWebView.JsCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // These Kotlin null checks throw before any request is built if a null argument arrives.
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(jSONObject, "params");
        Intrinsics.checkNotNullParameter(jsCallback, "returnCallback");
        Createpayorder.Input.Companion companion = Createpayorder.Input.Companion;
        String jSONObject2 = jSONObject.toString();
        Intrinsics.checkNotNullExpressionValue(jSONObject2, "params.toString()");
        // buildInput receives the full JSON text rather than selected fields, so which keys matter
        // is decided inside the builder.
        Createpayorder.Input buildInput = companion.buildInput(jSONObject2);
        // Both handlers wrap the same callback, so the page hears back through whichever one Net
        // invokes.
        Net.request((Context) activity, (InputBase) buildInput, new PayInfoResponseHandler(jsCallback), new PayInfoErrorHandler(jsCallback));
    }
}
