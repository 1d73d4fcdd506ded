/*
 * A GridView that always measures tall enough for every row, so it reports its whole content
 * height rather than a bounded, scrolling one.
 */
package com.syronix.airclass.live.plugin.livetest.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class TestCustomGridView extends GridView {

    public TestCustomGridView(Context context) {
        super(context);
    }

    public TestCustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TestCustomGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The size is shifted right by two because a MeasureSpec keeps its mode in the top two bits,
     * which leaves 30 bits for the size.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度不受限，展示全部条目
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
               MeasureSpec.AT_MOST));
    }
}
