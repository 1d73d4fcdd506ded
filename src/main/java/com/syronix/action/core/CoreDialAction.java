/*
 * Builds a tel: URI from the page's number and hands it to the dialer with ACTION_DIAL, which
 * dials nothing by itself. The page gets no reply.
 */
package com.syronix.action.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.action.base.HybridWebAction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens the phone's dialer with the page's number {"tel"}; the user places the call.
 */
public class CoreDialAction extends HybridWebAction {
    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.JsCallback jsCallback) throws JSONException {
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + jsonObject.optString("tel"))));
    }
}
