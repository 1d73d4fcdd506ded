/*
 * Draws a horizontally scrolling row of pill-shaped TextView tabs, one per page of a
 * StudyViewPager, and keeps it in step with that pager. setViewPager must be called after
 * construction: it builds the tabs from the adapter's count and titles, styles the current one and
 * installs PageListener. PageListener records the swipe position for onDraw, scrolls the strip to
 * center the selected tab, restyles the tabs and forwards each event to any listener set through
 * setOnPageChangeListener. onDraw paints an optional indicator bar whose edges interpolate between
 * neighbouring tabs during a swipe, and animated scrolling runs through a private Scroller
 * advanced in computeScroll. The selected position survives state saving through SavedState.
 */
package com.syronix.yike.study.tab.view.course;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.ViewPager;

import com.baidu.homework.common.ui.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.sale.R;
import com.syronix.yike.study.tab.util.TextWidthUtil;

public class StuSlidingTabStrip extends HorizontalScrollView {
    public static ChangeQuickRedirect changeQuickRedirect;
    StudyViewPager viewPager;
    LinearLayout tabContainer;
    public OnTabClickListener tabClickListener;
    /**
     * Number of tabs built by the last setViewPager that had an adapter; loops and bounds checks
     * use it instead of the container's child count.
     */
    private int tabCount;
    /**
     * Gap in pixels before each tab except the first, set to 14dp in initPaint.
     */
    private int tabMargin;
    private Paint indicatorPaint;
    private RectF indicatorRect;
    private Scroller scroller;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private PageListener pageListener = new PageListener();
    /**
     * Page index the indicator anchors to, updated by onPageScrolled to the left page of a swipe
     * and restored from SavedState.
     */
    int selectedPosition = 0;
    /**
     * Swipe progress toward the next page: 0..1, or 0..2 when scrollIndicator is on because
     * onPageScrolled doubles it.
     */
    float positionOffset = 0.0f;
    /**
     * Last first-phase offset seen by onDraw in scrollIndicator mode, used to decide whether to
     * pin the right edge once the second phase starts.
     */
    float lastPositionOffset = 0.0f;
    private float indicatorLeft;
    private float indicatorRight;
    /**
     * Last target scrollToTab scrolled to; a request for the same value is skipped.
     */
    private int lastScrollX = 0;
    /**
     * Text sizes are in sp; the constructor replaces both from attributes, with defaults 14 and
     * 16.
     */
    private int titleTextSize = 16;
    private int selectedTextSize = 16;
    /**
     * Added on each side of the measured text width; the constructor overwrites it with an
     * attribute or 20dp in pixels.
     */
    private int tabPadding = 15;
    /**
     * Starts as 2 and is converted as dp to pixels in the constructor before an attribute may
     * override it.
     */
    private int indicatorHeight = 2;
    /**
     * Gap between the indicator's bottom and the view's bottom; the default 12 is used directly as
     * pixels.
     */
    private int indicatorTop = 12;
    /**
     * Distance the indicator is pulled in from each side of its tab.
     */
    private int indicatorInset = DensityUtil.dp2px(22.0f);
    private int indicatorColor;
    private int selectedTextColor;
    private int unselectedTextColor;
    private int indicatorStartColor;
    private int indicatorEndColor;
    private boolean isGradient;
    /**
     * Selects the two-phase animation in which the indicator first stretches to the next tab and
     * then shrinks onto it.
     */
    private boolean scrollIndicator;
    /**
     * Defaults to true in the constructor, so no indicator is drawn unless the attribute turns it
     * off.
     */
    private boolean hideIndicator;
    /**
     * Corner radii passed to drawRoundRect for the indicator.
     */
    private int roundX;
    private int roundY;
    private boolean scaleSelected;

