/*
 * Measures with the view's own Paint, so its font size and typeface count, and rounds up; e.g.
 * 12.2 pixels becomes 13.
 */
package com.syronix.yike.study.tab.util;

import android.widget.TextView;

/**
 * The width in pixels that a text takes in a text view's paint.
 */
public final class TextWidthUtil {
    public static final TextWidthUtil INSTANCE = new TextWidthUtil();

    private TextWidthUtil() {
    }

    public final int getTextWidth(TextView textView, String text) {
        return (int) Math.ceil(textView.getPaint().measureText(text));
    }
}
