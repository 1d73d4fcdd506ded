/*
 * Sends the message module's log lines to LiveLogger at debug level.
 */
package com.baidu.homework.imsdk.common;

import com.baidu.homework.livecommon.log.LiveLogger;

/**
 * The message module's log, written to the live log.
 */
public class ImLogger {
    public static void log(String msg) {
        LiveLogger.d(msg);
    }
}
