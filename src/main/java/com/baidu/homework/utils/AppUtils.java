/*
 * Treats top-screen tracking as working whenever ActivityHolder currently returns a top activity,
 * and as not working otherwise.
 */
package com.baidu.homework.utils;

import com.baidu.homework.base.ActivityHolder;

/**
 * What the app knows of its own state.
 */
public final class AppUtils {
    /** The app follows its screens, so it can tell whether a screen is the top one. */
    public static boolean isCheckTopActivity() {
        return ActivityHolder.getTopActivity() != null;
    }
}
