/*
 * A TextView whose text is set either to a count's decimal digits or to the fixed string "99+";
 * the caller chooses which of the two to show.
 */
package com.syronix.design.badge;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A count badge: shows a number, or "99+" past 99.
 */
public class BadgeTextView extends TextView {
    public BadgeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showCount(int count) {
        setText(String.valueOf(count));
    }

    public void showOverflowCount() {
        setText("99+");
    }
}
