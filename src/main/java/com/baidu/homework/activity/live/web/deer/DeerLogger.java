/*
 * Holds one ArcLogger tagged DeerHybridLog behind the INSTANCE singleton; the private constructor
 * leaves getLogger as the only way to reach it.
 */
package com.baidu.homework.activity.live.web.deer;

import com.meituan.robust.ChangeQuickRedirect;
import com.syronix.common.logger.ArcLogger;

/**
 * 日志
 */
public final class DeerLogger {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final DeerLogger INSTANCE = new DeerLogger();

    private DeerLogger() {
    }

    private static final ArcLogger logger = new ArcLogger("DeerHybridLog", true);

    public final ArcLogger getLogger() {
        return logger;
    }
}
