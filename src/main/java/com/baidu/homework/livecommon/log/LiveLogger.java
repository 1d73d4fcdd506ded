/*
 * Static debug, info and error calls to one logger tagged LiveLogger. Each passes an empty first
 * argument and the message, and error also passes the throwable.
 */
package com.baidu.homework.livecommon.log;

import com.syronix.common.logger.ArcLogger;

/**
 * The live module's debug log, written through the app's log writer.
 */
public class LiveLogger {
    private static final ArcLogger LOGGER = new ArcLogger("LiveLogger", true);

    public static void d(String msg) {
        LOGGER.d("", msg);
    }

    public static void i(String msg) {
        LOGGER.info("", msg);
    }

    public static void e(String msg, Throwable throwable) {
        LOGGER.error("", msg, throwable);
    }
}
