/*
 * Draws a horizontally scrolling row of text tabs bound to a CustomViewPager, with an indicator
 * bar under the current tab. setViewPager must be called after the pager has an adapter. It builds
 * one TextView per page and installs PageChangeForwarder as the pager's listener. That forwarder
 * keeps currentPosition and positionOffset in step with swipes, restyles and centres the selected
 * tab, and passes every event on to an optional outside listener. onDraw reads the shared position
 * and offset to place the indicator between the current and next tab, and computeScroll drives the
 * animated centring through its own Scroller. The constructor sets colours and sizes from the
 * account style first, then lets XML attributes override them.
 */
package com.baidu.homework.activity.live.main.index;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.baidu.homework.activity.live.main.view.index.CustomViewPager;
import com.baidu.homework.common.ui.util.DensityUtil;
import com.baidu.homework.livecommon.LiveAccount;
import com.baidu.homework_livecommon.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * live tab
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Reused for every indicator draw; its colour or shader is reset in onDraw.
     */
    private Paint indicatorPaint;
    private RectF indicatorRect;
    private float indicatorLeft;
    private float indicatorRight;

    /**
     * Called with the tab index after a click has already moved the pager to that page.
     */
    public interface OnTabClickListener {
        void onClick(int index);
    }

    /**
     * Adds only the selected tab position to the superclass's saved view state.
     */
    public static class SavedState extends BaseSavedState {

        int currentPosition;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Reads fields in the same order writeToParcel writes them: superclass state first, then
         * the position.
         */
        SavedState(Parcel in) {
            super(in);
            currentPosition = in.readInt();
        }

        public void writeToParcel(Parcel dest, int flags) {
            if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 2028, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            super.writeToParcel(dest, flags);
            dest.writeInt(currentPosition);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {

            public static ChangeQuickRedirect changeQuickRedirect;

            public SavedState createFromParcel(Parcel in) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 2029, new Class[]{Parcel.class}, SavedState.class);
                if (result.isSupported) {
                    return (SavedState) result.result;
                }
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(size)}, this, changeQuickRedirect, false, 2030, new Class[]{Integer.TYPE}, Object[].class);
                if (result.isSupported) {
                    return (SavedState[]) result.result;
                }
                return new SavedState[size];
            }
        };
    }

    /**
     * Inner listener, so it writes the strip's currentPosition and positionOffset directly before
     * handing events on to pageChangeListener.
     */
    public class PageChangeForwarder implements CustomViewPager.OnPageChangeListener {

        public static ChangeQuickRedirect changeQuickRedirect;

        PageChangeForwarder() {}

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (PatchProxy.proxy(new Object[]{new Integer(position), new Float(positionOffset), new Integer(positionOffsetPixels)}, this, changeQuickRedirect, false, 2025, new Class[]{Integer.TYPE, Float.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            currentPosition = position;
            // In scroll mode the offset is doubled to the range 0 to 2, so onDraw can use 0 to 1
            // for the first half of a swipe and 1 to 2 for the second; e.g. 0.75 becomes 1.5.
            PagerSlidingTabStrip.this.positionOffset = indicatorScroll ? positionOffset * 2 : positionOffset;
            // Requests a redraw so onDraw moves the indicator with the swipe.
            invalidate();

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        public void onPageScrollStateChanged(int state) {
            if (PatchProxy.proxy(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 2026, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        public void onPageSelected(int position) {
            if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 2027, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // Centres the newly selected tab with animation before restyling it.
            scrollToChild(position, true);
            updateTabStyles(position);
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }
    }

    CustomViewPager viewPager;
    LinearLayout tabsContainer;
    private CustomViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Created once with the strip; setViewPager installs this same instance on each pager.
     */
    private PageChangeForwarder pageListener = new PageChangeForwarder();
    /**
     * Snapshot of the adapter count taken in setViewPager; the draw, style and scroll code use it
     * instead of the container's child count.
     */
    private int tabCount; // tab count
    int currentPosition = 0;
    float positionOffset = 0;
    /**
     * Last offset of at most 1 seen in scroll mode, so onDraw knows whether the first half of the
     * swipe was passed through.
     */
    float lastPositionOffset = 0;
    /**
     * Last scrollX requested by scrollToChild; an equal target skips the scroll.
     */
    private int lastScrollTarget = 0;
    private int textSize = 15; //fontsize
    private int selectedTextSize = 16; //fontsize
    private int textColor;
    private int selectedTextColor;
    private int selectedTypefaceStyle;
    private boolean scaleSelectItem;
    private Scroller scroller;
    /**
     * Given in dp and converted to pixels in the constructor before XML can override it.
     */
    private int tabPaddingLeftRight = 15;
    private int indicatorColor;
    private int indicatorStartColor;
    private int indicatorEndColor;
    private boolean indicatorIsGradient;
    private boolean indicatorScroll;
    private int indicatorHeight = 2;
    private int indicatorTop = 12;
    /**
     * Inset applied to both ends of the indicator, so it is narrower than the tab by twice this
     * value.
     */
    private int indicatorLeftRightOffset= DensityUtil.dp2px(22f);
    private int tabPaddingRoundX; //tab round x
    private int tabPaddingRoundY; //tab round y
    public OnTabClickListener tabClickListener;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    /**
     * setWillNotDraw(false) is needed because a HorizontalScrollView would otherwise skip onDraw,
     * where the indicator is painted. The order of setup matters: style defaults, then dp
     * conversion, then XML overrides, then forced blue-style gradient colours.
     */
    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFillViewport(true);
        setWillNotDraw(false);
        if (LiveAccount.isBlueStyle()) {
            indicatorColor = Color.parseColor("#45b7ff");
            selectedTextColor = Color.parseColor("#141414");
            selectedTypefaceStyle = 0;
            textColor = 0xff626466;
            textSize = 14;
            selectedTextSize = 18;
        }else {
            indicatorColor = Color.parseColor("#00000000");
            selectedTextColor = Color.parseColor("#2ED1A0");
            selectedTypefaceStyle = 0;
            textColor = 0xff141414;
            textSize = 16;
            selectedTextSize = 18;
        }
        indicatorStartColor = Color.parseColor("#1BA5FD");
        indicatorEndColor = Color.parseColor("#45CDFF");

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Converted before reading attributes, so when the XML omits these values the defaults are
        // already in pixels.
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, indicatorHeight, dm);
        tabPaddingLeftRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabPaddingLeftRight, dm);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);

        indicatorColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsIndicatorColor, indicatorColor);
        indicatorStartColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsIndicatorStartColor, indicatorStartColor);
        indicatorEndColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsIndicatorEndColor, indicatorEndColor);
        indicatorIsGradient = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsIndicatorisgradient, false);
        indicatorScroll = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsIndicatorScroll, false);
        indicatorHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsIndicatorHeight, indicatorHeight);
        indicatorTop = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsIndicatorTop, indicatorTop);
        tabPaddingLeftRight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabPaddingLeftRight, tabPaddingLeftRight);
        indicatorLeftRightOffset = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstIndicatorLeftRightOffset, indicatorLeftRightOffset);
        tabPaddingRoundX = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabPaddingRoundX, 0);
        tabPaddingRoundY = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabPaddingRoundY, 0);
        scaleSelectItem = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsScaleSelectItem, true);
        if (LiveAccount.isSaleApp()) {
            // In the sale app the text sizes come as plain integers, later used as sp, from a
            // different styleable.
            textSize = a.getInteger(com.syronix.airclass.sale.R.styleable.PagerSlidingTabStrip_titleTextSize, 15);
            selectedTextSize = a.getInteger(com.syronix.airclass.sale.R.styleable.PagerSlidingTabStrip_titleSelectTextSize, 16);
        }
        // Applied after the XML attributes, so in blue style the gradient and its two colours
        // override any XML values.
        if (LiveAccount.isBlueStyle()){
            indicatorIsGradient = true;
            indicatorStartColor = Color.parseColor("#0f8fff");
            indicatorEndColor = Color.parseColor("#00ddff");
        }
        a.recycle();

        // All tabs live in this single horizontal child; indexes into it match pager positions.
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        tabsContainer.setLayoutParams(params);
        addView(tabsContainer);
        scroller = new Scroller(context);
        initPaint();
    }

    /**
     * The gradient here is built over an empty rect; onDraw rebuilds it each frame with the real
     * bounds.
     */
    private void initPaint() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2012, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.FILL);
        indicatorRect = new RectF();

        if (indicatorIsGradient) {
            LinearGradient mLinearGradient = new LinearGradient(indicatorRect.left,
                    indicatorRect.top, indicatorRect.right, indicatorRect.bottom,
                    new int[]{indicatorStartColor, indicatorEndColor},
                    null, Shader.TileMode.CLAMP);
            indicatorPaint.setShader(mLinearGradient);

        } else {
            indicatorPaint.setColor(indicatorColor);
        }
    }

    public void setViewPager(CustomViewPager pager) {

        if (PatchProxy.proxy(new Object[]{pager}, this, changeQuickRedirect, false, 2013, new Class[]{CustomViewPager.class}, Void.TYPE).isSupported) {
            return;
        }
        this.viewPager = pager;
        // The pager is stored before this check, so a pager without an adapter stays referenced
        // even though the call throws.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // Replaces any listener on the pager; outside code must register through
        // setOnPageChangeListener to still get page events.
        pager.setOnPageChangeListener(pageListener);

        // Rebuilds all tabs on every call, so calling again after the adapter changes refreshes
        // titles and count.
        tabsContainer.removeAllViews();
        tabCount = viewPager.getAdapter().getCount();
        for (int i = 0; i < tabCount; i++) {
            // Each page title must be non-null, since toString is called on it.
            addTab(i, viewPager.getAdapter().getPageTitle(i).toString());
        }
        currentPosition = viewPager.getCurrentItem();
        updateTabStyles(currentPosition);

        // Tab positions are only known after layout, so the first centring waits for the next
        // global layout and the listener removes itself so it runs once. Below API 16 the older
        // method name is used.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onGlobalLayout() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2023, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (Build.VERSION.SDK_INT < 16) {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                scrollToChild(currentPosition, false);
            }
        });

    }

    public void setOnPageChangeListener(CustomViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    private void addTab(final int position, String title) {

        if (PatchProxy.proxy(new Object[]{new Integer(position), title}, this, changeQuickRedirect, false, 2014, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        TextView textView = new TextView(getContext());
        textView.setText(title);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        textView.setFocusable(true);
        // The final position is captured per tab, so each click selects its own page; exceptions
        // from the pager or listener are caught and printed, not thrown.
        textView.setOnClickListener(new OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2024, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    viewPager.setCurrentItem(position);
                    if (tabClickListener != null) {
                        tabClickListener.onClick(position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        textView.setIncludeFontPadding(false);
        textView.setPadding(tabPaddingLeftRight, 0, tabPaddingLeftRight, 0);
        // Width wraps the text plus horizontal padding, so tab widths differ and the indicator
        // takes each tab's width.
        tabsContainer.addView(textView, position, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The selected tab gets fake bold, the selected colour and, if scaleSelectItem is set, the
     * larger size; all other tabs are reset to the normal style, so only one tab looks selected.
     */
    private void updateTabStyles(int position) {

        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 2015, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        for (int i = 0; i < tabCount; i++) {
            View v = tabsContainer.getChildAt(i);
            if (v instanceof TextView) {
                TextView tab = (TextView) v;
                if (i == position) {
                    tab.setTypeface(null, selectedTypefaceStyle);
                    tab.getPaint().setFakeBoldText(true);
                    tab.setTextColor(selectedTextColor);
                    if (scaleSelectItem) {
                        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, selectedTextSize);
                    }else {
                        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                    }
                } else {
                    tab.setTypeface(null, Typeface.NORMAL);
                    tab.getPaint().setFakeBoldText(false);
                    tab.setTextColor(textColor);
                    tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                }
            }
        }
    }

    /**
     * Scrolls so the tab's centre sits at the centre of the strip. Example: tab left 300, width
     * 100, strip width 400 gives 300 - 200 + 50 = 150, less the first tab's left for any tab after
     * the first. Returns early when there are no tabs or the index has no child.
     */
    public void scrollToChild(int position, boolean animated) {

        if (PatchProxy.proxy(new Object[]{new Integer(position), new Byte(animated ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 2016, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (tabCount == 0) {
            return;
        }
        if (tabsContainer.getChildAt(position) == null) {
            return;
        }
        // Uses the measured width, so before the first layout the result is not yet meaningful;
        // setViewPager waits for layout for that reason.
        int newScrollX = tabsContainer.getChildAt(position).getLeft() - getMeasuredWidth()/2 + tabsContainer.getChildAt(position).getWidth()/2;

        if (position > 0) {
            newScrollX -= tabsContainer.getChildAt(0).getLeft();
        }

        if (newScrollX != lastScrollTarget) {
            lastScrollTarget = newScrollX;
            if (!animated) {
                scrollTo(newScrollX, 0);
            } else {
                smoothScrollTo(newScrollX);
            }
        }
    }

    /**
     * The indicator spans the current tab and, during a swipe, moves toward the next one. It is
     * then inset by indicatorLeftRightOffset at each end and placed indicatorTop above the bottom
     * edge, indicatorHeight tall.
     */
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 2017, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDraw(canvas);

        if (isInEditMode() || tabCount == 0) {
            return;
        }

        View currentTab = tabsContainer.getChildAt(currentPosition);
        if (currentTab == null) {
            return;
        }
        indicatorLeft = currentTab.getLeft();
        indicatorRight = currentTab.getRight();
        // Only a swipe toward a following tab moves the indicator; on the last tab it stays put.
        if (positionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            if (indicatorScroll) {
                // first half of the swipe stretches the right edge, second half moves the left edge
                if (positionOffset <= 1.0f) {
                    // First half of the swipe: offset 0.5 widens the right edge by half the next
                    // tab's width while the left edge stays fixed.
                    indicatorRight += (positionOffset* nextTab.getWidth() );
                    lastPositionOffset = positionOffset;
                } else {
                    // When the previous frame was still in the first half, the right edge is
                    // pinned to the end of the next tab, so a frame that skips past offset 1 still
                    // leaves it fully stretched.
                    if (lastPositionOffset < 1.0f) {
                        indicatorRight = currentTab.getRight() + nextTab.getWidth();
                    }
                    // Second half: offset 1.5 moves the left edge right by half of the current
                    // tab's width, shrinking the bar toward the next tab.
                    indicatorLeft += (positionOffset -1) * currentTab.getWidth();
                }
            } else {
                // Plain mode slides both edges. Example: current tab 0 to 100, next tab width 120,
                // offset 0.5 gives left 50 and right 160.
                indicatorLeft += positionOffset * currentTab.getWidth();
                indicatorRight += positionOffset * nextTab.getWidth();
            }
        }

        indicatorRect.left = indicatorLeft + indicatorLeftRightOffset;
        indicatorRect.top = getHeight() - indicatorHeight - indicatorTop;
        indicatorRect.right = indicatorRight - indicatorLeftRightOffset;
        indicatorRect.bottom = getHeight() - indicatorTop;

        // The gradient is rebuilt every frame because its end points must follow the moving rect.
        if (indicatorIsGradient) {
            LinearGradient mLinearGradient = new LinearGradient(indicatorRect.left,
                    indicatorRect.top, indicatorRect.right, indicatorRect.bottom,
                    new int[]{indicatorStartColor, indicatorEndColor},
                    null, Shader.TileMode.CLAMP);
            indicatorPaint.setShader(mLinearGradient);

        } else {
            indicatorPaint.setColor(indicatorColor);
        }
        canvas.drawRoundRect(indicatorRect, tabPaddingRoundX, tabPaddingRoundY, indicatorPaint);
    }

    /**
     * Each frame while the Scroller is running, the view jumps to its current x and posts another
     * redraw, which calls back here until the scroll ends.
     */
    public void computeScroll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2018, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    /**
     * Animates from the current scrollX to x over 1000 ms on the strip's own Scroller; only the
     * horizontal position changes.
     */
    private void smoothScrollTo(int x) {
        if (PatchProxy.proxy(new Object[]{new Integer(x)}, this, changeQuickRedirect, false, 2019, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        int dx = x - getScrollX();
        scroller.startScroll(getScrollX(), getScrollY(), dx, 0, 1000);
        invalidate();
    }

    public void onRestoreInstanceState(Parcelable state) {
        if (PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 2020, new Class[]{Parcelable.class}, Void.TYPE).isSupported) {
            return;
        }
        // The cast assumes the state came from onSaveInstanceState here; the position is restored,
        // but tab styles and scroll are not reapplied in this method.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        currentPosition = savedState.currentPosition;
        requestLayout();
    }

    public Parcelable onSaveInstanceState() {

        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2021, new Class[0], Parcelable.class);
        if (result.isSupported) {
            return (Parcelable) result.result;
        }
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.currentPosition = currentPosition;
        return savedState;
    }

    public void setOnTabClickListener(OnTabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }
}
