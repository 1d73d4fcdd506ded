/*
 * Stores the page's value under its key through StorageUtil and acknowledges with {}.
 */
package com.syronix.action.core;

import android.app.Activity;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.action.base.HybridWebAction;
import com.syronix.common.datastorage.StorageUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the page's value {"key","value"} across starts, in the app's storage; replies {}.
 */
public class CoreStorageAction extends HybridWebAction {
    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.JsCallback jsCallback) throws JSONException {
        // key is required and throws when absent. A missing value is stored as an empty string,
        // which optString supplies.
        StorageUtil.set(jsonObject.getString("key"), jsonObject.optString("value"));
        jsCallback.call("{}");
    }
}
