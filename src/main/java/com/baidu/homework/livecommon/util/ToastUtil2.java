package com.baidu.homework.livecommon.util;

import android.widget.Toast;

import com.baidu.homework.base.ActivityHolder;

/**
 * Short toasts.
 */
public final class ToastUtil2 {
    public static void showToast(int resId) {
        Toast.makeText(ActivityHolder.getApplication(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String text) {
        show(text);
    }

    public static void show(CharSequence text) {
        Toast.makeText(ActivityHolder.getApplication(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(CharSequence text) {
        show(text);
    }
}
