/*
 * Starts the pick-up button's entry animation over 300 ms, either by scaling it up from zero or by
 * sliding it in from another view's spot. Both strategies animate the view returned by
 * getPickUpView.
 */
package com.dradenor.yike.mvp.plugin.plugin.floatingbutton;

import android.view.View;

/**
 * How the pick-up frame comes in: scaled up from nothing, or picked up from where the question
 * was (the view v) to the button.
 */
public final class AnimatorStrategy {
    private static final long DURATION = 300;

    public static void showScaleAnimator(View v, QuestionPickUpView pickUp) {
        View button = pickUp.getPickUpView();
        button.setScaleX(0f);
        button.setScaleY(0f);
        button.animate().scaleX(1f).scaleY(1f).setDuration(DURATION).start();
    }

    public static void showPickUpAnimator(View v, QuestionPickUpView pickUp) {
        View button = pickUp.getPickUpView();
        int[] from = new int[2];
        int[] to = new int[2];
        v.getLocationInWindow(from);
        button.getLocationInWindow(to);
        // The offset puts the button's top-left on v's position in the window. For example, v at
        // (100, 400) and the button at (900, 50) give a translation of (-800, 350), which then
        // animates back to zero.
        button.setTranslationX(from[0] - to[0]);
        button.setTranslationY(from[1] - to[1]);
        button.animate().translationX(0f).translationY(0f).setDuration(DURATION).start();
    }
}
