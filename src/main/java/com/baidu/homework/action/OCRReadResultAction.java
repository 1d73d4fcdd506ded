/*
 * Hands the latest OCR scan result to a web page. Other code stores a ScanInfo through
 * setScanInfo. onAction turns it into a JSON string with Gson and puts it as the content field of
 * a code-0 response from buildResponse. It then replaces the stored value with an empty ScanInfo,
 * so each result is handed out once.
 */
package com.baidu.homework.action;

import android.app.Activity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import kotlin.TuplesKt;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.bean.TextIdentify;
import com.baidu.homework.common.statistics.StatisticsLogger;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.utils.LogHolder;
import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.annotation.FeAction;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "OCRReadResult")
public final class OCRReadResultAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Companion Companion = new Companion(null);

    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.JsCallback callback) {
        if (PatchProxy.proxy(new Object[]{activity, jsonObject, callback}, this, changeQuickRedirect, false, 61, new Class[]{Activity.class, JSONObject.class, HybridWebView.JsCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // A null stored through setScanInfo is replaced by an empty ScanInfo, so Gson is
            // always given an object.
            if (scanInfo == null) {
                scanInfo = new TextIdentify.ScanInfo();
            }
            LogHolder.logger.info("OCRReadResultAction", "scanData  scanData= " + scanInfo);
            String jsonStr = new Gson().toJson(scanInfo);
            LogHolder.logger.info("OCRReadResultAction", "scanData  jsonStr= " + jsonStr);
            if (callback != null) {
                // The content is a JSON string inside the data object, not a nested object:
                // {"code":0,"data":{"content":"{...}"}}.
                callback.call(buildResponse(0, TuplesKt.to("content", jsonStr)));
            }
            // The reset happens even when callback is null, so a result read without a callback is
            // thrown away.
            scanInfo = new TextIdentify.ScanInfo();
            StatisticsLogger.log("READ_RESULT_BOOK_OCR_CAMERA");
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public final JSONObject buildResponse(int errCode, Pair<String, ? extends Object>... data) throws JSONException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(errCode), data}, this, changeQuickRedirect, false, 62, new Class[]{Integer.TYPE, Pair[].class}, JSONObject.class);
        if (proxy.isSupported) {
            return (JSONObject) proxy.result;
        }
        Intrinsics.checkNotNullParameter(data, "data");
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("code", errCode);
        JSONObject jSONObject2 = new JSONObject();
        // Pairs are copied in order. A repeated key keeps the last value, and a null value leaves
        // the key out, as JSONObject.put does.
        for (Pair<String, ? extends Object> mVar : data) {
            jSONObject2.put(mVar.getFirst(), mVar.getSecond());
        }
        jSONObject.put("data", jSONObject2);
        return jSONObject;
    }

    public static final class Companion {
        public static ChangeQuickRedirect changeQuickRedirect;

        private Companion() {
        }

        public Companion(DefaultConstructorMarker gVar) {
            this();
        }
    }

    public static final void setScanInfo(TextIdentify.ScanInfo scanInfo) {
        OCRReadResultAction.scanInfo = scanInfo;
    }

    /**
     * Volatile, so a value set on one thread is seen by onAction on another.
     */
    private static volatile TextIdentify.ScanInfo scanInfo = new TextIdentify.ScanInfo();

}
