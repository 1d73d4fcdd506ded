/*
 * Keeps a banner view, looked up from the parent layout, positioned against the scroll of this
 * NestedScrollView. onScrollChanged drives everything: in STICKY_CURRENT mode the banner offset
 * stays 0 until the scroll passes initialScrollY and then moves up by the excess, while in
 * STICKY_ITEM0 it follows the whole scroll as -t. Scrolling down with the banner bottom above the
 * threshold (status bar plus 48dp) switches to STICKY_ITEM0, and setHeaderSticky(true) or reset()
 * can return it to STICKY_CURRENT. The tickSticky flag pauses offset updates in STICKY_CURRENT and
 * clears itself 100 ms after scrolling stops.
 */
package com.syronix.yike.study.write.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.common.ui.util.DensityUtil;
import com.baidu.homework.livecommon.util.StatusBarUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.sale.R;
import com.syronix.yike.study.write.binder.impl.coor.view.StickyBannerView;

/**
 * 功能: 用于固定Banner的NestedScrollView
 */
public class CustomNestedScrollView1 extends NestedScrollView implements StickyScrollContract {
    /**
     * Read by PatchProxy at the start of each method that calls it; when the proxy reports the
     * call as supported, its result is used and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // 存储 bannerView 和 recyclerView 的引用（避免重复 findViewById）
    private View bannerView = null;
    private RecyclerView recyclerView;

    // 状态变量
    private boolean tickSticky = false; // 是否处于临时固定状态
    /**
     * The only work ever queued here is the delayed clear of tickSticky, and
     * removeCallbacksAndMessages(null) cancels it in three places.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * -1 means no start position is recorded; setInitialScrollY only fills it while it is -1, and
     * reset() sets it back to -1.
     */
    private int initialScrollY = -1;// 初始的位置
    // 当前固定状态
    private StickyMode scrollState = StickyMode.STICKY_CURRENT;
    private int cachedStickyHeight = 0; // 缓存固定高度（状态栏高度+48dp）

    public CustomNestedScrollView1(Context context) {
        this(context, null);
    }

