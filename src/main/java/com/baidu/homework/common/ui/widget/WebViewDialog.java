/*
 * A plain Dialog whose constructor declares JSONException because the extraData initializer calls
 * a JSONObject constructor that declares it.
 */
package com.baidu.homework.common.ui.widget;

import android.app.Dialog;
import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;

import org.json.JSONException;
import org.json.JSONObject;

public final class WebViewDialog extends Dialog {
	public static ChangeQuickRedirect changeQuickRedirect;
	private JSONObject extraData = new JSONObject("{}");

	public WebViewDialog(Context context, int i) throws JSONException {
		super(context, i);
	}
}
