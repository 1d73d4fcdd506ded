/*
 * Holds the app's permission dialog text and the key for a lasting storage refusal; callers show
 * the settings dialog and act on the listener's right button.
 */
package com.baidu.homework.widget;

import android.app.Activity;

import com.baidu.homework.common.ui.dialog.DialogBuilder;

/**
 * The app's permission dialogs.
 */
public final class DialogHelper {
    /** Kept true once the user has refused storage for good, until it is held again. */
    public static String getStorageDeniedKey() {
        // Readers and writers of the flag must use this same fixed key.
        return "storage_permission_denied";
    }

    /** Asks the user to grant storage in the system settings; the right button goes there. */
    public static void showOpenSettingDialog(Activity activity, BaseButtonClickListener listener) {
        new DialogBuilder().showDialog(activity, "温馨提示", "取消", "去设置", listener,
                "存储权限未开启\r\n请去系统设置打开权限", false, false, null);
    }
}
