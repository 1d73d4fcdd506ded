/*
 * Removes the key from StorageUtil and acknowledges with {}. A missing key field makes getString
 * throw before anything is removed or answered.
 */
package com.syronix.action.core;

import android.app.Activity;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.action.base.HybridWebAction;
import com.syronix.common.datastorage.StorageUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Drops the value kept under the page's {"key"}; replies {}.
 */
public class CoreRemoveStorageAction extends HybridWebAction {
    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.JsCallback jsCallback) throws JSONException {
        StorageUtil.remove(jsonObject.getString("key"));
        jsCallback.call("{}");
    }
}
