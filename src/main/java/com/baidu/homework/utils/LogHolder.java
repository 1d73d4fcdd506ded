/*
 * One static ArcLogger named "homework", shared by the module's classes.
 */
package com.baidu.homework.utils;

import com.syronix.common.logger.ArcLogger;

/**
 * The app module's shared logger.
 */
public final class LogHolder {
    public static final ArcLogger logger = new ArcLogger("homework", true);
}
