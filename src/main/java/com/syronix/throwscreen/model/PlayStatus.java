/*
 * Lists the playback states, each with a numeric code and a display text, and a helper that tells
 * whether a state counts as active playback.
 */
package com.syronix.throwscreen.model;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 播放状态枚举
 */
public enum PlayStatus {
    START_PLAY(1, "开始播放"),
    PLAYING(2, "播放中"),
    PAUSE(3, "暂停"),
    COMPLETE(4, "播放完成"),
    STOP(5, "播放结束"),
    ERROR(6, "播放失败");

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Codes run from 1 to 6 in declaration order, so for example PAUSE gives 3 while its ordinal
     * is 2.
     */
    private int status;
    private String text;

    PlayStatus(int status, String text) {
        this.status = status;
        this.text = text;
    }

    public int getStatus() {
        return status;
    }

    public String getText() {
        return text;
    }

    /**
     * True only for START_PLAY and PLAYING; PAUSE, COMPLETE, STOP, ERROR and null all give false.
     */
    public static boolean isPlaying(PlayStatus status) {
        return
                status == START_PLAY ||
                status == PLAYING;
    }
}
