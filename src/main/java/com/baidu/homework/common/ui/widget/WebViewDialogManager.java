/*
 * Holds the current web dialog and the JS callback in static fields, shared by all callers through
 * INSTANCE. builder() stores the callback and wires up a cancel listener, and the builder then
 * registers its dialog through setDialog. The dialog ends either by cancel, which reports a cancel
 * result to the callback, or by dismiss, which reports the given payload if there is one. Both
 * paths clear the dialog and the showing flag.
 */
package com.baidu.homework.common.ui.widget;

import android.app.Activity;
import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import kotlin.TuplesKt;

import org.json.JSONObject;

public final class WebViewDialogManager {
	public static ChangeQuickRedirect changeQuickRedirect;
	public static final WebViewDialogManager INSTANCE = new WebViewDialogManager();
	/**
	 * Overwritten by each builder call, so results always go to the callback given most recently.
	 */
	private static HybridWebView.JsCallback callback;
	/**
	 * A separate flag, set by setDialog and cleared by dismiss and cancel; it is not read from the
	 * dialog itself.
	 */
	private static boolean isShowing;
	private static WebViewDialog dialog;

	private WebViewDialogManager() {
	}

	public final boolean isShowing() {
		return isShowing;
	}

	/** Called as the dialog is shown. */
	public final void setDialog(WebViewDialog webViewDialog) {
		dialog = webViewDialog;
		isShowing = webViewDialog != null;
	}

	public final WebViewDialog getDialog() {
		return dialog;
	}

	public final WebViewDialogBuilder builder(Activity activity, HybridWebView.JsCallback jsCallback, String str) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity, jsCallback, str}, this, changeQuickRedirect, false, 8893, new Class[]{Activity.class, HybridWebView.JsCallback.class, String.class}, WebViewDialogBuilder.class);
		if (proxyResult.isSupported) {
			return (WebViewDialogBuilder) proxyResult.result;
		}
		callback = jsCallback;
		// The listener runs when the dialog is cancelled, for example by the back key or an
		// outside touch while cancelable, and not on a plain dismiss.
		return new WebViewDialogBuilder(activity, this, str).setCancelListener(dialogInterface -> onCancelClick(dialogInterface));
	}

	private static final void onCancelClick(DialogInterface dialogInterface) {
		if (PatchProxy.proxy(new Object[]{dialogInterface}, null, changeQuickRedirect, true, 8896, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
			return;
		}
		HybridWebView.JsCallback jsCallback = callback;
		if (jsCallback != null) {
			// Result code 0 with a fixed message, action 0 and empty data, built by
			// JsCallbackResult.build, tells the page the dialog was closed without an action.
			jsCallback.call(JsCallbackResult.build(0, "\u7528\u6237\u53d6\u6d88", TuplesKt.to("action", Integer.valueOf(0)), TuplesKt.to("data", "")));
		}
		dialog = null;
		isShowing = false;
	}

	/**
	 * When bit 0 of i is set, the payload is replaced with null, so the calls here with i = 1
	 * always dismiss without calling the callback.
	 */
	public static /* synthetic */ void dismiss$default(WebViewDialogManager webViewDialogManager, JSONObject jSONObject, int i, Object obj) {
		if (PatchProxy.proxy(new Object[]{webViewDialogManager, jSONObject, new Integer(i), obj}, null, changeQuickRedirect, true, 8895, new Class[]{WebViewDialogManager.class, JSONObject.class, Integer.TYPE, Object.class}, Void.TYPE).isSupported) {
			return;
		}
		if ((i & 1) != 0) {
			jSONObject = null;
		}
		webViewDialogManager.dismiss(jSONObject);
	}

	public final void dismiss(JSONObject jSONObject) {
		if (PatchProxy.proxy(new Object[]{jSONObject}, this, changeQuickRedirect, false, 8894, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
			return;
		}
		WebViewDialog webViewDialog = dialog;
		// Unless the current dialog exists and is still showing, nothing happens and the state is
		// left as it is.
		if (webViewDialog != null && webViewDialog.isShowing()) {
			// The payload is delivered to the page before the dialog is dismissed.
			if (jSONObject != null) {
				HybridWebView.JsCallback jsCallback = callback;
				if (jsCallback != null) {
					jsCallback.call(jSONObject);
				}
			}
			WebViewDialog webViewDialog2 = dialog;
			if (webViewDialog2 != null) {
				webViewDialog2.dismiss();
			}
			dialog = null;
			isShowing = false;
		}
	}
}
