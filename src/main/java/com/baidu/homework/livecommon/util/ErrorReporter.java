/*
 * Logs each reported error text through one shared ArcLogger's error call, with "report" as its
 * first argument.
 */
package com.baidu.homework.livecommon.util;

import com.syronix.common.logger.ArcLogger;

/**
 * Reports an error of the classroom that it goes on after.
 */
public final class ErrorReporter {
    private static final ArcLogger L = new ArcLogger("ErrorReporter", true);

    public static void report(String error) {
        L.error("report", error);
    }
}
