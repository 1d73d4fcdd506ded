/*
 * Vertical scroll container that lets a top header slide out of view so a tab strip and pager
 * below it end up pinned at the top. While scrolling is allowed, the layout is measured taller
 * than its parent by headerHeight, and its own scrollY runs from 0 (header fully shown) to
 * headerHeight (header fully hidden). Touch handling decides on each qualifying move whether this
 * view or the pager child owns the gesture, based on scrollState, which scrollTo recomputes on
 * every call. On finger lift, a Scroller animates to one end, and computeScroll steps that
 * animation.
 */
package com.baidu.homework.livecommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.baidu.homework.livecommon.LiveAccount;
import com.baidu.homework.common.ui.util.DensityUtil;
import com.baidu.homework_livecommon.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class StickyNavLayoutCopy extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so one value is shared by every instance. It is written through setIsToTop and read
     * in onInterceptTouchEvent only when useIsToTop is set and LiveAccount.isVip() is true.
     */
    public static boolean isToTop = true; //当前内容是否滑至顶部

    private View topView;

    private View tabsView;

    private View pagerView;
    private int contentId;

    private int headerHeight; // 头的高度：topView的高度加上其top和heightOffset

    private float lastY; // 上一次触摸事件的Y坐标

    /**
     * False while a drag, or an idle header left part-way, is in progress. In that case
     * onInterceptTouchEvent takes UP and CANCEL, so the children get CANCEL instead of the end of
     * the gesture.
     */
    private boolean scrollSettled;

    private int scrollState = 1; // 滚动状态，0为收缩态(粗略认为headerView全部消失就是收缩态), 1为头部可吸顶态, 2为滚动中过渡态

    private int scrollDirection = -1; //滚动的方向，0为展开的方向（手指往下），1为收缩的方向（手指往上）

    private Scroller scroller;
    private int touchSlop;
    /**
     * Extra pixels added to headerHeight in onMeasure, so a new value takes effect at the next
     * measure pass.
     */
    private int heightOffset = 0;

    private boolean scrollOnLayout; // 是否在算好头的高度之后要吸顶/收缩

    private boolean canScroll = true; //是否允许吸顶

    /**
     * When true and the account is VIP, the static isToTop flag replaces scrollState as the test
     * for intercepting a downward drag from the collapsed position.
     */
    public boolean useIsToTop = false;
    ScrollListener scrollListener;

    /**
     * Switches header scrolling and the header's visibility together. With no header, topView is
     * GONE and the layout gets a 44 dp top padding. topView must already have been found by
     * onFinishInflate.
     */
    public void setHasHeader(boolean hasHeader) {
        // When PatchProxy reports the call as supported, the method returns without running its
        // own body; each guarded method in these files follows this pattern.
        if(PatchProxy.proxy(new Object[]{new Byte(hasHeader?(byte)1:(byte)0)}, this, changeQuickRedirect, false, 14310, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        canScroll = hasHeader;
        if (hasHeader) {
            topView.setVisibility(VISIBLE);
        } else {
            topView.setVisibility(GONE);
            int outlinePadding = DensityUtil.dp2px(44.0F);
            setPadding(0, outlinePadding, 0, 0);
        }
    }

    public void setCanScroll(boolean isScroll) {
        canScroll = isScroll;
    }

    /**
     * Disables user scrolling and asks the one-shot global layout listener from onFinishInflate to
     * collapse the header. It therefore only has an effect if called before the first layout.
     */
    public void setNoScorll() {
        canScroll = false;
        scrollOnLayout = true;
    }

    public void setNoScrollByCall() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14312, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        canScroll = false;
        scrollOnLayout = true;
        // Collapses at once instead of waiting for layout. scrollBy adds headerHeight to the
        // current scrollY and scrollTo clamps the result, so from 0 with headerHeight 300 the view
        // lands at 300 and scrollState becomes 0.
        scrollBy(0, headerHeight);
    }

    public void setOnScrollChanged(ScrollListener scrollChanged) {
        scrollListener = scrollChanged;
    }

    public void setContentId(int id) {
        contentId = id;
    }
    /**
     * Called from each constructor. The Scroller drives the release animation read in
     * computeScroll, and touchSlop is the minimum drag in pixels before onInterceptTouchEvent
     * considers taking a move.
     */
    private void init(Context context) {
        if(PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 14313, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public StickyNavLayoutCopy(Context context) {
        super(context);
        init(context);
    }

    public StickyNavLayoutCopy(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StickyNavLayoutCopy(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        if(PatchProxy.proxy(new Object[]{new Integer(left), new Integer(top), new Integer(oldLeft), new Integer(oldTop)}, this, changeQuickRedirect, false, 14314, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onScrollChanged(left, top, oldLeft, oldTop);
        // Reached only when scrollTo actually changed the position, whether from a drag, scrollBy
        // or the Scroller animation.
        if (scrollListener != null) {
            scrollListener.onScrolled(left, top, oldLeft, oldTop);
        }
    }

    @Override
    public void onFinishInflate() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14315, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onFinishInflate();
        // The three children are looked up by fixed ids. topView is used without a null check in
        // onMeasure and setHasHeader, and pagerView in onMeasure and the intercept path, so the
        // inflated layout must contain them; tabsView may be absent.
        topView = findViewById(R.id.id_stickynavlayout_topview);
        tabsView = findViewById(R.id.tabs);
        pagerView = findViewById(R.id.pager);
        getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14323, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // 首次布局完成后，按需直接收缩头部
                        if (scrollOnLayout) {
                            // headerHeight was computed by the measure pass before this layout, so
                            // this scrolls the full header away.
                            scrollBy(0, headerHeight);
                        }
                        // The listener removes itself after its first call, so the scrollOnLayout
                        // collapse happens at most once per inflation.
                        getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
    }

    @Override
    public void computeScroll() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14316, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.computeScroll();
        // While the Scroller runs, each frame jumps to its current position and postInvalidate
        // asks for another computeScroll. After this method, scrollSettled is false only when no
        // animation is running and the header is part-way (scrollState 2).
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
            scrollSettled = true;
        } else {
            scrollSettled = false;
        }
        if (scrollState == 0 || scrollState == 1) {
            scrollSettled = true;
        }
    }

    public static void setIsToTop(boolean isTotop) {
        isToTop = isTotop;
    }

    public void setUseIsToTop(boolean useIsToTop) {
        this.useIsToTop = useIsToTop;
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 14317, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Example: topView top 0 and measured height 400 with heightOffset 20 give 420. topView is
        // read before super.onMeasure measures it again, so the values come from the previous pass
        // (0 on the very first one).
        headerHeight = (topView.getMeasuredHeight() + topView.getTop()) + heightOffset;
        if (canScroll) {
            // The size bits of a MeasureSpec sit below the mode bits, so adding headerHeight
            // raises the requested height by the header while the sum fits. The layout becomes
            // taller than its parent by exactly the part that can scroll away.
            super.onMeasure(widthMeasureSpec, headerHeight + heightMeasureSpec);
            ViewGroup.LayoutParams mParams = pagerView.getLayoutParams();

            if (tabsView != null) {
                // Gives the pager the height left under the tabs once the header is gone, e.g.
                // measured 2000 with tabs 120 and header 420 gives 1460. The new height is read
                // when the pager is next measured.
                mParams.height = getMeasuredHeight() - tabsView.getMeasuredHeight() - headerHeight;
            } else {
                mParams.height = getMeasuredHeight() - headerHeight;
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 14318, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        if (canScroll) {
            int action = ev.getAction();
            float y = ev.getY();
            if (action == MotionEvent.ACTION_DOWN) {
                // Recorded before any child sees the DOWN, so the first MOVE has a baseline even
                // when a child consumes the DOWN. The DOWNs re-sent from onTouchEvent also pass
                // through here and reset it.
                lastY = y;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 14320, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        if (!canScroll) {
            return false;
        }
        float y = ev.getY();

        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture starts as settled, so its UP is only taken if a later drag or
                // scrollTo leaves the header part-way.
                scrollSettled = true;
                //必须返回false不拦截，不然子view接受不到ACTION_DOWN，进而也不会有ACTION_MOVE....
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE: {
                // This method never updates lastY on MOVE, so dy is measured from the last DOWN or
                // the last move this view handled itself. With touchSlop 24, a 30 px drag
                // qualifies.
                float dy = y - lastY;
                // 滑动距离超过最小值才考虑是否拦截
                if (Math.abs(dy) > touchSlop) {
                    if (dy > 0 && getScrollY() == headerHeight) { //往下滑动，并且自身已经滑动到底了
                        if(useIsToTop && LiveAccount.isVip()){
                            //vip用户用isToTop控制
                            if(isToTop) {
                                MotionEvent obtain = MotionEvent.obtain(ev);
                                obtain.setAction(MotionEvent.ACTION_CANCEL);
                                //先给pagerView发送cancel事件，清除子view中的touch状态，再拦截事件
                                pagerView.dispatchTouchEvent(obtain);
                                return true;
                            }
                        }else {
                            if (scrollState == 0) {
                                MotionEvent obtain = MotionEvent.obtain(ev);
                                obtain.setAction(MotionEvent.ACTION_CANCEL);
                                pagerView.dispatchTouchEvent(obtain);
                                return true;
                            }
                        }

                        // Reached when the VIP branch declines or scrollState is not 0. State 1
                        // leaves the move to the children, and state 2 takes it.
                        if (scrollState == 1) {
                            return false;
                        }
                        if (scrollState == 2) {
                            MotionEvent obtain = MotionEvent.obtain(ev);
                            obtain.setAction(MotionEvent.ACTION_CANCEL);
                            pagerView.dispatchTouchEvent(obtain);
                            return true;
                        }
                    }
                    // Upward drag: once collapsed (state 0), the children scroll their own
                    // content; in state 1 or 2, this view takes the move to hide the rest of the
                    // header.
                    if (dy < 0) { // 往上滑动
                        if (scrollState == 0) {
                            return false;
                        }

                        if (scrollState == 1) {
                            MotionEvent obtain = MotionEvent.obtain(ev);
                            obtain.setAction(MotionEvent.ACTION_CANCEL);
                            pagerView.dispatchTouchEvent(obtain);
                            return true;
                        }
                        if (scrollState == 2) {
                            MotionEvent obtain = MotionEvent.obtain(ev);
                            obtain.setAction(MotionEvent.ACTION_CANCEL);
                            pagerView.dispatchTouchEvent(obtain);
                            return true;
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // An UP or CANCEL arriving while the header is part-way is intercepted, so the
                // children receive CANCEL instead.
                if (!scrollSettled) {
                    return true;
                }
                break;
            default:
                break;
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 14321, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        if (!canScroll) {
            return super.onTouchEvent(ev);
        }

        int action = ev.getAction();
        float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                // Returning true keeps this view as the target for the rest of the gesture when no
                // child took the DOWN.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Unlike the intercept path, lastY is updated after every move here, so dy is the
                // step since the previous event. For example, lastY 200 and y 230 give dy 30,
                // scrollDirection 0 and scrollBy(0, -30), which reveals 30 px more header. A dy of
                // 0 keeps the previous direction.
                float dy = y - lastY;
                scrollSettled = false;
                if (dy > 0) {
                    scrollDirection = 0; // 往下滑动
                }
                if (dy < 0) {
                    scrollDirection = 1;
                }

                scrollBy(0, (int) -dy);
                // ev is changed in place to DOWN and sent back through dispatchTouchEvent, so a
                // child can start a fresh gesture at the boundary; the same altered event then
                // reaches super.onTouchEvent below.
                if (scrollState == 0 && scrollDirection == 1) {
                    ev.setAction(MotionEvent.ACTION_DOWN);
                    // 处于收缩态，开始往上滑动，重新分发ACTION_DOWN给子view
                    dispatchTouchEvent(ev);
                }
                if (scrollState == 1 && scrollDirection == 0) {
                    // 处于可吸顶态，开始往下滑动，重新分发ACTION_DOWN给子view
                    ev.setAction(MotionEvent.ACTION_DOWN);
                    dispatchTouchEvent(ev);
                }

                lastY = y;

                break;

            case MotionEvent.ACTION_UP:
                // 按最后的滑动方向回弹到展开态或收缩态
                if (scrollDirection == 0) {
                    scroller.startScroll(getScrollX(), getScrollY(), 0, -(getScrollY()),
                            300);
                }
                // This relies on scrollTo's clamp: from scrollY 120 with headerHeight 300, the
                // target 420 is cut to 300.
                if (scrollDirection == 1) {
                    scroller.startScroll(getScrollX(), getScrollY(), 0,
                            headerHeight, 300);
                }

                // invalidate starts the computeScroll loop. Resetting the direction to -1 means a
                // later release with no MOVE in between starts no animation.
                invalidate();
                scrollDirection = -1;

                break;
        }

        return super.onTouchEvent(ev);
    }

    @Override
    public void scrollTo(int x, int y) {
        if(PatchProxy.proxy(new Object[]{new Integer(x), new Integer(y)}, this, changeQuickRedirect, false, 14322, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (y <= 10) { //允许小范围的误差值，取0
            y = 0;
        }

        // Together with the step above, this clamps y to 0..headerHeight: with headerHeight 300, 8
        // and -40 become 0, and 350 becomes 300.
        if (y >= headerHeight) {
            y = headerHeight;
        }


        // The state below is recomputed even when the position did not move.
        if (y != this.getScrollY()) {
            super.scrollTo(x, y);
        }

        // State follows only the final scrollY: headerHeight gives 0, 0 gives 1, and anything
        // between gives 2 and clears scrollSettled. If headerHeight is 0, both end tests match and
        // the state ends as 1.
        if (getScrollY() == headerHeight) {
            scrollState = 0;
        }

        if (getScrollY() == 0) {
            scrollState = 1;
        }

        if (getScrollY() > 0 && getScrollY() < headerHeight) {
            scrollSettled = false;
            scrollState = 2;
        }
    }

    public interface ScrollListener {
        /**
         * Called from onScrollChanged after super, with the new and previous scroll offsets.
         */
        void onScrolled(int left, int top, int oldLeft, int oldTop);
    }

    public void setHeightOffset(int heightOffset) {
        this.heightOffset = heightOffset;
    }
}
