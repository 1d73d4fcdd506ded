/*
 * Writes the pick-up frame's errors to one shared ArcLogger named questionPickUp, each tagged
 * pickUp.
 */
package com.dradenor.yike.mvp.plugin.plugin.floatingbutton.uitl;

import com.syronix.common.logger.ArcLogger;

/**
 * The floating pick-up frame's log.
 */
public final class LogUtil {
    private static final ArcLogger L = new ArcLogger("questionPickUp", true);

    public static void e(String msg) {
        L.error("pickUp", msg);
    }
}
