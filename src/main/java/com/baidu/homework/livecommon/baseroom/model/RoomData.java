package com.baidu.homework.livecommon.baseroom.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A lesson room as the server describes it: its type, live room, whether it is a mixed (record)
 * room, the remote switches that are on for it and its resource packages. The room keeps what it
 * fetched here, by course and lesson, for the parts that ask later.
 */
public class RoomData {
    public static final int ROOM_TYPE_HALF = 2;
    public static final int ROOM_TYPE_HX = 3;
    private static final Map<String, RoomData> ROOMS = new ConcurrentHashMap<>();

    public long courseId;
    public long lessonId;
    public int roomType;
    public long liveRoomId;
    public int isMix;
    public List<String> switches = new ArrayList<>();
    public List<SourceListItem> sourceList = new ArrayList<>();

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
        return room == null ? 0 : room.roomType;
    }

    public static long getLiveRoomId(long courseId, long lessonId) {
        RoomData room = get(courseId, lessonId);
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
}
