/*
 * Lottie view whose two constructors both end in the one that sets a failure listener, so every
 * instance logs its load failures.
 */
package com.syronix.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.syronix.common.logger.ArcLogger;

/**
 * An animation view whose animation failing to load is logged instead of ending the app.
 */
public class SecureLottieAnimationView extends LottieAnimationView {
    private static final ArcLogger L = new ArcLogger("SecureLottie", true);

    public SecureLottieAnimationView(Context context) {
        // Passes null attributes on so the listener is set in one place only.
        this(context, null);
    }

    public SecureLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFailureListener(e -> L.error("load", e));
    }
}
