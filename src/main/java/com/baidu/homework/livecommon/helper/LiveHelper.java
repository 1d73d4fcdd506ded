/*
 * Reads the limitedSpeed app switch and logs a LIVE_MIC_FAILED statistics event with the teacher,
 * course and lesson ids.
 */
package com.baidu.homework.livecommon.helper;

import com.baidu.homework.common.net.model.v1.AppSwitchItem;
import com.baidu.homework.common.statistics.StatisticsLogger;
import com.baidu.homework.livecommon.config.AppSwitchConfig;
import com.baidu.homework.livecommon.config.key.SwitchKey;

/**
 * Live-class helpers: the playback speed limit switch, and the mic failure report.
 */
public class LiveHelper {
    /** The server's switch "limitedSpeed" set to 1 caps playback at 1.8x. */
    public static boolean isLimitedSpeed() {
        AppSwitchItem item = AppSwitchConfig.getSwitchItem(SwitchKey.limitedSpeed);
        // Only the exact text "1" counts; a missing switch or any other value gives false.
        return item != null && "1".equals(item.val);
    }

    public static void reportMicFailed(String teacherUid, String courseId, String lessonId) {
        // The ids are passed as text pairs, in the order given.
        StatisticsLogger.log("LIVE_MIC_FAILED", "teacher_uid", teacherUid, "course_id", courseId, "lesson_id", lessonId);
    }
}
