/*
 * Starts the app's share activity with the SHARE type's name and the page's text, link and image.
 * Absent fields go through as empty strings, and the page gets no reply.
 */
package com.syronix.action.core;

import android.app.Activity;

import com.baidu.homework.activity.common.WeiboShareActivity;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.utils.ShareUtils;
import com.syronix.action.base.HybridWebAction;

import org.json.JSONObject;

/**
 * Shares the page's {"content","url","imageUrl"} to the microblog: the app's share preview opens
 * with them, and the user posts from there.
 */
public class CoreShareWebAction extends HybridWebAction {
    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.JsCallback jsCallback) {
        // The type is passed as the enum constant's name string, not the constant itself.
        activity.startActivity(WeiboShareActivity.createIntent(activity, ShareUtils.ShareType.SHARE.name(),
                jsonObject.optString("content"), null, jsonObject.optString("url"), jsonObject.optString("imageUrl")));
    }
}
