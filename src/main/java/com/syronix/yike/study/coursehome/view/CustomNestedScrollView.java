/*
 * Keeps a header view inside the scrolled content at a fixed screen position by moving its top and
 * bottom with setTop/setBottom to Math.max(0, scrollY - headerOffsetY). After inflation it finds
 * the header and the list in the first child, and each global layout of the list applies the
 * offset again. On each scroll change, headerSticky and stickyState decide whether the header
 * follows. Following stops once scrollY passes the corrected initial value, and a growing scroll
 * with the header nearly off screen pins it at 0 and switches to STICKY_ITEM0. Callers use
 * StickyScrollHost to turn following on and to report scroll values that feed diffY.
 */
package com.syronix.yike.study.coursehome.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.core.widget.NestedScrollView;

import com.baidu.homework.common.ui.util.DensityUtil;
import com.baidu.homework.livecommon.util.StatusBarUtil;
import com.syronix.airclass.sale.R;
import com.syronix.yike.study.coursehome.CourseHomeFragment;
import com.syronix.yike.study.tab.widget.StickyHeaderHelper;

public class CustomNestedScrollView extends NestedScrollView implements StickyScrollHost {

    private View stickyHeader = null;   // 需要 吸顶的View
    private boolean headerSticky = true;    // 是否粘顶

    /**
     * headerOffsetY is the base for following: with scrollY 300 and header top 500,
     * setHeaderSticky stores -200, so at scrollY 310 the header top becomes 510 and its screen
     * position does not change.
     */
    private int headerOffsetY;    // header的偏移量和dy之间的差值， 计算出这个滚动过程中的偏移量 Math.max(0,getScrollY() - headerOffsetY)
    private int spareOffset = 0;

    private View recyclerView;

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = () -> updateStickyHeader();

    private int initialScrollY = 0;    // 初始滚动距离
    private int diffY = 0;  // 传上来的值和记录值之间的差值

    private StickyHeaderHelper stickyHeaderHelper;  // 吸顶辅助工具类

    private StickyState stickyState = StickyState.STICKY_CURRENT;    // 粘顶状态

    private int cachedStickyOffset = 0; // 缓存粘顶偏移量，一次生命周期不变
    private int cachedTopGap = 0; // 缓存间隙，一次生命周期不变

    public CustomNestedScrollView(Context context) {
        this(context, null);
    }

