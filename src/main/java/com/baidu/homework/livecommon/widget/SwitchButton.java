/*
 * Two-state slide switch: a cursor image sits at the right inner edge of the inflated container
 * when checked and at the left edge when not. onLayout caches the container and cursor bounds that
 * the drag clamp, settleCursor and animateToState read, and layoutCursor places the cursor from
 * isChecked. A click on the switch, a tap on the cursor, or a drag release through settleCursor
 * all go through setCheckedAnimated and animateToState. Those update the state, notify the
 * listener, swap the background, relayout the cursor and play a translation.
 */
package com.baidu.homework.livecommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.homework_livecommon.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.ArcLogger;

/**
 * Toggle whose cursor image slides inside the container by tap or drag. The cursor is laid out
 * at its final position and animated there from its previous position.
 */
public class SwitchButton extends FrameLayout implements View.OnClickListener{
    public static ChangeQuickRedirect changeQuickRedirect;

    public interface CheckedChangeListener {
        void onCheckedChanged(boolean isChecked);
    }

    ArcLogger logger = new ArcLogger(SwitchButton.class.getSimpleName(),true);
    private RelativeLayout container;
    private ImageView cursor;
    private CheckedChangeListener checkedListener;
    /**
     * Starts as true, so the cursor is first laid out at the right; the background stays whatever
     * the inflated layout sets until the first updateBackground.
     */
    private boolean isChecked = true; // 是否是on态
    /**
     * 1 slides to the right end (checked), 2 to the left end; written by setCheckedAnimated and
     * read by animateToState.
     */
    private int slideDirection = 1; // 滑动方向

    private Animation slideAnimation;
    int innerPadding, containerLeft, containerRight; //容器左边与右边的x坐标以及containerpadding值
    int cursorLeft, cursorTop, cursorRight, cursorBottom,
            cursorWidth; // 游标左边与右边的x坐标、上边与下面的y坐标以及再layout中onLayout后尺寸

