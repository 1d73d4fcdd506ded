/*
 * Keeps fetched AI rooms in one shared map, keyed "courseId_lessonId", so course 12 lesson 345 is
 * "12_345".
 */
package com.baidu.homework.livecommon.baseroom.aienterroom.data.repository;

import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The AI lessons' rooms the app has fetched, by course and lesson.
 */
public final class AiRoomInfoRepository {
    public static final AiRoomInfoRepository INSTANCE = new AiRoomInfoRepository();
    /**
     * Concurrent so any thread may put and get; a null info can't be stored, as ConcurrentHashMap
     * rejects it.
     */
    private final Map<String, LiveAiRoomInfo> rooms = new ConcurrentHashMap<>();

    public void putRoomInfo(long courseId, long lessonId, LiveAiRoomInfo info) {
        // A second put for the same lesson replaces the first.
        rooms.put(courseId + "_" + lessonId, info);
    }

    /** Null before the room is fetched. */
    public LiveAiRoomInfo getRoomInfo(long courseId, long lessonId) {
        return rooms.get(courseId + "_" + lessonId);
    }
}
