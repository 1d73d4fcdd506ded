/*
 * Reads the active network from ConnectivityManager and maps it to one of three strings for the
 * page.
 */
package com.syronix.action.core;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.action.base.HybridWebAction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells the page how the phone is connected: {"netStatus":"wifi"}, "mobile" or "none".
 */
public class CoreNetStatusAction extends HybridWebAction {
    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.JsCallback jsCallback) throws JSONException {
        NetworkInfo info = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        JSONObject object = new JSONObject();
        // No active network, or one not yet connected, gives none. Any connected type other than
        // TYPE_WIFI, such as Ethernet or Bluetooth, is reported as mobile.
        object.put("netStatus", info == null || !info.isConnected() ? "none"
                : info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile");
        jsCallback.call(object);
    }
}
