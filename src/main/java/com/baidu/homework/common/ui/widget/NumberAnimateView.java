/*
 * Shows an integer in a TextSwitcher that slides the new value in from one side and the old value
 * out the other, choosing the direction by whether the number rose or fell. The constructors read
 * the text size and color, from XML attributes when given. initViews then loads the four slide
 * animations and adds two matching TextViews for the switcher to alternate between. setNumber
 * checks the stored number and the firstSet flag, so the first call, or a call with an unchanged
 * value, shows the text without animation.
 */
package com.baidu.homework.common.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.R;

/**
 * 数字动画显示View
 */
public class NumberAnimateView extends TextSwitcher {
    /**
     * When PatchProxy.proxy reports isSupported for a call, the proxied method returns at once
     * without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /* 从上方立即进入的动画 */
    private Animation slideInTop;
    /* 从上方立即出去的动画 */
    private Animation slideOutTop;
    /* 从下方立即进入的动画 */
    private Animation slideInBottom;
    /* 从下方立即出去的动画 */
    private Animation slideOutBottom;
    /** 设置的数字 */
    private int number = 0;
    /** 字体大小 */
    private float textSize = 12f;
    /** 第一次显示 */
    boolean firstSet = true;
    /**
     * 字体颜色
     */
    private int textColor = 0xff000000;
    private TextView firstText, secondText;

    public void setNumberTextColor(int textColor) {
        if(PatchProxy.proxy(new Object[]{textColor}, this, changeQuickRedirect, false, 8738,
                new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        this.textColor = textColor;
        firstText.setTextColor(textColor);
        secondText.setTextColor(textColor);
    }

    public NumberAnimateView(Context context) {
        super(context);
        initViews(context);
    }

    public NumberAnimateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NumberAnimateView);
        // The 12f default is later applied with COMPLEX_UNIT_PX, so it is a pixel size rather than
        // sp.
        textSize = typedArray.getDimension(1, 12f);
        textColor = typedArray.getColor(0, 0xff000000);
        typedArray.recycle();
        initViews(context);
    }

    private void initViews(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 8739, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }

        // Measure only the child being shown, so the view's size follows the displayed text rather
        // than the larger of the two children.
        setMeasureAllChildren(false);
        slideInTop = AnimationUtils.loadAnimation(context, R.anim.slide_in_top);
        slideOutTop = AnimationUtils.loadAnimation(context, R.anim.slide_out_top);
        slideInBottom = AnimationUtils.loadAnimation(context, com.dradenor.yike.qiyu.R.anim.slide_in_bottom);
        slideOutBottom = AnimationUtils.loadAnimation(context, com.dradenor.yike.qiyu.R.anim.slide_out_bottom);
        // TextSwitcher.setText writes into the hidden child and then switches to it, so two
        // children are needed; both start with the same number, color and size so the first switch
        // looks seamless.
        firstText = new TextView(context);
        firstText.setText(String.valueOf(number));
        firstText.setTextColor(textColor);
        firstText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        addView(firstText, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        secondText = new TextView(context);
        secondText.setText(String.valueOf(number));
        secondText.setTextColor(textColor);
        secondText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        addView(secondText, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setNumber(int number) {
        if (PatchProxy.proxy(new Object[]{number}, this, changeQuickRedirect, false, 8740, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }

        // For example, going from 5 to 7 slides the new text in from the top and the old text out
        // at the bottom; going from 7 to 3 uses the opposite pair.
        if (number != this.number && !firstSet) {
            if (number > this.number) {
                this.setInAnimation(slideInTop);
                this.setOutAnimation(slideOutBottom);
            } else {
                this.setInAnimation(slideInBottom);
                this.setOutAnimation(slideOutTop);
            }
            this.setText(String.valueOf(number));
            this.number = number;
            return;
        }
        // 第一次或数字未变化时直接显示，不播放动画
        firstSet = false;
        // setCurrentText replaces the visible text with no animation; firstSet is now false, so
        // later changes in value animate.
        this.setCurrentText(String.valueOf(number));
        this.number = number;
    }
}
