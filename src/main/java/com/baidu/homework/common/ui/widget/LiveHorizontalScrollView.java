/*
 * Horizontally scrolling tab strip whose radio buttons come from a ScrollItemAdapter; checking a
 * button scrolls the strip toward it and can slide an indicator under it. XML attributes give item
 * padding, item margins, how many items stay to the left of the checked one, scroll duration and
 * the button layout. setAdapter needs a RadioGroup with a fixed id already inside this view; it
 * clears and refills that group. Each button's check listener scrolls from the old checked index,
 * records the new one, moves the indicator, then reports the change to the adapter.
 */
package com.baidu.homework.common.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.baidu.homework.common.ui.util.DensityUtil;
import com.syronix.airclass.sale.R;

import java.util.ArrayList;

public class LiveHorizontalScrollView extends HorizontalScrollView {
    /**
     * Looked up in setAdapter, so it is null until an adapter is set.
     */
    RadioGroup radioGroup;

    protected int itemPaddingLeft;
    protected int itemPaddingRight;
    protected int itemPaddingTop;
    protected int itemPaddingBottom;
    private int leftMargin;
    private int rightMargin;
    /**
     * Number of items to keep to the left of the checked item after scrolling; 0 scrolls the
     * checked item to the left edge.
     */
    protected int checkedMovePosition;
    protected int moveDuration;

    protected int itemLayoutId;

    private ArrayList<Object> itemWidths;
    private ArrayList<RadioButton> radioButtons;

    int scrollOffset;


    ScrollItemAdapter adapter;
    /**
     * Index of the last checked button; it is reset to 0 in setAdapter and used as the starting
     * point of the next scroll.
     */
    int checkedIndex;

    /**
     * Values are read in createRadioButton, so they only affect buttons built by a later
     * setAdapter call.
     */
    public void setPaddingAndrMargin(int itemPaddingLeft,int itemPaddingTop, int itemPaddingRight,int itemPadingBotton, int leftMargin, int rightMargin){
        this.itemPaddingLeft = itemPaddingLeft;
        this.itemPaddingRight = itemPaddingRight;
        this.itemPaddingTop = itemPaddingTop;
        this.itemPaddingBottom = itemPadingBotton;
        this.leftMargin = leftMargin;
        this.rightMargin = rightMargin;

    }

    public void setItemLayoutId(int itemLayoutId){
        this.itemLayoutId = itemLayoutId;
    }

    private View indicatorView;
    /**
     * The indicator's own left margin, subtracted from its target x so it is not counted twice.
     */
    private int indicatorLeftMargin;
    private boolean indicatorEnabled = false;

