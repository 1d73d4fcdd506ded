/*
 * Keeps the speaking flag and calls updateSpeakLottieView only when it changes; that hook is empty
 * here and is for subclasses to draw with.
 */
package com.dradenor.yike.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A person's tile in the room; while the person speaks in a collective speaking round it shows
 * the speaking animation.
 */
public class BaseAvatarView extends FrameLayout {
    public boolean speakAnimatorIsShow;

    public BaseAvatarView(Context context) {
        super(context);
    }

    public BaseAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateSpeakState(boolean speaking) {
        // A repeat of the current value returns early, so true sent twice runs the hook once.
        if (speakAnimatorIsShow == speaking) {
            return;
        }
        speakAnimatorIsShow = speaking;
        updateSpeakLottieView(speaking);
    }

    public void updateSpeakLottieView(boolean speaking) {
    }
}
