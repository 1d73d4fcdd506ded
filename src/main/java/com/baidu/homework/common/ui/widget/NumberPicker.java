/*
 * A horizontal minus / value / plus stepper that keeps an int within [min, max]. The constructors
 * read max, min and the starting number, from XML attributes when given, and then initView builds
 * the three child views and routes both button clicks to onClick. A click steps the number by one
 * and clamps it, and it notifies the listener only when no clamping was needed. Every change, from
 * a setter or a click, ends in updateButtons, which clamps again, disables the button that sits at
 * a bound and refreshes the text. The setters never notify the listener.
 */
package com.baidu.homework.common.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.homework.common.ui.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.R;

/**
 * 数字选择控件
 */
public class NumberPicker extends LinearLayout implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 最大值
     */
    private int max = 100;

    /**
     * 最小值
     */
    private int min = 0;

    /**
     * 当前值
     */
    private int number = 0;

    private ImageView minusButton, plusButton;

    private TextView numberText;

    private OnNumberChangeListener listener;

    public interface OnNumberChangeListener {
        void onNumberChanged(int newValue);
    }

    public NumberPicker(Context context) {
        super(context);
        initView(context);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NumberPicker);
        max = typedArray.getInt(1, max);
        min = typedArray.getInt(2, min);
        number = typedArray.getInt(0, number);
        typedArray.recycle();
        initView(context);
    }

    private void initView(Context context) {
        if(PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 8741,
                new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // The layout preview uses the raw numbers as pixels; at run time the same values are
        // converted from dp through DensityUtil.
        int px8, px40, px26;
        if (isInEditMode()) {
            px8 = 8;
            px40 = 40;
            px26 = 26;
        } else {
            px8 = DensityUtil.dip2px(8.0F);
            px40 = DensityUtil.dip2px(40.0F);
            px26 = DensityUtil.dip2px(26.0F);
        }
        setOrientation(HORIZONTAL);

        minusButton = new ImageView(context);
        plusButton = new ImageView(context);
        minusButton.setBackgroundResource(R.drawable.common_number_chooser_left);
        minusButton.setImageResource(R.drawable.common_selector_number_chooser_sub_btn);
        minusButton.setPadding(px8, px8, px8, px8);
        plusButton.setBackgroundResource(R.drawable.common_number_chooser_right);
        plusButton.setImageResource(R.drawable.common_selector_number_chooser_add_btn);
        plusButton.setPadding(px8, px8, px8, px8);
        numberText = new TextView(context);
        numberText.setText(String.valueOf(number));
        numberText.setBackgroundResource(R.drawable.common_number_chooser_center);
        numberText.setWidth(px40);
        numberText.setGravity(Gravity.CENTER);
        numberText.setTextColor(0xff7c7c7c);
        // The order of addView fixes the left-to-right order as minus, value, plus; both buttons
        // are 26dp wide and as tall as the picker.
        addView(minusButton, new LayoutParams(px26, LayoutParams.MATCH_PARENT));
        addView(numberText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(plusButton, new LayoutParams(px26, LayoutParams.MATCH_PARENT));
        minusButton.setOnClickListener(this);
        plusButton.setOnClickListener(this);
        // This first call also clamps the number read from XML; for example, a start of 150 with
        // max 100 shows 100 and disables plus.
        updateButtons();
    }

    /**
     * @param listener 设置数字变化监听器
     */
    public void setOnNumberChangeListener(OnNumberChangeListener listener) {
        // The listener may be left null; onClick checks it before each call.
        this.listener = listener;
    }

    public void setMax(int max) {
        if(PatchProxy.proxy(new Object[]{max}, this, changeQuickRedirect, false, 8742,
                new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        this.max = max;
        // Changing max or min can move the current number through the clamp in updateButtons
        // without the listener hearing of it.
        updateButtons();
    }

    public void setMin(int min) {
        if(PatchProxy.proxy(new Object[]{min}, this, changeQuickRedirect, false, 8743,
                new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        this.min = min;
        updateButtons();
    }

    public void setNumber(int number) {
        if(PatchProxy.proxy(new Object[]{number}, this, changeQuickRedirect, false, 8744,
                new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        this.number = number;
        updateButtons();
    }

    @Override
    public void onClick(View v) {
        if(PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8745,
                new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Any view other than minusButton counts as the plus button.
        if (v == minusButton) {
            number--;
        } else {
            number++;
        }
        // With max 100, a click of plus at 99 gives 100, which is in range, so the listener
        // receives 100. A step that lands outside the range is pulled back and the listener is not
        // called.
        if (clampToRange()) {
            if (listener != null) {
                listener.onNumberChanged(number);
            }
        }
        // This runs after every click so the enabled states and the text match the possibly
        // clamped number.
        updateButtons();
    }

    private void updateButtons() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8746, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        clampToRange();
        // Each button is disabled exactly at its bound, so when min equals max both buttons are
        // disabled.
        plusButton.setEnabled(number != max);
        minusButton.setEnabled(number != min);
        numberText.setText(String.valueOf(number));
    }

    /**
     * 将当前值限制在[min, max]内，若发生了修正则返回false
     */
    private boolean clampToRange() {
        // The upper bound is checked first, and each branch returns as soon as it corrects the
        // value; true means the number was already in range.
        if (number > max) {
            number = max;
            return false;
        }
        if (number < min) {
            number = min;
            return false;
        }
        return true;
    }
}
