/*
 * Shows a one-button message dialog over the activity; it records nothing, so showing it only once
 * is up to the caller.
 */
package com.dradenor.yike.mvp.util.deviceperformance;

import android.app.Activity;

import com.baidu.homework.common.ui.dialog.DialogBuilder;

/**
 * Suggests a better device for the classroom.
 */
public final class MvpDevPerDialogHelper {
    public static void showChangeDevice(Activity activity) {
        new DialogBuilder().messageDialog(activity).message("当前设备性能较低，建议更换设备上课").rightButton("知道了").show();
    }
}
