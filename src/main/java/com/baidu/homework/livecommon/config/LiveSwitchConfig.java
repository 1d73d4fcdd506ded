/*
 * Answers a lesson's switch from the switches of its fetched room, and holds the preference names
 * of three common interaction switches.
 */
package com.baidu.homework.livecommon.config;

import com.baidu.homework.livecommon.baseroom.model.RoomData;

/**
 * The remote switches: those of a lesson come with its room, by name; the classroom's common
 * interaction switches are kept in DataStorage under the KEY_ names.
 */
public final class LiveSwitchConfig {
    public static final String KEY_COMMOM_INTERACT_CHATONWALL_SWI = "common_interact_chat_on_wall_switch";
    public static final String KEY_COMMOM_INTERACT_WRITEONWALL_SWI = "common_interact_write_on_wall_switch";
    public static final String KEY_COMMOM_INTERACT_ANSWERONWALL_SWI = "common_interact_answer_on_wall_switch";

    public enum SwitchKey {
        /** The game reads the lesson's files where they were downloaded, instead of copies in its package. */
        cosCpy
    }

    public static boolean getSwitch(long courseId, long lessonId, SwitchKey key) {
        RoomData room = RoomData.get(courseId, lessonId);
        // False when the room is not cached yet; the test matches the enum constant's name, here
        // "cosCpy", exactly.
        return room != null && room.switches.contains(key.name());
    }
}
