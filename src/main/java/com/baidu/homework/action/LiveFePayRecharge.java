/*
 * Opens a study-coin recharge for a web page and reloads that page when the recharge activity
 * returns successfully. onAction remembers the callback's WebView and starts
 * PayResultService.recharge with request code 1. onActivityResult later checks for that code and
 * RESULT_OK before reloading the remembered view, so both calls must reach the same instance, in
 * that order.
 */
package com.baidu.homework.action;

import android.app.Activity;
import android.content.Intent;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.router.service.biz.PayResultService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.common.web.WebView;
import com.syronix.lib.dispatch.EventDispatcher;
import com.dradenor.annotation.FeAction;

import org.json.JSONObject;

@FeAction(name = "liveFePayRecharge")
public class LiveFePayRecharge extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only in onAction. It stays null until a request carrying studyCoin arrives, and while
     * null, onActivityResult skips the reload.
     */
    private WebView webView;

    @Override
    public void onAction(Activity activity, JSONObject json,
                         final HybridWebView.JsCallback callback) {
        if (PatchProxy.proxy(new Object[]{activity, json, callback}, this, changeQuickRedirect, false, 32, new Class[]{Activity.class, JSONObject.class, HybridWebView.JsCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Without a studyCoin key nothing happens, and the callback is never called.
        if (json.has("studyCoin")) {
            int studyCoin = json.optInt("studyCoin");
            webView = callback.getWebview();
            // request code 1 is checked in onActivityResult
            EventDispatcher.get(PayResultService.class).recharge(activity, studyCoin, 1);
        }
    }

    @Override
    public void onActivityResult(Activity activity, HybridWebView webView, int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{activity, webView, new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 33, new Class[]{Activity.class, HybridWebView.class, Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        // The base handling runs first, then the reload check.
        super.onActivityResult(activity, webView, requestCode, resultCode, data);
        // Reloads the stored field, not the webView parameter. For example, requestCode 1 with
        // RESULT_CANCELED leaves the page as it is.
        if (1 == requestCode && resultCode == Activity.RESULT_OK && this.webView != null) {
            this.webView.reload();
        }
    }
}
