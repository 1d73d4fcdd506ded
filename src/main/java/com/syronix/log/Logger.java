/*
 * Writes one debug-level line to logcat under the fixed tag "syronix".
 */
package com.syronix.log;

import android.util.Log;

/**
 * A debug log line under the app's tag.
 */
public final class Logger {
    public static void log(String msg) {
        Log.d("syronix", msg);
    }
}
