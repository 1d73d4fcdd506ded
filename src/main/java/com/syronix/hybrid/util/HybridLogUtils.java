/*
 * Static wrappers over android.util.Log that write the library's warnings and errors under one
 * shared tag, so its lines can be filtered together.
 */
package com.syronix.hybrid.util;

import android.util.Log;

/**
 * The hybrid library's lines on the phone's log (logcat), under the tag "hybrid".
 */
public final class HybridLogUtils {
    public static final String TAG = "hybrid";

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
