/*
 * Draggable floating pick-up button whose layout depends on the static PickUpMode checks, with
 * question, nobook or target layouts and the question layout as fallback. After the first global
 * layout it records the inner frame's size and moves itself to the bottom-left, using the
 * close-button margin dimensions. While canTouch is true, it consumes every touch itself. Moves
 * drag the view within the screen and report onDrag, and a release soon after the press reports
 * onClick. setPickUpData re-enables touch, shows the view and picks the icon by content type, and
 * hide detaches it from its parent.
 */
package com.syronix.airclass.live.plugin.h5questionpickup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.homework.common.utils.PictureUrlUtils;
import com.baidu.homework.imsdk.common.LogHelper;
import com.baidu.homework.common.ui.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.lib_teaching_plugin.R;
import com.syronix.airclass.live.plugin.base.ContentType;
import com.syronix.airclass.live.plugin.h5questionpickup.model.PickUpMode;

public class PickUpView extends FrameLayout {

    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView contentTv;
    private RelativeLayout buttonLayout;
    private FrameLayout floatingView;
    private LinearLayout frameLayout;

    /**
     * Size of the inner frame, filled on the first global layout; both stay 0 until then, so
     * getPickWidth and the drag clamping use 0 before layout.
     */
    private int width;
    private int height;

    private ImageView floatingAnimatorBg;

    /**
     * Position after the latest drag step, written in moveView and read only by its log line.
     */
    private float lastX = -1;
    private float lastY = -1;

    private float startX;
    private float startY;

    /**
     * Raw screen coordinates of the previous touch point, updated on press and after every move
     * step, so each step applies only the delta since the last event.
     */
    private float downRawX;
    private float downRawY;

    private FrameLayout bgLayout;
    private ImageView floatingIcon;
    private OnPickUpListener listener;

    /**
     * When false, touches take the normal FrameLayout dispatch to children instead of the drag and
     * click handling.
     */
    private boolean canTouch = true;

    private PickUpMode data;

    private boolean dragging = false;

    /**
     * Pixel values read from dimension resources in initLayout; they set the starting position
     * after the first layout.
     */
    private float closeMarginLeft;

    private float closeMarginBottom;

    public PickUpView(Context context) {
        super(context);
        initLayout();
        // A view built in code does not get onFinishInflate from the framework, so this
        // constructor calls it to find the child views and register the layout listener. The
        // two-argument constructor leaves that to XML inflation.
        onFinishInflate();
    }

