/*
 * Works out a target file in the app-specific external downloads directory and hands the download
 * to NetRequest. The reply carries either the saved path or, through CoreHttpRequestAction.reply,
 * the network error's number and detail.
 */
package com.syronix.action.core;

import android.app.Activity;
import android.net.Uri;
import android.os.Environment;

import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.action.base.HybridWebAction;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * Saves the file at the page's {"url"} in the app's download folder, under the URL's file name,
 * and answers where: {"errNo":0,"path":...}, or {"errNo":n,"errstr":...} when it fails.
 */
public class CoreDownloaderAction extends HybridWebAction {
    @Override
    public void onAction(Activity activity, JSONObject jsonObject, final HybridWebView.JsCallback jsCallback) throws JSONException {
        String url = jsonObject.getString("url");
        File path = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), new File(Uri.parse(url).getLastPathSegment()).getName());
        NetRequest.download(activity, url, path.getPath(), file -> {
            try {
                // The ignored exception only satisfies the checked signature of put.
                jsCallback.call(new JSONObject().put("errNo", 0).put("path", file.getPath()));
            } catch (JSONException ignored) {
            }
        }, error -> CoreHttpRequestAction.reply(jsCallback, error));
    }
}
