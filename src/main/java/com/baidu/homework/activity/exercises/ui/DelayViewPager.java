/*
 * A pager that snaps back to the selected page when a drag ends less than 100 pixels from where it
 * began, and that scrolls to a page with its own Scroller. The down X is captured in both
 * onInterceptTouchEvent and onTouchEvent, then compared at the up event in onTouchEvent.
 * scrollToPage starts the Scroller, and computeScroll moves the view each frame until the Scroller
 * finishes. Most methods first offer the call to Robust's PatchProxy.
 */
package com.baidu.homework.activity.exercises.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Scroller;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class DelayViewPager extends CustomViewPager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Page last targeted by scrollToPage; starts at 0.
     */
    private int currentPage;
    private Scroller scroller;
    /**
     * X of the last down event. Both touch handlers record it, so it is set whichever of them sees
     * the down.
     */
    private float touchDownX;

    private void initScroller(Context context) {
        if (!PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 757, new Class[]{Context.class}, Void.TYPE).isSupported) {
            this.scroller = new Scroller(context);
            this.currentPage = 0;
        }
    }

    public DelayViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Both constructors create the Scroller, which must exist before any computeScroll or
        // scrollToPage call dereferences it.
        initScroller(context);
    }

    public DelayViewPager(Context context) {
        super(context);
        initScroller(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        Object[] args = {motionEvent};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        Class booleanType = Boolean.TYPE;
        Class[] paramTypes = new Class[1];
        paramTypes[0] = MotionEvent.class;
        PatchProxyResult proxy = PatchProxy.proxy(args, this, redirect, false, 758, paramTypes, booleanType);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        int action = motionEvent.getAction();
        float x = motionEvent.getX();
        // Action codes are compared raw: 0 is ACTION_DOWN and 1 is ACTION_UP. Any other action
        // goes straight to the superclass.
        if (action != 0) {
            if (action == 1) {
                Log.d("dzt_pager", "Item = " + getSelectedPage() + " count = " + getChildCount());
                // A short horizontal move snaps back to the selected page instead of paging
                if (Math.abs(x - this.touchDownX) < 100.0f) {
                    // Example: down at x=300 and up at x=360 gives a distance of 60, which is
                    // under 100. The view scrolls back to the selected page and the up event is
                    // consumed without reaching the superclass.
                    scrollToPage(getSelectedPage());
                    return true;
                }
            }
        } else {
            this.touchDownX = x;
        }
        return super.onTouchEvent(motionEvent);
    }

    @Override
    public void computeScroll() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 759, new Class[0], Void.TYPE).isSupported) {
            super.computeScroll();
            // computeScrollOffset stays true while an animation started by scrollToPage runs.
            // invalidate schedules the next frame, which calls computeScroll again until the
            // Scroller finishes.
            if (this.scroller.computeScrollOffset()) {
                scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
                invalidate();
            }
        }
    }

    public void scrollToPage(int page) {
        // Skipped when scrollX already equals page times width, so no zero-length animation
        // starts.
        if (!PatchProxy.proxy(new Object[]{Integer.valueOf(page)}, this, changeQuickRedirect, false, 761, new Class[]{Integer.TYPE}, Void.TYPE).isSupported && getScrollX() != getWidth() * page) {
            int width = (page * getWidth()) - getScrollX();
            // Duration is 2 ms per pixel. With width 1080, page 2 and scrollX 1000, dx = 2160 -
            // 1000 = 1160, and the scroll takes 2320 ms. A negative dx scrolls left and gets the
            // same duration rule through Math.abs.
            this.scroller.startScroll(getScrollX(), 0, width, 0, Math.abs(width) * 2);
            this.currentPage = page;
            invalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        Object[] args = {motionEvent};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        Class booleanType = Boolean.TYPE;
        Class[] paramTypes = new Class[1];
        paramTypes[0] = MotionEvent.class;
        PatchProxyResult proxy = PatchProxy.proxy(args, this, redirect, false, 762, paramTypes, booleanType);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        int action = motionEvent.getAction();
        float x = motionEvent.getX();
        if (action == 0) {
            this.touchDownX = x;
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        Object[] args = {motionEvent};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        Class booleanType = Boolean.TYPE;
        PatchProxyResult proxy = PatchProxy.proxy(args, this, redirect, false, 763, new Class[]{MotionEvent.class}, booleanType);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Exceptions thrown by the superclass dispatch are printed, and the event is reported as
        // unhandled instead of propagating.
        try {
            return super.dispatchTouchEvent(motionEvent);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
