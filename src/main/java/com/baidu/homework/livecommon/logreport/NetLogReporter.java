/*
 * Writes one error line with the request, the error's text and the elapsed milliseconds.
 */
package com.baidu.homework.livecommon.logreport;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.utils.TimeUtils;
import com.syronix.common.logger.ArcLogger;

/**
 * Logs a failed request: what was asked, why it failed and how long it took.
 */
public final class NetLogReporter {
    private static final ArcLogger logger = new ArcLogger("NetLogReporter", true);

    public static void reportError(String request, NetError error, long startTime) {
        // startTime must come from TimeUtils.now, or the elapsed figure is meaningless.
        logger.error("reportError", request + " failed after " + (TimeUtils.now() - startTime) + " ms: " + error);
    }
}
