/*
 * Base for actions a hybrid page invokes. The two onAction overloads forward to each other, so a
 * subclass that overrides either one also gets calls made with the other callback type. It works
 * out by reflection whether the subclass takes activity results, and hands out request codes from
 * one shared counter.
 */
package com.baidu.homework.activity.web.actions;

import android.app.Activity;
import android.content.Intent;

import com.baidu.homework.common.ui.widget.HybridWebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A native action that a web page calls by name. An action answers through the callback it is
 * given, a {@link HybridWebView.JsCallback} or the view's {@link HybridWebView.ReturnCallback}; each
 * action overrides the form it takes and the other form hands the call on to it.
 */
public abstract class WebAction {
    private static final AtomicInteger requestCodes = new AtomicInteger(0x1000);

    /** Set for an action that takes screen results (it overrides onActivityResult); its host hands them back. */
    public boolean isNeedOnActiviyResult = takesResults();

    /**
     * This runs while the field is set during construction, but getClass() already returns the
     * subclass, so the check sees the subclass's override.
     */
    private boolean takesResults() {
        try {
            // getMethod also finds inherited public methods. The declaring class differs from
            // WebAction only when the subclass, or a class between it and WebAction, overrides the
            // method.
            return getClass().getMethod("onActivityResult", Activity.class, HybridWebView.class,
                    int.class, int.class, Intent.class).getDeclaringClass() != WebAction.class;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    public void onAction(Activity activity, JSONObject params, HybridWebView.JsCallback callback) throws JSONException {
        // A ReturnCallback goes straight to the other form, a plain callback is wrapped, and a
        // null one drops the call.
        if (callback instanceof HybridWebView.ReturnCallback) {
            onAction(activity, params, (HybridWebView.ReturnCallback) callback);
        } else if (callback != null) {
            // e.g. a game's callback: the action in the view's form answers through it
            onAction(activity, params, new HybridWebView.ReturnCallback(callback.getCallbackFun(), callback.getWebview()) {
                @Override
                public void call(JSONObject result) {
                    callback.call(result);
                }

                @Override
                public void call(String result) {
                    callback.call(result);
                }
            });
        }
    }

    public void onAction(Activity activity, JSONObject params, HybridWebView.ReturnCallback callback) throws JSONException {
        // The cast selects the JsCallback overload at compile time, so a subclass that overrides
        // only that form receives the call.
        onAction(activity, params, (HybridWebView.JsCallback) callback);
    }

    public void onActivityResult(Activity activity, HybridWebView webView, int requestCode, int resultCode, Intent data) {
    }

    /** A request code no other action of this process uses. */
    public static int generateRequestCode() {
        // The counter starts at 0x1000, so the first code is 0x1001 (4097). The mask keeps every
        // result within 0..0xffff.
        return requestCodes.incrementAndGet() & 0xffff;
    }
}
