/*
 * Same as ImLogger: each line goes to LiveLogger at debug level.
 */
package com.baidu.homework.imsdk.common;

import com.baidu.homework.livecommon.log.LiveLogger;

/**
 * The message module's debug log, written to the live log.
 */
public class LogHelper {
    public static void log(String msg) {
        LiveLogger.d(msg);
    }
}