    public SwitchButton(Context context) {
        super(context);
        init(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        if(PatchProxy.proxy(new Object[]{new Byte(changed?(byte)1:(byte)0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, 14324, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Passes with unchanged bounds return before super.onLayout, so the children keep their
        // last positions and a dragged or animated cursor is left where it is.
        if (!changed) {
            return;
        }
        super.onLayout(changed, left, top, right, bottom);
        // The cached bounds are reused by the drag clamp, settleCursor, animateToState and
        // layoutCursor.
        containerLeft = container.getLeft();
        containerRight = container.getRight();
        innerPadding = container.getPaddingLeft();
        cursorLeft = cursor.getLeft();
        cursorTop = cursor.getTop();
        cursorRight = cursor.getRight();
        cursorBottom = cursor.getBottom();
        cursorWidth = cursor.getMeasuredWidth();
        layoutCursor();// 根据当前状态，布局游标的位置
    }

    @Override
    public void onClick(View v) {
        if(PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 14325, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        logger.error("onclick","ischecked: " + (!isChecked));
        setCheckedAnimated(!isChecked, 100,false);
    }

    /**
     * 设置点击与拖动监听
     */
    private void init(Context context) {
        if(PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 14326, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Clicks on the switch outside the cursor toggle through onClick. The cursor's touch
        // listener returns true for each event, so a tap on the cursor is detected there instead.
        setOnClickListener(this);
        // With a non-null root, inflate attaches switch_btn_layout to this FrameLayout and returns
        // this view, so findViewById searches the new children.
        container = (RelativeLayout) LayoutInflater.from(context).inflate(
                R.layout.switch_btn_layout, this).findViewById(R.id.container);
        cursor = (ImageView) container.findViewById(R.id.cursor);
        cursor.setOnTouchListener(new OnTouchListener() {
            // downX follows the finger and is reset after each MOVE; startX keeps the DOWN
            // position for the tap test.
            int downX;
            int startX;


            @Override
            public boolean onTouch(View v, MotionEvent event) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 14333, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                if (proxyResult.isSupported) {
                    return ((Boolean) proxyResult.result).booleanValue();
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = (int) event.getRawX();
                        startX = downX;
                        // Fresh bounds at DOWN, so the drag starts from where the cursor actually
                        // is.
                        cursorLeft = v.getLeft();
                        cursorTop = v.getTop();
                        cursorRight = v.getRight();
                        cursorBottom = v.getBottom();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Under 10 px counts as a tap, measured from the DOWN position.
                        if (Math.abs(startX - event.getRawX()) < 10) {
                            onClick(SwitchButton.this);
                            break;
                        }
                        // A real drag snaps to whichever half holds the cursor's center.
                        settleCursor();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // CANCEL snaps the same way, with no tap test.
                        settleCursor();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Delta since the previous event: raw x 150 after 140 moves the cursor 10
                        // px right.
                        int moveX = (int) event.getRawX() - downX;
                        cursorLeft = v.getLeft() + moveX;
                        cursorRight = v.getRight() + moveX;
                        //到达左侧边界
                        if (cursorLeft <= containerLeft + innerPadding) {
                            cursorLeft = containerLeft + innerPadding;
                            cursorRight = cursorLeft + v.getWidth();
                        }
                        //到达右侧边界
                        if (cursorRight >= containerRight - innerPadding) {
                            cursorRight = containerRight - innerPadding;
                            cursorLeft = cursorRight - v.getWidth();
                        }
                        // With containerLeft 0, containerRight 100, padding 4 and width 40, the
                        // clamps above keep the left edge within 4..56. layout() moves the cursor
                        // directly, and a later onLayout with unchanged bounds leaves it there.
                        v.layout(cursorLeft, cursorTop,
                                cursorRight, cursorBottom);
                        downX = (int) event.getRawX();
                        break;
                    case MotionEvent.ACTION_OUTSIDE:
                        break;
                }
                return true;
            }
        });
    }

    /**
     * 移动后游标所处位置
     */
    void settleCursor() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14327, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Example: container 0..100 gives centerX 50. A cursor at 40..80 (center 60) settles on,
        // one at 20..60 (center 40) settles off, and an exact tie goes off.
        float centerX = (float) ((containerRight - containerLeft) / 2.0);
        if ((float)cursorLeft + (float)((cursorRight - cursorLeft) / 2.0) <= centerX) {
            setCheckedAnimated(false, 100, true);
            logger.error("action_cancel","ischecked: false");
        } else {
            setCheckedAnimated(true, 100, true);
            logger.error("action_cancel","ischecked: true");
        }
    }

    /**
     * The first argument is the target checked value; here it only picks slideDirection (1 for
     * true, 2 for false) before animateToState does the work.
     */
    private void setCheckedAnimated(boolean animated, int duration, boolean fromTouch) {
        if(PatchProxy.proxy(new Object[]{new Byte(animated?(byte)1:(byte)0), new Integer(duration), new Byte(fromTouch?(byte)1:(byte)0)}, this, changeQuickRedirect, false, 14328, new Class[]{Boolean.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (animated) {
            slideDirection = 1;
        } else {
            slideDirection = 2;
        }
        animateToState(animated, duration, fromTouch);
    }

    private void animateToState(boolean checked, int duration, boolean fromTouch) {
        if(PatchProxy.proxy(new Object[]{new Byte(checked?(byte)1:(byte)0), new Integer(duration), new Byte(fromTouch?(byte)1:(byte)0)}, this, changeQuickRedirect, false, 14329, new Class[]{Boolean.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        slideAnimation = null;
        // Before the first layout, both container edges are still 0, so the state is left
        // unchanged here. setChecked writes the field itself beforehand, so its value still
        // applies, and layoutCursor places the cursor on the first onLayout.
        if (containerRight == 0 && containerLeft == 0) {
            return;
        }
        if (slideDirection == 1) {
            // Distances use the cursor's position read before layoutCursor moves it. Example:
            // container 0..100, padding 4, cursor 4..44: the distance is 52, layoutCursor puts the
            // cursor at 56..96, and the animation starts 52 px left, so it appears at 4 and slides
            // to 56.
            int slideDistance = (containerRight - innerPadding) - cursorRight;
            slideAnimation = new TranslateAnimation(-slideDistance, 0, 0, 0);
        } else {
            // Mirror case: from 56..96 the distance is 52, the cursor is laid out at 4..44, and
            // the animation starts 52 px to the right. A cursor already at its target side gives
            // distance 0 in either branch.
            int slideDistance = cursorLeft - containerLeft - innerPadding;
            slideAnimation = new TranslateAnimation(slideDistance, 0, 0, 0);
        }
        slideAnimation.setDuration(duration);
        // Keeps the cursor drawn at the end position, which matches its layout bounds.
        slideAnimation.setFillAfter(true);
        slideAnimation.setInterpolator(new LinearInterpolator());
        //如果状态已经改变（不是回弹的情况），更新checked状态和背景
        if (isChecked() != checked) {
            isChecked = checked;
            if (checkedListener != null) {
                checkedListener.onCheckedChanged(checked);
                logger.error("onCheckedChanged",""+isChecked);
            }
            updateBackground();
        }
        // Laying out first makes the new bounds the end position, while the translation offset
        // supplies the start.
        layoutCursor();
        cursor.startAnimation(slideAnimation);
    }

    /**
     * 布局游标的位置
     */
    private void layoutCursor() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14330, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Vertical bounds keep the cached cursorTop and cursorBottom; only the horizontal edges
        // follow the state.
        if (isChecked) {
            cursorLeft = containerRight - cursorWidth - innerPadding;
            cursorRight = cursorLeft + cursorWidth;
        } else {
            cursorLeft = containerLeft + innerPadding;
            cursorRight = containerLeft + innerPadding + cursorWidth;
        }
        cursor.layout(cursorLeft, cursorTop, cursorRight,
                cursorBottom);
    }

    /**
     * 更新背景
     */
    private void updateBackground() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14331, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (isChecked) {
            container.setBackgroundDrawable(getContext().getResources()
                    .getDrawable(R.drawable.switch_btn_open_bg));
        } else {
            container.setBackgroundDrawable(getContext().getResources()
                    .getDrawable(R.drawable.common_switch_button_bg_off));
        }
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        if(PatchProxy.proxy(new Object[]{new Byte(isChecked?(byte)1:(byte)0)}, this, changeQuickRedirect, false, 14332, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Writing the field before setCheckedAnimated makes animateToState see no change.
        // Programmatic changes therefore never reach the listener, while the cursor still slides
        // to the matching side.
        this.isChecked = isChecked;
        updateBackground();
        setCheckedAnimated(isChecked, 100,false);
        logger.error("setChecked","ischecked: "+isChecked);
    }


    public void setOnCheckedChangeListener(CheckedChangeListener listener) {
        this.checkedListener = listener;
    }
}
