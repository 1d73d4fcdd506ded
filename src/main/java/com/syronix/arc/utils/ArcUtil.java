package com.syronix.arc.utils;

import android.app.Application;

/**
 * The live room runs in its own process, named "&lt;package&gt;:live"; its logs go to the room log.
 */
public final class ArcUtil {
    /**
     * Application.getProcessName is available from API 28; a null name gives false, and only a
     * name ending in ":live" gives true.
     */
    public static boolean isLiveProcess() {
        String name = Application.getProcessName();
        return name != null && name.endsWith(":live");
    }
}