    public CustomNestedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomNestedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Turning off splitting means a multi-touch gesture is sent to one child only.
        setMotionEventSplittingEnabled(false);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        if (getChildAt(0) != null) {
            ViewGroup headerViewGroup = (ViewGroup) getChildAt(0);
            if (headerViewGroup != null) {

                // A missing sticky_header or recycler_view in the first child causes a
                // NullPointerException below, so the layout must contain both ids.
                stickyHeader = headerViewGroup.findViewById(R.id.sticky_header);
                stickyHeaderHelper = new StickyHeaderHelper(stickyHeader);

                // 下面的View
                recyclerView = headerViewGroup.findViewById(R.id.recycler_view);

                stickyHeader.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right,
                            int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        CourseHomeFragment.logger.log("onLayoutChange", "布局位置变化");
                    }
                });
                // A layout pass puts the header back at its laid-out position, so this listener
                // applies the scroll offset again after each global layout.
                recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (recyclerView != null) {
            // Removing the listener before adding it again keeps repeated attaches from
            // registering it twice.
            recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onDetachedFromWindow();
    }

    private void updateStickyHeader() {
        if (stickyHeaderHelper == null) {
            return;
        }
        int scrollY = getScrollY();
        // Uses the same formula as onScrollChanged, so a relayout leaves the header where
        // scrolling put it.
        setHeaderTopAndBottom(stickyHeader, Math.max(0, scrollY - headerOffsetY));
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        CourseHomeFragment.logger.log("onlayout", "布局变化");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void setHeaderSticky(boolean isSticky) {
        headerSticky = isSticky;
        if (headerSticky) {
            // Fixes the header's current screen position as the base: header top minus scroll,
            // with the sign reversed.
            int offset = getScrollY() - stickyHeader.getTop();
            headerOffsetY = offset;
            // A header that is already nearly off screen starts in STICKY_ITEM0, which keeps the
            // following branches in onScrollChanged from moving it.
            if (isHeaderNearlyHidden()) {
                stickyState = StickyState.STICKY_ITEM0;
            } else {
                stickyState = StickyState.STICKY_CURRENT;
            }
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        final int scrollY = t;
        if (headerSticky) {
            // 只有这个生命周期中处于吸顶
            // 记录下此时scrollY距0的距离
            if (scrollY > 0 && initialScrollY == 0) {
                initialScrollY = scrollY;
            }
            final int headerScrollOffsetY = Math.max(0, scrollY - headerOffsetY);
            setHeaderTopAndBottom(stickyHeader, headerScrollOffsetY);
            super.onScrollChanged(l, t, oldl, oldt);
            // 取消吸顶
            if (scrollY > getCorrectInitialScrollY2()) {
                headerSticky = false;
            }
        } else {
            // 非粘顶情况
            if (scrollY < oldt) {
                if (stickyState == StickyState.STICKY_CURRENT && scrollY < getCorrectInitialScrollY2()) {
                    final int headerScrollOffsetY = Math.max(0, scrollY - headerOffsetY);
                    setHeaderTopAndBottom(stickyHeader, headerScrollOffsetY);
                    super.onScrollChanged(l, t, oldl, oldt);
                } else {
                    super.onScrollChanged(l, t, oldl, oldt);
                    // super runs first. The current laid-out position then becomes the new base,
                    // so later following does not jump.
                    headerOffsetY = Math.max(0, getScrollY() - stickyHeader.getTop());
                }
            } else {
                // 向上滑动， 需要差值来修正
                CourseHomeFragment.logger.log("scrollTopAndBottom", "444 scrollY：" + scrollY + " getCorrectInitialScrollY():" + getCorrectInitialScrollY2() + " diffY:" + diffY+" headerOffsetY:"+headerOffsetY);
                if (stickyState == StickyState.STICKY_CURRENT && scrollY < getCorrectInitialScrollY2()) {
                    // 当前状态在heade没有消失的情况，向上滑动到粘顶的距离
                    // 只处理在header未滑动出屏幕的情况
                    final int headerScrollOffsetY = Math.max(0, scrollY - headerOffsetY);
                    setHeaderTopAndBottom(stickyHeader, headerScrollOffsetY);
                    super.onScrollChanged(l, t, oldl, oldt);
                } else {
                    super.onScrollChanged(l, t, oldl, oldt);
                    // Same re-anchoring as the reverse-scroll branch, but without clamping at 0.
                    headerOffsetY = getScrollY() - stickyHeader.getTop();

                    // 一开始可能因为stickyHeader还没初始化，高为0，所以第一次的时候可能位置不对。这里加判断
                    if (stickyHeader.getMeasuredHeight() != 0 && isHeaderNearlyHidden()) {
                        setHeaderTopAndBottom(stickyHeader, 0);
                        stickyState = StickyState.STICKY_ITEM0;
                        headerSticky = false;
                    }
                }
            }
        }
    }

    private boolean isHeaderNearlyHidden() {
        // Example: header height 400, sticky offset 200, gap 20 give a limit of -400 + 400 + 20 =
        // 20, so a header at screen y 10 counts as nearly hidden.
        if (getScreenY(stickyHeader) < (-stickyHeader.getMeasuredHeight() + getStickyTopOffset()*2 + getHeadTopGap())) {
            return true;
        }
        return false;
    }


    /**
     * 校准之后的initial值
     */
    private int getCorrectInitialScrollY2() {
        // Example: initialScrollY 120 and a reported value of 150 give diffY 30, so this returns
        // 150.
        return initialScrollY + diffY;
    }

    /**
     * 获取粘顶的偏移量：状态栏高度再加48dp
     */
    private int getStickyTopOffset() {
        // A cached value of 0 means not yet computed. The context must be an Activity, or the cast
        // throws.
        if (cachedStickyOffset == 0) {
            cachedStickyOffset = StatusBarUtil.getStatusBarHeight((Activity) getContext()) + DensityUtil.dp2px(48.0F);
        }
        return cachedStickyOffset;
    }

    private int getHeadTopGap() {
        if (cachedTopGap == 0) {
            // Same lazy caching as the sticky offset; a dimension of 0 is looked up again on each
            // call.
            cachedTopGap = (int) DensityUtil.getDimension(R.dimen.live_course_home_head_top_gap1);
        }
        return cachedTopGap;
    }

    private int getScreenY(View view) {
        if (view == null) {
            return 0;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1];
    }

    void setHeaderTopAndBottom(View view, int top) {
        // Negative tops are logged and dropped, which leaves the header where it was.
        if (top < 0) {
            CourseHomeFragment.logger.log("setTopAndBottom", "offset为负：" + top);
            return;
        }
        view.setTop(top);
        // The bottom is derived from the measured height, so the header keeps its size while it
        // moves.
        view.setBottom(top+view.getMeasuredHeight());
    }

    @Override
    public void updateInitialScrollY(int scrollY) {
        // -1 means no value and leaves diffY unchanged.
        if (scrollY == -1) {
            return;
        }
        diffY = scrollY - initialScrollY;
    }
}
