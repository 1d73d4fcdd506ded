/*
 * Holds an AI lesson's room as the server answers "/live/room/aiinfo"; every list starts empty, so
 * code reading an unset part finds no entries rather than null.
 */
package com.baidu.homework.livecommon.baseroom.aienterroom.data.net;

import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.model.SourceListItem;
import com.dradenor.yike.mvp.video.message.MediaMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * An AI lesson's room: its program packages, the lesson video in each definition, the directory
 * of the video's parts and the interactions placed in the video.
 */
public class LiveAiRoomInfo {
    public SourceList sourceList = new SourceList();
    public VideoInfo videoInfo = new VideoInfo();
    public List<VideoDirectoryItem> videoDirectory = new ArrayList<>();
    public List<MediaMessage> interactList = new ArrayList<>();

    public static class SourceList {
        public List<SourceListItem> softwarePackageList = new ArrayList<>();
    }

    public static class VideoInfo {
        public List<VideoAddressItem> videoAddress = new ArrayList<>();

        /** The video's addresses in one definition ("standard", "high", "ultra"). */
        public static class VideoAddressItem {
            /**
             * Names a definition such as "standard"; urls holds that definition's addresses, which
             * may be several.
             */
            public String clarity = "";
            public List<String> urls = new ArrayList<>();
        }
    }

    /** A part of the video: a key frame or an interaction, lit while it plays, locked until reached. */
    public static class VideoDirectoryItem {
        /**
         * Compared with anchorType, isLight and isUnlock: anchorType 1 is a key frame, isLight 1
         * is lit, and isUnlock 0 is locked.
         */
        public static final int KEY_FRAME_TYPE = 1;
        public static final int LIGHT_YES = 1;
        public static final int LOCK_TYPE = 0;
        public int anchorType;
        public int isLight;
        public int isUnlock;
        public String name = "";
        public long interactId;
        /** The second of the video where the part starts. */
        public long startTime;
    }

    /** Asking for the AI lesson's room. */
    public static class Input extends RoomData.Input {
        private Input(long courseId, long lessonId) {
            super(courseId, lessonId);
            // Fills the two fields RoomData.Input declares with this answer's class and path; the
            // ids go to its constructor.
            __aClass = LiveAiRoomInfo.class;
            __url = "/live/room/aiinfo";
        }

        /**
         * The constructor is private, so requests are made only here.
         */
        public static Input buildInput(long courseId, long lessonId) {
            return new Input(courseId, lessonId);
        }
    }
}
