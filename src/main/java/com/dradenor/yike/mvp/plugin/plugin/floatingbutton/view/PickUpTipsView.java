/*
 * A tip label that starts hidden. showTipsViewFor2s shows it and posts a close task 2 s later,
 * which hides the label and calls the listener once. A new show cancels the pending close,
 * restarts the 2 s and replaces the listener, so only the latest caller is told. release cancels
 * the task and drops the listener without hiding the label.
 */
package com.dradenor.yike.mvp.plugin.plugin.floatingbutton.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The tip beside the pick-up button: it shows for 2 seconds, then tells its close listener.
 */
public class PickUpTipsView extends TextView {
    private static final long SHOW_TIME = 2000;
    private ICloseListener closeListener;
    private final Runnable close = () -> {
        setVisibility(GONE);
        // The field is cleared before the callback runs, so a callback that shows the tip again
        // keeps its new listener.
        ICloseListener listener = closeListener;
        closeListener = null;
        if (listener != null) {
            listener.close();
        }
    };

    public PickUpTipsView(Context context) {
        this(context, null);
    }

    public PickUpTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(0xFFFFFFFF);
        setBackgroundColor(0xCC333333);
        setVisibility(GONE);
    }

    public void setTips(String tips) {
        setText(tips);
    }

    /** Sits just under the button. */
    public void setMargin(View pickUpView) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
        // The layout params must be margin params, and the button must already be laid out; before
        // layout, getBottom is 0.
        params.topMargin = pickUpView.getBottom();
        setLayoutParams(params);
    }

    public void showTipsViewFor2s(ICloseListener listener) {
        closeListener = listener;
        removeCallbacks(close);
        setVisibility(VISIBLE);
        postDelayed(close, SHOW_TIME);
    }

    /** As showTipsViewFor2s, as the frame (base) goes. */
    public void showTipsView(ICloseListener listener, View base) {
        showTipsViewFor2s(listener);
    }

    public void release() {
        removeCallbacks(close);
        closeListener = null;
    }

    public interface ICloseListener {
        void close();
    }
}
