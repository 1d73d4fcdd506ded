/*
 * Starts a payment requested by a web page and reports the result back to it. onAction reads the
 * channel, pay info, price, source and the isNewSdk flag, looks up IPayService, and sets its SDK
 * mode from that flag. With the new SDK it pays directly and relays the PayCallback result through
 * sendPayResult. Otherwise it hands the job and the JS callback to PayResultService.commonFePay.
 * When no pay service is registered, the page gets status -1 at once. onActivityResult passes
 * results that come back to this action on to PayResultService.
 */
package com.baidu.homework.action;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.router.service.biz.PayResultService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.lib.dispatch.EventDispatcher;
import com.syronix.pay.api.IPayService;
import com.syronix.pay.api.PayCallback;
import com.dradenor.annotation.FeAction;
import com.dradenor.router.ServiceFactory;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "liveCommonFePayPay")
public class LiveCommonFePayAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject json, final HybridWebView.JsCallback callback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, json, callback}, this, changeQuickRedirect, false, 26, new Class[]{Activity.class, JSONObject.class, HybridWebView.JsCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // optInt and optString turn missing fields into 0 or the empty string, so absent values
        // reach the pay service instead of failing here.
        int payChannel = json.optInt("payChannel");
        String payInfo = json.optString("payInfo");
        int payPrice = json.optInt("payPrice");
        int source = json.optInt("source");
        // isNewSdk defaults to false, so pages that omit it take the commonFePay route.
        boolean isNewPay = json.optBoolean("isNewSdk", false);

        IPayService payService = ServiceFactory.getService(IPayService.class);
        if (payService != null) {
            // setNewSdk is called before the branch, so the service's mode matches whichever route
            // is taken below.
            payService.setNewSdk(isNewPay);
            if (isNewPay) {
                payService.pay(activity, payInfo, payChannel, source, new PayCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onPayResult(int status, int code, String message) {
                        if (PatchProxy.proxy(new Object[]{new Integer(status), new Integer(code), message}, this, changeQuickRedirect, false, 30, new Class[]{int.class, int.class, String.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The PayCallback's code argument is dropped; only status and message
                        // reach the page.
                        sendPayResult(callback, status, message);
                    }
                });
            } else {
                EventDispatcher.get(PayResultService.class).commonFePay(activity, payPrice, payInfo, payChannel, callback);
            }
            // This return stops the failure reply below from also being sent after a pay route has
            // started.
            return;
        }
        // Reached only when ServiceFactory returns null for IPayService.
        sendPayResult(callback, -1, "支付失败，PayService为空");
    }

    /**
     * Builds {"status": status} and adds "errstr" only when errStr is non-empty. For example,
     * status -1 with a message gives both keys, while status 0 with an empty message gives status
     * alone. If a JSONException occurs, it is printed and the page gets no reply.
     */
    private void sendPayResult(HybridWebView.JsCallback callback, int status, String errStr) {
        if (PatchProxy.proxy(new Object[]{callback, new Integer(status), errStr}, this, changeQuickRedirect, false, 27, new Class[]{HybridWebView.JsCallback.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("status", status);
            if (!TextUtils.isEmpty(errStr)) {
                json.put("errstr", errStr);
            }
            callback.call(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(Activity activity, HybridWebView webView, int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{activity, webView, new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 28, new Class[]{Activity.class, HybridWebView.class, Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        // requestCode is not checked, so every result delivered to this action is forwarded with
        // its resultCode and data.
        EventDispatcher.get(PayResultService.class).onActivityResult(resultCode, data);
    }
}
