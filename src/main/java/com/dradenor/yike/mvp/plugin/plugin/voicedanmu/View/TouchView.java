/*
 * Turns raw touches into OnTouchCheckListener calls. A down starts a long-press timer on the main
 * thread, a move reports the finger's position, and an up or cancel stops the timer. With no
 * listener, or while the view is disabled, it consumes nothing, so the gesture passes on.
 */
package com.dradenor.yike.mvp.plugin.plugin.voicedanmu.View;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * The hold-to-talk area: it tells its listener of a press, a long press, each move (whether the
 * finger is still over it and whether it slid up past a threshold), the release and a cancel.
 */
public class TouchView extends View {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final float upSlide;
    private OnTouchCheckListener listener;
    private float downY;
    private final Runnable longPress = () -> {
        if (listener != null) {
            listener.onActionLongDown();
        }
    };

    public TouchView(Context context) {
        this(context, null);
    }

    public TouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is 50 dp in pixels: at density 2.0 the finger must rise more than 100 px above the
        // down point to count as slid up.
        upSlide = 50 * context.getResources().getDisplayMetrics().density;
    }

    public void setOnTouchCheckListener(OnTouchCheckListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null || !isEnabled()) {
            return false;
        }
        // The bounds are inclusive and in view coordinates. After the down is consumed, moves keep
        // arriving even once the finger leaves the view, and they report false here.
        boolean inView = event.getX() >= 0 && event.getX() <= getWidth() && event.getY() >= 0 && event.getY() <= getHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                listener.onActionDown();
                // Moves don't cancel the timer, so a finger held past the system long-press
                // timeout gets onActionLongDown even if it slid. Only an up or cancel before then
                // stops it.
                handler.postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                return true;
            case MotionEvent.ACTION_MOVE:
                // downY minus the current y is positive when the finger moved up. For example, a
                // down at 300 and a move to 180 give 120, which is past 100 px at density 2.0.
                listener.onActionMove(inView, downY - event.getY() > upSlide);
                return true;
            case MotionEvent.ACTION_UP:
                handler.removeCallbacks(longPress);
                listener.onActionUp(inView);
                return true;
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(longPress);
                listener.onActionCancel();
                return true;
            default:
                return true;
        }
    }

    public interface OnTouchCheckListener {
        void onActionUp(boolean isInView);

        void onActionMove(boolean isInView, boolean isUpSlide);

        void onActionLongDown();

        void onActionDown();

        void onActionCancel();
    }
}
