/*
 * Nested server data whose inner object and strings start non-null, so the mixRoomVideoInfo fields
 * read as empty strings until data is set.
 */
package com.baidu.homework.livecommon.baseroom.model;

/**
 * What a mixed room loads before the lesson: how the teacher's video comes (transparentJson, the
 * split layout) and in which definitions (definition, a JSON list).
 */
public class TeachingPreloading {
    public MixRoomVideoInfo mixRoomVideoInfo = new MixRoomVideoInfo();

    public static class MixRoomVideoInfo {
        public String transparentJson = "";
        public String definition = "";
    }
}
