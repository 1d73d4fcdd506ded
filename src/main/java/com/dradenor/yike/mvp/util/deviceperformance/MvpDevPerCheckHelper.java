/*
 * Rates the device for the MVP classroom. isPlayMvp checks, in order, total memory, the system's
 * low-RAM flag, then the stored WebGL result; the first two are read from the system on every
 * call, only the third comes from preferences. setWebglSupported, called by the WebGL check, is
 * the only writer of that result, so until it runs a capable device reads as PLAY_UNKNOWN.
 * isDevLowPerFastMode reduces the rating to weak or not.
 */
package com.dradenor.yike.mvp.util.deviceperformance;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.homework.base.ActivityHolder;

/**
 * How well this device plays the MVP classroom: 2 too little memory (under 2 GB), 3 a device the
 * system calls low on memory, else 1 when its web view was found to draw WebGL, 0 while that is
 * unknown (a WebGL check tells). Kept in preferences "mvp_dev_per", with whether the change-device hint was shown.
 */
public final class MvpDevPerCheckHelper {
    public static final int PLAY_UNKNOWN = 0;
    public static final int PLAY_OK = 1;
    public static final int LOW_MEMORY = 2;
    public static final int LOW_RAM_DEVICE = 3;
    /**
     * 2 GiB, 2147483648 bytes; a device reporting 1.9 GB total rates LOW_MEMORY.
     */
    private static final long MIN_MEMORY = 2L * 1024 * 1024 * 1024;

    private static SharedPreferences preferences() {
        return ActivityHolder.getApplication().getSharedPreferences("mvp_dev_per", Context.MODE_PRIVATE);
    }

    public static int isPlayMvp(Activity activity) {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        manager.getMemoryInfo(memory);
        // Memory is tested first, so a device failing both tests reports 2, not 3.
        if (memory.totalMem < MIN_MEMORY) {
            return LOW_MEMORY;
        }
        if (manager.isLowRamDevice()) {
            return LOW_RAM_DEVICE;
        }
        // Defaults to false, so no stored result gives PLAY_UNKNOWN.
        return preferences().getBoolean("webgl", false) ? PLAY_OK : PLAY_UNKNOWN;
    }

    /** A device too weak for the classroom, which then runs in fast mode. */
    public static boolean isDevLowPerFastMode(Activity activity) {
        int play = isPlayMvp(activity);
        // PLAY_UNKNOWN and PLAY_OK both count as not weak; only 2 and 3 do.
        return play == LOW_MEMORY || play == LOW_RAM_DEVICE;
    }

    public static void setWebglSupported(boolean supported) {
        // apply updates the in-memory preferences at once and writes to disk later, so the next
        // isPlayMvp already sees the new value.
        preferences().edit().putBoolean("webgl", supported).apply();
    }

    public static boolean isChangeDeviceShowed() {
        return preferences().getBoolean("change_device_showed", false);
    }

    public static void setChangeDeviceShowed(boolean showed) {
        preferences().edit().putBoolean("change_device_showed", showed).apply();
    }
}