    public CustomNestedScrollView1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomNestedScrollView1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 初始化ScrollView
        setOverScrollMode(OVER_SCROLL_NEVER);
        setMotionEventSplittingEnabled(false); // 禁用多指触摸分发
    }


    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28321, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onAttachedToWindow();
        // With no child inflated yet, nothing is looked up and bannerView stays null.
        ViewGroup childAt = (ViewGroup) getChildAt(0); // 取出 NestedScrollView 的第一个子控件：包含 recyclerView 的根布局
        if (childAt != null) {
            // The banner is looked up from the parent view, so this view must already have a
            // parent when it is attached.
            bannerView = ((ViewGroup)getParent()).findViewById(R.id.relBannerParent);
            recyclerView = childAt.findViewById(R.id.recycler_view);
            // RecyclerView 初始布局完成后，进行初始 Banner 定位
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28333, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    offsetBanner(0);
                }
            });
        }
    }

    // 设置粘性状态
    @Override
    public void setTickSticky(boolean tickSticky) {
        // A pending delayed clear is cancelled first, so a timer from an earlier scroll cannot
        // overwrite the value set here.
        handler.removeCallbacksAndMessages(null);
        this.tickSticky = tickSticky;
    }

    // 头部粘性
    @Override
    public void setHeaderSticky(boolean sticky) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(sticky ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 28322, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Only true re-evaluates the mode: it goes back to STICKY_CURRENT when the banner top is
        // at screen Y 0 or its bottom is not above the threshold, while false leaves the mode
        // unchanged.
        if (sticky) {
            // Banner 位于屏幕顶部，或者未达到粘性阈值时，恢复为粘住当前 Banner
            if (getScreenY(bannerView) == 0 || !isHeaderStuck()) {
                scrollState = StickyMode.STICKY_CURRENT;
            }
            ScrollLogs.ScrollLogger.logDebug("setheaderOffsetY", " scrollState=" + scrollState);
        }
    }

    // 重置所有状态
    @Override
    public void reset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28323, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Every sticky field returns to its starting value before the scroll back to the top, so
        // the scroll events of that animation run in STICKY_CURRENT with no start position.
        initialScrollY = -1;
        tickSticky = false;
        scrollState = StickyMode.STICKY_CURRENT;
        this.smoothScrollTo(0, 0);
    }

    // 设置初始的 Y 偏移
    @Override
    public void setInitialScrollY(int y) {
        // Only the first value after construction or reset() is kept, whereas updateInitialScrollY
        // overwrites the stored value.
        if (initialScrollY == -1) {
            initialScrollY = y;
        }
    }

    // 滚动状态监听：核心逻辑入口
    @Override
    public void onScrollChanged(int l, int t, int oldL, int oldT) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(l), Integer.valueOf(t), Integer.valueOf(oldL), Integer.valueOf(oldT)}, this, changeQuickRedirect, false, 28324, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Before attach the banner has not been looked up and screen positions are not meaningful,
        // so the whole callback, including the superclass call, is skipped.
        if (!isAttachedToWindow()) {
            return;
        }
        // 1.处理Banner的Y偏移：保持Banner粘性
        if (scrollState == StickyMode.STICKY_CURRENT) {
            // While tickSticky is set, the banner keeps whatever offset it last received.
            if (!tickSticky) {
                // Example: with initialScrollY 300 and t 450 the banner is offset by -150, and at
                // t 250, or with no start position, the offset stays 0.
                if (initialScrollY != -1 && t > initialScrollY) {
                    offsetBanner(initialScrollY - t);
                } else {
                    offsetBanner(0);
                }
            }
        } else {
            // In list mode the banner moves with the content, so at t 450 its offset is -450.
            offsetBanner(-t);
        }
        // 2. 切换为“列表粘性”状态（向下滚动且 Banner 底部已越过粘性阈值）
        if (initialScrollY != 0 && t > oldT && isHeaderStuck()) {
            scrollState = StickyMode.STICKY_ITEM0;
        }
        super.onScrollChanged(l, t, oldL, oldT);
        // 3. 粘性结束状态重置
        if (tickSticky) {
            // Each scroll event replaces the pending reset, so the flag clears about 100 ms after
            // the last scroll.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28334, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    tickSticky = false;
                }
            }, 100);
        }
    }

    @Override // com.syronix.yike.study.write.view.StickyScrollContract
    public boolean isHeaderStuck() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28325, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Example: a banner top at 100 px with height 200 px gives a bottom of 300; with a 72 px
        // status bar and 48dp as 144 px the threshold is 216, so the header is not stuck.
        int bannerBottomY = getBannerBottom();
        int stickyThreshold = getStickyThreshold();
        return bannerBottomY < stickyThreshold;
    }

    //------------------ 辅助方法：简化逻辑 ------------------
    // 获取Banner底部Y坐标（相对于屏幕）
    @Override // com.syronix.yike.study.write.view.StickyScrollContract
    public int getBannerBottom() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28326, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // The on-screen position is read on each call, so the result reflects the latest offset
        // and layout; bannerView must have been found on attach.
        return getScreenY(bannerView) + bannerView.getMeasuredHeight();
    }

    @Override // com.syronix.yike.study.write.view.StickyScrollContract
    public boolean isBannerOffscreen() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28327, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return getScreenY(bannerView) < 0;
    }

    // 获取粘性高度（状态栏高度+48dp）
    private int getStickyThreshold() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28328, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        if (cachedStickyHeight == 0) {
            // The context must be an Activity for this cast; the sum is stored once, so a later
            // change in status bar height is not picked up.
            cachedStickyHeight = StatusBarUtil.getStatusBarHeight((Activity) getContext()) + DensityUtil.dp2px(48f);
        }
        return cachedStickyHeight;
    }

    // 获取 View 在屏幕中的 Y 坐标（像素值）
    private int getScreenY(View view) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 28329, new Class[]{View.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // A missing view reads as screen Y 0.
        if (view == null) return 0;
        final int[] viewLocation = new int[2];
        view.getLocationOnScreen(viewLocation);
        return viewLocation[1];
    }

    // 设置 bannerView 的偏移
    void offsetBanner(int offset) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(offset)}, this, changeQuickRedirect, false, 28330, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Any banner that is not a StickyBannerView, including null, is left untouched, so offsets
        // take effect only for that type.
        if (bannerView instanceof StickyBannerView) {
            ((StickyBannerView) bannerView).setTopAndBottom(offset);
        }
    }

    @Override
    public void updateInitialScrollY(int initialScrollY) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(initialScrollY)}, this, changeQuickRedirect, false, 28331, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // -1 is the unset marker, so passing it cannot clear the stored start position; any other
        // value, even a lower one, replaces it.
        if (initialScrollY == -1) {
            return;
        }
        this.initialScrollY = initialScrollY;
        ScrollLogs.ScrollLogger.logInfo("updateInitialScrollY", "initialScrollY\uff1a" + this.initialScrollY);
    }


    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28332, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        // A pending clear of tickSticky is cancelled, so nothing runs against this view after it
        // leaves the window.
        handler.removeCallbacksAndMessages(null);
    }
}
