/*
 * Shared ArcLogger, tagged throw_screen, that these classes log through.
 */
package com.syronix.throwscreen.control.utils;

import com.syronix.common.logger.ArcLogger;

/**
 * 投屏模块日志
 */
public class LoggerHolder {

    public static final ArcLogger logger = new ArcLogger("throw_screen", true);

}
