/*
 * Formats one line as "[type] msg" and sends the same text to the system log and to
 * SubLogTaskManager.collect, so sub-log files carry the type prefix too.
 */
package com.syronix.arc.gate;

import com.syronix.common.logger.sublog.SubLogTaskManager;

/**
 * The log writer: each line goes to android.util.Log under its tag, at priority level + 2
 * (1 debug, 2 info, 3 warn, 4 error), prefixed with its log type ("hall" or "room"), and to any
 * running sub-log task.
 */
public final class Arc {
    public static void writeLogWithType(String type, int level, String tag, String msg, String ext1, String ext2, String ext3) {
        String text = "[" + type + "] " + msg;
        // Adding 2 maps level 1 to Log.DEBUG (3) and level 4 to Log.ERROR (6).
        android.util.Log.println(level + 2, tag, text);
        SubLogTaskManager.getInstance().collect(tag, text);
    }
}
