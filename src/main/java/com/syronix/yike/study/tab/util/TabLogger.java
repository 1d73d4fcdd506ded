/*
 * Shares one ArcLogger tagged StudyTab across the tab's code. Callers go through
 * TabLogger.companion.getInstance(), which always returns that same static logger.
 */
package com.syronix.yike.study.tab.util;

import com.syronix.common.logger.ArcLogger;

/**
 * The logger of the my-courses tab.
 */
public final class TabLogger {
    public static final Companion companion = new Companion();
    private static final ArcLogger logger = new ArcLogger("StudyTab", true);

    public static final class Companion {
        private Companion() {
        }

        public ArcLogger getInstance() {
            return logger;
        }
    }
}
