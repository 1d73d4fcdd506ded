/*
 * Holds a playback's timeline items as Serializable types: practice questions with their time
 * span, display flags and type, and knowledge points, which carry no fields of their own.
 */
package com.baidu.homework.common.net.model.v1;

import java.io.Serializable;

/**
 * The video map of a lesson playback: its practice questions and knowledge points on the timeline.
 */
public class Videomap implements Serializable {
    /** A practice question of the playback: where it starts and ends (ms) and how it shows. */
    public static class ExerciseNewListItem implements Serializable {
        /**
         * start and end are longs, so millisecond positions beyond the int limit of about 24.8
         * days (2147483647 ms) still fit.
         */
        public long startTime;
        public long endTime;
        public int hideDot;
        public int errorRed;
        public String exerciseTypeName = "";
        public long exerciseId;
        public int exerciseType;
    }

    /** A knowledge point of the playback. */
    public static class KnowledgeMapItem implements Serializable {
    }
}
