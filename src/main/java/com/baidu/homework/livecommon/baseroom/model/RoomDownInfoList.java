/*
 * Serializable description of a lesson's downloads: a list of files, each with its packages, plus
 * a total size and switches. Its lists and strings start empty, not null.
 */
package com.baidu.homework.livecommon.baseroom.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What a lesson downloads before its room opens: its files, each with its resource packages, the
 * total size on the server, whether the courseware is switched on, and the md5 of the common
 * resources.
 */
public class RoomDownInfoList implements Serializable {
    public long serverTotalResourceSize;
    public int lectureSwitch;
    public String commonResourcesMd5 = "";
    /**
     * Starts as an empty list, not null, before any data is set.
     */
    public List<RoomDownInfo> list = new ArrayList<>();

    public int getLectureSwitch() {
        return lectureSwitch;
    }

    public static class RoomDownInfo implements Serializable {
        public String fileId = "";
        public List<SourceListItem> sourceList = new ArrayList<>();
    }
}
