/*
 * Writes to Android's Log under one fixed tag. getLogger builds a new instance on every call, and
 * debug and error log at those two levels.
 */
package com.baidu.homework.common.log;

import android.util.Log;

/**
 * A named logger over Android's log.
 */
public final class Logger {
    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger getLogger(String tag) {
        return new Logger(tag);
    }

    public void debug(String message) {
        Log.d(tag, message);
    }

    public void error(String message) {
        Log.e(tag, message);
    }
}
