/*
 * Passes a web page's payment-success signal on to the PayResultService that the event dispatcher
 * returns.
 */
package com.baidu.homework.action;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.router.service.biz.PayResultService;
import com.syronix.lib.dispatch.EventDispatcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付成功后，通知支付结果服务
 */
@FeAction(name = "NewFePaySuccess")
public class NewFePaySuccessAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity webActivity, JSONObject param, HybridWebView.JsCallback cb) throws JSONException {
        if (PatchProxy.proxy(new Object[]{webActivity, param, cb}, this, changeQuickRedirect, false, 49, new Class[]{Activity.class, JSONObject.class, HybridWebView.JsCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Nothing from the page's parameters reaches the service, because onPaySuccess takes no
        // arguments. The callback is never called, so the page gets no reply.
        EventDispatcher.get(PayResultService.class).onPaySuccess();
    }
}
