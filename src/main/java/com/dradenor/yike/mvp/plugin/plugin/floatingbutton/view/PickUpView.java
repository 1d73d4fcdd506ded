/*
 * A FrameLayout holding one centred text frame that starts hidden. Clicks on the frame reach
 * MyOnclickListener only while canTouch is set. show turns touch on and labels the frame from
 * QuestionPickUpInfo's static flags, and release clears the listener and turns touch off. Every
 * touch-down inside the layout also asks the listener to bring the view to front, without taking
 * over the gesture.
 */
package com.dradenor.yike.mvp.plugin.plugin.floatingbutton.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dradenor.yike.mvp.plugin.plugin.floatingbutton.input.QuestionPickUpInfo;

/**
 * The floating pick-up button: a frame with a text of what the question is; a tap tells its
 * listener, while it takes touches.
 */
public class PickUpView extends FrameLayout {
    private final TextView floatFrame;
    private boolean canTouch;
    private MyOnclickListener listener;

    public PickUpView(Context context) {
        this(context, null);
    }

    public PickUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        floatFrame = new TextView(context);
        floatFrame.setGravity(Gravity.CENTER);
        floatFrame.setTextColor(0xFFFFFFFF);
        floatFrame.setBackgroundColor(0xFF3F7CF4);
        floatFrame.setVisibility(GONE);
        addView(floatFrame, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        floatFrame.setOnClickListener(v -> {
            // Both checks are made at click time, so after release a click does nothing even if
            // the view stays on screen.
            if (canTouch && listener != null) {
                listener.onClick();
            }
        });
    }

    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    public void setOnclickListener(MyOnclickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // This runs for every down in the layout, including one on the frame. Returning false lets
        // the event go on to the children, so the frame's click still fires.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && canTouch && listener != null) {
            listener.bringChildToFront();
        }
        return false;
    }

    /** Takes touches from now on and says what the question is. */
    public void show(QuestionPickUpInfo info) {
        setCanTouch(true);
        // Nobook comes before target: both true gives 实验题, only target gives 目标题, and neither
        // gives 互动题.
        setContentTv(QuestionPickUpInfo.isNobook() ? "实验题" : QuestionPickUpInfo.isTarget() ? "目标题" : "互动题");
    }

    public TextView getFloatFrame() {
        return floatFrame;
    }

    public void setContentTv(String text) {
        floatFrame.setText(text);
    }

    public void release() {
        listener = null;
        canTouch = false;
    }

    public interface MyOnclickListener {
        void onClick();

        void bringChildToFront();
    }
}