    public PickUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    private void initLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18084, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The mode checks run in this order; a state matching none of them falls back to the
        // question layout.
        if (PickUpMode.isQuestionMode()) {
            LayoutInflater.from(getContext()).inflate(R.layout.teaching_plugin_question_pick_view, this);
        } else if (PickUpMode.isNobookMode()) {
            LayoutInflater.from(getContext()).inflate(R.layout.teaching_plugin_nobook_pick_view, this);
        } else if (PickUpMode.isTargetMode()) {
            LayoutInflater.from(getContext()).inflate(R.layout.teaching_plugin_target_pick_view, this);
        } else {
            LayoutInflater.from(getContext()).inflate(R.layout.teaching_plugin_question_pick_view, this);
        }
        closeMarginLeft = getContext().getResources().getDimension(R.dimen.live_lesson_question_close_bt_left_margin);
        closeMarginBottom = getContext().getResources().getDimension(R.dimen.live_lesson_question_close_bt_bottom_margin);
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18085, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onFinishInflate();
        // Nobook and target modes take the compact lookup, and question mode plus the fallback
        // take the full one, matching the layouts inflated in initLayout.
        if (PickUpMode.isQuestionMode()) {
            findFullViews();
        } else if (PickUpMode.isNobookMode()) {
            findCompactViews();
        } else if (PickUpMode.isTargetMode()) {
            findCompactViews();
        } else {
            findFullViews();
        }
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18101, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Removing the listener first makes it run once, so later layouts, including those
                // caused by dragging, do not reset the position.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Example: with a screen height of 1920, closeMarginBottom of 30 and a frame
                // height of 150, y becomes 1740. The 10 ms duration makes the jump nearly instant.
                width = frameLayout.getWidth();
                height = frameLayout.getHeight();
                // Once the size is known, move the view to the bottom-left corner of the screen
                animate().x(closeMarginLeft).y(DensityUtil.getScreenHeight() - (closeMarginBottom + height)).setDuration(10).start();
            }
        });
    }

    private void findFullViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18086, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        floatingView = findViewById(R.id.question_pick_up_floating_view);
        frameLayout = findViewById(R.id.question_pick_up_floating_frame);
        contentTv = findViewById(R.id.question_pick_up_floating_tv);
        buttonLayout = findViewById(R.id.question_pick_up_floating_button);
        bgLayout = findViewById(R.id.math_live_question_pick_up_view_bg);
        floatingAnimatorBg = findViewById(R.id.question_pick_up_floating_animator_bg);
        floatingIcon = findViewById(R.id.question_pick_up_floating_icon);
    }

    private void findCompactViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18087, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        floatingView = findViewById(R.id.question_pick_up_floating_view);
        frameLayout = findViewById(R.id.question_pick_up_floating_frame);
        contentTv = findViewById(R.id.question_pick_up_floating_tv);
        buttonLayout = findViewById(R.id.question_pick_up_floating_button);
        bgLayout = findViewById(R.id.math_live_question_pick_up_view_bg);
        floatingAnimatorBg = findViewById(R.id.question_pick_up_floating_animator_bg);
        floatingIcon = findViewById(R.id.question_pick_up_floating_icon);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 18088, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (!canTouch) {
            return super.dispatchTouchEvent(event);
        }
        // The position is recorded on the first handled touch. A view whose x is exactly 0 is
        // re-recorded on later touches, because 0 is also the unset value.
        if (startX == 0) {
            startX = getX();
            startY = getY();
        }
        int action = event.getAction();
        // getAction keeps the pointer-index bits, so secondary-pointer events match no case here
        // and are still consumed by the return below.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                dragging = true;
                pressTime = System.currentTimeMillis();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    moveView(event);
                }
                break;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                // Only elapsed time is checked, not distance moved, so a drag released within the
                // limit also fires onClick.
                if (isTap()) {
                    if (listener != null) {
                        listener.onClick();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                break;
        }
        // super.dispatchTouchEvent is not called on this path, so child views get no touches while
        // canTouch is true.
        return true;
    }

    /**
     * Returns 0 until the first global layout has measured the frame; PickUpTipsView.setMargin
     * uses this value.
     */
    public int getPickWidth() {
        return width;
    }

    public LinearLayout getFrame() {
        return frameLayout;
    }

    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    public ImageView getFloatingAnimatorBg() {
        return floatingAnimatorBg;
    }

    /**
     * Expects a View visibility constant such as VISIBLE or GONE.
     */
    public void setFloatingBgVisble(int visible) {
        if (PatchProxy.proxy(new Object[]{visible}, this, changeQuickRedirect, false, 18091, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        bgLayout.setVisibility(visible);
    }

    public void setOnclickListener(OnPickUpListener listener) {
        this.listener = listener;
    }

    public void setContentTv(String content) {
        if (PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 18092, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null views and content that PictureUrlUtils.isEmpty rejects leave the previous text in
        // place.
        if (contentTv != null && !PictureUrlUtils.isEmpty(content)) {
            contentTv.setText(content);
        }
    }

    // A press released within 150 ms counts as a click
    private boolean isTap() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18093, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Example: a press at 1000 ms and a release at 1120 ms gives 120, which counts as a tap; a
        // release at 1200 ms gives 200, which does not.
        long time = System.currentTimeMillis() - pressTime;
        if (time <= 150) {
            return true;
        }
        return false;
    }

    private void moveView(MotionEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 18095, new Class[]{MotionEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Example of the clamping: with a screen width of 1080 and a view width of 200, a target
        // left of 950 becomes 880, keeping the whole frame on screen.
        float dx = event.getRawX() - downRawX;
        float dy = event.getRawY() - downRawY;
        float left = getX() + dx;
        float top = getY() + dy;
        if (left < 0) {
            left = 0;
        }
        if (left > DensityUtil.getScreenWidth() - width) {
            left = DensityUtil.getScreenWidth() - width;
        }
        if (top < 0) {
            top = 0;
        }
        if (top > DensityUtil.getScreenHeight() - height) {
            top = DensityUtil.getScreenHeight() - height;
        }
        // onDrag fires on every move step, even when clamping leaves the position unchanged.
        if (listener != null) {
            listener.onDrag();
        }
        // A duration of 0 moves the view immediately through its property animator.
        animate().x(left).y(top).setDuration(0).start();

        // The reference point is advanced after each step, so the next move adds only its own
        // delta and not the total drag.
        downRawX = event.getRawX();
        downRawY = event.getRawY();

        lastX = getX();
        lastY = getY();

        LogHelper.log("point lastX [ " + lastX + " ]  lastY [ " + lastY + " ]");
    }

    public void setPickUpData(PickUpMode data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 18099, new Class[]{PickUpMode.class}, Void.TYPE).isSupported) {
            return;
        }
        this.data = data;
        // Touch is re-enabled each time data is set, whatever setCanTouch set before.
        canTouch = true;
        setVisibility(VISIBLE);

        // Only question mode and the fallback change the icon. Nobook and target modes keep their
        // layout's icon, and other mType values leave the current image.
        if (PickUpMode.isQuestionMode()) {

            if (data.mType == ContentType.LIVE_LESSON) {
                floatingIcon.setImageResource(R.drawable.live_question_pick_up_bg);
            } else if (data.mType == ContentType.MATH_LIVE) {
                floatingIcon.setImageResource(R.drawable.math_live_question_pick_up_bg);
            }

        } else if (PickUpMode.isNobookMode()) {

        } else if (PickUpMode.isTargetMode()) {

        } else {

            if (data.mType == ContentType.LIVE_LESSON) {
                floatingIcon.setImageResource(R.drawable.live_question_pick_up_bg);
            } else if (data.mType == ContentType.MATH_LIVE) {
                floatingIcon.setImageResource(R.drawable.math_live_question_pick_up_bg);
            }

        }
    }

    public void hide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18100, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The view is hidden first, then removed when it has a parent; with no parent only the
        // visibility changes.
        setVisibility(GONE);
        ViewGroup parentView = (ViewGroup) getParent();
        if (parentView != null) {
            parentView.removeView(this);
        }
    }

    /**
     * Set on ACTION_DOWN and compared against the current time in isTap.
     */
    long pressTime = 0;

    /**
     * Callbacks from touch handling: onDrag on each move step and onClick on a quick release.
     */
    public interface OnPickUpListener {
        void onDrag();

        void onClick();
    }

}
