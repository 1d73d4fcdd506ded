// Stand-in for the chat app's mini-program SDK, which is not rebuilt here: no chat app is on this
// machine, so no mini-program opens; what the app asked of it is kept in calls, in order.
package com.syronix.wxapplet;

import android.app.Activity;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.router.service.biz.WxAppletService;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class WxAppletStandIn implements WxAppletService {
    public final List<String> calls = new CopyOnWriteArrayList<>();

    @Override
    public void openApplet(Activity activity, JSONObject request, HybridWebView.JsCallback callback) {
        calls.add("openApplet(" + request + ")");
    }
}
