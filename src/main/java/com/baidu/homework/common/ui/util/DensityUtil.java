/*
 * Static helpers over display metrics. The forms without a context read Resources.getSystem(), the
 * whole device's metrics, not the app's own resources.
 */
package com.baidu.homework.common.ui.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import com.baidu.homework.base.ActivityHolder;

/**
 * Converts dp to pixels and reads the screen size.
 */
public final class DensityUtil {
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10dp at density 2.75 is
        // 27.5, plus 0.5 gives 28. For negative dp the cast truncates toward zero, so -10dp gives
        // -27.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(float dp) {
        return dp2px(dp);
    }

    public static int dp2pxDefault(float dp) {
        return dp2px(dp);
    }

    public static float dp2pxFloat(float dp) {
        // Left unrounded, for sizes that take fractions.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static int sp2px(float sp) {
        // scaledDensity includes the user's font scale, so text sizes follow the system font
        // setting.
        return (int) (sp * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /** A dimension resource of the app, in pixels. */
    public static float getDimension(int resId) {
        return ActivityHolder.getApplication().getResources().getDimension(resId);
    }

    /** A tablet: the shorter screen side is 600dp or more. */
    public static boolean isPad(Context context) {
        // smallestScreenWidthDp does not change with rotation, so the answer holds in either
        // orientation.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isInMultiWindow(Activity activity) {
        return activity.isInMultiWindowMode();
    }

    public static int getScreenWidth() {
        // Read from the system resources, not the app's own.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
