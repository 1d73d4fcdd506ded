/*
 * Detaches a view from its ViewGroup parent so it can be added to a new toast window; a view with
 * no parent, or one whose parent is not a ViewGroup, is left as it is.
 */
package com.baidu.homework.common.ui.dialog;

import android.view.View;
import android.view.ViewGroup;

/**
 * Readies a custom toast's view to be shown again: a view still in the window of its last
 * showing leaves it first.
 */
public class ToastHelper {
    public static void prepareToastView(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
