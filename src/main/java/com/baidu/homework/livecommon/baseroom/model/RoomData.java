/*
 * Holds the room description the server returns for a lesson, plus a process-wide map of fetched
 * rooms keyed by course and lesson. The static helpers read that map and fall back to false or 0
 * while a lesson's room is not yet put. Input builds the request that fetches it.
 */
package com.baidu.homework.livecommon.baseroom.model;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.syronix.airclass.live.plugin.base.ContentType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A lesson room as the server describes it: its type, live room, whether it is a mixed (record)
 * room, the remote switches that are on for it, and what the lesson downloads before the room
 * opens; the config of its long connection, and for a live lesson its kind and its teacher. The
 * room keeps what it fetched here, by course and lesson, for the parts that ask later.
 */
public class RoomData {
    public static final int ROOM_TYPE_HALF = 2;
    public static final int ROOM_TYPE_HX = 3;
    /**
     * Keyed as courseId + "_" + lessonId, e.g. "12_345"; a later put for the same lesson replaces
     * the earlier room.
     */
    private static final Map<String, RoomData> ROOMS = new ConcurrentHashMap<>();

    public long courseId;
    public long lessonId;
    public int roomType;
    public long liveRoomId;
    /**
     * Only the value 1 marks a mixed room; see isMixRoom.
     */
    public int isMix;
    /** 1 for an AI lesson, whose video, directory and interactions come apart (LiveAiRoomInfo). */
    public int isAi;
    /**
     * Holds the names of the switches that are on; SwitchUtil and LiveSwitchConfig test membership
     * by enum name.
     */
    public List<String> switches = new ArrayList<>();
    public RoomDownInfoList preload = new RoomDownInfoList();
    public String lcsConfig;
    public ContentType contentType;
    public long teacherUid;
    public String teacherAvatar = "";

    public static void put(RoomData room) {
        ROOMS.put(room.courseId + "_" + room.lessonId, room);
    }

    /** The room of the lesson, or null before it is fetched. */
    public static RoomData get(long courseId, long lessonId) {
        return ROOMS.get(courseId + "_" + lessonId);
    }

    public static boolean isMixRoom(long courseId, long lessonId) {
        RoomData room = get(courseId, lessonId);
        return room != null && room.isMix == 1;
    }

    public static long getRoomType(long courseId, long lessonId) {
        RoomData room = get(courseId, lessonId);
        // Returns 0 for an unknown lesson, which matches neither ROOM_TYPE_HALF nor ROOM_TYPE_HX.
        return room == null ? 0 : room.roomType;
    }

    public static long getLiveRoomId(long courseId, long lessonId) {
        RoomData room = get(courseId, lessonId);
        // Also 0 before the room is fetched, so callers can't tell that apart from a room whose id
        // is 0.
        return room == null ? 0 : room.liveRoomId;
    }

    /** A room with the teacher shown from the waist up beside the courseware. */
    public static boolean isHalfType(int roomType) {
        return roomType == ROOM_TYPE_HALF;
    }

    /** A room where the students are seen and heard with the teacher. */
    public static boolean isHxType(int roomType) {
        return roomType == ROOM_TYPE_HX;
    }

    /** Entering the room of a lesson. */
    public static class Input extends InputBase {
        private final long courseId;
        private final long lessonId;

        protected Input(long courseId, long lessonId) {
            this.courseId = courseId;
            this.lessonId = lessonId;
            // Names RoomData as this request's result class and /live/room/enter as its path, in
            // the inherited fields.
            __aClass = RoomData.class;
            __url = "/live/room/enter";
        }

        /**
         * The only public way to build the request, since the constructor is protected.
         */
        public static Input buildInput(long courseId, long lessonId) {
            return new Input(courseId, lessonId);
        }

        @Override
        public Map<String, Object> getParams() {
            // A new map on each call, with the two ids as Long values.
            Map<String, Object> params = new HashMap<>();
            params.put("courseId", courseId);
            params.put("lessonId", lessonId);
            return params;
        }
    }
}
