/*
 * Reads the student's stored real name from the app's private shared preferences, through the
 * application that ActivityHolder holds.
 */
package com.dradenor.yike.mvp.plugin.common.util;

import android.content.Context;

import com.baidu.homework.base.ActivityHolder;

/**
 * The student's real name as the classroom last got it: preferences "real_name", "name".
 */
public final class RealNamePerPreference {
    public static String getRealname() {
        // A missing key gives the empty default instead of null.
        return ActivityHolder.getApplication().getSharedPreferences("real_name", Context.MODE_PRIVATE).getString("name", "");
    }
}
