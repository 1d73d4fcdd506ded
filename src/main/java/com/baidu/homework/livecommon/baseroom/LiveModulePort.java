/*
 * A room screen hands its parts a PortData with the course and lesson ids.
 */
package com.baidu.homework.livecommon.baseroom;

/**
 * A screen of a lesson's live room, which tells the room's parts which lesson it shows.
 */
public interface LiveModulePort {
    PortData getPortData();

    /** The course and lesson of the room. */
    class PortData {
        public long courseId;
        public long lessonId;
    }
}
