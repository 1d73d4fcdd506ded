/*
 * Answers, from the room info cached in AiRoomInfoRepository, whether a lesson ships a program
 * package of a given type; the caller tries the engine, then the runtime, and falls back to H5
 * when both checks are false.
 */
package com.dradenor.course_ai.container;

import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo;
import com.baidu.homework.livecommon.baseroom.aienterroom.data.repository.AiRoomInfoRepository;
import com.baidu.homework.livecommon.baseroom.model.SourceListItem;
import com.dradenor.yike.mvp.container.impl.cocos.CocosSwitchUtil;

/**
 * What an AI lesson's courseware runs on, by the program packages of its room: the app's own
 * engine (87) where its switch is on, else the game runtime (84), else an H5 page (85).
 */
final class AiCocosContainerUtil {
    static boolean isUseZybCocos(long courseId, long lessonId) {
        // The switch is read first, so while it is off the room info is not looked at.
        return CocosSwitchUtil.getCocosSDKSwitch() && hasContainerSource(courseId, lessonId, 87);
    }

    static boolean canUseRuntime(long courseId, long lessonId) {
        return hasContainerSource(courseId, lessonId, 84);
    }

    /**
     * False when the room isn't loaded or lacks a source list or package list; a single package of
     * the type is enough for true.
     */
    static boolean hasContainerSource(long courseId, long lessonId, int sourceType) {
        LiveAiRoomInfo info = AiRoomInfoRepository.INSTANCE.getRoomInfo(courseId, lessonId);
        if (info != null && info.sourceList != null && info.sourceList.softwarePackageList != null) {
            for (SourceListItem item : info.sourceList.softwarePackageList) {
                if (item.sourceType == sourceType) {
                    return true;
                }
            }
        }
        return false;
    }
}
