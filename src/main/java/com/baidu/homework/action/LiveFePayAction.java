/*
 * An older pay entry point. It reads payChannel, payInfo and payPrice from the page's JSON and
 * passes them, with the JS callback, to PayResultService.fePay, so any answer to the page comes
 * from that service. Unlike liveCommonFePayPay, it has no SDK switch, no source field and no
 * onActivityResult forwarding.
 */
package com.baidu.homework.action;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.router.service.biz.PayResultService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.lib.dispatch.EventDispatcher;
import com.dradenor.annotation.FeAction;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "liveFePay")
@Deprecated
public class LiveFePayAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject json,
                         final HybridWebView.JsCallback callback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, json, callback}, this, changeQuickRedirect, false, 31, new Class[]{Activity.class, JSONObject.class, HybridWebView.JsCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Missing fields become 0 or the empty string through the opt defaults, and no validation
        // happens before the hand-off.
        int payChannel = json.optInt("payChannel");
        String payInfo = json.optString("payInfo");
        int payPrice = json.optInt("payPrice");

        EventDispatcher.get(PayResultService.class).fePay(activity, payPrice, payInfo, payChannel, callback);
    }
}