    /**
     * Must run after the attributes are read, since the shader or color comes from them.
     */
    private void initPaint() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27934, new Class[0], Void.TYPE).isSupported) {
            this.tabMargin = DensityUtil.dp2px(14.0f);
            this.indicatorPaint = new Paint();
            this.indicatorPaint.setAntiAlias(true);
            this.indicatorPaint.setStyle(Paint.Style.FILL);
            this.indicatorRect = new RectF();
            if (this.isGradient) {
                // The rect is still all zero here, so onDraw builds a new shader from the real
                // bounds on every draw.
                this.indicatorPaint.setShader(new LinearGradient(this.indicatorRect.left, this.indicatorRect.top, this.indicatorRect.right, this.indicatorRect.bottom, new int[]{this.indicatorStartColor, this.indicatorEndColor}, null, Shader.TileMode.CLAMP));
            } else {
                this.indicatorPaint.setColor(this.indicatorColor);
            }
        }
    }

    public void setViewPager(StudyViewPager studyViewPager) {
        Object[] objArr = {studyViewPager};
        if (!PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 27935, new Class[]{StudyViewPager.class}, Void.TYPE).isSupported) {
            this.viewPager = studyViewPager;
            // Without an adapter the tabs are cleared and no page listener is attached.
            if (studyViewPager.getAdapter() == null) {
                this.tabContainer.removeAllViews();
                return;
            }
            // PageListener forwards each callback to the listener given to this strip's
            // setOnPageChangeListener.
            studyViewPager.setOnPageChangeListener(this.pageListener);
            this.tabContainer.removeAllViews();
            // Tabs are rebuilt from scratch on each call, in page order.
            this.tabCount = this.viewPager.getAdapter().getCount();
            for (int i = 0; i < this.tabCount; i++) {
                addTab(i, this.viewPager.getAdapter().getPageTitle(i).toString());
            }
            // Selection follows the pager's current page, replacing any position restored earlier.
            this.selectedPosition = this.viewPager.getCurrentItem();
            updateTabStyles(this.selectedPosition);
            // Child widths are only known after layout, so scroll to the current tab then
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onGlobalLayout() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27945, new Class[0], Void.TYPE).isSupported) {
                        // Below API 16 only the older-named removal method exists; removing the
                        // listener first makes this run once.
                        if (Build.VERSION.SDK_INT < 16) {
                            StuSlidingTabStrip.this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            StuSlidingTabStrip.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                        StuSlidingTabStrip stuSlidingTabStrip = StuSlidingTabStrip.this;
                        // Jumps without animation because this is the initial placement.
                        stuSlidingTabStrip.scrollToTab(stuSlidingTabStrip.selectedPosition, false);
                    }
                }
            });
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        this.pageChangeListener = onPageChangeListener;
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.tabClickListener = onTabClickListener;
    }

    public interface OnTabClickListener {
        void onClick(int position);
    }

    public class PageListener implements ViewPager.OnPageChangeListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        PageListener() {
        }

        @Override
        public void onPageScrolled(int i, float f, int i2) {
            if (!PatchProxy.proxy(new Object[]{new Integer(i), new Float(f), new Integer(i2)}, this, changeQuickRedirect, false, 27947, new Class[]{Integer.TYPE, Float.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                // During a swipe i is the page at the left, so the indicator anchors there and
                // onDraw interpolates toward i + 1.
                StuSlidingTabStrip.this.selectedPosition = i;
                StuSlidingTabStrip stuSlidingTabStrip = StuSlidingTabStrip.this;
                // Doubling splits a swipe into two halves for onDraw: f 0.3 becomes 0.6 (right
                // edge stretching) and f 0.7 becomes 1.4 (left edge catching up).
                stuSlidingTabStrip.positionOffset = stuSlidingTabStrip.scrollIndicator ? f * 2.0f : f;
                // Redraws so the indicator follows every scroll frame.
                StuSlidingTabStrip.this.invalidate();
                if (StuSlidingTabStrip.this.pageChangeListener != null) {
                    StuSlidingTabStrip.this.pageChangeListener.onPageScrolled(i, f, i2);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {
            if (!PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 27948, new Class[]{Integer.TYPE}, Void.TYPE).isSupported && StuSlidingTabStrip.this.pageChangeListener != null) {
                StuSlidingTabStrip.this.pageChangeListener.onPageScrollStateChanged(i);
            }
        }

        @Override
        public void onPageSelected(int i) {
            if (!PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 27949, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                // Centers the new tab with animation, then restyles, then forwards, in that order.
                StuSlidingTabStrip.this.scrollToTab(i, true);
                StuSlidingTabStrip.this.updateTabStyles(i);
                if (StuSlidingTabStrip.this.pageChangeListener != null) {
                    StuSlidingTabStrip.this.pageChangeListener.onPageSelected(i);
                }
            }
        }
    }

    private void addTab(final int i, String str) {
        Object[] objArr = {new Integer(i), str};
        if (!PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 27936, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            TextView textView = new TextView(getContext());
            textView.setText(str);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) this.titleTextSize);
            textView.setGravity(Gravity.CENTER);
            // Starts with the unselected background; updateTabStyles applies the real style once
            // all tabs exist.
            textView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_study_r_16_tab_gray));
            textView.setTypeface(ResourcesCompat.getFont(getContext(), R.font.fzlantyjw));
            textView.setSingleLine(true);
            textView.setFocusable(true);
            int textWidth = TextWidthUtil.INSTANCE.getTextWidth(textView, str);
            textView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 27946, new Class[]{View.class}, Void.TYPE).isSupported) {
                        // Any exception from moving the pager or from the click listener is caught
                        // and only printed.
                        try {
                            StuSlidingTabStrip.this.viewPager.setCurrentItem(i);
                            if (StuSlidingTabStrip.this.tabClickListener != null) {
                                StuSlidingTabStrip.this.tabClickListener.onClick(i);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            textView.setIncludeFontPadding(false);
            // Width is fixed from the measured text rather than wrapping: text 56px wide with
            // tabPadding 40px gives a 136px tab, 32dp tall.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(textWidth + (this.tabPadding * 2), DensityUtil.dp2px(32.0f));
            // The first tab gets no margin, so spacing appears only between tabs.
            if (i != 0) {
                layoutParams.leftMargin = this.tabMargin;
            }
            // Inserted at index i, so order matches page order as setViewPager calls this with i
            // rising from 0.
            this.tabContainer.addView(textView, i, layoutParams);
        }
    }

    private void updateTabStyles(int i) {
        Object[] objArr = {new Integer(i)};
        if (!PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 27937, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            // Bounded by tabCount; children that are not TextViews are left alone.
            for (int i2 = 0; i2 < this.tabCount; i2++) {
                View childAt = this.tabContainer.getChildAt(i2);
                if (childAt instanceof TextView) {
                    TextView textView = (TextView) childAt;
                    if (i2 == i) {
                        textView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_study_r_16_tab_yellow));
                        textView.setTextColor(this.selectedTextColor);
                        // With scaleSelected (default true) the selected tab uses
                        // selectedTextSize, otherwise the same size as the others.
                        if (this.scaleSelected) {
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) this.selectedTextSize);
                        } else {
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) this.titleTextSize);
                        }
                    } else {
                        textView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_study_r_16_tab_gray));
                        textView.setTextColor(this.unselectedTextColor);
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) this.titleTextSize);
                    }
                }
            }
        }
    }

    // Scrolls so that the given tab sits in the middle of the strip
    public void scrollToTab(int i, boolean z) {
        Object[] objArr = {new Integer(i), new Byte(z ? (byte) 1 : 0)};
        // Does nothing before tabs exist or when i has no child.
        if (!PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 27938, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported && this.tabCount != 0 && this.tabContainer.getChildAt(i) != null) {
            // Example: a 400px strip and a tab at left 300 with width 120 give 300 - 200 + 60 =
            // 160, putting the tab's center at the strip's center.
            int left = (this.tabContainer.getChildAt(i).getLeft() - (getMeasuredWidth() / 2)) + (this.tabContainer.getChildAt(i).getWidth() / 2);
            if (i > 0) {
                // Subtracts the first tab's offset inside the container so only the distance
                // between tabs counts.
                left -= this.tabContainer.getChildAt(0).getLeft();
            }
            // Finger scrolling does not update lastScrollX, so this compares only against the last
            // target set here.
            if (left != this.lastScrollX) {
                this.lastScrollX = left;
                if (!z) {
                    scrollTo(left, 0);
                } else {
                    // Animated path runs through the private Scroller and computeScroll.
                    smoothScrollTo(left);
                }
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 27939, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            super.onDraw(canvas);
            // Layout editor previews skip the indicator.
            if (!isInEditMode()) {
                if (this.tabCount != 0) {
                    View childAt = this.tabContainer.getChildAt(this.selectedPosition);
                    if (childAt != null) {
                        // Begins from the anchored tab's own bounds before any swipe adjustment.
                        this.indicatorLeft = (float) childAt.getLeft();
                        float right = (float) childAt.getRight();
                        this.indicatorRight = right;
                        // Only a forward swipe with a next tab moves the edges; the last tab keeps
                        // its own bounds.
                        if (this.positionOffset > 0.0f) {
                            int i = this.selectedPosition;
                            if (i < this.tabCount - 1) {
                                View childAt2 = this.tabContainer.getChildAt(i + 1);
                                if (this.scrollIndicator) {
                                    // First half of the swipe stretches the right edge, second half moves the left edge
                                    float f = this.positionOffset;
                                    if (f <= 1.0f) {
                                        // Example: tab right edge 220, next tab width 80, offset
                                        // 0.5 give a right edge of 260 while the left edge stays
                                        // put.
                                        this.indicatorRight = right + (f * ((float) childAt2.getWidth()));
                                        this.lastPositionOffset = this.positionOffset;
                                    } else {
                                        if (this.lastPositionOffset < 1.0f) {
                                            this.indicatorRight = (float) (childAt.getRight() + childAt2.getWidth());
                                        }
                                        // Example: offset 1.4 with a current width of 120 moves
                                        // the left edge 48px right while the right edge stays on
                                        // the next tab's far side.
                                        this.indicatorLeft += (this.positionOffset - 1.0f) * ((float) childAt.getWidth());
                                    }
                                } else {
                                    float f2 = this.positionOffset;
                                    // Plain mode slides both edges together: tab 100..220, next
                                    // width 80 and offset 0.25 give left 130 and right 240.
                                    this.indicatorLeft += ((float) childAt.getWidth()) * f2;
                                    this.indicatorRight += f2 * ((float) childAt2.getWidth());
                                }
                            }
                        }
                        if (!this.hideIndicator) {
                            // The inset pulls the bar in from both tab edges, so it is narrower
                            // than the tab by twice indicatorInset.
                            this.indicatorRect.left = this.indicatorLeft + ((float) this.indicatorInset);
                            // Example: height 100, indicatorHeight 6 and indicatorTop 12 give a
                            // bar from y 82 to y 88.
                            this.indicatorRect.top = (float) (getHeight() - this.indicatorHeight - this.indicatorTop);
                            this.indicatorRect.right = this.indicatorRight - ((float) this.indicatorInset);
                            this.indicatorRect.bottom = (float) (getHeight() - this.indicatorTop);
                            if (this.isGradient) {
                                // Rebuilt on every frame because the gradient's endpoints follow
                                // the moving bounds.
                                this.indicatorPaint.setShader(new LinearGradient(this.indicatorRect.left, this.indicatorRect.top, this.indicatorRect.right, this.indicatorRect.bottom, new int[]{this.indicatorStartColor, this.indicatorEndColor}, null, Shader.TileMode.CLAMP));
                            } else {
                                this.indicatorPaint.setColor(this.indicatorColor);
                            }
                            canvas.drawRoundRect(this.indicatorRect, (float) this.roundX, (float) this.roundY, this.indicatorPaint);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void computeScroll() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27940, new Class[0], Void.TYPE).isSupported) {
            // While the Scroller runs, applies its current position and posts another redraw so
            // this is called again next frame.
            if (this.scroller.computeScrollOffset()) {
                scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
                postInvalidate();
            }
            super.computeScroll();
        }
    }

    private void smoothScrollTo(int i) {
        Object[] objArr = {new Integer(i)};
        if (!PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 27941, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            // Only horizontal distance is animated, over 1000 milliseconds.
            this.scroller.startScroll(getScrollX(), getScrollY(), i - getScrollX(), 0, 1000);
            invalidate();
        }
    }

    /**
     * Carries selectedPosition with the superclass state; the int is written after the super state
     * and read back in the same order.
     */
    public static class SavedState extends BaseSavedState {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final Creator<SavedState> CREATOR;
        int selectedPosition;

        public SavedState(Parcelable parcelable) {
            super(parcelable);
        }

        SavedState(Parcel parcel) {
            super(parcel);
            // Must read in the same order writeToParcel writes.
            this.selectedPosition = parcel.readInt();
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            if (!PatchProxy.proxy(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, false, 27950, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
                super.writeToParcel(parcel, i);
                parcel.writeInt(this.selectedPosition);
            }
        }

        static {
            // Parcel factory; createFromParcel goes through createState, which builds the state
            // from the parcel.
            CREATOR = new Creator() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public Object createFromParcel(Parcel parcel) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 27953, new Class[]{Parcel.class}, Object.class);
                    return proxy.isSupported ? proxy.result : createState(parcel);
                }

                @Override
                public Object[] newArray(int i) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 27952, new Class[]{Integer.TYPE}, Object[].class);
                    return proxy.isSupported ? (Object[]) proxy.result : createStateArray(i);
                }

                public SavedState createState(Parcel parcel) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 27951, new Class[]{Parcel.class}, SavedState.class);
                    return proxy.isSupported ? (SavedState) proxy.result : new SavedState(parcel);
                }

                public SavedState[] createStateArray(int i) {
                    return new SavedState[i];
                }
            };
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable parcelable) {
        if (!PatchProxy.proxy(new Object[]{parcelable}, this, changeQuickRedirect, false, 27942, new Class[]{Parcelable.class}, Void.TYPE).isSupported) {
            // Assumes the parcelable came from onSaveInstanceState; any other type throws
            // ClassCastException.
            SavedState savedState = (SavedState) parcelable;
            super.onRestoreInstanceState(savedState.getSuperState());
            // The restored index becomes the anchor onDraw uses for the indicator.
            this.selectedPosition = savedState.selectedPosition;
            requestLayout();
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27943, new Class[0], Parcelable.class);
        if (proxy.isSupported) {
            return (Parcelable) proxy.result;
        }
        SavedState savedState = new SavedState(super.onSaveInstanceState());
        savedState.selectedPosition = this.selectedPosition;
        return savedState;
    }

    public StuSlidingTabStrip(Context context) {
        this(context, null);
    }

    public StuSlidingTabStrip(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public StuSlidingTabStrip(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // Stretches the tab container to at least the strip's width when the tabs are few.
        setFillViewport(true);
        // Container views skip onDraw by default; this lets the indicator drawing run.
        setWillNotDraw(false);
        this.indicatorColor = Color.parseColor("#00000000");
        this.selectedTextColor = Color.parseColor("#FE861E");
        this.unselectedTextColor = Color.parseColor("#A3A096");
        this.selectedTextSize = 16;
        this.indicatorStartColor = Color.parseColor("#1BA5FD");
        this.indicatorEndColor = Color.parseColor("#45CDFF");
        // Unit 1 is dp, so 2dp becomes pixels for this screen, e.g. 6px at density 3.
        this.indicatorHeight = (int) TypedValue.applyDimension(1, (float) this.indicatorHeight, getResources().getDisplayMetrics());
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.StuSlidingTabStrip);
        this.indicatorColor = obtainStyledAttributes.getColor(R.styleable.StuSlidingTabStrip_stuIndicatorColor, this.indicatorColor);
        this.indicatorStartColor = obtainStyledAttributes.getColor(R.styleable.StuSlidingTabStrip_stuIndicatorStartColor, this.indicatorStartColor);
        this.indicatorEndColor = obtainStyledAttributes.getColor(R.styleable.StuSlidingTabStrip_stuIndicatorEndColor, this.indicatorEndColor);
        this.isGradient = obtainStyledAttributes.getBoolean(R.styleable.StuSlidingTabStrip_stuIndicatorisgradient, false);
        this.scrollIndicator = obtainStyledAttributes.getBoolean(R.styleable.StuSlidingTabStrip_stuIndicatorScroll, false);
        this.hideIndicator = obtainStyledAttributes.getBoolean(R.styleable.StuSlidingTabStrip_stuHideIndicator, true);
        this.indicatorHeight = obtainStyledAttributes.getDimensionPixelSize(R.styleable.StuSlidingTabStrip_stuIndicatorHeight, this.indicatorHeight);
        this.indicatorTop = obtainStyledAttributes.getDimensionPixelSize(R.styleable.StuSlidingTabStrip_stuIndicatorTop, this.indicatorTop);
        this.tabPadding = obtainStyledAttributes.getDimensionPixelSize(R.styleable.StuSlidingTabStrip_stuTabPaddingLeftRight, DensityUtil.dp2px(20.0f));
        this.indicatorInset = obtainStyledAttributes.getDimensionPixelSize(R.styleable.StuSlidingTabStrip_stuIndicatorLeftRightOffset, this.indicatorInset);
        this.titleTextSize = obtainStyledAttributes.getInteger(R.styleable.StuSlidingTabStrip_stuTitleTextSize, 14);
        this.selectedTextSize = obtainStyledAttributes.getInteger(R.styleable.StuSlidingTabStrip_stuTitleSelectTextSize, 16);
        this.roundX = obtainStyledAttributes.getDimensionPixelSize(R.styleable.StuSlidingTabStrip_stuTabPaddingRoundX, 0);
        this.roundY = obtainStyledAttributes.getDimensionPixelSize(R.styleable.StuSlidingTabStrip_stuTabPaddingRoundY, 0);
        this.scaleSelected = obtainStyledAttributes.getBoolean(R.styleable.StuSlidingTabStrip_stuScaleSelectItem, true);
        // All attributes are read before the array is recycled.
        obtainStyledAttributes.recycle();
        this.tabContainer = new LinearLayout(context);
        this.tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        this.tabContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Tabs shorter than the strip are centered vertically.
        this.tabContainer.setGravity(Gravity.CENTER_VERTICAL);
        // The scroll view's only child; all tabs are added to it.
        addView(this.tabContainer);
        this.scroller = new Scroller(context);
        // Called last because the paint depends on isGradient and the colors read above.
        initPaint();
    }
}
