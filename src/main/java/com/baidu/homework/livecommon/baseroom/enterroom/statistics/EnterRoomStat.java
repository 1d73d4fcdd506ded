/*
 * Writes entry steps as info lines and failures as error lines to a logger tagged EnterRoomStat,
 * through static calls.
 */
package com.baidu.homework.livecommon.baseroom.enterroom.statistics;

import com.syronix.common.logger.ArcLogger;

/**
 * The log of the steps of entering a room.
 */
public final class EnterRoomStat {
    private static final ArcLogger L = new ArcLogger("EnterRoomStat", true);

    public static void logStep(String step) {
        L.info("step", step);
    }

    public static void logError(String error) {
        L.error("error", error);
    }
}
