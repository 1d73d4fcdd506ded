/*
 * Shows toasts on the application context from ActivityHolder, so no screen is needed. Texts and
 * resource strings show as short toasts. Custom toasts inflate a layout, let a listener fill it,
 * then show it with the given duration, gravity and offsets.
 */
package com.baidu.homework.livecommon.util;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.baidu.homework.base.ActivityHolder;

/**
 * Short toasts.
 */
public final class ToastUtil2 {
    public static void showToast(int resId) {
        Toast.makeText(ActivityHolder.getApplication(), resId, Toast.LENGTH_SHORT).show();
    }

    /** A toast of the layout, which the listener fills, at the gravity and offsets. */
    public static void showCustomToast(int layoutId, int duration, int gravity, int xOffset, int yOffset, CustomToastListener listener) {
        View view = LayoutInflater.from(ActivityHolder.getApplication()).inflate(layoutId, null);
        // With no listener, the layout shows just as it was inflated.
        if (listener != null) {
            listener.customToastInit(view);
        }
        Toast toast = new Toast(ActivityHolder.getApplication());
        toast.setView(view);
        toast.setDuration(duration);
        toast.setGravity(gravity, xOffset, yOffset);
        toast.show();
    }

    public interface CustomToastListener {
        void customToastInit(View contentView);
    }

    public static void showToast(String text) {
        // The String and CharSequence overloads both end in show, so every text toast is a short
        // one.
        show(text);
    }

    public static void show(CharSequence text) {
        Toast.makeText(ActivityHolder.getApplication(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(CharSequence text) {
        show(text);
    }
}
