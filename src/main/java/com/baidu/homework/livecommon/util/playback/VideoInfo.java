/*
 * A plain record that VideoInfoManager stores as JSON through Gson. state takes one of the four
 * STATE_ constants: waiting, then downloading, then finished or failed.
 */
package com.baidu.homework.livecommon.util.playback;

/**
 * One lesson video the user keeps for watching offline, and how far its download is.
 */
public class VideoInfo {
    public static final int STATE_WAITING = 1;
    public static final int STATE_DOWNLOADING = 2;
    public static final int STATE_FAILED = 3;
    public static final int STATE_FINISHED = 4;

    /** The lesson id. */
    public String resourceId;
    public String videoName;
    public String url;
    public String filePath;
    public long expDate;
    public int courseId;
    public int lessonIndex;
    public String courseName;
    public String courseTag;
    public String jmpUrlForPlayback;
    public String subTitle;
    public String courseDateTitle;
    public int courseType;
    /** The size the lesson gave, then the size downloaded. */
    public long fileSize;
    /**
     * Grows by each chunk written while downloading, and on success it replaces fileSize.
     */
    public long downloadSize;
    public int playProgress;
    public int state;
}
