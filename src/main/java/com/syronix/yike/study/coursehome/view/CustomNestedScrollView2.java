/*
 * Sticky-header host that moves the header only through TopOffsetProvider. It works in two modes.
 * In STICKY_CURRENT the header follows scrollY up to initialScrollY and uses the provider's own
 * offset past that. In STICKY_ITEM0 it stays at 0. While tickSticky is set, following is paused,
 * and a main-thread handler clears the flag 100 ms after the last scroll event. On attach, the
 * view finds the header and the list in its first child and posts a first placement.
 */
package com.syronix.yike.study.coursehome.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;

import com.baidu.homework.common.ui.util.DensityUtil;
import com.baidu.homework.livecommon.util.StatusBarUtil;
import com.syronix.airclass.sale.R;
import com.syronix.yike.study.coursehome.CourseHomeFragment;
import com.syronix.yike.study.coursehome.view.coor.TopOffsetProvider;
import com.syronix.yike.study.write.view.ScrollLogs;

public class CustomNestedScrollView2 extends NestedScrollView implements StickyScrollHost {

    private View stickyHeader = null;   // 需要 吸顶的View
    private boolean tickSticky = false;    // 是否粘顶

    private View recyclerView;

    /**
     * The handler is tied to the main looper, so the delayed tickSticky reset runs on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private int initialScrollY = 0;    // 初始滚动距离

    private StickyState stickyState = StickyState.STICKY_CURRENT;    // 粘顶状态

    private int stickyTopOffset = 0; // 缓存粘顶偏移量，一次生命周期不变
    private int topGap = 0; // 缓存间隙，一次生命周期不变

    public CustomNestedScrollView2(Context context) {
        this(context, null);
    }

    public CustomNestedScrollView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomNestedScrollView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setMotionEventSplittingEnabled(false);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getChildAt(0) != null) {
            ViewGroup headerViewGroup = (ViewGroup) getChildAt(0);
            if (headerViewGroup != null) {

                stickyHeader = headerViewGroup.findViewById(R.id.sticky_header);

                // 下面的View
                recyclerView = headerViewGroup.findViewById(R.id.recycler_view);

                stickyHeader.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right,
                                               int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        CourseHomeFragment.logger.log("onLayoutChange", "布局位置变化");
                    }
                });

                // Posting moves the first placement out of the attach call into a later pass of
                // the main queue.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        setHeaderTopAndBottom(Math.max(0, getScrollY()));
                    }
                });
            }
        }
    }

    @Override
    public void setHeaderSticky(boolean isSticky) {
        if (isSticky) {
            // 滚动了，但是还没到吸顶
            if (getScreenY(stickyHeader) == 0 || !isHeaderNearTop()) {
                stickyState = StickyState.STICKY_CURRENT;
            }
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {

        // Scroll changes that arrive while detached skip the header logic and the call to super.
        if (!isAttachedToWindow()) {
            return;
        }

        final int scrollY = t;

        if (stickyState == StickyState.STICKY_CURRENT) {
            if (!tickSticky) {
                // An initialScrollY of 0 means none is set. Example: with initialScrollY 300,
                // scrollY 250 puts the header top at 250, while scrollY 350 uses the provider's
                // offset.
                if (initialScrollY == 0 || scrollY <= initialScrollY) {
                    setHeaderTopAndBottom(Math.max(0, scrollY));
                } else if (stickyHeader instanceof TopOffsetProvider) {
                    setHeaderTopAndBottom(Math.max(0, ((TopOffsetProvider) stickyHeader).getTopOffset()));
                }
            }
        } else {
            setHeaderTopAndBottom(0);
        }

        // With an initial value set and the scroll growing, a header near the top is pinned.
        // STICKY_ITEM0 persists until setHeaderSticky(true) finds the header back at y 0 or away
        // from the top.
        if (initialScrollY != 0 && scrollY > oldt) {
            // 向上滑动
            if (isHeaderNearTop()) {
                stickyState = StickyState.STICKY_ITEM0;
                setHeaderTopAndBottom(0);
            }
        }

        if (tickSticky) {
            // Each scroll event while set replaces the pending reset, so tickSticky clears 100 ms
            // after scrolling.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tickSticky = false;
                }
            }, 100);
        }

        super.onScrollChanged(l, t, oldl, oldt);
    }

    private boolean isHeaderNearTop() {
        // Compares the header's bottom edge on screen: with offset 200 and gap 20 the limit is
        // 420, so a header at y 0 with height 400 is near the top.
        if (getScreenY(stickyHeader)+ stickyHeader.getMeasuredHeight() < (+ getStickyTopOffset()*2 + getTopGap())) {
            return true;
        }
        return false;
    }

    /**
     * 获取粘顶的偏移量：状态栏高度再加48dp
     */
    private int getStickyTopOffset() {
        if (stickyTopOffset == 0) {
            // A cached 0 triggers a new lookup, and the context must be an Activity for the cast
            // to work.
            stickyTopOffset = StatusBarUtil.getStatusBarHeight((Activity) getContext()) + DensityUtil.dp2px(48.0F);
        }
        return stickyTopOffset;
    }

    private int getTopGap() {
        if (topGap == 0) {
            topGap = (int) DensityUtil.getDimension(R.dimen.live_course_home_head_top_gap1);
        }
        return topGap;
    }

    private int getScreenY(View view) {
        if (view == null) {
            return 0;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1];
    }

    void setHeaderTopAndBottom(int top) {
        // If the header does not implement TopOffsetProvider, every move request has no effect.
        if (stickyHeader instanceof TopOffsetProvider) {
            ((TopOffsetProvider)stickyHeader).setTopAndBottom(top);
        }
    }


    @Override
    public void updateInitialScrollY(int scrollY) {
        if (scrollY == -1) {
            return;
        }
        this.initialScrollY = scrollY;
        ScrollLogs.ScrollLogger.logger.log("updateInitialScrollY", "initialScrollY：" + initialScrollY);
    }

    @Override
    public boolean isHeaderAboveScreen() {
        int headerYOnScreen = getScreenY(stickyHeader);
        // A negative screen y means the header's top edge is above the screen.
        if (headerYOnScreen < 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setTickSticky(boolean tickSticky) {
        // Clearing pending messages stops an earlier delayed reset from overwriting the value set
        // here.
        handler.removeCallbacksAndMessages(null);
        this.tickSticky = tickSticky;
    }

    @Override
    public void setInitialScrollY(int initialScrollY) {
        this.initialScrollY = initialScrollY;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops any pending tickSticky reset so it cannot run after detach.
        handler.removeCallbacksAndMessages(null);
    }
}
