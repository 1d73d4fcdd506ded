/*
 * Builds endless rotation animators for views through one shared INSTANCE. The $default bridge
 * fills in the angles a caller left out and then calls createAnimator.
 */
package com.syronix.yike.expand.util;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Endless rotation of a progress image. Callers use the defaulting form createAnimator$default,
 * whose mask bits 2 and 4 stand for the default start (0) and end (360) angles.
 */
public final class SpinAnimHelper {
    public static final SpinAnimHelper INSTANCE = new SpinAnimHelper();

    private SpinAnimHelper() {
    }

    public final ObjectAnimator createAnimator(View view, float fromDegrees, float toDegrees) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ROTATION, fromDegrees, toDegrees);
        // From 0 to 360 this is one turn per second, repeated without end; the linear interpolator
        // keeps the speed even, so the spinner doesn't slow down at the ends of each turn.
        animator.setDuration(1000L);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        return animator;
    }

    public static ObjectAnimator createAnimator$default(SpinAnimHelper helper, View view, float fromDegrees, float toDegrees, int mask, Object unused) {
        // Example: mask 6 gives 0 to 360, mask 2 gives 0 to toDegrees, and mask 0 keeps both
        // angles; the last argument is ignored.
        return helper.createAnimator(view, (mask & 2) != 0 ? 0f : fromDegrees, (mask & 4) != 0 ? 360f : toDegrees);
    }
}
