// Stand-in for the microblog share SDK, which can't be had here: a share is only written to the
// log (tag "ShareUtils"); nothing is posted and the callback is never called.
package com.baidu.homework.common.utils;

import android.app.Activity;
import android.util.Log;

import java.io.File;

public final class ShareUtils {
    public enum ShareType {
        SHARE
    }

    public interface ShareCallback {
    }

    public static void shareToWeibo(Activity activity, ShareType type, String content, File file, String url, String imageUrl, ShareCallback callback) {
        Log.i("ShareUtils", "weibo " + type + " " + content + " " + file + " " + url + " " + imageUrl + " " + (callback != null));
    }
}
