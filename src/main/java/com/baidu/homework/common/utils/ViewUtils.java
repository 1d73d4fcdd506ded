/*
 * Takes a view out of its parent ViewGroup; a null view or no such parent does nothing.
 */
package com.baidu.homework.common.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * Helpers for views.
 */
public final class ViewUtils {
    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
