/*
 * Looks up the lesson's fetched room and returns 1 when the key's enum name is in its switches.
 * Otherwise it returns 0, including when no room is cached.
 */
package com.baidu.homework.livecommon.baseroom.util;

import com.baidu.homework.livecommon.baseroom.model.RoomData;

/**
 * A lesson's remote switch as 1 (on) or 0, from the switches its room came with.
 */
public final class SwitchUtil {
    public static int getSwitch(long courseId, long lessonId, SwitchKey key) {
        RoomData room = RoomData.get(courseId, lessonId);
        return room != null && room.switches.contains(key.name()) ? 1 : 0;
    }
}
