/*
 * A plain mutable holder of one lesson's readying inputs. Its ids are int, narrower than the long
 * ids that DownPathConfig takes.
 */
package com.dradenor.yike.mvp.resourcedown.core.download.input;

import android.app.Activity;

/**
 * The lesson whose resources are being readied, and the screen that readies them.
 */
public class BaseDownData {
    public int courseId;
    public int lessonId;
    public long serverTotalResourceSize;
    public int lectureSwitch;
    public boolean isPlayBack;
    public Activity activity;
}
