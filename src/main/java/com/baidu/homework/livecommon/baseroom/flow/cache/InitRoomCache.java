/*
 * Keeps one process-wide map of room set-ups keyed by course and lesson; put replaces the earlier
 * value for the same lesson.
 */
package com.baidu.homework.livecommon.baseroom.flow.cache;

import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The room set-up of each lesson the room fetched, by course and lesson.
 */
public final class InitRoomCache {
    private static final InitRoomCache INSTANCE = new InitRoomCache();
    private final Map<String, TeachingInitroom> values = new ConcurrentHashMap<>();

    public static InitRoomCache getInstance() {
        return INSTANCE;
    }

    public void put(long courseId, long lessonId, TeachingInitroom value) {
        // The key joins both ids with an underscore, e.g. course 12 and lesson 345 give "12_345".
        values.put(courseId + "_" + lessonId, value);
    }

    /** Null before the lesson's set-up came. */
    public TeachingInitroom getValue(long courseId, long lessonId) {
        return values.get(courseId + "_" + lessonId);
    }
}
