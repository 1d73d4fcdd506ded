/*
 * Extends ViewPager with timed auto-advance and tap detection for banners. A Handler posts a
 * delayed message that moves to the next page and re-posts itself, so pages keep turning until
 * that message is removed; startAutoScroll, stopAutoScroll, touch handling and detaching from the
 * window all add or remove it. onTouchEvent pauses the timer on press, resumes it on release only
 * while auto-scroll is enabled, and reports a page click when the finger stayed within touch slop
 * and lifted within 200 ms.
 */
package com.baidu.homework.activity.live.main.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.view.MotionEventCompat;
import androidx.viewpager.widget.ViewPager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Banner轮播图的ViewPager
 */
public class BannerViewPager extends ViewPager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only by startAutoScroll when the adapter has more than one page; while false, releasing
     * a touch does not restart the timer.
     */
    private boolean autoScrollEnabled = false;
    /**
     * Number of real banner items, used to turn the pager position into an item index; defaults to
     * 1 and must not be set to 0, since the click handler takes the position modulo this value.
     */
    private int dataCount = 1;
    private AutoScrollHandler autoScrollHandler;
    boolean autoScrolling;
    int scrollInterval;

    /**
     * Press coordinates; they are zeroed once a move exceeds touch slop, which marks the gesture
     * as a drag so ACTION_UP reports no click.
     */
    private float downX;
    private float downY;
    private float upX;
    private float upY;
    private long downTime;

    private int touchSlop;

    public interface OnPageClickListener {
        void onPageClick(BannerViewPager viewPager, int currentPosition);
    }

    private OnPageClickListener pageClickListener;

    public void setOnPageClickListener(OnPageClickListener pageClickListener) {
        this.pageClickListener = pageClickListener;
    }

    public void setDataCount(int dataCount) {
        this.dataCount = dataCount;
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1593, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        autoScrollHandler = new AutoScrollHandler();
        // The Handler is created without a Looper argument, so it binds to the Looper of the
        // thread that constructs this view.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public BannerViewPager(Context context) {
        super(context);
        init();
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 1594, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        final int action = MotionEventCompat.getActionMasked(ev);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                // A press pauses the auto-scroll timer; ACTION_UP or ACTION_CANCEL restarts it
                // only while auto-scroll is enabled.
                autoScrollHandler.removeMessages(0);
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                upX = ev.getX();
                upY = ev.getY();
                if ((int) Math.abs(upX - downX) > touchSlop
                        || (int) Math.abs(upY - downY) > touchSlop) {
                    downX = 0;
                    downY = 0;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (autoScrollEnabled) {
                    resumeAutoScroll();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (autoScrollEnabled) {
                    resumeAutoScroll();
                }
                upX = ev.getX();
                upY = ev.getY();
                // A click needs the press coordinates still set, movement under touchSlop on both
                // axes and under 200 ms since the press; the position is reduced modulo dataCount,
                // so item 7 with dataCount 3 reports 1.
                if ((int) downX != 0
                        && (int) downY != 0
                        && (int) Math.abs(upX - downX) < touchSlop
                        && (int) Math.abs(upY - downY) < touchSlop) {
                    downX = 0;
                    downY = 0;
                    upX = 0;
                    upY = 0;
                    if (pageClickListener != null && System.currentTimeMillis() - downTime < 200) {
                        pageClickListener.onPageClick(this, getCurrentItem() % dataCount);
                    }
                }
                break;
        }
        // The event always reaches ViewPager as well, so swipes page normally and a click does not
        // consume the touch.
        return super.onTouchEvent(ev);
    }

    public void startAutoScroll(int interval) {
        if (PatchProxy.proxy(new Object[]{interval}, this, changeQuickRedirect, false, 1595, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // getAdapter() must already be set or this throws NullPointerException; with one page or
        // none, the timer is cancelled instead of started.
        if (getAdapter().getCount() > 1) {
            scrollInterval = interval;
            autoScrollEnabled = true;
            // Removing pending messages first keeps at most one tick queued, so repeated calls do
            // not speed up scrolling.
            autoScrollHandler.removeMessages(0);
            autoScrollHandler.sendEmptyMessageDelayed(0, interval);
        } else {
            autoScrollEnabled = false;
            autoScrollHandler.removeMessages(0);
        }
    }

    public void scrollToNext() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1596, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        setCurrentItem(getCurrentItem() + 1);
    }

    public class AutoScrollHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;

        AutoScrollHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false,
                    1600, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            switch (msg.what) {
                case 0:
                    autoScrolling = true;
                    setCurrentItem(getCurrentItem() + 1, true);
                    // Re-posting itself makes the tick repeat every scrollInterval ms until
                    // removeMessages(0) is called.
                    sendEmptyMessageDelayed(0, scrollInterval);
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1597, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        // Cancelling the pending tick keeps the loop from running while the view is off the
        // window.
        autoScrollHandler.removeMessages(0);
    }

    public void resumeAutoScroll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1598, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // scrollInterval stays 0 until startAutoScroll succeeds, so a resume before that uses 5000
        // ms.
        startAutoScroll(scrollInterval == 0 ? 5000 : scrollInterval);
    }

    public void stopAutoScroll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1599, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        autoScrollEnabled = false;
        autoScrollHandler.removeMessages(0);
    }
}
