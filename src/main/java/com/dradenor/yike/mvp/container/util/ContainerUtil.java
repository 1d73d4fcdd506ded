/*
 * Decides which runtime the lesson's containers can use by searching the lesson's download info
 * for source types 80 and 81, and reads the drawing pad's runtime switch from DataStorage.
 */
package com.dradenor.yike.mvp.container.util;

import com.baidu.homework.livecommon.baseroom.model.SourceListItem;
import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList;
import com.dradenor.yike.mvp.data.RoomDownInfoConverter;
import com.dradenor.yike.mvp.resourcedown.core.download.DownPathConfig;
import com.syronix.common.datastorage.DataStorage;
import com.syronix.common.logger.ArcLogger;

/**
 * What the lesson's containers can run on: the game runtime for a lesson with a record program
 * package (80), an H5 container for one with a record H5 package (81), and the game runtime for
 * the drawing pad where that switch is on.
 */
public final class ContainerUtil {
    public static final ArcLogger L = new ArcLogger("Container", true);
    /** DataStorage key of the remote switch that puts the drawing pad on the game runtime. */
    public static final String KEY_RUNTIME_PAD_SWITCH = "runtime_pad_switch";

    public static boolean isUseRuntimePad() {
        // The switch is read from DataStorage on every call, with no caching.
        return DataStorage.getBoolean(KEY_RUNTIME_PAD_SWITCH);
    }

    public static boolean canUseRuntimeByLesson(long courseId, long lessonId) {
        return hasSource(courseId, lessonId, 80);
    }

    public static boolean needCocosContainerByLesson(long courseId, long lessonId) {
        return hasSource(courseId, lessonId, 81);
    }

    /** Whether the lesson's download holds a package of the type. */
    public static boolean hasSource(long courseId, long lessonId, int sourceType) {
        // Uses the same lookup as AppParser: the lesson id, the course id, then the current file
        // id of that course and lesson.
        RoomDownInfoList.RoomDownInfo info = DownPathConfig.getDownInfo(lessonId, courseId, RoomDownInfoConverter.getCurrentFileId(courseId, lessonId));
        // No download info or no source list gives false, as does a list that has no item of the
        // type.
        if (info != null && info.sourceList != null) {
            for (SourceListItem item : info.sourceList) {
                if (item.sourceType == sourceType) {
                    return true;
                }
            }
        }
        return false;
    }
}
