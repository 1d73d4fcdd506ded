/*
 * Looks up a string by key in StorageUtil and returns it to the page under value.
 */
package com.syronix.action.core;

import android.app.Activity;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.action.base.HybridWebAction;
import com.syronix.common.datastorage.StorageUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gives the page the value kept under {"key"}: {"value":...}, "" when none is kept.
 */
public class CoreGetStorageAction extends HybridWebAction {
    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.JsCallback jsCallback) throws JSONException {
        JSONObject object = new JSONObject();
        // getString throws JSONException when the page sends no key, so then no lookup happens and
        // no reply is sent from here.
        object.put("value", StorageUtil.get(jsonObject.getString("key")));
        jsCallback.call(object);
    }
}
