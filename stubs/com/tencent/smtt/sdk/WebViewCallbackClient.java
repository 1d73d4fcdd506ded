// Stand-in for the X5 web engine's hook into its view's touch and scroll handling
// (com.tencent.smtt.sdk): the two calls the app's views use.
package com.tencent.smtt.sdk;

import android.view.MotionEvent;
import android.view.View;

public interface WebViewCallbackClient {
    boolean onTouchEvent(MotionEvent event, View view);

    void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY, View view);
}
