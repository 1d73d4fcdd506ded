/*
 * A ScrollView whose height is capped by the screen height of the hosting Activity's default
 * display; it keeps the Context from its constructor for that lookup.
 */
package com.baidu.homework.common.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.ScrollView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AutoHeightScrollView extends ScrollView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept so onMeasure can reach the window manager; the cap applies only when this is an
     * Activity.
     */
    private Context context;

    private void setContext(Context context) {
        this.context = context;
    }

    public AutoHeightScrollView(Context context) {
        super(context);
        setContext(context);
    }

    public AutoHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    public AutoHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setContext(context);
    }

    /**
     * Limits the height to at most a third of the screen height.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 8541, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        try {
            // If the Context is not an Activity the cast throws, the catch prints the error, and
            // the parent's original height spec is used unchanged.
            Display display = ((Activity) context).getWindowManager()
                    .getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            // AT_MOST lets content shorter than the cap stay short; on a 1920-pixel-tall display
            // the cap is 1920 / 3 = 640 pixels. The parent's own height limit is replaced here,
            // not combined with the cap.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(displayMetrics.heightPixels / 3,
                    MeasureSpec.AT_MOST);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
