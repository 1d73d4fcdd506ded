/*
 * Reads the login state from the hybrid export's user provider. It either replies at once or opens
 * LoginActivity under this instance's own request code. When that code's result arrives, the state
 * is read again, so the reply tells whether the user really logged in.
 */
package com.syronix.action.core;

import android.app.Activity;
import android.content.Intent;

import com.baidu.homework.activity.user.newpassport.LoginActivity;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.action.base.HybridWebAction;
import com.syronix.export.HybridExportManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has the user log in, through the app's login screen unless already in, and then tells the page
 * whether the user is in: {"isLogin":1}, or {"isLogin":0} when the user left the screen without
 * logging in. Only the result of its own request answers the page.
 */
public class CoreLoginAction extends HybridWebAction {
    /**
     * Unique per instance, so results from other actions' screens are ignored.
     */
    private final int requestCode = generateRequestCode();
    /**
     * Kept from onAction until the result arrives; a newer request overwrites it.
     */
    private HybridWebView.JsCallback callback;

    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.JsCallback jsCallback) throws JSONException {
        callback = jsCallback;
        if (isLogin()) {
            reply();
        } else {
            activity.startActivityForResult(new Intent(activity, LoginActivity.class), requestCode);
        }
    }

    @Override
    public void onActivityResult(Activity activity, HybridWebView webView, int requestCode, int resultCode, Intent data) {
        if (requestCode == this.requestCode) {
            // resultCode is not consulted; the reply depends only on the fresh login state.
            reply();
        }
    }

    private static boolean isLogin() {
        return HybridExportManager.getInstance().getHybridProvider().getUserProvider().isLogin();
    }

    private void reply() {
        try {
            callback.call(new JSONObject().put("isLogin", isLogin() ? 1 : 0));
        } catch (JSONException ignored) {
        }
    }
}
