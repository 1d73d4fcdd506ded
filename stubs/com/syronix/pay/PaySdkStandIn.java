// Stand-in for the pay SDK and the pay module's result service, which are not rebuilt here: no
// money moves. Every payment ends unpaid (status 1) unless a test's own call has set it paid;
// what the app asked of it is kept in calls, in order.
package com.syronix.pay;

import android.app.Activity;
import android.content.Intent;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.router.service.biz.PayResultService;
import com.syronix.pay.api.IPayService;
import com.syronix.pay.api.PayCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PaySdkStandIn implements IPayService, PayResultService {
    private static volatile boolean paid;
    public final List<String> calls = new CopyOnWriteArrayList<>();

    /** For tests only: whether the payments that follow end paid. */
    public static void setPaid(boolean paid) {
        PaySdkStandIn.paid = paid;
    }

    @Override
    public void setNewSdk(boolean newSdk) {
        calls.add("setNewSdk(" + newSdk + ")");
    }

    @Override
    public void pay(Activity activity, String payInfo, int payChannel, int source, PayCallback callback) {
        calls.add("pay(" + payInfo + "," + payChannel + "," + source + ")");
        if (paid) {
            callback.onPayResult(0, 200, "ok");
        } else {
            callback.onPayResult(1, 0, "");
        }
    }

    @Override
    public void commonFePay(Activity activity, int payPrice, String payInfo, int payChannel, HybridWebView.JsCallback callback) {
        calls.add("commonFePay(" + payPrice + "," + payInfo + "," + payChannel + ")");
        answer(callback);
    }

    @Override
    public void fePay(Activity activity, int payPrice, String payInfo, int payChannel, HybridWebView.JsCallback callback) {
        calls.add("fePay(" + payPrice + "," + payInfo + "," + payChannel + ")");
        answer(callback);
    }

    @Override
    public void recharge(Activity activity, int studyCoin, int requestCode) {
        calls.add("recharge(" + studyCoin + "," + requestCode + ")");
    }

    @Override
    public void onActivityResult(int resultCode, Intent data) {
        calls.add("onActivityResult(" + resultCode + ")");
    }

    @Override
    public void onPaySuccess() {
        calls.add("onPaySuccess()");
    }

    private static void answer(HybridWebView.JsCallback callback) {
        try {
            callback.call(new JSONObject().put("status", paid ? 0 : 1));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
