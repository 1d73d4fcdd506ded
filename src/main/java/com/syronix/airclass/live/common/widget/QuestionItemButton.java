/*
 * Text view drawn as a toggle button with two looks: unselected (a 2dp border in the normal
 * colors) and selected (no border, selected fill and text). Both looks come from one
 * GradientDrawable that initView creates. setBackGroundType changes its corner radius in place,
 * and setChoose changes its stroke, fill and text color. setButtonStyle only stores color resource
 * IDs, so a new style appears after the next setChoose call.
 */
package com.syronix.airclass.live.common.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.baidu.homework.common.log.Logger;
import com.baidu.homework.common.ui.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.lib_teaching_plugin.R;
import com.syronix.airclass.live.plugin.base.ContentType;

public class QuestionItemButton extends AppCompatTextView {
    /**
     * Every PatchProxy.proxy call below reads this static field. When a call reports isSupported,
     * the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @SuppressWarnings("unused")
    private static Logger logger = Logger.getLogger("QuestionItemButton");

    /**
     * One drawable is shared by both states and changed in place, so a corner radius set by
     * setBackGroundType stays when setChoose later changes the colors.
     */
    private GradientDrawable background;
    /**
     * These fields hold color resource IDs, not color ints; setChoose resolves them through
     * getResources().getColor on each call.
     */
    private int normalStrokeColor = R.color.live_common_airclass_color_30;
    private int normalBackgroundColor = R.color.white;
    private int normalTextColor = R.color.live_common_airclass_color;
    private int selectedStrokeColor = R.color.live_common_airclass_color_30;
    private int selectedBackgroundColor = R.color.live_common_airclass_color;
    private int selectedTextColor = R.color.white;


    public QuestionItemButton(Context context) {
        this(context, null);
    }

    public QuestionItemButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16400, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The drawable must exist before setChoose below, because setChoose writes straight into
        // it.
        background = new GradientDrawable();
        setBackgroundDrawable(background);
        setGravity(Gravity.CENTER);
        setTextSize(16);
        // Every button starts in the unselected look.
        setChoose(false);
    }

    public void setBackGroundType(boolean countQuestion, ContentType contentType) {
        if (PatchProxy.proxy(new Object[]{new Byte(countQuestion ? (byte) 1 : (byte) 0), contentType}, this, changeQuickRedirect, false, 16401, new Class[]{Boolean.TYPE, ContentType.class}, Void.TYPE).isSupported) {
            return;
        }
        if (countQuestion) {
            // A counted question gets a large radius so the ends are rounded as far as the shape's
            // size allows; otherwise the math content types get 4.5dp and all others 3dp.
            background.setCornerRadius(DensityUtil.dp2px(100));
        } else {
            if (contentType == ContentType.MATH_PLAY_BACK ||contentType == ContentType.MATH_LIVE) {
                background.setCornerRadius(DensityUtil.dp2px(4.5f));
            } else {
                background.setCornerRadius(DensityUtil.dp2px(3));
            }
        }

        setBackgroundDrawable(background);
    }

    public void setChoose(boolean choose) {
        if (PatchProxy.proxy(new Object[]{new Byte(choose ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16402, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (choose) {
            // Selected: a zero-width stroke hides the border, and the fill takes the selected
            // color.
            background.setStroke(0, getResources().getColor(selectedStrokeColor));
            background.setColor(getResources().getColor(selectedBackgroundColor));
            setTextColor(getResources().getColor(selectedTextColor));
            setBackgroundDrawable(background);
        } else {
            // Unselected: a 2dp border in the normal stroke color around the normal fill.
            background.setStroke(DensityUtil.dp2px(2), getResources().getColor(normalStrokeColor));
            background.setColor(getResources().getColor(normalBackgroundColor));
            setTextColor(getResources().getColor(normalTextColor));

            setBackgroundDrawable(background);
        }
    }

    /**
     * 初始化Button各个属性的颜色值
     */
    public void setButtonStyle(int normalStrokeColor, int normalBackgroundColor, int normalTextColor, int selectedStrokeColor, int selectedBackgroundColor, int selectedTextColor) {
        // Nothing is redrawn here; call setChoose afterwards to apply the stored colors.
        this.normalStrokeColor = normalStrokeColor;
        this.normalBackgroundColor = normalBackgroundColor;
        this.normalTextColor = normalTextColor;
        this.selectedStrokeColor = selectedStrokeColor;
        this.selectedBackgroundColor = selectedBackgroundColor;
        this.selectedTextColor = selectedTextColor;
    }
}
