/*
 * Writes the recovery and page-change logs to one "Recover" logger: d writes at info level and e
 * at error level, each under the caller's tag.
 */
package com.dradenor.yike.mvp.container.signal.v2.log;

import com.syronix.common.logger.ArcLogger;

/**
 * The log of the containers' recovery and page changes.
 */
public final class RecoverLog {
    private static final ArcLogger L = new ArcLogger("Recover", true);

    public static void d(String tag, String msg) {
        L.info(tag, msg);
    }

    public static void e(String tag, String msg) {
        L.error(tag, msg);
    }
}
