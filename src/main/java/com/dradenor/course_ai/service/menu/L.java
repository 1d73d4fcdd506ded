/*
 * Sends the menu's debug lines to one ArcLogger named AiMenu, shared across the package.
 */
package com.dradenor.course_ai.service.menu;

import com.syronix.common.logger.ArcLogger;

/**
 * The AI menu's log.
 */
final class L {
    private static final ArcLogger LOG = new ArcLogger("AiMenu", true);

    static void debug(String tag, String msg) {
        LOG.debug(tag, msg);
    }
}
