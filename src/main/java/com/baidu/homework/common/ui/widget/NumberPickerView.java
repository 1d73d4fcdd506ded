/*
 * A custom-drawn wheel picker. setValue keeps the value within minValue..maxValue, turn() moves it
 * for drags by either wrapping or clamping, and onDraw draws three rows. Touch handling records
 * the value at press and recomputes from it on each move, so the listener fires once per gesture,
 * on release. smoothScrollToValue is the programmatic path and reports only when asked.
 */
package com.baidu.homework.common.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.homework.common.ui.util.DensityUtil;

/**
 * A wheel of values minValue..maxValue, each shown by its entry in the displayed values: the
 * selected one in the middle between two dividers, its neighbours above and below. A vertical
 * drag turns the wheel one value per row height; the listener hears each turn the user makes.
 */
public class NumberPickerView extends View {
    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Height of one row, 40dp; both the drag distance and the layout use it.
     */
    private final int rowHeight = DensityUtil.dp2px(40);
    /**
     * Indexed by value - minValue, so it needs maxValue - minValue + 1 entries.
     */
    private String[] displayedValues;
    private int minValue;
    private int maxValue;
    private int value;
    /**
     * When true, turning past either end continues from the other end.
     */
    private boolean wrapSelectorWheel = true;
    private int selectedTextColor = 0xFF3388FF;
    private int normalTextColor = 0xFF555555;
    private int hintTextColor = 0xFF3388FF;
    private int dividerColor = 0xFF3388FF;
    private String hintText;
    private OnValueChangeListener listener;
    /**
     * Press position and the value at ACTION_DOWN; each move recomputes the value from these
     * rather than adding to the last move.
     */
    private float downY;
    private int downValue;

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(DensityUtil.dp2px(16));
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    public void setWrapSelectorWheel(boolean wrap) {
        wrapSelectorWheel = wrap;
    }

    public void setDisplayedValues(String[] values) {
        displayedValues = values;
        invalidate();
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        // Re-clamps the current value into the new range; if min exceeds max, the clamp yields
        // minValue.
        setValue(value);
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        setValue(value);
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        // This clamps and never wraps: with range 1..12, 15 becomes 12 and 0 becomes 1, whatever
        // wrapSelectorWheel says.
        this.value = Math.max(minValue, Math.min(maxValue, value));
        invalidate();
    }

    /** Turns from one value to another; with needRespond the listener hears the turn. */
    public void smoothScrollToValue(int fromValue, int toValue, boolean needRespond) {
        // There is no animation, so the value changes at once; fromValue only feeds the listener.
        setValue(toValue);
        // Compared with the clamped value, so a turn that the clamp cancels is not reported.
        if (needRespond && listener != null && fromValue != value) {
            listener.onValueChange(this, fromValue, value);
        }
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
        invalidate();
    }

    public void setNormalTextColor(int color) {
        normalTextColor = color;
        invalidate();
    }

    public void setHintTextColor(int color) {
        hintTextColor = color;
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
        invalidate();
    }

    /**
     * Moves steps values on from from, where span is the count of values, which must be positive.
     * With wrapping on a range of 1..12, from 11 by 3 gives 14, floorMod(13,12)=1, so the result
     * is 2. From 1 by -2 gives floorMod(-2,12)=10, so 11. Unlike %, floorMod keeps negative
     * offsets in range.
     */
    private int turn(int from, int steps) {
        int span = maxValue - minValue + 1;
        int to = from + steps;
        if (wrapSelectorWheel) {
            // Without wrapping, the result is clamped at the ends instead.
            return minValue + Math.floorMod(to - minValue, span);
        }
        return Math.max(minValue, Math.min(maxValue, to));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true claims the gesture, so the later moves and the release come here.
                downY = event.getY();
                downValue = value;
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Dragging up is positive: 100px up with 80px rows (40dp at density 2) rounds 1.25
                // to one step, to the next value.
                value = turn(downValue, Math.round((downY - event.getY()) / rowHeight));
                invalidate();
                // Moves only redraw; the listener hears once, on release, with the values at press
                // and at release.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && value != downValue && listener != null) {
                    listener.onValueChange(this, downValue, value);
                }
                return true;
            // ACTION_CANCEL lands here, keeping the last moved value without telling the listener.
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width defaults to 60dp unless the parent fixes it, and height asks for three rows: the
        // selected one and a neighbour on each side.
        setMeasuredDimension(getDefaultSize(DensityUtil.dp2px(60), widthMeasureSpec), resolveSize(rowHeight * 3, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn, not even the dividers, until values are set.
        if (displayedValues == null) {
            return;
        }
        float x = getWidth() / 2f;
        float middle = getHeight() / 2f;
        for (int row = -1; row <= 1; row++) {
            int shown = value + row;
            if (wrapSelectorWheel) {
                // With wrapping on, the row above the minimum shows the maximum: at value 1 of
                // 1..12 the row above shows 12.
                shown = turn(value, row);
            } else if (shown < minValue || shown > maxValue) {
                // Without wrapping, an end value leaves its outer row empty.
                continue;
            }
            paint.setColor(row == 0 ? selectedTextColor : normalTextColor);
            // Because ascent is negative, subtracting half of ascent+descent centres the text
            // vertically on the row's middle line.
            canvas.drawText(displayedValues[shown - minValue], x, middle + row * rowHeight - (paint.ascent() + paint.descent()) / 2, paint);
        }
        if (hintText != null) {
            paint.setColor(hintTextColor);
            // The hint sits one row height right of centre, level with the selected value.
            canvas.drawText(hintText, x + rowHeight, middle - (paint.ascent() + paint.descent()) / 2, paint);
        }
        paint.setColor(dividerColor);
        // The dividers lie half a row above and below the middle, framing the selected row.
        canvas.drawLine(0, middle - rowHeight / 2f, getWidth(), middle - rowHeight / 2f, paint);
        canvas.drawLine(0, middle + rowHeight / 2f, getWidth(), middle + rowHeight / 2f, paint);
    }
}
