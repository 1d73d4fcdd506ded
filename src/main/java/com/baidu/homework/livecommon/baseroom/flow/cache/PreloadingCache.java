/*
 * Keeps one process-wide map of preloading data keyed by course and lesson, with the same key
 * scheme as InitRoomCache. One lookup may return null and the other never does.
 */
package com.baidu.homework.livecommon.baseroom.flow.cache;

import com.baidu.homework.livecommon.baseroom.model.TeachingPreloading;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The preloading of each lesson the room fetched, by course and lesson.
 */
public final class PreloadingCache {
    private static final PreloadingCache INSTANCE = new PreloadingCache();
    private final Map<String, TeachingPreloading> values = new ConcurrentHashMap<>();

    public static PreloadingCache getInstance() {
        return INSTANCE;
    }

    public void put(long courseId, long lessonId, TeachingPreloading value) {
        // A later put for the same lesson replaces the earlier value.
        values.put(courseId + "_" + lessonId, value);
    }

    /** Null before the lesson's preloading came. */
    public TeachingPreloading getValue(long courseId, long lessonId) {
        return values.get(courseId + "_" + lessonId);
    }

    /** Never null: an empty preloading before the lesson's came. */
    public TeachingPreloading getValueForce(long courseId, long lessonId) {
        TeachingPreloading value = getValue(courseId, lessonId);
        // The empty fallback is new on each call and never stored, so changes made to it are lost.
        return value == null ? new TeachingPreloading() : value;
    }
}
