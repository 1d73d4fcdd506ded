/*
 * A FrameLayout whose interactive flag decides touch handling: when the flag is false it
 * intercepts every event, so its children see none, and then consumes the event itself.
 */
package com.baidu.homework.common.ui.state;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds a main view (its first child) and the state views shown in its place. While not
 * interactive it swallows every touch.
 */
public class StateViewLayout extends FrameLayout {
    private boolean interactive = true;

    public StateViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * mainView becomes the first child, which StateViewSwitcher treats as the main view.
     */
    public StateViewLayout(Activity activity, View mainView) {
        super(activity);
        addView(mainView);
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    public boolean isInteractive() {
        return interactive;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true while not interactive takes the gesture away from all children.
        return !interactive || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming the event also keeps it from reaching the views beneath this layout.
        return !interactive || super.onTouchEvent(event);
    }
}
