/*
 * Writes every component-service message at info level to one ArcLogger named "component", with
 * the caller's tag.
 */
package com.baidu.homework.livecommon.baseroom.component.log;

import com.syronix.common.logger.ArcLogger;

/**
 * The log of the room's component services.
 */
public final class ComponentLogger {
    private static final ArcLogger L = new ArcLogger("component", true);

    public static void log(String tag, String msg) {
        L.info(tag, msg);
    }
}
