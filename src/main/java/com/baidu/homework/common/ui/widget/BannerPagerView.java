/*
 * A banner layout that wraps an auto-scrolling pager, a page indicator and an optional close icon,
 * all found by id once inflation finishes. setPagerAdapter installs the adapter and observes it,
 * so every data change reruns refreshIndicator. For zero or one page, refreshIndicator stops
 * scrolling and hides the indicator; otherwise it starts scrolling and binds the indicator to the
 * pager. showIndicator remembers the caller's choice, so a refresh reshows the indicator only if
 * it was wanted.
 */
package com.baidu.homework.common.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.homework.activity.live.main.view.index.AutoScrollViewPager;
import com.baidu.homework.common.ui.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.R;

public class BannerPagerView extends RelativeLayout {
    private AutoScrollViewPager viewPager;
    private IndicatorView indicator;
    /**
     * The caller's visibility choice; refreshIndicator can still hide the indicator when there are
     * too few pages.
     */
    private boolean showIndicator = true;
    private View closeIcon;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Adds nothing to PagerAdapter, and setPagerAdapter accepts any PagerAdapter.
     */
    public abstract static class BannerAdapter<T> extends PagerAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * Only the XML constructor exists, and the child views are looked up in onFinishInflate, so
     * the inflated layout must supply them.
     */
    public BannerPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8546, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onFinishInflate();
        this.indicator = (IndicatorView) findViewById(R.id.banner_indicator);
        this.viewPager = (AutoScrollViewPager) findViewById(R.id.banner_view_pager);
        // The close icon is optional and starts hidden; the indicator and pager are used later
        // without null checks.
        this.closeIcon = findViewById(R.id.banner_close_icon);
        View view = this.closeIcon;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public void setIndicatorColor(int frontColor, int backColor) {
        if (PatchProxy.proxy(new Object[]{new Integer(frontColor), new Integer(backColor)}, this, changeQuickRedirect, false, 8547, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.indicator.setFrontIndicatorColor(frontColor);
        this.indicator.setBackInidcaotrColor(backColor);
    }

    public void setIndicatorScale(int size) {
        if (PatchProxy.proxy(new Object[]{new Integer(size)}, this, changeQuickRedirect, false, 8548, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // size is given in dp and converted to pixels before it reaches the indicator.
        this.indicator.setScale(DensityUtil.dp2px(size));
    }

    public void setShowIndicatorView(boolean isShow) {
        if (PatchProxy.proxy(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8549, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.showIndicator = isShow;
        // Showing the indicator here ignores the page count; a later refresh hides it again when
        // there are fewer than two pages.
        if (isShow) {
            this.indicator.setVisibility(View.VISIBLE);
        } else {
            this.indicator.setVisibility(View.GONE);
        }
    }

    public void setPagerAdapter(PagerAdapter adapter) {
        if (PatchProxy.proxy(new Object[]{adapter}, this, changeQuickRedirect, false, 8550, new Class[]{PagerAdapter.class}, Void.TYPE).isSupported) {
            return;
        }
        this.viewPager.setAdapter(adapter);
        refreshIndicator();
        // Each call registers a new observer on the adapter. Both onChanged and onInvalidated
        // rerun refreshIndicator, so a notifyDataSetChanged that changes the count updates
        // scrolling and the indicator.
        this.viewPager.getAdapter().registerDataSetObserver(new DataSetObserver() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onChanged() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8554, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                refreshIndicator();
            }

            public void onInvalidated() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8555, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                refreshIndicator();
            }
        });
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 8551, new Class[]{ViewPager.OnPageChangeListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // The listener is handed to the indicator rather than set on the pager.
        this.indicator.setOnPageChangeListener(listener);
    }

    void refreshIndicator() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8552, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With no adapter there is nothing to show, so scrolling and the indicator are left as
        // they are.
        if (this.viewPager.getAdapter() == null) {
            return;
        }
        // Zero or one page: auto-scroll stops and the indicator hides even when showIndicator is
        // true.
        if (this.viewPager.getAdapter().getCount() <= 1) {
            this.viewPager.stopAutoScroll();
            this.indicator.setVisibility(View.GONE);
            return;
        }
        this.viewPager.startAutoScroll();
        this.indicator.setViewPager(this.viewPager);
        // Reshown only when the caller asked for it through setShowIndicatorView.
        if (this.showIndicator) {
            this.indicator.setVisibility(View.VISIBLE);
        }
    }

    public void setShowCloseIcon(boolean isShow, View.OnClickListener listener) {
        if (PatchProxy.proxy(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0), listener}, this, changeQuickRedirect, false, 8553, new Class[]{Boolean.TYPE, View.OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Without a close icon in the layout, both the visibility and the listener are ignored.
        View view = this.closeIcon;
        if (view != null) {
            view.setVisibility(isShow ? View.VISIBLE : View.GONE);
            this.closeIcon.setOnClickListener(listener);
        }
    }
}
