/*
 * A PopupWindow whose whole content is one TextView with the VIP bubble background. show chooses
 * the text by type and drops the bubble below the anchor, aligned to its start, and
 * setOutsideTouchable makes the window outside-touchable.
 */
package com.baidu.homework.livecommon.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.homework_livecommon.R;

/**
 * The bubble a VIP badge opens: it tells what the badge means, beside the badge (type 1 another
 * student's badge, 2 the student's own).
 */
public class VipPopWindow extends PopupWindow {
    private final TextView textView;

    public VipPopWindow(Context context) {
        super(new TextView(context), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView = (TextView) getContentView();
        textView.setBackgroundResource(R.drawable.live_vip_pop_bg);
        setOutsideTouchable(true);
    }

    public void show(View anchor, int type) {
        // Any type other than 2 gets the other-student text, so an unknown type reads as another
        // student's badge.
        textView.setText(type == 2 ? R.string.live_vip_pop_own : R.string.live_vip_pop_other);
        showAsDropDown(anchor, 0, 0, Gravity.START);
    }
}
