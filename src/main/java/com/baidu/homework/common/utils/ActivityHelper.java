/*
 * Shows and hides a screen's soft keyboard through the system's input method service, and after a
 * sign-in hides it and marks the screen's result as OK.
 */
package com.baidu.homework.common.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * The soft keyboard of a screen, and what a screen does once its user has logged in.
 */
public class ActivityHelper {
    public static void showSoftInput(Activity activity, View view) {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        // The keyboard is hidden by window token, so any view of the window serves; the decor view
        // stands in when nothing has focus.
        View view = focus != null ? focus : activity.getWindow().getDecorView();
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** The keyboard goes, and the screen will answer its caller that the user logged in. */
    public static void afterLogin(Activity activity) {
        hideSoftInput(activity);
        // No result data is set and the screen isn't finished here; its caller sees RESULT_OK only
        // once the screen closes.
        activity.setResult(Activity.RESULT_OK);
    }
}
