/*
 * Sends each line at debug level to one shared ArcLogger named Mvvm, under the caller's tag.
 */
package com.syronix.airclass.mvvm;

import com.syronix.common.logger.ArcLogger;

/**
 * The log of the view-model layer.
 */
public class MvvmLog {
    public static final MvvmLog instance = new MvvmLog();
    private static final ArcLogger LOGGER = new ArcLogger("Mvvm", true);

    public void log(String tag, String msg) {
        LOGGER.d(tag, msg);
    }
}