    public LiveHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(attrs);
    }

    public LiveHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void loadAttributes(AttributeSet attrs) {
        // Attributes named item_margin_* fill the padding fields; defaults are 20dp horizontal and
        // 7dp vertical padding, 0 margins, 0 move position and 400 ms, with dimensions cut to
        // whole pixels.
        TypedArray a = getContext().getResources().obtainAttributes(attrs, R.styleable.LiveHorizontalScrollView);

        itemPaddingLeft = (int) a.getDimension(
                R.styleable.LiveHorizontalScrollView_item_margin_left, DensityUtil.dp2px(getContext(), 20f));
        itemPaddingRight = (int) a.getDimension(
                R.styleable.LiveHorizontalScrollView_item_margin_right, DensityUtil.dp2px(getContext(), 20f));
        itemPaddingTop = (int) a.getDimension(
                R.styleable.LiveHorizontalScrollView_item_margin_top, DensityUtil.dp2px(getContext(), 7f));
        itemPaddingBottom = (int) a.getDimension(
                R.styleable.LiveHorizontalScrollView_item_margin_bottom, DensityUtil.dp2px(getContext(), 7f));
        leftMargin = (int) a.getDimension(
                R.styleable.LiveHorizontalScrollView_left_margin, DensityUtil.dp2px(getContext(), 0f));
        rightMargin = (int) a.getDimension(
                R.styleable.LiveHorizontalScrollView_right_margin, DensityUtil.dp2px(getContext(), 0f));
        checkedMovePosition = a.getInt(R.styleable.LiveHorizontalScrollView_item_checked_move_position, 0);
        moveDuration = a.getInt(R.styleable.LiveHorizontalScrollView_move_duration, 400);
        itemLayoutId = a.getResourceId(R.styleable.LiveHorizontalScrollView_item_radioButton_layout, R.layout.live_course_concern_scroll_item);

        a.recycle();
    }

    /**
     * A null adapter is ignored and the current buttons stay. After filling, it checks the button
     * at the adapter's checked position, which must lie in 0..count-1; that fires the check
     * listener, so the adapter gets onItemChecked during setAdapter.
     */
    public void setAdapter(ScrollItemAdapter adapter) {
        if (adapter == null) {
            return;
        }
        this.adapter = adapter;
        itemWidths = new ArrayList<>();
        radioButtons = new ArrayList<>();
        radioGroup = (RadioGroup) findViewById(R.id.live_concern_radio_group);

        indicatorView = findViewById(R.id.indicator);
        if (indicatorView != null) {
            // The cast requires the indicator to sit directly in a FrameLayout.
            indicatorLeftMargin = ((FrameLayout.LayoutParams) indicatorView.getLayoutParams()).leftMargin;
        }
        if (!indicatorEnabled && indicatorView != null) {
            indicatorView.setVisibility(View.GONE);
        }

        radioGroup.removeAllViews();
        checkedIndex = 0;
        for (int i = 0; i < this.adapter.getCount(); i++) {
            RadioButton radioButton = createRadioButton(i, this.adapter.getTitle(i));
            // Explicit layout params are built only when a margin is set; otherwise the group's
            // default params apply.
            if (leftMargin != 0 || rightMargin != 0) {
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(leftMargin, 0, rightMargin, 0);
                radioGroup.addView(radioButton, params);
            } else {
                radioGroup.addView(radioButton);
            }
            radioButtons.add(radioButton);
        }
        ((RadioButton)radioGroup.getChildAt(this.adapter.getCheckedPosition())).setChecked(true);
    }

    /**
     * Target x is the child's left plus its left padding minus the indicator margin, clamped at 0,
     * and the width is the child's width minus both paddings; a child at left 200 with width 120,
     * paddings 20 and margin 10 gives x 210 and width 80. It animates over a fixed 300 ms, not
     * moveDuration.
     */
    void moveIndicator(int position, boolean animate) {
        if (!indicatorEnabled || indicatorView == null) {
            return;
        }
        View child = radioGroup.getChildAt(position);
        float x = child.getLeft() + itemPaddingLeft - indicatorLeftMargin;
        if (x < 0) {
            x = 0;
        }
        if (child.getMeasuredWidth() > 0) {
            ViewGroup.LayoutParams layoutParams = indicatorView.getLayoutParams();
            layoutParams.width = child.getMeasuredWidth() - itemPaddingLeft - itemPaddingRight;
            indicatorView.requestLayout();
        }
        if (!animate) {
            indicatorView.setTranslationX(x);
        } else {
        indicatorView.animate()
                .translationX(x)
                .setDuration(300)
                .start();
        }
    }

    /**
     * 单个RadioButton
     */
    private RadioButton createRadioButton(final int position, String text) {
        // Inflated with no parent, so the layout's root must be a RadioButton.
        RadioButton radioButton = (RadioButton) View.inflate(getContext(), itemLayoutId, null);
        radioButton.setText(text);
        radioButton.setPadding(itemPaddingLeft, itemPaddingTop, itemPaddingRight, itemPaddingBottom);
        radioButton.setGravity(Gravity.CENTER_VERTICAL);
        itemWidths.add(radioButton.getMeasuredWidth());
        // The listener runs on uncheck too; only a check scrolls and moves the indicator, but the
        // adapter hears both.
        radioButton.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean ischecked) {
                if (ischecked) {
                    // Scrolling uses the old checkedIndex, so it must run before checkedIndex is
                    // updated.
                    smoothScrollToItem(checkedIndex, position, moveDuration, true, scrollOffset);
                    checkedIndex = position;
                    moveIndicator(position, true);
                }
                adapter.onItemChecked(compoundButton, ischecked, position);
            }
        });

        return radioButton;
    }

    /**
     * 平滑滚动到相应的item位置
     */
    void smoothScrollToItem(int checkedIndex, int position, int duration, boolean move, int scrollOffset) {
        // With move true, as the check listener passes, the target is the summed widths of items
        // before position minus checkedMovePosition, floored at 0; with widths 100, 120, 80, 90
        // and checkedMovePosition 1, checking item 3 gives target index 2 and scrollX 220, so item
        // 2 is at the left edge and item 3 follows. With move false the target is built from
        // widths before the old index plus the signed span between the two indices.
        int scrollLength = 0;
        position = position - checkedMovePosition;
        if (position < 0) {
            position = 0;
        }
        int intervalMillis = 50;
        int num = duration / intervalMillis;
        int tempIndex = checkedIndex < position ? checkedIndex : position;
        int endIndex = checkedIndex > position ? checkedIndex : position;
        int scrollToX = 0;
        int scrollFromX = 0;

        for (int i = 0; i < Math.max(checkedIndex, position); i++) {
            if (i < checkedIndex) {
                scrollFromX += radioButtons.get(i).getWidth();
            }
            if (i >= tempIndex && i < endIndex) {
                scrollLength += radioButtons.get(i).getWidth();
            }
            if (move) {
                if(i < position) {
                    scrollToX += radioButtons.get(i).getWidth();
                }
            } else {
                if(i < endIndex) {
                    scrollToX += radioButtons.get(i).getWidth();
                }
            }
        }
        if(move) {
            scrollFromX = getScrollX();
        }

        if(move) {
            scrollLength = scrollToX - getScrollX();
        } else {
            if(checkedIndex < position) {
                scrollLength = scrollLength;
            } else {
                scrollLength = -scrollLength;
            }
        }

        // HorizontalScrollView clamps this target to the scrollable range, so items near the end
        // cannot be pulled further left than the content allows.
        smoothScrollTo(scrollFromX + scrollLength, 0);
    }

    /**
     * getCheckedPosition is read once, at the end of setAdapter; onItemChecked receives both check
     * and uncheck changes.
     */
    public interface ScrollItemAdapter {
        int getCount();
        String getTitle(int position);

        void onItemChecked(CompoundButton compoundButton, boolean ischecked, int position);

        int getCheckedPosition();
    }
}
