/*
 * Mutable settings for the text input: the constructor sets the screen, length limit, starting
 * text and line count, and the placeholder stays empty until it is set.
 */
package com.dradenor.yike.mvp.commoninteract.util;

import com.baidu.homework.livecommon.base.LiveBaseActivity;

/**
 * How the classroom's text input opens: its screen, the most characters, the text it starts with,
 * its placeholder and its lines.
 */
public class LiveKeyBoardInfo {
    public LiveBaseActivity activity;
    public int maxLength;
    public String text;
    public int lines;
    public String placeholder = "";

    public LiveKeyBoardInfo(LiveBaseActivity activity, int maxLength, String text, int lines) {
        this.activity = activity;
        this.maxLength = maxLength;
        this.text = text;
        this.lines = lines;
    }
}
