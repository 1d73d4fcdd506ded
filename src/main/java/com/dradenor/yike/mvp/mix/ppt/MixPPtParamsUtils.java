/*
 * Lists the mix program resource types found in a lesson's cached download info.
 */
package com.dradenor.yike.mvp.mix.ppt;

import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList;
import com.baidu.homework.livecommon.baseroom.model.SourceListItem;
import com.dradenor.yike.mvp.data.RoomDownInfoConverter;
import com.dradenor.yike.mvp.resourcedown.core.download.DownPathConfig;
import com.dradenor.yike.mvp.resourcedown.core.download.ResourcesType;

import java.util.ArrayList;
import java.util.List;

/**
 * The mix programs of a lesson.
 */
public final class MixPPtParamsUtils {
    /** The mix program types of the lesson's download, one entry per package. */
    public static List<Integer> getSourceTypeListByCache(long courseId, long lessonId) {
        List<Integer> types = new ArrayList<>();
        // Looks up the cached info by lesson, course and the file id "course_lesson"; here the
        // lesson is passed before the course.
        RoomDownInfoList.RoomDownInfo info = DownPathConfig.getDownInfo(lessonId, courseId, RoomDownInfoConverter.getCurrentFileId(courseId, lessonId));
        // With no cached info the list comes back empty, never null.
        if (info != null) {
            for (SourceListItem item : info.sourceList) {
                if (ResourcesType.isMixProgramResource(item.sourceType)) {
                    // Types keep source-list order and are not de-duplicated, so two packages of
                    // one type add it twice.
                    types.add(item.sourceType);
                }
            }
        }
        return types;
    }
}
